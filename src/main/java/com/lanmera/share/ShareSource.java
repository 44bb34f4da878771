package com.lanmera.share;

/**
 * 分享数据提供者
 */
public interface ShareSource {

    /**
     * 获取待分享的图片路径
     *
     * @return 图片路径
     */
    String getShareImagePath();

    /**
     * 是否可以分享
     *
     * @return true 可以
     */
    boolean canShare();

    /**
     * 准备分享
     */
    void prepareShare();
}
