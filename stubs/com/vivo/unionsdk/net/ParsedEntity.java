/*
 * Stands in for the vivo union SDK's parsed response.
 */
package com.vivo.unionsdk.net;

import java.util.List;

public class ParsedEntity {
    private Object data;
    public void setData(Object data) { this.data = data; }
    public Object getData() { return data; }
    /** Rows of a paged response; null when the entity holds none. */
    public List getItems() { return data instanceof List ? (List) data : null; }
    /** Whether a paged response has more pages. */
    public boolean hasMore() { return false; }
}
