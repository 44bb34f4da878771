/*
 * Stands in for the vivo union SDK's response holder with a data list.
 */
package com.vivo.unionsdk.model;

import java.util.List;

public final class ResponseData {
    private List dataList;
    public ResponseData(List list) { dataList = list; }
    public List getDataList() { return dataList; }
}
