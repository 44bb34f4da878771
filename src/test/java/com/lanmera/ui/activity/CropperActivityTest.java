/*
 * Writes a 300 x 200 PNG into the cache and opens CropperActivity on it with type 0. It presses
 * the sure button and decodes the file whose path comes back in EXTRA_PATH. Native graphics mode
 * makes bitmap pixels, compression and decoding real, so colours can be checked. The expected
 * result is a 200 x 200 square cut from the middle.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.baiwan.pk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropperActivityTest {

    @Test
    public void sureReturnsTheSquareCutFromTheMiddle() throws Exception {
        // 300 x 200: red left and right bands of 50, blue in the middle.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Columns 50 to 249 are blue, leaving 50 red columns on each side.
        for (int x = 50; x < 250; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixels keep exact RED and BLUE values.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropperActivity.class);
        intent.putExtra("uri", Uri.fromFile(file).toString());
        intent.putExtra("type", 0);
        CropperActivity activity = Robolectric.buildActivity(CropperActivity.class, intent).setup().get();
        activity.findViewById(R.id.sure).performClick();

        // Pressing sure is expected to set RESULT_OK before the file is read.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(shadowOf(activity).getResultIntent().getStringExtra(CropperActivity.EXTRA_PATH))) {
            cropped = BitmapFactory.decodeStream(in);
        }
        // A centred square with side 200 (the shorter edge) spans x 50 to 249, exactly the blue
        // band. Its corners (0,0) and (199,199) are therefore blue, and an off-centre crop would
        // reach a red column.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(199, 199));
    }
}
