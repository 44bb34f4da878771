/*
 * Lets the user crop an image and returns the crop as a file. onCreate loads the image named by
 * the "uri" extra and locks the frame to a square when "type" is 0 or missing; a missing uri
 * closes the page with a toast. The buttons cancel, rotate by 90 degrees or save. Saving writes
 * the crop as a PNG into the cache directory and returns its Uri and path. A failure leaves the
 * page open with a toast.
 */
package com.lanmera.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baiwan.pk.R;
import com.lanmera.common.util.Logger;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片裁剪页：ImagePicker.cropImage 传入 "uri"（"type" 0 为头像，按 1:1 裁剪）；确定后把裁剪结果存成文件，
 * 以 RESULT_OK 返回，data 为文件的 Uri，"path" 为文件路径。
 */
public class CropperActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CropperActivity";

    public static final String EXTRA_PATH = "path";

    CropImageView mCropImageView;
    TextView mCancel;
    ImageView mRotateImageview;
    TextView mSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        ButterKnife.bind(this);

        String uri = getIntent().getStringExtra("uri");
        if (TextUtils.isEmpty(uri)) {
            Toast.makeText(this, R.string.cropper_error_toast, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A type of 0, or no type extra at all, fixes the 1:1 frame. Other values leave the crop
        // free.
        if (getIntent().getIntExtra("type", 0) == 0) {
            mCropImageView.setAspectRatio(1, 1);
        }
        mCropImageView.setImageUriAsync(Uri.parse(uri));

        mCancel.setOnClickListener(this);
        mRotateImageview.setOnClickListener(this);
        mSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.rotate_imageview:
                mCropImageView.rotateImage(90);
                break;
            case R.id.sure:
                saveCroppedImage();
                break;
            default:
                break;
        }
    }

    private void saveCroppedImage() {
        Bitmap bitmap = mCropImageView.getCroppedImage();
        // The millisecond clock in the name gives each save its own file, so earlier results are
        // not overwritten.
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        // A null crop skips writing and falls through to the error toast.
        if (bitmap != null) {
            // The stream is closed on both paths. Any exception while writing is logged and also
            // ends in the toast, and the page stays open.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                Intent data = new Intent();
                // The file Uri goes into data and the plain path goes under EXTRA_PATH, so callers
                // can read either.
                data.setData(Uri.fromFile(file));
                data.putExtra(EXTRA_PATH, file.getPath());
                setResult(RESULT_OK, data);
                finish();
                return;
            } catch (Exception e) {
                Logger.error(TAG, "save cropped image failed", e);
            }
        }
        Toast.makeText(this, R.string.cropper_error_toast, Toast.LENGTH_SHORT).show();
    }
}
