/*
 * Connects UserProfileFragment's avatar, nick input, male, female, age, invite code and go button
 * views to its fields. Taps on avatar, male, female, age and go are sent to the fragment's
 * onViewClicked. Each tappable view is kept in a private field so unbind can remove its listener
 * later. unbind clears the seven fields and the five listeners. Once unbind has run, any later
 * call throws IllegalStateException.
 */
package com.lanmera.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  private View avatarView;

  private View maleView;

  private View femaleView;

  private View ageView;

  private View goBtnView;

  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is not in the source hierarchy.
    // The quoted text names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onViewClicked'");
    // castView throws when the found view is not a CircleImageView, so the layout's avatar element
    // must be that class or a subclass of it.
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    avatarView = view;
    // Debouncing drops a second tap that arrives before the first is dispatched, so a double tap
    // on the avatar calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text inputs get no listener, so they need no saved view and appear in unbind only when
    // the fields are cleared.
    target.mNickInput = Utils.findRequiredViewAsType(source, R.id.nick_input, "field 'mNickInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.male, "field 'mMale' and method 'onViewClicked'");
    target.mMale = Utils.castView(view, R.id.male, "field 'mMale'", TextView.class);
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "field 'mFemale' and method 'onViewClicked'");
    target.mFemale = Utils.castView(view, R.id.female, "field 'mFemale'", TextView.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.age, "field 'mAge' and method 'onViewClicked'");
    target.mAge = Utils.castView(view, R.id.age, "field 'mAge'", TextView.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mInviteCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.go_btn, "field 'mGoBtn' and method 'onViewClicked'");
    // The go button is an ImageView. Click binding accepts any View, so it shares the same handler
    // as the text views.
    target.mGoBtn = Utils.castView(view, R.id.go_btn, "field 'mGoBtn'", ImageView.class);
    goBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    // A null target means the bindings were already released. Throwing here stops a second unbind
    // from calling setOnClickListener on views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNickInput = null;
    target.mMale = null;
    target.mFemale = null;
    target.mAge = null;
    target.mInviteCode = null;
    target.mGoBtn = null;

    // Each listener is removed before its stored view is dropped. This way, neither the view nor
    // this binding keeps the fragment reachable through the click handler.
    avatarView.setOnClickListener(null);
    avatarView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    goBtnView.setOnClickListener(null);
    goBtnView = null;
  }
}
