/*
 * Connects ShareTestActivity's fields to layout views and routes clicks on its three share buttons
 * to the activity's onViewClicked. The constructor looks up each required view and casts it to its
 * declared type. For the buttons it also keeps the raw view, so unbind can remove the listeners it
 * set. unbind nulls every field and listener and may run only once.
 */
package com.lanmera.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class ShareTestActivity_ViewBinding implements Unbinder {
  private ShareTestActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity's own field is nulled separately.
   */
  private View viewShareQQ;

  private View viewShareWx;

  private View viewShareJsonButton;

  public ShareTestActivity_ViewBinding(final ShareTestActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.link, "field 'link'", EditText.class);
    target.imageUrl = Utils.findRequiredViewAsType(source, R.id.imageUrl, "field 'imageUrl'", EditText.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summary'", EditText.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", EditText.class);
    view = Utils.findRequiredView(source, R.id.shareQQ, "field 'shareQQ' and method 'onViewClicked'");
    target.shareQQ = Utils.castView(view, R.id.shareQQ, "field 'shareQQ'", Button.class);
    viewShareQQ = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick. All three
    // buttons share onViewClicked, which has to tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWx, "field 'shareWx' and method 'onViewClicked'");
    target.shareWx = Utils.castView(view, R.id.shareWx, "field 'shareWx'", Button.class);
    viewShareWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_json_button, "field 'shareJsonButton' and method 'onViewClicked'");
    target.shareJsonButton = Utils.castView(view, R.id.share_json_button, "field 'shareJsonButton'", Button.class);
    viewShareJsonButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.jsonEditText = Utils.findRequiredViewAsType(source, R.id.json_edit_text, "field 'jsonEditText'", EditText.class);
    target.shareResultTextView = Utils.findRequiredViewAsType(source, R.id.share_result_text_view, "field 'shareResultTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareTestActivity target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.link = null;
    target.imageUrl = null;
    target.summary = null;
    target.type = null;
    target.shareQQ = null;
    target.shareWx = null;
    target.shareJsonButton = null;
    target.jsonEditText = null;
    target.shareResultTextView = null;

    // Removes the click listeners so the views no longer reach the activity through them.
    viewShareQQ.setOnClickListener(null);
    viewShareQQ = null;
    viewShareWx.setOnClickListener(null);
    viewShareWx = null;
    viewShareJsonButton.setOnClickListener(null);
    viewShareJsonButton = null;
  }
}
