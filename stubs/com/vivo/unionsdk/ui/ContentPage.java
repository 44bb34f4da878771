/*
 * Stands in for the vivo union SDK's text content page: onInit, then loadData; shows a text or an empty view.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import java.util.Map;

public abstract class ContentPage extends BasePage {
    protected TextView contentView;
    private boolean empty;

    public ContentPage(Activity activity, Map extras) { super(activity, extras); }

    protected void onInit() {
        contentView = new TextView(activity);
        activity.setContentView(contentView);
    }

    protected void loadData() { }
    protected void onCreate() { onInit(); loadData(); }

    protected void showEmptyView() { empty = true; if (contentView != null) contentView.setVisibility(View.GONE); }

    protected void showContent(String content) {
        empty = content == null;
        if (contentView != null) {
            contentView.setVisibility(empty ? View.GONE : View.VISIBLE);
            contentView.setText(content);
        }
    }

    public boolean isEmpty() { return empty; }
}
