/*
 * Drives the personal-center header. It wires each row's text and click handler, sends the
 * profile, balance and real-name requests when the view is ready, and redraws labels from its
 * fields in onDataBind. The package-private fields (activity, account, package name, balance,
 * no-password flag, real name and ID number) are shared state: click listeners read them, and
 * BalanceCallback and RealNameCallback write them. Login and logout for this package, and any
 * account update, replace the account and call bind again. Payment results add the recharged
 * amount to the shown balance.
 */
package com.vivo.assist;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.payment.util.Vw;
import com.f.presenter.Presenter;
import com.f.presenter.ViewPresenter;
import com.vivo.assist.model.BalanceRequest;
import com.vivo.assist.model.PersonalInfoRequest;
import com.vivo.sdkplugin.account.AccountChangeListener;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.AccountUpdateListener;
import com.vivo.sdkplugin.payment.PaymentResultListener;
import com.vivo.sdkplugin.payment.util.AmountUtils;
import com.vivo.unionsdk.AccountStateManager;
import com.vivo.unionsdk.DeviceUtils;
import com.vivo.unionsdk.LogUtil;
import com.vivo.unionsdk.ParamsHelper;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlConstants;
import com.vivo.unionsdk.VersionUtils;
import com.vivo.unionsdk.net.RequestCallback;
import com.vivo.unionsdk.net.RequestSender;

import java.util.HashMap;

public final class PersonalHeaderPresenter extends ViewPresenter implements
		PaymentResultListener, AccountChangeListener, AccountUpdateListener {

	private TextView userNameView;
	private TextView subNameView;
	private TextView vdiamondDescView;
	private TextView certificateDescView;
	private TextView noPasswordDescView;
	private TextView accountSafetyDescView;
	TextView idDescView;
	private TextView switchBtn;
	private View rechargeView;
	private View visitorTipView;
	Activity activity;
	private LinearLayout container;
	AccountInfo account;
	String packageName;
	/**
	 * Balance kept as the display string from the server; onPaymentResult parses and reformats it
	 * with AmountUtils.
	 */
	String vdiamondBalance;
	/**
	 * Numeric balance from the same response, shown with two decimals in the certificate row's
	 * description.
	 */
	float vdiamondBalanceValue;
	/**
	 * Copied from isNoPasswordPay in BalanceCallback; true selects the "on" description text.
	 */
	boolean hasPassword;
	/**
	 * Set by RealNameCallback or updateRealName, and forwarded by IdClickListener only when both
	 * this and idCard are non-empty.
	 */
	String realName;
	String idCard;
	private PersonalInfoView infoView;
	private RequestCallback userInfoCallback;
	private RequestCallback balanceCallback;

	public PersonalHeaderPresenter(Activity activity1, View view, String s) {
		super(view);
		// Defaults shown until the balance response arrives: balance "0", value 0.0 and
		// no-password off.
		vdiamondBalance = "0";
		vdiamondBalanceValue = 0.0F;
		hasPassword = false;
		// The info view and callbacks receive the activity and package directly, because the
		// fields below are assigned after them.
		infoView = new PersonalInfoView(activity1, s);
		userInfoCallback = new PersonalDataCallback(infoView);
		balanceCallback = new BalanceCallback(this);
		activity = activity1;
		packageName = s;
	}

	protected final void onViewReady(View view) {
		container = (LinearLayout) view;
		infoView.bindRows(container);
		userNameView = (TextView) ResourceHelper.findView("vivo_personal_item_user_name",
				(View) container);
		subNameView = (TextView) ResourceHelper
				.findView("vivo_personal_item_sub_name", (View) container);
		// The account is read once here; later changes arrive through the account listener
		// methods.
		account = AccountManager.getInstance().getAccount(packageName);
		vdiamondDescView = (TextView) ResourceHelper.findView(
				"vivo_personal_vdiamond_item_desc", (View) container);
		rechargeView = ResourceHelper.findView("vivo_personal_vdiamond_item_recharge",
				(View) container);
		rechargeView.setOnClickListener(new RechargeClickListener(this));
		View view1 = ResourceHelper.findView(
				"vivo_personal_common_item_certificate", (View) container);
		TextView textview = (TextView) ResourceHelper.findView(
				"vivo_personal_common_item_title", view1);
		textview.setText(ResourceHelper.getString("vivo_persional_item_certificate_title"));
		certificateDescView = (TextView) ResourceHelper.findView(
				"vivo_personal_common_item_desc", view1);
		certificateDescView.setVisibility(0);
		// A visitor gets the certificate row disabled with no listener; a missing account still
		// enables it.
		if (account == null || !account.isVisitor()) {
			view1.setEnabled(true);
			view1.setOnClickListener(new CertificateClickListener(this));
		} else {
			view1.setEnabled(false);
		}
		View view2 = ResourceHelper.findView(
				"vivo_personal_common_item_trading", (View) container);
		TextView textview1 = (TextView) ResourceHelper.findView(
				"vivo_personal_common_item_title", view2);
		textview1.setText(ResourceHelper.getString("vivo_persional_item_trading_title"));
		view2.setOnClickListener(new TradingClickListener(this));
		View view3 = ResourceHelper
				.findView("vivo_personal_common_item_nopassword", (View) container);
		TextView textview2 = (TextView) ResourceHelper.findView(
				"vivo_personal_common_item_title", view3);
		textview2.setText(ResourceHelper.getString("vivo_persional_item_nopassword_title"));
		noPasswordDescView = (TextView) ResourceHelper.findView(
				"vivo_personal_common_item_desc", view3);
		noPasswordDescView.setVisibility(0);
		// Same visitor rule as the certificate row.
		if (account == null || !account.isVisitor()) {
			view3.setEnabled(true);
			view3.setOnClickListener(new NoPasswordClickListener(this));
		} else {
			view3.setEnabled(false);
		}
		View view4 = ResourceHelper.findView(
				"vivo_personal_common_item_account_safety", (View) container);
		TextView textview3 = (TextView) ResourceHelper.findView(
				"vivo_personal_common_item_title", view4);
		textview3.setText(ResourceHelper
				.getString("vivo_persional_item_account_safety_title"));
		accountSafetyDescView = (TextView) ResourceHelper.findView(
				"vivo_personal_common_item_desc", view4);
		accountSafetyDescView.setVisibility(0);
		if (account == null || !account.isVisitor()) {
			view4.setEnabled(true);
			view4.setOnClickListener(new AccountSafetyClickListener(this));
		} else {
			view4.setEnabled(false);
		}
		View view5 = ResourceHelper.findView(
				"vivo_personal_common_item_id", (View) container);
		TextView textview4 = (TextView) ResourceHelper.findView(
				"vivo_personal_common_item_title", view5);
		textview4.setText(ResourceHelper.getString("vivo_persional_item_id"));
		idDescView = (TextView) ResourceHelper.findView("vivo_personal_common_item_desc",
				view5);
		// 0 is View.VISIBLE. The row starts as unfilled until RealNameCallback or an identity
		// result changes it.
		idDescView.setVisibility(0);
		idDescView.setText(ResourceHelper.getString("vivo_persional_item_unfilled"));
		// Unlike the rows above, the identity row stays clickable for visitors.
		view5.setOnClickListener(new IdClickListener(this));
		View view6 = ResourceHelper.findView(
				"vivo_personal_common_item_feedback", (View) container);
		TextView textview5 = (TextView) ResourceHelper.findView(
				"vivo_personal_common_item_title", view6);
		textview5.setText(ResourceHelper.getString("vivo_persional_item_feedback_title"));
		view6.setOnClickListener(new FeedbackClickListener(this));
		switchBtn = (TextView) ResourceHelper.findView(
				"vivo_personal_switch_btn", (View) container);
		visitorTipView = ResourceHelper.findView("vivo_personal_item_visitor_tip",
				(View) container);
		// The switch button is shown (0) only for a visitor account and hidden (8, GONE)
		// otherwise, including when no account is loaded.
		if (account != null && account.isVisitor()) {
			switchBtn.setVisibility(0);
			switchBtn.setOnClickListener(new VisitorSwitchClickListener(this));
		} else {
			switchBtn.setVisibility(8);
		}
		// Profile request: the open id and token are added only with an account, plus the common
		// parameters; the result goes to PersonalDataCallback through userInfoCallback.
		HashMap hashmap = new HashMap();
		if (account != null) {
			hashmap.put("openid", account.getOpenId());
			hashmap.put("vivotoken", account.getVivoToken());
		}
		ParamsHelper.appendCommonParams(context, packageName, hashmap);
		RequestSender.sendRequest(context, 1, UrlConstants.PERSONAL_INFO_URL, hashmap, userInfoCallback,
				new PersonalInfoRequest(context));
		HashMap hashmap1 = new HashMap();
		// Without an account the balance request is still sent, with empty uid and token and
		// visitor "0".
		if (account != null) {
			hashmap1.put("uid", account.getOpenId());
			hashmap1.put("token", account.getAuthToken());
			hashmap1.put("visitor", account.isVisitor() ? "1" : "0");
		} else {
			hashmap1.put("uid", "");
			hashmap1.put("token", "");
			hashmap1.put("visitor", "0");
		}
		hashmap1.put("version", "2.0.0");
		hashmap1.put("sdkVersion", VersionUtils.getSdkVersion(context));
		hashmap1.put("packageName", packageName);
		hashmap1.put("from", "1");
		hashmap1.put("model", android.os.Build.MODEL);
		hashmap1.put("imei", DeviceUtils.getImei(context));
		hashmap1.put("sysver", String.valueOf(android.os.Build.VERSION.SDK_INT));
		// Computed from the map as it stands here, so it must stay after every other put. Without
		// the native signing library the sign is "", as Vw gives on its own failures.
		String sign;
		try {
			sign = Vw.signRequest(UrlConstants.BALANCE_URL, hashmap1);
		} catch (LinkageError e) {
			sign = "";
		}
		// The sign is put under "s" only after signing, so it is not part of its own input.
		hashmap1.put("s", sign);
		RequestSender.sendRequest(context, 1, UrlConstants.BALANCE_URL, hashmap1, balanceCallback,
				new BalanceRequest(context));
		// The real-name request needs the open id. It is skipped entirely without an account, and
		// the identity row then keeps its unfilled text.
		if (account != null) {
			HashMap hashmap2 = new HashMap();
			ParamsHelper.appendCommonParams(context, packageName, hashmap2);
			hashmap2.put("openid", account.getOpenId());
			hashmap2.put("vivotoken", account.getVivoToken());
			RequestSender.sendDefaultRequest(context, UrlConstants.REAL_NAME_URL, hashmap2,
					new RealNameCallback(this), new RealNameRequest(this,
							context));
		}
	}

	/**
	 * The argument is ignored; the account is always re-read for this presenter's package.
	 */
	public final void onAccountUpdated(String s) {
		account = AccountManager.getInstance().getAccount(packageName);
		((Presenter) this).bind((Object) null);
	}

	public final void onAccountLogin(String s, AccountInfo accountInfo) {
		// Events for other packages are ignored.
		if (packageName.equals(s)) {
			account = accountInfo;
			((Presenter) this).bind((Object) null);
		}
	}

	public final void onAccountLogout(String s) {
		if (packageName.equals(s)) {
			account = null;
			((Presenter) this).bind((Object) null);
		}
	}

	public final void onPaymentResult(String s) {
		if (!TextUtils.isEmpty(s)) {
			LogUtil.log("PersonalHeaderPresenter",
					(new StringBuilder())
							.append("onPaymentResult, mVDiamoandBalance = ")
							.append(vdiamondBalance)
							.append(" rechargeAmount = ").append(s).toString());
			// The recharge string is added as a whole number to the parsed balance; a non-numeric
			// value makes Long.parseLong throw NumberFormatException. For example, "500" adds 500
			// to the parsed amount before it is formatted back into vdiamondBalance.
			long l = AmountUtils.parseAmount(vdiamondBalance);
			l += Long.parseLong(s);
			vdiamondBalance = AmountUtils.formatAmount(l);
			// Only the balance label is refreshed; vdiamondBalanceValue and the certificate row
			// keep their old numbers.
			vdiamondDescView.setText(ResourceHelper.getFormattedString(
					"vivo_persional_item_vdiamond_desc",
					new Object[] { vdiamondBalance }));
		}
	}

	protected final void onDataBind(Object obj) {
		LogUtil.log("PersonalHeaderPresenter",
				(new StringBuilder())
						.append("onBind, mVDiamoandBalance = ")
						.append(vdiamondBalance).toString());
		vdiamondDescView.setText(ResourceHelper.getFormattedString(
				"vivo_persional_item_vdiamond_desc",
				new Object[] { vdiamondBalance }));
		// "%.2f" uses the default locale, so a value of 12.5 renders as "12.50", or "12,50" where
		// a comma is the decimal mark.
		certificateDescView.setText(ResourceHelper.getFormattedString(
				"vivo_persional_item_certificate_desc",
				new Object[] { String.format("%.2f",
						Float.valueOf(vdiamondBalanceValue)) }));
		noPasswordDescView.setText(ResourceHelper
				.getString(hasPassword ? "vivo_persional_item_nopassword_on_desc"
						: "vivo_persional_item_nopassword_off_desc"));
		boolean flag = false;
		// With no account, the name, sub-name and visitor tip keep whatever they last showed.
		if (account != null) {
			flag = false;
			if (account != null && account.isVisitor())
				flag = true;
			if (flag) {
				visitorTipView.setVisibility(0);
				switchBtn.setText(ResourceHelper
						.getString("vivo_persional_item_temp_update"));
				userNameView.setText(ResourceHelper
						.getString("vivo_persional_item_visitor"));
				subNameView.setText(null);
				String s = ResourceHelper
						.getString("vivo_persional_item_visitor_forbid");
				// These writes come after the general ones above, so for visitors the forbid text
				// replaces the certificate, no-password and safety descriptions.
				certificateDescView.setText(s);
				noPasswordDescView.setText(s);
				accountSafetyDescView.setText(s);
			} else {
				visitorTipView.setVisibility(8);
				userNameView.setText(account.getDisplayName());
				subNameView.setText(account.getSubName());
			}
		}
	}

	public final void updateRealName(boolean authed, String name, String id) {
		// A false flag changes nothing, so the stored name, ID number and label are never cleared
		// here.
		if (authed) {
			idDescView.setText(ResourceHelper
					.getString("vivo_persional_item_filled"));
			realName = name;
			idCard = id;
			if (account != null) {
				// AccountStateManager is told only when an account is loaded.
				AccountStateManager.getInstance(context).updateRealNameState(false,
						account.getOpenId());
			}
		}
	}

	public final void updateNoPassword(boolean noPassword) {
		String s;

		// Only the label changes; hasPassword keeps its old value, so the next onDataBind writes
		// the description from that value again.
		if (noPassword) {
			s = "vivo_persional_item_nopassword_on_desc";
		} else {
			s = "vivo_persional_item_nopassword_off_desc";
		}
		noPasswordDescView.setText(ResourceHelper
				.getString(s));
	}
}
