/*
 * Wraps a private Dialog that shows a bottom-anchored, full-width date wheel and a complete
 * button. This FrameLayout's own view tree stays empty: it only forwards show, cancel and dismiss
 * to that dialog and so satisfies DialogInterface. The builder constructs the picker first, then
 * sets the button listener and the initial date through it. Tapping complete calls the supplied
 * listener with the inner dialog and BUTTON_POSITIVE but does not dismiss it, so reading getDate
 * and closing are left to the listener.
 */
package com.lanmera.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baiwan.pk.R;
import com.lanmera.uisupport.wheelview.CustomDatePickView;

public class BirthdayPickerDialog extends FrameLayout implements DialogInterface {
  RelativeLayout rootView;
  CustomDatePickView datePicker;
  Button completeButton;
  private Dialog dialog;
  /**
   * This no-op scroll listener means date changes are not observed until the complete button is
   * tapped.
   */
  private CustomDatePickView.OnDateChangedListener scrollListener = new CustomDatePickView.OnDateChangedListener() {
    @Override
    public void onDateChanged() {}
  };

  /**
   * The picker is created in the builder's constructor, so each setter acts on views that already
   * exist.
   */
  public static class BirthdayPickerBuilder {

    private BirthdayPickerDialog picker;

    public BirthdayPickerBuilder(Context cxt) {
      picker = new BirthdayPickerDialog(cxt);
    }

    /**
     * This must be called for the complete button to do anything; otherwise the button has no
     * click listener.
     */
    public BirthdayPickerBuilder setOnButtonClickListener2(DialogInterface.OnClickListener listener) {
      picker.setOnButtonClickListener(listener);
      return this;
    }

    public BirthdayPickerBuilder setData2(String data) {
      picker.setData(data);
      return this;
    }

    public BirthdayPickerDialog build() {
      return picker;
    }
  }

  public BirthdayPickerDialog(Context context) {
    super(context);
    setupViews();
  }

  private void setupViews() {
    // The dialog and its child views are built in the constructor, so every later method can
    // assume they exist.
    dialog = new Dialog(getContext(), R.style.BaseDialog_Padding);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_birthday, null);
    dialog.setContentView(view);

    rootView = (RelativeLayout) view.findViewById(R.id.root_view);
    datePicker = (CustomDatePickView) view.findViewById(R.id.date_picker);
    // Shows three rows on the wheel.
    datePicker.setVisibleItems(3);
    completeButton = (Button) view.findViewById(R.id.complete_btn);
    //Set Dialog Style
    Window win = dialog.getWindow();
    win.setGravity(Gravity.BOTTOM);
    // The dimension is read in pixels and truncated to an int, then applied as padding on all four
    // sides of the decor view, which keeps the full-width window off the screen edges.
    int margin = (int)getResources().getDimension(R.dimen.dp_23_33);
    win.getDecorView().setPadding(margin,margin,margin,margin);
    WindowManager.LayoutParams lp = win.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    win.setAttributes(lp);
    bindListeners();
  }

  private void bindListeners() {
    datePicker.setScrollerListener(scrollListener);
  }

  /**
   * Each call replaces the previous click listener; the listener must be non-null, because it is
   * called directly on tap.
   */
  public void setOnButtonClickListener(final DialogInterface.OnClickListener listener) {
    completeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the inner Dialog, not this view, as the DialogInterface argument.
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
      }
    });
  }

  public String getDate() {
    return datePicker.getDate();
  }

  public void setData(String time) {
    datePicker.setData(time);
  }

  public void show() {
    dialog.show();
  }

  @Override
  public void cancel() {
    dialog.cancel();
  }

  @Override
  public void dismiss() {
    dialog.dismiss();
  }

}
