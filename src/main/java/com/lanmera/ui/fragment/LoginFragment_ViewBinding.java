/*
 * Binds LoginFragment's views to its fields with ButterKnife and routes taps on four of them to
 * the fragment's onViewClicked. The constructor looks up each view by id in the source view and
 * casts it to the field's type. For each clickable view it keeps a reference in a private field so
 * unbind can later detach the listener. unbind nulls the fragment's fields and removes all four
 * listeners, and a second call throws.
 */
package com.lanmera.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baiwan.pk.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View getVerificationView;

  private View inputPhoneView;

  private View privacyView;

  private View loginView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type. The quoted
    // text names the field in that error message.
    target.mRegisterTitle = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mRegisterTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_phone, "field 'mInputPhone' and method 'onViewClicked'");
    // The view is found once untyped and then cast, so the same instance serves both the field and
    // the click listener.
    target.mInputPhone = Utils.castView(view, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    inputPhoneView = view;
    // DebouncingOnClickListener drops a second tap arriving before the first has been dispatched,
    // so a quick double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInputVerification = Utils.findRequiredViewAsType(source, R.id.input_verification, "field 'mInputVerification'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verification, "field 'mGetVerification' and method 'onViewClicked'");
    target.mGetVerification = Utils.castView(view, R.id.get_verification, "field 'mGetVerification'", TextView.class);
    getVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onViewClicked'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerView only gets a field and no listener, so there is no saved view for it to
    // clear in unbind.
    target.mThirdAppAccounts = Utils.findRequiredViewAsType(source, R.id.third_app_accounts, "field 'mThirdAppAccounts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onViewClicked'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target doubles as the bound flag. Null means unbind already ran, so a repeat call fails fast
    // instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterTitle = null;
    target.mInputPhone = null;
    target.mInputVerification = null;
    target.mGetVerification = null;
    target.mLogin = null;
    target.mThirdAppAccounts = null;
    target.privacy = null;

    // Each listener holds the fragment as target, so removing it stops the views from keeping the
    // fragment reachable. The saved view is then dropped too.
    inputPhoneView.setOnClickListener(null);
    inputPhoneView = null;
    getVerificationView.setOnClickListener(null);
    getVerificationView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
