/*
 * Gives the adapter library's LoadMoreView base the footer layout and the child ids it toggles for
 * the loading, failed and end states.
 */
package com.lanmera.base;

import com.baiwan.pk.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class LoadMoreFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.vw_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.pb_progress;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_fail_text;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_end;
    }

}
