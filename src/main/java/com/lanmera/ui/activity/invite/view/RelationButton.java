/*
 * A frame that holds a text label and a progress spinner inflated from a layout, and shows one of
 * them at a time. Attributes set the label's colour, size, bold style and centring. Every text
 * setter switches back to the label, so loading is ended by showLabel or any setText call.
 */
package com.lanmera.ui.activity.invite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baiwan.pk.R;

public class RelationButton extends FrameLayout {
  private TextView label;
  private ProgressBar progress;

  public RelationButton(Context context) {
    super(context);
    init(context, null);
  }

  public RelationButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public RelationButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // Inflating with this as the root attaches the layout here and returns this view, so
    // findViewById searches the new children.
    View view = inflate(context, R.layout.layout_relation_btn, this);
    label = (TextView) view.findViewById(R.id.relation);
    progress = (ProgressBar) view.findViewById(R.id.loading);
    applyAttributes(context, attrs);
  }

  private void applyAttributes(Context context, AttributeSet attrs) {

    // Without attributes, for example from code, the label keeps the colour, size and placement
    // given by the inflated layout.
    if (attrs != null) {
      TypedArray arr = context.obtainStyledAttributes(attrs, com.lanmera.R.styleable.RelationButton);
      // Indices 0 to 3 are positions in the RelationButton styleable and must follow its attribute
      // order.
      int color = arr.getColor(1,
          getResources().getColor(R.color.default_hint_text_color));
      label.setTextColor(color);
      int size = arr.getDimensionPixelSize(3,
          getResources().getDimensionPixelSize(R.dimen.sp_12));
      // The size is already in pixels, so the pixel unit stops it being scaled a second time.
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
      boolean boldFont = arr.getBoolean(0, false);
      label.getPaint().setFakeBoldText(boldFont);
      boolean centerInParent = arr.getBoolean(2, true);
      // The casts need label and progress to be direct children of this FrameLayout; centring is
      // on by default.
      if (centerInParent) {
        ((LayoutParams) label.getLayoutParams()).gravity = Gravity.CENTER;
        ((LayoutParams) progress.getLayoutParams()).gravity = Gravity.CENTER;
      }
      arr.recycle();
    }
  }

  public void showLoading() {
    progress.setVisibility(View.VISIBLE);
    // INVISIBLE keeps the label's space, so the button keeps its size while the spinner shows.
    label.setVisibility(View.INVISIBLE);
  }

  public void showLabel() {
    label.setVisibility(View.VISIBLE);
    progress.setVisibility(View.GONE);
  }

  public void setText(String text) {
    label.setText(text);
    showLabel();
  }

  public void setText(int textRes) {
    label.setText(textRes);
    showLabel();
  }

  /**
   * colorId is a colour resource id and is resolved here.
   */
  public void setTextAndColor(int textId, int colorId) {
    label.setText(textId);
    label.setTextColor(getResources().getColor(colorId));
    showLabel();
  }

  /**
   * The value goes straight to the label, so it must be a resolved colour int, not a resource id
   * as in setTextAndColor.
   */
  public void setTextColor(int colorId) {
    label.setTextColor(colorId);
  }

  public void setmRelationViewLeftDrawable(Drawable drawableLeft) {
    // Sets only a left drawable at its intrinsic size and clears the top, right and bottom ones.
    label.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
  }

}
