/*
 * Model for image-and-button operation dialogs. Equality and hashing use only id. When the base
 * class's cacheRes runs, its four image URLs are queued on the download manager.
 */
package com.lanmera.util.dialog.operatedialog.model;

import com.lanmera.common.download.DownloadManager2;

public class GeneralDialogModel extends OperateDialogModel {

    public String backgroundImgType;   // 背景图片类型
    public String backgroundImgUrl;    // 背景图片URL
    /**
     * The spelling backgroungImageRes is the field name Gson and callers use, so renaming it
     * changes the mapped key.
     */
    public int backgroungImageRes;     // 背景图片
    public String content;             // 内容
    public int buttonNumber;           // 按钮数目
    public String buttonOneTitle;      // 按钮一标题
    public int buttonOneImgRes;        // 按钮一图片Res
    public String buttonOneImgUrl;     // 按钮一图片URL
    public String buttonOneTargetUrl;  // 按钮一目标地址
    public String buttonOneTextColor;    // 按钮一标题文本颜色
    public String buttonTwoTitle;      // 按钮二标题
    public int buttonTwoImgRes;        // 按钮二图片Res
    public String buttonTwoImgUrl;     // 按钮二图片
    public String buttonTwoTargetUrl;  // 按钮二目标地址
    public String buttonTwoTextColor;    // 按钮二标题文本颜色

    public int closeImgRes;            // 关闭按钮图片
    public String closeButtonImgUrl;   // 关闭按钮图片
    public int hasRedPoint;

    @Override
    public boolean equals(Object obj) {
        // Two models with the same id are equal even if every other field differs, so collections
        // treat them as one dialog.
        return obj != null && (obj instanceof GeneralDialogModel) &&  id == ((GeneralDialogModel) obj).id;
    }

    @Override
    public int hashCode() {
        // Derived from id alone, which keeps it consistent with equals; id 3 hashes to 111.
        return id * 37;
    }

    @Override
    public boolean canResCached() {
        // Returning true lets cacheRes reach cacheResChild.
        return true;
    }

    @Override
    protected void cacheResChild(DownloadManager2 downloadManager) {
        // With a null manager nothing is fetched. Otherwise each of the four URLs is passed
        // unchecked, in order.
        if (downloadManager == null) return;
        downloadManager.fetch(backgroundImgUrl);
        downloadManager.fetch(buttonOneImgUrl);
        downloadManager.fetch(buttonTwoImgUrl);
        downloadManager.fetch(closeButtonImgUrl);

    }
}
