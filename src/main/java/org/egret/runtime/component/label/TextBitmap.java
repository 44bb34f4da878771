/*
 * Renders one string into an ARGB_8888 bitmap with Android text layout and passes the raw pixels
 * to native code through setBitmapData. init() must run first. It builds the shared TextPaint from
 * size, stroke, bold, italic and a font, which may be a file path, an asset path or a family name.
 * generateTextBitmapData() uses that paint to draw an optional outline, an optional faux-bold pass
 * and then the fill. getTextWidth() measures with the same paint.
 */
package org.egret.runtime.component.label;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.egret.runtime.core.EgretRuntime;

public class TextBitmap {

    private TextPaint paint = null;
    private int lineHeight = 0;
    private int strokeWidth;
    private boolean bold;

    public void init(int size, int stroke, boolean bold, boolean italic, String font) {
        // The stroke is doubled because Android centres a stroke on the glyph edge: stroke 3 draws
        // a 6 px line with 3 px outside the glyph.
        int width = stroke * 2;

        paint = new TextPaint();
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setTypeface(loadTypeface(font));

        this.bold = bold;

        if (italic) {
            // A negative skew slants the glyphs right, as a faux italic.
            paint.setTextSkewX(-0.12f);
        }

        if (width > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        strokeWidth = width;

        Rect bounds = new Rect();
        String text = "SghMNy";

        // Measures a sample with tall and descending letters and stores its height in lineHeight.
        paint.getTextBounds(text, 0, text.length(), bounds);
        lineHeight = bounds.height();

    }

    public void generateTextBitmapData(byte[] data, int color, int stroke) {
        String text = new String(data);
        StaticLayout staticLayout;
        // The layout width is the text's desired width rounded up, so a line with no breaks is not
        // wrapped.
        int textMaxWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        staticLayout = new StaticLayout(text, paint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        int bitmapWidth = staticLayout.getWidth();
        // getLineTop(1) is the bottom of the first line, so only the first line's height is used.
        int bitmapHeight = staticLayout.getLineTop(1);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        // Takes the largest of the three widths so glyph overhang reported by the bounds is not
        // cut off.
        bitmapWidth = Math.max(bitmapWidth, Math.max(textMaxWidth, textWidth));

        // Empty text gives a zero size, and the method returns without calling setBitmapData.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            Log.e("TextBitmap", "bitmapWidth == 0 || bitmapHeight == 0");
            return;
        }
        // The bitmap is padded by strokeWidth and the drawing is shifted by half of it, which
        // centres the outline. For example, stroke 2 gives strokeWidth 4: the bitmap is 4 px
        // larger each way and drawing starts 2 px in.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth + strokeWidth, bitmapHeight + strokeWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(strokeWidth / 2, strokeWidth / 2);

        // The outline is drawn first, so later passes paint over its inner half.
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(toOpaqueColor(stroke));
            staticLayout.draw(canvas);
        }

        // Faux bold adds a stroke of 5% of the text size in the fill colour (1.5 px at size 30),
        // thickening the glyphs before the fill.
        if (bold) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(paint.getTextSize() * 0.05f);
            paint.setColor(toOpaqueColor(color));
            staticLayout.draw(canvas);
        }

        // The style is reset to FILL because the earlier passes leave the paint set to STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toOpaqueColor(color));
        staticLayout.draw(canvas);


        byte[] pixels = getPixels(bitmap);
        if (pixels == null) {
            Log.e("TextBitmap", "pixels == null");
            return;
        }
        setBitmapData(bitmap.getWidth(), bitmap.getHeight(), pixels);

    }

    public int getTextWidth(byte[] data) {
        String text = new String(data);
        // The float width is truncated toward zero.
        return (int) paint.measureText(text);
    }

    private byte[] getPixels(Bitmap bitmap) {
        if (bitmap != null) {
            // Allocates 4 bytes per pixel to match ARGB_8888, which copyPixelsToBuffer fills with
            // the raw pixels.
            byte[] pixels = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
            ByteBuffer buf = ByteBuffer.wrap(pixels);
            buf.order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(buf);
            return pixels;
        }
        return null;
    }

    public static native void setBitmapData(int width, int height, byte[] data);

    private Typeface loadTypeface(String font) {
        Typeface typeface;
        try {
            // An absolute path is used only if the file exists. A missing absolute path still
            // contains "/", so it falls through to the asset lookup.
            if (font.startsWith("/") && new File(font).exists()) {
                typeface = Typeface.createFromFile(font);
                Log.i("TextBitmap", "font: " + font);
            } else if (font.contains("/")) {
                // Assets come from the context of the runtime view's loading view.
                AssetManager assets = EgretRuntime.getEgretView().loadingView.getContext().getAssets();
                if (assetExists(assets, font)) {
                    typeface = Typeface.createFromAsset(assets, font);
                    Log.i("TextBitmap", "font: " + "assets://" + font);
                } else {
                    Log.i("TextBitmap", "fontFamily: " + font);
                    typeface = Typeface.create(font, Typeface.NORMAL);
                }
            } else {
                Log.i("TextBitmap", "fontFamily: " + font);
                typeface = Typeface.create(font, Typeface.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TextBitmap", "fontFamily: " + font);
            typeface = Typeface.create(font, Typeface.NORMAL);
        }

        return typeface;
    }

    private boolean assetExists(AssetManager assets, String font) {
        boolean exist = false;

        try {
            // Splits at the last slash: "fonts/a.ttf" gives directory "fonts" and name "a.ttf".
            // Then it lists that asset directory. Any exception returns false.
            int lastSlashIndex = font.lastIndexOf("/");
            String path = font.substring(0, lastSlashIndex);
            String fontName = font.substring(lastSlashIndex + 1);
            String[] names = assets.list(path);
            for (String name : names) {
                if (name.equals(fontName)) {
                    exist = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exist;
    }

    private int toOpaqueColor(int c) {
        // Keeps the RGB bits and forces full alpha, so 0x80336699 becomes 0xFF336699. & binds
        // tighter than |.
        return  c & 0x00FFFFFF | 0xFF000000;
    }
}
