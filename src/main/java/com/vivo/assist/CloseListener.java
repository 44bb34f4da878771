/*
 * Close-button handler for GameDownloadDialog that finishes the hosting activity without reporting
 * or jumping.
 */
package com.vivo.assist;

import android.view.View;

final class CloseListener implements View.OnClickListener {
    final GameDownloadDialog page;

    CloseListener(GameDownloadDialog page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.activity.finish();
    }
}
