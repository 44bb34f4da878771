/*
 * Web fragment base that reads the preload flag from its arguments before the parent's data setup
 * runs. The parent's requestUrl then sees isNeedPreLoad and calls preLoad, which forwards to the
 * subclass's preLoadUrl instead of loading the start URL.
 */
package com.oppo.oms.webplus;

/**
 * 支持预加载webView基类
 * 必须传递KEY_EXYRA_NEED_PRELOAD   boolean值到Bundle值中
 */
public abstract class CommonPreLoadWebFragment extends LoadingWebActivity.CommonWebFragment {

    public static final String KEY_EXYRA_NEED_PRELOAD = "EXYRA_NEED_PRELOAD";

    protected boolean mNeedPreLoad = false;

    @Override
    protected void initData() {
        // The arguments must be set; if the key is missing, the flag reads false.
        mNeedPreLoad = getArguments().getBoolean(KEY_EXYRA_NEED_PRELOAD);
        super.initData();
    }

    @Override
    public boolean isNeedPreLoad() {
        return mNeedPreLoad;
    }

    @Override
    public void preLoad(){
        preLoadUrl();
    }

    public abstract void preLoadUrl();
}
