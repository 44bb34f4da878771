/*
 * Error overlay for a web page that switches between a loading layout and an error layout with a
 * message and a network-settings button. The finished state lives in the view's tag as a Boolean:
 * startLoading sets it false and endLoading sets it true. The wrapped click listener reloads only
 * when it is true, so repeated taps while loading do nothing.
 */
package com.oppo.oms.webplus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.oms.oauth.R;
import com.oppo.oms.utils.OMSUtils;

public class WebErrorView extends RelativeLayout {
    private Context context;
    private RelativeLayout emptyLayout;
    private RelativeLayout errorLoadingView;
    private TextView errorOperateText;
    private Button settingButton;

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public WebErrorView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        errorOperateText = (TextView) findViewById(R.id.error_operate);
        emptyLayout = (RelativeLayout)findViewById(R.id.empty_layout);
        errorLoadingView = (RelativeLayout)findViewById(R.id.error_loading_view);
        settingButton = (Button)findViewById(R.id.empty_setting_btn);
        settingButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToNetworkSetting(context);
                }
            });
        // The view starts in the loading state, so clicks are ignored until endLoading is called.
        setFinishTag(false);
    }

    public void setOnClickListener(final OnClickListener listener) {
        // The caller's listener is wrapped: a click first switches to loading, then runs the
        // listener. It is dropped while a load is in progress or when listener is null.
        super.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(listener != null && !isLoading()){
                        startLoading();
                        listener.onClick(view);
                    }
                }
            });
    }


    //判断并进入网络设置界面
    public void jumpToNetworkSetting(Context context){
        // Opens general settings and falls back to wireless settings; if neither can start,
        // nothing happens.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.SETTINGS");
            context.startActivity(intent);

        }catch (Exception e){
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.WIRELESS_SETTINGS");
                context.startActivity(intent);
            }catch (Exception exception){
            }
        }
    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
        setFinishTag(false);
        // Not clickable while loading, so the overlay itself cannot trigger another reload.
        setClickable(false);
        emptyLayout.setVisibility(View.GONE);
        errorLoadingView.setVisibility(View.VISIBLE);
    }

    public void endLoading(boolean isFinish) {
        if (isFinish) {
            setClickable(false);
            setVisibility(View.GONE);
        } else {
            setClickable(true);
            setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            errorLoadingView.setVisibility(View.GONE);
            // The message depends on connectivity: server error when the device is online, no
            // network otherwise.
            errorOperateText.setText(OMSUtils.isConnectNet(context) ?
                    R.string.error_view_server_error : R.string.error_view_none_net);
        }
        setFinishTag(true);
    }

    public void setErrorContent(String errorContent) {
        // An empty string keeps the current message.
        if (!TextUtils.isEmpty(errorContent)) {
            errorOperateText.setText(errorContent);
        }
    }

    public void setErrorOperate(int resId) {
        errorOperateText.setText(resId);
    }

    public boolean isLoading(){
        // Reads the tag set in onFinishInflate, so it expects the view to have been inflated.
        return !(Boolean)getTag();
    }

    private void setFinishTag(Boolean finish){
        setTag(finish);
    }

    public Boolean getFinishTag(){
        return (Boolean)getTag();
    }
}
