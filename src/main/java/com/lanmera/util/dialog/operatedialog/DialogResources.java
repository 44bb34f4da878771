/*
 * Holds up to four images of a general dialog and reports whether every non-null one has been
 * downloaded into the shared resource cache. Checking also points each downloaded image at its
 * local file.
 */
package com.lanmera.util.dialog.operatedialog;

import com.lanmera.common.download.DownloadManager2;
import com.lanmera.common.util.Logger;
import com.lanmera.util.media.Displayable;

import java.util.concurrent.locks.ReentrantLock;

public class DialogResources {

    public static final String TAG  = DialogResources.class.getSimpleName();

    public Displayable background;

    public Displayable buttonOneImage;

    public Displayable buttonTwoImage;

    public Displayable closeImage;

    private ReentrantLock lock = new ReentrantLock();



    /**
     * Checks run in order and stop at the first image not yet downloaded, so later images are not
     * updated on that call. Images left null count as ready, so a dialog with no images is ready
     * at once.
     */
    public boolean isReady() {
        lock.lock();
        if ((background != null && !loadResource(background)) ||
                (buttonOneImage != null && !loadResource(buttonOneImage)) ||
                (buttonTwoImage != null && !loadResource(buttonTwoImage)) ||
                (closeImage != null && !loadResource(closeImage))) {
            lock.unlock();
            return false;
        }
        lock.unlock();
        return true;
    }

    private boolean loadResource(final Displayable resource) {
        boolean resourceReady = true;
        DownloadManager2 fileCache = OperateDialogManager.getInstance().getResourceCache();
        String url = resource.getSource().getUrl();
        if(fileCache.isDownloaded(url)) {
            Logger.debug(TAG, url + "   setLoadPath: " + fileCache.localPathForUrl(url));
            resource.getSource().setLocalPath(fileCache.localPathForUrl(url));
            resource.getSource().setSuccess(true);
        } else {
            resourceReady = false;
        }
        return resourceReady;
    }
}
