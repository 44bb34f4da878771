/*
 * Draws a white rounded rectangle with a drop shadow, set up from ShadowLayout XML attributes. The
 * constructor reads the attributes, then initPaint builds the paint with the shadow. onLayout
 * shrinks the rectangle from each edge to leave room for the shadow, and onDraw fills it with that
 * paint.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmera.R;

/**
 * 绘制带阴影圆角矩形的View .
 */

public class ShadowView extends View {

    // 阴影半径 (默认情况下也是Padding的数值)
    private int shadowRadius;
    //阴影x偏移量
    private int shadowDx;
    //阴影y偏移量
    private int shadowDy;
    //圆角角度
    private float cornerRadius;
    //阴影颜色
    private int shadowColor;
    // 阴影的位置, 1表示仅左边，16表示仅上边，256表示仅右边，4096表示仅下边，0x1111表示四边
    private int shadowMode = 0x1111;
    private Paint paint;
    private RectF rectF;

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);

        if (typedArray != null) {
            // The attributes are read by their index in the ShadowLayout styleable, so these
            // numbers must follow that array's order.
            shadowColor = typedArray.getColor(1, getContext().getResources().getColor(android.R.color.black));
            shadowRadius = (int) typedArray.getDimension(4, 0);
            shadowDx = (int) typedArray.getDimension(2, 0);
            shadowDy = (int) typedArray.getDimension(3, 0);
            shadowMode = typedArray.getInt(5, 0x1111);
            cornerRadius = typedArray.getDimension(0, 0);
            typedArray.recycle();
        }

        // initPaint must run after the attributes are read, because the shadow layer is set from
        // these fields.
        initPaint();
    }

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each inset is the radius adjusted by the offset on its side. For radius 10, dx 2 and dy
        // 4, the insets are left 8, top 6, right 12 and bottom 14.
        int shadowLeft = shadowRadius - shadowDx;
        int shadowTop = shadowRadius - shadowDy;
        int shadowRight = shadowRadius + shadowDx;
        int shadowBottom = shadowRadius + shadowDy;
        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();

        // Only the four single-side modes clear insets. 0x1111 and every other value keep all
        // four.
        if (shadowMode == 0x01) {
            shadowBottom = 0;
            shadowRight = 0;
            shadowTop = 0;
        }

        if (shadowMode == 0x10) {
            shadowBottom = 0;
            shadowRight = 0;
            shadowLeft = 0;
        }

        if (shadowMode == 0x100) {
            shadowBottom = 0;
            shadowTop = 0;
            shadowLeft = 0;
        }

        if (shadowMode == 0x1000) {
            shadowTop = 0;
            shadowLeft = 0;
            shadowRight = 0;
        }

        // With the sample insets above and a 200×100 view, the rectangle runs from (8, 6) to (188,
        // 86). In left-only mode, only the left inset of 8 remains.
        rectF.top = (float) (shadowTop);
        rectF.left = (float) (shadowLeft);
        rectF.right = (float) (measureWidth - shadowRight);
        rectF.bottom = (float) (measureHeight - shadowBottom);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        // Software rendering is needed so the shadow layer draws on a shape and not only on text.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }
}
