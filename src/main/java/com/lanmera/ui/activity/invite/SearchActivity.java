/*
 * Lets the user type a keyword and search for another user, starting the search from the search
 * button, the tip line or the Enter key. While the request runs, a spinning icon overlay is shown.
 * A returned user with an account id opens StrangerDetailActivity with that user and a title. Any
 * other outcome shows a toast naming the keyword. Every finished request hides the overlay again.
 */
package com.lanmera.ui.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.base.ApiProvider;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.invite.model.InvitedUser;
import com.lanmera.ui.activity.BaseActivity;
import com.lanmera.util.StringUtil;

public class SearchActivity extends BaseActivity {

    /**
     * Echoes the current input through the search_tips string and also works as a second search
     * trigger.
     */
    private TextView searchTips;
    private ImageView loadingIcon;
    private EditText searchEditor;
    private ViewGroup loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        
        // Must follow setContentView, since every view it looks up comes from that layout.
        initBackPressState();

        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Finds the search views and wires the three search triggers, the clear button and the live
     * tip text; the clear listener reads searchEditor only on click, after it has been assigned
     * below.
     */
    private void initBackPressState() {
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);

        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });

        final View clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditor.setText("");
            }
        });

        searchTips = (TextView) findViewById(R.id.search_tips);
        searchTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });

        searchEditor = (EditText) findViewById(R.id.search_editor);
        searchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip shows the raw, untrimmed text, while doSearch trims; the clear button is
                // visible only while there is text to clear.
                searchTips.setText(getString(R.string.search_tips, String.valueOf(s)));
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });

        searchEditor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press searches once instead of again
                // on key up; returning doSearch's result consumes Enter only when a search really
                // started.
                if (KeyEvent.ACTION_DOWN == event.getAction()) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            return doSearch();
                    }
                }
                // Other keys, and Enter on blank input, fall through to the editor's default
                // handling.
                return false;
            }
        });
    }

    private void showLoading() {
        // Pivots at 0.5 of the icon's own size spin it about its centre, one full turn per 1000 ms
        // at constant speed, repeating until hideLoading clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);

        loadingIcon.startAnimation(rotateAnimation);

        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingIcon.clearAnimation();

        loadingLayout.setVisibility(View.GONE);
    }

    private boolean doSearch() {
        // Trimming makes "  bob " search for "bob" and makes input of only spaces count as blank.
        String keyword = String.valueOf(searchEditor.getText()).trim();
        return startSearch(keyword);
    }

    private boolean startSearch(final String keyword) {
        // Blank keywords send no request and never show the overlay; false tells the key listener
        // not to consume Enter.
        if (StringUtil.isBlank(keyword)) {
            return false;
        }

        // The overlay is shown before the request is queued; both result paths below end in
        // hideLoading.
        showLoading();
        ApiProvider.getInviteApi()
                .searchUser(keyword)
                .enqueue(new ActivityCallback() {

                    @Override
                    public void afterSuccess(Object result, boolean cached) {
                        onUserFound((InvitedUser) result, cached);
                    }

                    @Override
                    public void afterFailure(Object result, boolean cached) {
                        onNoResult((InvitedUser) result, cached);
                    }

                    public void onUserFound(InvitedUser invitedUser, boolean cached) {
                        // A null user or one without an account id counts as no match, because
                        // StrangerDetailActivity finishes at once without an account id.
                        if (invitedUser == null || StringUtil.isBlank(invitedUser.getAccountId())) {
                            showNoResult(keyword);
                        } else {
                            Intent intent = new Intent(SearchActivity.this, StrangerDetailActivity.class);
                            // The "title" and "user" keys are the extras
                            // StrangerDetailActivity.readIntent reads.
                            intent.putExtra("title", getString(R.string.search_title));
                            intent.putExtra("user", invitedUser);
                            startActivity(intent);

                            hideLoading();
                        }
                    }

                    public void onNoResult(InvitedUser invitedUser, boolean cached) {
                        showNoResult(keyword);
                    }
                });
        // True reports that a request was sent, which lets onKey consume the Enter key.
        return true;
    }

    private void showNoResult(String keyword) {
        ToastUtil.show(this, getString(R.string.no_search_result, keyword), false);

        hideLoading();
    }
}
