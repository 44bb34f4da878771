/*
 * Lets the user bind a phone number by requesting an SMS code and then submitting the phone and
 * the code. The send-code listener checks the phone, starts a 60-second countdown driven by
 * delayedHandler, and asks the presenter to send a code. The login listener checks both fields,
 * shows a progress dialog and calls presenter.register. The presenter answers through the
 * LoginViewCallback methods, and its event-bus registration follows onResume and onDestroy.
 * countdownSeconds is shared by the handler, the click listener and the phone watcher, and a value
 * of 60 means no countdown is running.
 */
package com.lanmera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baiwan.pk.R;
import com.lanmera.account.presenter.LoginPresenter;
import com.lanmera.account.ui.DialogHelper;
import com.lanmera.account.ui.LoginViewCallback;
import com.lanmera.common.cache2.WeakHandler2;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.util.StringUtil;

public class MobileBindingActivity extends BaseActivity implements LoginViewCallback {

	private EditText phoneInput;
	private EditText verificationInput;
	private Button loginButton;
	private TextView verificationButton;
	/**
	 * Passed to the LoginPresenter constructor in onCreate.
	 */
	protected final int bindType = 1;

	/**
	 * Stays at 60 while idle and drops by one per tick during a countdown; the handler puts it
	 * back to 60 when it reaches zero.
	 */
	private int countdownSeconds;
	private LoginPresenter presenter;
	private DialogHelper progressDialog;
	// Ticks the resend countdown once per second until it reaches zero.
	private WeakHandler2 delayedHandler = new WeakHandler2(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				if (countdownSeconds > 0) {
					// Starting at 60, the first tick shows 59 and the tick that shows 0 schedules
					// one more, so the button comes back 60 seconds after the first tick.
					int currentSeconds = --countdownSeconds;
					verificationButton.setText(currentSeconds + getString(R.string.can_send_again_text));
					Message message = Message.obtain();
					message.what = 1;
					delayedHandler.sendMessageDelayed(message, 1000);
				} else {
					verificationButton.setEnabled(true);
					verificationButton.setText(getString(R.string.send_again_text));
					MobileBindingActivity.this.countdownSeconds = 60;
				}
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_binding);
		initBackPressState();
		bindViews();
		// onCreate creates the presenter after bindViews, so the listeners that use it only run
		// once the user can interact, by which time it exists.
		presenter = new LoginPresenter(this, bindType);
		presenter.setViewCallback(this);
		// Must be 60 before any typing, because the phone watcher enables the send button only at
		// that value.
		countdownSeconds = 60;
		progressDialog = new DialogHelper(this);
	}

	private void bindViews() {
		phoneInput = (EditText) findViewById(R.id.input_phone);
		verificationInput = (EditText) findViewById(R.id.input_verification);
		verificationButton = (TextView) findViewById(R.id.get_verification);
		loginButton = (Button) findViewById(R.id.login);
		phoneInput.addTextChangedListener(phoneWatcher);
		verificationInput.addTextChangedListener(verificationWatcher);
		verificationButton.setOnClickListener(getCodeClickListener);
		loginButton.setOnClickListener(loginClickListener);
	}

	private void initBackPressState() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.bind_account);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void updateLoginButton() {
		// Needs exact lengths: a 10-character phone or a 5-character code keeps login disabled.
		if (phoneInput.getText().length() == 11 && verificationInput.getText().length() == 6) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	private View.OnClickListener getCodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final String phone = phoneInput.getText().toString().trim();
			if (NetworkUtils.isNetworkAvailable(v.getContext())) {
				String phoneError = StringUtil.checkPhone(v.getContext(), phone);
				// Proceeds only when validation reported no error.
				if (!StringUtil.showErrorIfAny(v.getContext(), phoneError)) {
					// Resets to 60 and sends the first tick at once, so the label changes to 59
					// without a one-second delay.
					MobileBindingActivity.this.countdownSeconds = 60;
					delayedHandler.sendMessage(delayedHandler.obtainMessage(1));
					verificationInput.setText("");
					verificationInput.requestFocus();
					// Stays disabled for the whole countdown, because the phone watcher re-enables
					// it only when countdownSeconds is back at 60.
					verificationButton.setEnabled(false);
					if (presenter != null) {
						presenter.sendVerifyCode(phone);
					}
				}
			} else {
				Toast.makeText(v.getContext(), getString(R.string.net_error_text), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final String code = verificationInput.getText().toString().trim();
			final String phone = phoneInput.getText().toString().trim();
			String phoneError = StringUtil.checkPhone(v.getContext(), phone);
			String codeError = StringUtil.checkVerifyCode(v.getContext(), code);
			// The && short-circuits, so a code error is shown only after the phone passes its
			// check.
			if (!StringUtil.showErrorIfAny(v.getContext(), phoneError) && !StringUtil.showErrorIfAny(v.getContext(), codeError)) {
				progressDialog.showDialog(R.string.binding_text);
				presenter.register(phone, code);
			}
		}
	};

	private TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateLoginButton();
			// Editing the phone during a countdown keeps the send button off, since
			// countdownSeconds is below 60 then.
			if (s.length() == 11 && countdownSeconds == 60) {
				verificationButton.setEnabled(true);
			} else {
				verificationButton.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private TextWatcher verificationWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateLoginButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onStateChanged(int error) {
		// Whatever the error value is, this closes the screen with RESULT_OK.
		this.progressDialog.dismissDialog();
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onSuccess() {
		// Only hides the dialog and keeps the screen open; leaving the screen is up to
		// onStateChanged.
		this.progressDialog.dismissDialog();
	}

	@Override
	public void onError(int error, String msg) {
		this.progressDialog.dismissDialog();
		// The bind_failed string is formatted with the presenter's message.
		ToastUtil.show(this, getString(R.string.bind_failed, msg));
	}

	@Override
	public void onCodeResult(int error) {
	}

	@Override
	public void onThirdLoginStarted(int type) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerEventBus in onResume, so the presenter stops receiving events once
		// the screen is destroyed.
		if (presenter != null) {
			presenter.unregisterEventBus();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (presenter != null) {
			presenter.registerEventBus();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
