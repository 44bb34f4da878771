/*
 * Stands in for CropImageView of android-image-cropper (com.theartofdev.edmodo.cropper), which is
 * not served: a view that shows a picture and crops it. The crop window is the largest rectangle of
 * the set aspect ratio centred on the picture (the whole picture until a ratio is set); it cannot
 * be dragged. setImageUriAsync loads at once.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Shows the picture at uri; one that cannot be read leaves the view empty.
     */
    public void setImageUriAsync(Uri uri) {
        Bitmap bm = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bm = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bm = null;
        }
        setImageBitmap(bm);
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        fixedAspectRatio = true;
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The crop window in the picture's pixels, or null without a picture.
     */
    private Rect cropWindow() {
        if (bitmap == null) {
            return null;
        }
        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (!fixedAspectRatio || aspectRatioX <= 0 || aspectRatioY <= 0) {
            return bounds;
        }
        int w = bounds.width();
        int h = (int) ((long) w * aspectRatioY / aspectRatioX);
        if (h > bounds.height()) {
            h = bounds.height();
            w = (int) ((long) h * aspectRatioX / aspectRatioY);
        }
        int left = (bounds.width() - w) / 2;
        int top = (bounds.height() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * The part of the picture inside the crop window, or null without a picture.
     */
    public Bitmap getCroppedImage() {
        Rect r = cropWindow();
        if (r == null || r.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
