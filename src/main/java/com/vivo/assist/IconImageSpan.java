/*
 * Image span that draws the tab header icon before the label text and centres it vertically on the
 * text line.
 */
package com.vivo.assist;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class IconImageSpan extends ImageSpan {
    final StrategyListHolder holder;

    public IconImageSpan(StrategyListHolder holder, Drawable b) {
        super(b);
        this.holder = holder;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start,
                             int end, Paint.FontMetricsInt paintFm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // 让图标在文字行内垂直居中
        if (null != paintFm) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int height = fm.bottom - fm.top;
            int drawHeight = rect.bottom - rect.top;
            // Example: with an icon 40 high and a font height of 32, top = -(20 + 8) = -28 and
            // bottom = 20 - 8 = 12. The line thus reserves 40 pixels, with the icon's centre 8
            // above the baseline.
            int yPaintTop = -(drawHeight / 2 + height / 4);
            int yPaintBottom = drawHeight / 2 - height / 4;
            paintFm.ascent = yPaintTop;
            paintFm.top = yPaintTop;
            paintFm.bottom = yPaintBottom;
            paintFm.descent = yPaintBottom;
        }
        // The width is the right edge of the bounds, so the bounds must be set first, as
        // StrategyListHolder does with (0, 0, minWidth, minHeight).
        return rect.right;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start,
                           int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centres the drawable in the line box; integer division drops an odd pixel, e.g. top 0,
        // bottom 45 and icon 40 give 2.
        float transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x - 6F, transY);
        b.draw(canvas);
        // restore undoes the translation, so later text is drawn unshifted.
        canvas.restore();
    }
}
