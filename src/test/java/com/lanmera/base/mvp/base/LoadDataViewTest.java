/*
 * Checks how a LoadDataView switches between its content, loading and failed views when a
 * presenter's ViewCallback gets a Pack. The view is built by hand around one TextView. A
 * BasePresenter2 exposes it as the host's loadDataView, and an anonymous BasePresenter attached to
 * that host owns the callback. Every call to showError, showData and the retry listener is logged
 * as a string.
 */
package com.lanmera.base.mvp.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.base.api.Pack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadDataViewTest {

    private final List<String> calls = new ArrayList<>();
    private LoadDataView loadView;
    private TextView content;
    private BasePresenter<MvpView> presenter;
    private BasePresenter<MvpView>.ViewCallback<String> callback;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from an empty attribute set; onFinishInflate is called by hand below, after the
        // content child is added, since nothing is inflated from XML.
        loadView = new LoadDataView(activity, Robolectric.buildAttributeSet().build());
        content = new TextView(activity);
        loadView.addView(content);
        loadView.onFinishInflate();
        loadView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("retry");
            }
        });

        BasePresenter2 host = new BasePresenter2(activity);
        // The presenter reaches the load view through this host field.
        host.loadDataView = loadView;
        presenter = new BasePresenter<MvpView>() {
        };
        presenter.attachView(host);
        // presenter.new binds the inner ViewCallback to this presenter instance.
        callback = presenter.new ViewCallback<String>() {
            @Override
            public void showError(String errorMsg) {
                calls.add("error " + errorMsg);
            }

            @Override
            public void showData(String data) {
                calls.add("data " + data);
            }
        };
    }

    @Test
    public void failureShowsFailedViewWithRetryAndSuccessShowsContent() {
        presenter.showLoading();
        // The loading view is the last child of the load view, after the content TextView.
        View loading = loadView.getChildAt(loadView.getChildCount() - 1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // A Pack given to onSuccess still counts as failure with code 500: showError gets
        // "500:down", the code and message joined by a colon.
        callback.onSuccess(new Pack<String>(500, "down"));
        View retry = loadView.findViewById(R.id.retry);
        // retry sits inside the failed view, so its parent's visibility is the failed view's.
        assertEquals(View.VISIBLE, ((View) retry.getParent()).getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        retry.performClick();
        assertEquals("[error 500:down, retry]", calls.toString());

        Pack<String> ok = new Pack<>(200, "ok");
        ok.data = "games";
        // Code 200 with data hands the data to showData, brings the content back and hides the
        // failed view.
        callback.onSuccess(ok);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
        assertEquals("[error 500:down, retry, data games]", calls.toString());
    }
}
