/*
 * Shows the user's profile summary and a list of entries that lead to other screens. onCreate only
 * wires clicks; the profile is loaded again in every onResume, so changes made elsewhere show when
 * the user comes back. The success and failure callbacks both go to showProfile, which ignores a
 * null profile. onClick routes each view, by identity, to a deep link, an AppRouter screen, the
 * settings activity or the feedback dialog.
 */
package com.lanmera.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.ApiProvider;
import com.lanmera.base.api.Pack;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.personal.model.ProfileRepository;
import com.lanmera.personal.model.UserProfile;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.BaseActivity;
import com.lanmera.ui.activity.SettingActivity;
import com.lanmera.ui.activity.personal.dialog.PersonalDialogUtils;
import com.lanmera.ui.activity.personal.view.ItemViewHolder;

import java.util.Locale;

/**
 * 个人信息页：头像、昵称、ID、金币和现金，以及任务、邀请码、反馈、商城、升级各项。
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    View mHeader;
    ImageView mAvatar;
    TextView mName;
    TextView mId;
    TextView mCoin;
    TextView mCoinLink;
    TextView mCash;
    TextView mCashLink;
    ScrollView mScrollView;
    View mItemBanner;
    View mBannerGap;
    View mItemTask;
    View mItemInputCode;
    View mItemFeedback;
    View mItemMall;
    View mItemUpgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);

        // The header, both links and every item share this activity as their listener; onClick
        // tells them apart by comparing the clicked view with the fields.
        mHeader.setOnClickListener(this);
        mCoinLink.setOnClickListener(this);
        mCashLink.setOnClickListener(this);
        new ItemViewHolder(mItemTask).setName(R.string.personal_item_task).setCustomClickListener(this);
        new ItemViewHolder(mItemInputCode).setName(R.string.personal_item_input_code).setCustomClickListener(this);
        new ItemViewHolder(mItemFeedback).setName(R.string.setting_item_feedback).setCustomClickListener(this);
        new ItemViewHolder(mItemMall).setName(R.string.coin_shop).setCustomClickListener(this);
        new ItemViewHolder(mItemUpgrade).setName(R.string.setting_item_upgrade).setCustomClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure still passes its profile to showProfile, so any profile it carries is shown;
        // null is skipped.
        ProfileRepository.loadProfile(new ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile profile) {
                showProfile(profile);
            }

            @Override
            public void onFailure(UserProfile profile) {
                showProfile(profile);
            }
        });
    }

    private void showProfile(UserProfile profile) {
        // The callback may arrive after the screen starts closing, so a finishing activity is not
        // updated.
        if (profile == null || isFinishing()) {
            return;
        }
        mName.setText(profile.nickName);
        mId.setText(getString(R.string.personal_baiwan_id, String.valueOf(profile.accountId)));
        mCoin.setText(String.valueOf(profile.coin));
        // Cash is shown with two decimals and a dot whatever the locale: 3.5 shows as "3.50".
        mCash.setText(String.format(Locale.US, "%.2f", profile.cash));
        ImageLoader.with(this).load(profile.avatar).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).into(mAvatar);
    }

    @Override
    public void onClick(View v) {
        if (v == mHeader) {
            // The header and the coin link open the detail and bill screens by their deep links
            // rather than by class.
            IntentLauncher.launch(this, "xgame://lanmera.com/personal/detail");
        } else if (v == mCoinLink) {
            IntentLauncher.launch(this, "xgame://lanmera.com/personal/bill");
        } else if (v == mCashLink) {
            AppRouter.openWithdraw();
        } else if (v == mItemTask) {
            AppRouter.openTaskCenter();
        } else if (v == mItemInputCode) {
            AppRouter.openInviteCodeInput();
        } else if (v == mItemFeedback) {
            PersonalDialogUtils.showFeedbackDialog(this, new PersonalDialogUtils.FeedbackCallback<String[]>() {
                @Override
                public void onSubmit(String[] data) {
                    // The dialog hands back {content, contacts} in that order, and the content is
                    // never empty.
                    postFeedback(data[0], data[1]);
                }
            });
        } else if (v == mItemMall) {
            AppRouter.openMall();
        } else if (v == mItemUpgrade) {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    private void postFeedback(String content, String contacts) {
        ApiProvider.getPersonalApi().postFeedback(content, contacts).enqueue(new ActivityCallback<Pack<Object>>(this) {
            @Override
            public void afterSuccess(Pack<Object> result, boolean alive) {
                // The toasts use the application context, so they can still show if this activity
                // has finished in the meantime.
                ToastUtil.show(getApplication(), R.string.feedback_posted);
            }

            @Override
            public void afterFailure(Pack<Object> result, boolean alive) {
                ToastUtil.show(getApplication(), R.string.feedback_post_fail);
            }
        });
    }
}
