/*
 * Maps wheel positions to consecutive integers: position i shows minValue + i. The number is
 * formatted with the optional format and followed by the optional label, whose size can be set
 * apart with a span. getItem puts that text in a centred TextView and applies the colour and, when
 * set, the pixel size. The WheelView asks for these views by index each time it rebuilds.
 */
package com.lanmera.uisupport.wheelview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数字wheel的适配器，显示minValue到maxValue的整数
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

    private Context context;
    private int minValue;
    private int maxValue;
    // 数字的格式，如 "%02d"
    private String format;
    // 数字后面的单位，如 "年"
    private String label;
    // 文字颜色的资源id
    private int textColor = android.R.color.black;
    // 文字大小，像素
    private int textSize;
    // 单位文字的大小，dp
    private int labelTextSize;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTextColor(int colorResId) {
        this.textColor = colorResId;
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
    }

    public void setLabelTextSize(int labelTextSizeDp) {
        this.labelTextSize = labelTextSizeDp;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        // With minValue 1990 and index 5 this gives 1995; with format "%02d", minValue 1 and index
        // 0 it gives "01".
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        if (label == null) {
            return text;
        }
        // The span runs from the end of the number to the end of the text, so only the label
        // changes size. "01" plus a one-character label gives a span from 2 to 3.
        SpannableString result = new SpannableString(text + label);
        // The true flag makes the size dp; at 0 the label keeps the number's size.
        if (labelTextSize > 0) {
            result.setSpan(new AbsoluteSizeSpan(labelTextSize, true), text.length(), result.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // convertView is reused only when it is already a TextView; otherwise a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(getItemText(index));
        // textColor is resolved here as a colour resource id, so setTextColor must be given an id,
        // not an ARGB value.
        view.setTextColor(context.getResources().getColor(textColor));
        // A size of 0 or less keeps the TextView's default size.
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return view;
    }
}
