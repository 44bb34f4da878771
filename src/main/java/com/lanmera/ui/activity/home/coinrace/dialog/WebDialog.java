/*
 * A titled dialog that shows a web page in a WebView. The close icon is the only on-screen way to
 * close it, because outside touches do not cancel it. The page starts loading when the dialog is
 * built, not when it is shown, and dismissing the dialog destroys the WebView.
 */
package com.lanmera.ui.activity.home.coinrace.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.lanmera.util.WebViewUtils;

public class WebDialog extends BaseDialog implements View.OnClickListener {

    private Builder config;

    private WebView webView;
    private ImageView closeButton;
    private TextView titleView;

    public WebDialog(Builder config) {
        super(config.getContext());

        this.config = config;
        initViews();
    }

    private void initViews() {

        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_scroll);

        webView = (WebView) findViewById(R.id.web_view);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);

        closeButton.setOnClickListener(this);

        webView.setWebViewClient(new WebViewClient());

        // An empty title leaves the layout's default text; an empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(config.title)) {
            titleView.setText(config.title);
        }
        if (!TextUtils.isEmpty(config.url)) {
            webView.loadUrl(config.url);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {

        // The WebView is destroyed after dismissal, so a dismissed WebDialog should not be shown
        // again; build a new one instead.
        super.dismiss();

        WebViewUtils.destroy(webView);
    }

    public static class Builder {

        protected Context context;

        protected String title;
        protected String url;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The returned dialog has already started loading url.
         */
        public WebDialog build() {
            return new WebDialog(this);
        }
    }
}
