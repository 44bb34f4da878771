package com.lanmera.util.media;

/**
 * 从单机路径中获取的媒体资源
 */
public interface PathSource extends ImageSource {
}
