/*
 * Static helpers that start either the crop screen for an image URI or the system gallery picker,
 * from an Activity or a Fragment. The chosen result comes back through onActivityResult of
 * whichever object started it, under the given requestCode.
 */
package com.lanmera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.baiwan.pk.R;
import com.lanmera.ui.activity.CropperActivity;

public class ImagePicker {

    /**
     * 裁剪图像
     */
    public static void cropImage(Activity activity, Uri tmpUri, int requestCode) {
        Intent iCropper = new Intent(activity, CropperActivity.class);
        Bundle bundle = new Bundle();
        // A null or empty URI shows an error toast and does not start the crop screen.
        if (tmpUri == null || TextUtils.isEmpty(tmpUri.toString())) {
            Toast.makeText(activity, R.string.cropper_error_toast, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The crop screen receives the URI as a string under "uri" and the int 0 under "type".
        bundle.putString("uri", tmpUri.toString());
        bundle.putInt("type", 0);
        iCropper.putExtras(bundle);
        activity.startActivityForResult(iCropper,
                requestCode);
    }

    /**
     * 裁剪图像
     */
    public static void cropImage(Fragment fragment, Uri tmpUri, int requestCode) {
        // Returns silently, without a toast, when fragment.getActivity() is null.
        if (fragment.getActivity() == null) {
            return;
        }

        // A Fragment overload is needed because fragment.startActivityForResult sends the result
        // to the fragment's own onActivityResult rather than only to the activity.
        Intent iCropper = new Intent(fragment.getActivity(), CropperActivity.class);
        Bundle bundle = new Bundle();
        if (tmpUri == null || TextUtils.isEmpty(tmpUri.toString())) {
            Toast.makeText(fragment.getActivity(), R.string.cropper_error_toast, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        bundle.putString("uri", tmpUri.toString());
        bundle.putInt("type", 0);
        iCropper.putExtras(bundle);
        fragment.startActivityForResult(iCropper,
                requestCode);
    }


    /**
     * 选择图像
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 通过fragment的方式拾取图片
     */
    public static void pickImage(Fragment fragment, int requestCode) {
        Context context = fragment.getActivity();
        // A null activity means the fragment is not attached, and the method returns without any
        // feedback.
        if (context == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, requestCode);
    }
}
