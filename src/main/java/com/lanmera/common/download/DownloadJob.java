/*
 * Unit of work that performs the download of one item.
 */
package com.lanmera.common.download;

public interface DownloadJob<T extends DownloadItem> {

    void process(T item);

}
