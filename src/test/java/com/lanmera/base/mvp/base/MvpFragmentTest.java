/*
 * Checks that a presenter bound in an MvpFragment is attached to the fragment when it is added. It
 * also checks that the presenter gets onResume once while the activity is resumed and is detached
 * once the activity is destroyed.
 */
package com.lanmera.base.mvp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MvpFragmentTest {

    /**
     * Public and static so the fragment manager can create it again through its no-argument
     * constructor; its presenter counts onResume calls.
     */
    public static class ListFragment extends MvpFragment {
        int resumed;
        final BasePresenter<MvpView> presenter = new BasePresenter<MvpView>() {
            @Override
            public void onResume() {
                resumed++;
            }
        };

        @Override
        protected void registerPresenters(PresenterBinder binder) {
            binder.bind(presenter, this);
        }

        @Override
        public LoadDataView getLoadView() {
            // Null: this fragment offers no LoadDataView.
            return null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty layout is enough, since only the presenter's state is checked.
            return new FrameLayout(inflater.getContext());
        }
    }

    @Test
    public void presentersFollowTheFragmentView() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ListFragment fragment = new ListFragment();
        // commitNow runs the transaction at once, so the fragment is created, resumed with the
        // activity and bound before the next line.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        assertSame(fragment, fragment.presenter.getView());
        assertEquals(1, fragment.resumed);

        // Taking the activity down takes the fragment with it, after which its presenter's view is
        // null.
        controller.pause().stop().destroy();
        assertNull(fragment.presenter.getView());
    }
}
