/*
 * Gives home tabs one lazy-load hook, onLazyLoad, and reads the tab type from the fragment
 * arguments. It also keeps the attached context as a HomeCallback while the fragment is attached.
 * setUserVisibleHint and onViewCreated share pendingVisible, viewCreated and visibleToUser: a
 * visible hint that arrives before the view exists is parked in pendingVisible and replayed in
 * onViewCreated, so onLazyLoad runs only once a view is present. The other public methods are
 * empty defaults for subclasses.
 */
package com.lanmera.ui.activity.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmera.common.util.Logger;
import com.lanmera.ui.activity.home.HomeCallback;

public class BaseHomeFragment extends Fragment {

    private static final String TAG = BaseHomeFragment.class.getSimpleName();

    protected int tabType;
    protected HomeCallback host;
    protected int tabIndex = 0;

    private boolean pendingVisible;
    private boolean viewCreated;
    private boolean visibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tabType falls back to 2 when the key is missing, and stays 0 when getArguments() returns null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabType = bundle.getInt("tabType", 2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before the pending check so that a later setUserVisibleHint(true) calls onLazyLoad
        // at once instead of deferring again.
        viewCreated = true;
        // Run the lazy load that was deferred because the tab became visible before its view existed.
        if (pendingVisible) {
            pendingVisible = false;
            visibleToUser = true;
            onLazyLoad();
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Once the view exists, onLazyLoad fires on every visible hint, not only the first, so
        // subclass implementations must tolerate repeated calls.
        if (isVisibleToUser) {
            if (!viewCreated) {
                visibleToUser = false;
                pendingVisible = true;
            } else {
                visibleToUser = true;
                onLazyLoad();
            }
        } else {
            // Hiding also cancels a parked request, so a tab that is shown and then hidden before
            // its view exists gets no onLazyLoad from onViewCreated.
            visibleToUser = false;
            pendingVisible = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host stays null when the context does not implement HomeCallback, and onDetach nulls it
        // again, so subclasses must null-check it.
        if (context instanceof HomeCallback) {
            host = (HomeCallback) context;
        } else {
            Logger.debug(TAG, context.toString() + " should implement MailBox for communication");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    public void onLazyLoad() {

    }

    /**
     * The base never asks for a refresh; subclasses override this to opt in.
     */
    public boolean needsRefresh() {
        return false;
    }

    public void onInitData() {
    }

    public void onRefreshData() {
    }

    public void onTabVisible() {
    }

    public void onTabHidden() {
    }
}
