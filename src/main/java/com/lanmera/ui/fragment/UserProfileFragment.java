/*
 * Gathers profile fields into views and two int fields, prefilled from the current user, and sends
 * them through a LoginPresenter that the fragment owns. submit sends the nickname plus optional
 * sex, age and inviteCode. An avatar goes from pick to crop to upload through onActivityResult.
 * The presenter is created with the view, with this fragment as its upload callback, and destroyed
 * with it. Its results only show toasts.
 */
package com.lanmera.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;
import com.lanmera.account.presenter.LoginPresenter;
import com.lanmera.account.ui.UploadViewCallback;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.ui.activity.CropperActivity;
import com.lanmera.ui.activity.personal.PersonalDetailActivity;
import com.lanmera.util.ImagePicker;
import com.lanmera.util.dialog.BirthdayPickerDialog;

import java.util.HashMap;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 完善资料：头像（选图、裁剪后即上传）、昵称、性别、年龄和邀请码，点"下一步"提交。
 */
public class UserProfileFragment extends Fragment implements UploadViewCallback {

    /**
     * Request codes that tell the two onActivityResult returns apart.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;

    CircleImageView mAvatar;
    EditText mNickInput;
    TextView mMale;
    TextView mFemale;
    TextView mAge;
    EditText mInviteCode;
    ImageView mGoBtn;

    private Unbinder unbinder;
    private LoginPresenter presenter;
    /**
     * 1 and 2 come from the male and female buttons; a value of 0 or less is left out of submit.
     */
    private int gender;
    /**
     * 0 means unset; only positive ages are shown and sent.
     */
    private int age;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_profile, container, false);
        unbinder = ButterKnife.bind(this, root);
        // A new presenter per view, because onDestroyView destroys the one before.
        presenter = new LoginPresenter(getActivity(), 1);
        presenter.setUploadCallback(this);

        // Without a user, gender and age stay 0 and the fields keep their layout text.
        User user = AccountManager2.getInstance().getUser();
        if (user != null) {
            mNickInput.setText(user.getNickname());
            selectGender(user.getGender());
            setAge(user.getAge());
        }
        return root;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                ImagePicker.pickImage(this, REQUEST_PICK_IMAGE);
                break;
            case R.id.male:
                selectGender(1);
                break;
            case R.id.female:
                selectGender(2);
                break;
            case R.id.age:
                showAgePicker();
                break;
            case R.id.go_btn:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Both views are updated together, so at most one is selected; any value other than 1 or 2
     * clears both.
     */
    private void selectGender(int gender) {
        this.gender = gender;
        mMale.setSelected(gender == 1);
        mFemale.setSelected(gender == 2);
    }

    private void setAge(int age) {
        this.age = age;
        // Age 25 shows match_age formatted with "25"; 0 or less clears the label with null.
        mAge.setText(age > 0 ? getString(R.string.match_age, String.valueOf(age)) : null);
    }

    /**
     * The dialog picks a date, and ageOf turns it into the age. Any button of the dialog takes the
     * date, since which is not read.
     */
    private void showAgePicker() {
        final BirthdayPickerDialog picker = new BirthdayPickerDialog.BirthdayPickerBuilder(getActivity()).build();
        picker.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                picker.dismiss();
                setAge(PersonalDetailActivity.ageOf(picker.getDate()));
            }
        });
        picker.show();
    }

    /**
     * Only a non-empty trimmed nickname is required. For example, nickname "Li", gender 2, age 0
     * and an empty invite code send {nickname=Li, sex=2}.
     */
    private void submit() {
        String nickName = mNickInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(getActivity(), R.string.personal_nickname_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickName);
        if (gender > 0) {
            params.put("sex", String.valueOf(gender));
        }
        if (age > 0) {
            params.put("age", String.valueOf(age));
        }
        String inviteCode = mInviteCode.getText().toString().trim();
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        presenter.loginWithParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or one with no data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE) {
            // The crop screen is started with the second request code, so its result comes back to
            // this method.
            ImagePicker.cropImage(this, data.getData(), REQUEST_CROP_IMAGE);
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            String path = data.getStringExtra(CropperActivity.EXTRA_PATH);
            // The crop result is a plain file path, so the file scheme is added for setImageURI.
            // The new image is shown before the upload finishes, and a failed upload does not
            // restore the old one.
            mAvatar.setImageURI(Uri.parse("file://" + path));
            presenter.loginWithExtras(path, null);
        }
    }

    @Override
    public void onUploadSuccess() {
        // Results can arrive after the fragment has left its activity; each callback then skips
        // its toast.
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), R.string.personal_profile_saved);
        }
    }

    @Override
    public void onUploadFailed() {
    }

    /**
     * A profile edit failed; result is the server's message.
     */
    @Override
    public void onUploadProgress(String result) {
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), TextUtils.isEmpty(result) ? getString(R.string.personal_profile_save_failed) : result);
        }
    }

    /**
     * The avatar upload failed.
     */
    @Override
    public void onUploadResult(String result) {
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), R.string.personal_profile_save_failed);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter together with the view it was created for.
        presenter.onDestroy();
        unbinder.unbind();
    }
}
