package com.lanmera.util.media;

import com.lanmera.common.download.DownloadItem;

/**
 * Also a DownloadItem, so getUrl can differ from getPath, as in DeferredPathSource.
 */
public interface ImageSource extends DownloadItem {
  /**
   * @return path of the image to display.
   */
  String getPath();
}
