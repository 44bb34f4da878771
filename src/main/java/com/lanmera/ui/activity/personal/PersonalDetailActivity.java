/*
 * Lets the user view and edit the nickname, gender, age and avatar of the user held by
 * AccountManager2. onCreate wires each row to a dialog or to the image picker. Every edit ends in
 * saveProfile or loginWithExtras on the LoginPresenter, which reports back through the
 * UploadViewCallback methods. On success, bindUser reads the user again from AccountManager2 and
 * refreshes the rows; failures only show a toast. The avatar goes through two activity results in
 * order, pick and then crop, and only the crop result is sent.
 */
package com.lanmera.ui.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;
import com.lanmera.account.presenter.LoginPresenter;
import com.lanmera.account.ui.UploadViewCallback;
import com.lanmera.app.ImageLoader;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.ui.activity.BaseActivity;
import com.lanmera.ui.activity.CropperActivity;
import com.lanmera.ui.activity.personal.view.ItemAvatarViewHolder;
import com.lanmera.ui.activity.personal.view.ItemViewHolder;
import com.lanmera.util.ImagePicker;
import com.lanmera.util.dialog.BirthdayPickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人详情页（xgame://lanmera.com/personal/detail）：头像、昵称、性别、年龄，点击各项修改。
 * 修改经 LoginPresenter 提交（头像先上传），结果由 UploadViewCallback 回来。
 */
public class PersonalDetailActivity extends BaseActivity implements UploadViewCallback {

    /**
     * The pick result starts the crop request, and only the crop result's file path is handed on.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;

    View mItemAvatar;
    View mItemNickName;
    View mItemAge;
    View mItemGender;

    private ItemAvatarViewHolder avatarHolder;
    private ItemViewHolder nickNameHolder;
    private ItemViewHolder ageHolder;
    private ItemViewHolder genderHolder;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.personal_detail_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The upload callback is set here, before any row can trigger a save.
        presenter = new LoginPresenter(this, 1);
        presenter.setUploadCallback(this);

        avatarHolder = new ItemAvatarViewHolder(mItemAvatar);
        avatarHolder.setName(R.string.personal_detail_avatar);
        avatarHolder.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.pickImage(PersonalDetailActivity.this, REQUEST_PICK_IMAGE);
            }
        });
        nickNameHolder = new ItemViewHolder(mItemNickName);
        nickNameHolder.setName(R.string.personal_detail_nickname);
        nickNameHolder.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNickNameDialog();
            }
        });
        genderHolder = new ItemViewHolder(mItemGender);
        genderHolder.setName(R.string.personal_detail_gender);
        genderHolder.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog();
            }
        });
        ageHolder = new ItemViewHolder(mItemAge);
        ageHolder.setName(R.string.personal_detail_age);
        ageHolder.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgeDialog();
            }
        });
        // Fills the rows from the cached user; onUploadSuccess calls it again after each save.
        bindUser();
    }

    private void bindUser() {
        User user = AccountManager2.getInstance().getUser();
        // With no user, the rows keep only their names.
        if (user == null) {
            return;
        }
        nickNameHolder.setInfo(user.getNickname());
        // Gender code 1 shows male, 2 shows female, and any other value leaves the info empty.
        // showGenderDialog saves these same codes.
        genderHolder.setInfo(user.getGender() == 1 ? getString(R.string.male_text)
                : user.getGender() == 2 ? getString(R.string.female_text) : null);
        // Ages of 0 or less are treated as unset and show nothing.
        ageHolder.setInfo(user.getAge() > 0 ? getString(R.string.match_age, String.valueOf(user.getAge())) : null);
        // An empty URL loads nothing, so the avatar view keeps the image from its layout.
        if (!TextUtils.isEmpty(user.getHeadimgurl())) {
            ImageLoader.with(this).load(user.getHeadimgurl()).placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar).into(avatarHolder.avatar);
        }
    }

    private void showNickNameDialog() {
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        User user = AccountManager2.getInstance().getUser();
        input.setText(user == null ? null : user.getNickname());
        new AlertDialog.Builder(this)
                .setTitle(R.string.personal_detail_nickname)
                .setView(input)
                .setNegativeButton(R.string.cancel_text, null)
                .setPositiveButton(R.string.sure_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The nickname is trimmed. An all-blank entry only shows a toast, and the
                        // dialog closes anyway because this is a standard positive button.
                        String nickName = input.getText().toString().trim();
                        if (TextUtils.isEmpty(nickName)) {
                            ToastUtil.show(PersonalDetailActivity.this, R.string.personal_nickname_empty);
                            return;
                        }
                        saveProfile("nickname", nickName);
                    }
                })
                .show();
    }

    private void showGenderDialog() {
        String[] genders = {getString(R.string.male_text), getString(R.string.female_text)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.personal_detail_gender)
                .setItems(genders, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // List position 0 is saved as "1" (male) and position 1 as "2" (female),
                        // matching the codes read in bindUser.
                        saveProfile("sex", String.valueOf(which + 1));
                    }
                })
                .show();
    }

    private void showAgeDialog() {
        final BirthdayPickerDialog picker = new BirthdayPickerDialog.BirthdayPickerBuilder(this).build();
        picker.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                picker.dismiss();
                // ageOf turns the picker's date string into whole years before saving, so an age
                // is sent, not a birthday.
                saveProfile("age", String.valueOf(ageOf(picker.getDate())));
            }
        });
        picker.show();
    }

    /**
     * 按出生日期（yyyy-MM-dd）算出今天的周岁
     */
    public static int ageOf(String birthday) {
        // The string needs three dash-separated numeric parts; fewer parts or non-digits throw
        // from array indexing or Integer.parseInt.
        String[] parts = birthday.split("-");
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
        // Calendar.MONTH counts from 0, so 1 is added to compare it with the 1-based month in the
        // string.
        int month = today.get(Calendar.MONTH) + 1;
        // One year is taken off when this year's birthday has not come yet. With today in month 3
        // and a birth month of 5 from 30 years back, the age is 30 - 1 = 29. On the birthday
        // itself, the full difference stays.
        if (month < Integer.parseInt(parts[1])
                || (month == Integer.parseInt(parts[1]) && today.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(parts[2]))) {
            age--;
        }
        // A birthday in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }

    private void saveProfile(String key, String value) {
        // Each save sends a single field, keyed as "nickname", "sex" or "age" by the dialogs
        // above.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        presenter.loginWithParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or a result without data, stops the avatar flow here.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE) {
            ImagePicker.cropImage(this, data.getData(), REQUEST_CROP_IMAGE);
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            // The cropped image's path from CropperActivity is handed to the presenter as the
            // avatar to save.
            presenter.loginWithExtras(data.getStringExtra(CropperActivity.EXTRA_PATH), null);
        }
    }

    @Override
    public void onUploadSuccess() {
        ToastUtil.show(this, R.string.personal_profile_saved);
        bindUser();
    }

    @Override
    public void onUploadFailed() {
    }

    /**
     * A profile edit failed; result is the server's message.
     */
    @Override
    public void onUploadProgress(String result) {
        // An empty message falls back to the generic save-failed text.
        ToastUtil.show(this, TextUtils.isEmpty(result) ? getString(R.string.personal_profile_save_failed) : result);
    }

    /**
     * The avatar upload failed.
     */
    @Override
    public void onUploadResult(String result) {
        ToastUtil.show(this, R.string.personal_profile_save_failed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the end of this screen on to the presenter created in onCreate.
        presenter.onDestroy();
    }
}
