/*
 * FrameLayout that wraps a screen's content and adds its own failed, empty and loading views.
 * Children added while collectChildren is true, normally those from XML, are recorded as content,
 * and showContent and hideContent toggle only those children. After XML inflation, inflateViews
 * inflates three layouts: failed and empty must each have a ViewStub root, and loading may be any
 * view. The failed stub is inflated at once so the retry view can be found. The remaining show and
 * hide methods set visibility on these state views.
 */
package com.lanmera.base.mvp.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.baiwan.pk.R;
import com.lanmera.common.util.Logger;
import com.lanmera.resource.Styleable;

import java.util.ArrayList;
import java.util.List;

public class LoadDataView extends FrameLayout implements LoadStateView {

    /**
     * Content children only; the state views are kept out of this list by the collectChildren
     * flag.
     */
    private List<View> childViews;
    private View loadingView;
    private View failedView;
    private View emptyView;
    private View retryView;
    private OnClickListener retryListener;

    /**
     * Defaults, each replaceable through the LoadDataView styleable attributes read in the
     * two-argument constructor.
     */
    private int failedLayoutId = R.layout.view_failed;
    private int emptyLayoutId = R.layout.view_no_data;
    private int loadingLayoutId = R.layout.view_loading;
    private int retryId = R.id.retry;

    /**
     * Instances created in code keep the default layouts and retry id.
     */
    public LoadDataView(Context context) {
        super(context);
        childViews = new ArrayList<View>(1);
    }

    public LoadDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        childViews = new ArrayList<View>(1);

        TypedArray typedarray = context.obtainStyledAttributes(attrs, Styleable.LoadDataView);
        if (typedarray != null) {
            // 属性索引：0 空视图，1 失败视图，2 加载视图，3 重试按钮
            failedLayoutId = typedarray.getResourceId(1, failedLayoutId);
            emptyLayoutId = typedarray.getResourceId(0, emptyLayoutId);
            retryId = typedarray.getResourceId(3, retryId);
            loadingLayoutId = typedarray.getResourceId(2, loadingLayoutId);
            typedarray.recycle();
        }

    }

    /**
     * 设置重试事件
     */
    public void setRetryListener(OnClickListener listener) {
        // Takes effect only after inflateViews has found retryView; before that, the listener is
        // neither stored nor set.
        if (retryView != null) {
            retryListener = listener;
            retryView.setOnClickListener(retryListener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the XML children have been added, so they are already recorded as content
        // before the state views join.
        inflateViews();

    }

    @Override
    public void addView(View child) {
        super.addView(child);
        recordChild(child);
        Logger.log("loadview", " child=" + child);
    }

    private void recordChild(View child) {
        if (collectChildren) {
            childViews.add(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        recordChild(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        recordChild(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        recordChild(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        recordChild(child);
    }

    private void checkViewStub(View view, String errorMsg) {
        if (!(view instanceof ViewStub)) {
            throw new IllegalStateException(errorMsg);
        }
    }

    /**
     * True except while inflateViews runs. ViewStub.inflate also adds the inflated failed layout
     * through addView, so the flag must stay false until after that call.
     */
    private boolean collectChildren = true;

    /**
     * The stubs have to be added to this layout before the failed stub is inflated, because
     * ViewStub.inflate needs a parent to replace itself in.
     */
    private void inflateViews() {

        collectChildren = false;
        // With a null root, the returned view is the layout's own root, which is what
        // checkViewStub tests.
        failedView = inflate(getContext(), failedLayoutId, null);
        // Throws IllegalStateException when the layout root is not a ViewStub, before anything is
        // added.
        checkViewStub(failedView, "the root of failed view must ViewStub");

        emptyView = inflate(getContext(), emptyLayoutId, null);
        checkViewStub(emptyView, "the root of empty view must ViewStub");

        // Not type-checked; it is hidden until showLoadingView.
        loadingView = inflate(getContext(), loadingLayoutId, null);

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        addView(failedView);
        addView(emptyView);
        addView(loadingView);

        // The retry view lives in the stub's layout, so the stub is inflated here and kept hidden.
        retryView = ((ViewStub) failedView).inflate().findViewById(retryId);
        // Keeps the freshly inflated failed layout hidden until showFailed.
        failedView.setVisibility(View.GONE);
        if (retryListener != null) {
            retryView.setOnClickListener(retryListener);
        }
        collectChildren = true;
    }

    @Override
    public void showContent() {

        // Leaves the failed, empty and loading views alone; callers handle those separately, as
        // ViewCallback.onData does with hideFailed.
        for (View v : childViews) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void hideContent() {

        for (View v : childViews) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showFailed() {

        if (failedView != null) {
            // The stub passes the visibility on to the layout it inflated.
            failedView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideFailed() {
        if (failedView != null) {
            failedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        if (emptyView != null) {
            // On the first call, this inflates the empty stub's layout in place of the stub.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingView() {

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

    }

}
