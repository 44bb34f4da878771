/*
 * Web-view dialog model whose url comes from the JSON key webviewUrl.
 */
package com.lanmera.util.dialog.operatedialog.model;

import com.google.gson.annotations.SerializedName;

public class WebViewDialogModel extends OperateDialogModel {

    @SerializedName("webviewUrl")
    public String url;

}
