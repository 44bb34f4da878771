/*
 * Page that shows the personal header as the only content of a list. onCreate inflates the header,
 * creates its PersonalHeaderPresenter and binds it once. It then registers the presenter for
 * account changes, account updates and payment results for this package, and onDestroy removes the
 * same three registrations. onActivityResult routes the no-password and identity results back into
 * the presenter.
 */
package com.vivo.assist;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.f.presenter.Presenter;
import com.vivo.sdkplugin.account.AccountChangeListener;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.AccountUpdateListener;
import com.vivo.sdkplugin.payment.PaymentObserverManager;
import com.vivo.unionsdk.LogUtil;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.ui.BaseActivityPage;

import java.util.Map;

public final class PersonalActivity extends BaseActivityPage {
	
	private ListView listView;
	private PersonalHeaderPresenter presenter;

	public PersonalActivity(Activity activity, Map map) {
		super(activity, map);
	}

	protected final void onCreate() {
		super.onCreate();
		setContentLayout("vivo_personal_activity");
		listView = (ListView) findViewByName("vivo_personal_list");
		titleView = (TextView) findViewByName("vivo_title_text");
		String s = ResourceHelper.getString("vivo_persional_activity_title");
		if (titleView != null && !TextUtils.isEmpty(s))
			titleView.setText(s);
		View view;
		// An orientation of 1 picks the first header layout; any other value picks the "_land"
		// variant.
		if (orientation == 1)
			view = ResourceHelper.inflateLayout("vivo_personal_header", listView);
		else
			view = ResourceHelper.inflateLayout("vivo_personal_header_land", listView);
		presenter = new PersonalHeaderPresenter(activity, view, packageName);
		((Presenter) presenter).bind((Object) null);
		AccountManager.getInstance().addAccountChangeListener((AccountChangeListener) presenter);
		AccountManager.getInstance().addAccountUpdateListener((AccountUpdateListener) presenter);
		PaymentObserverManager.getInstance(activity).register(packageName, presenter);
		// The header is added before setAdapter, which older ListView versions require. The empty
		// adapter keeps the list itself from showing any rows.
		listView.addHeaderView(view);
		listView.setAdapter(new EmptyAdapter((byte) 0));
	}

	protected final void onResume() {
		super.onResume();
	}

	protected final void onDestroy() {
		super.onDestroy();
		// presenter is null only if onCreate did not reach its creation.
		if (presenter != null) {
			AccountManager.getInstance().removeAccountChangeListener((AccountChangeListener) presenter);
			AccountManager.getInstance().removeAccountUpdateListener((AccountUpdateListener) presenter);
			PaymentObserverManager.getInstance(activity).unregister(packageName, presenter);
		}
	}

	protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.log("PersonalActivity",
				(new StringBuilder())
						.append("onActivityResult, requestCode = ")
						.append(requestCode).toString());
		// Request 1000 comes from NoPasswordClickListener; only the label is changed, from the
		// "isSign" extra.
		if (requestCode == 1000 && presenter != null && intent != null)
			presenter.updateNoPassword(intent.getBooleanExtra("isSign", false));
		boolean flag = false;
		String s = null;
		String s1 = null;
		if (requestCode == 100 && intent != null) {
			flag = intent.getBooleanExtra("isAuth", false);
			s = intent.getStringExtra("userName");
			s1 = intent.getStringExtra("userID");
		}
		// This runs for every result, but with flag false updateRealName changes nothing. So only
		// an authorized request-100 result updates the identity row.
		if (presenter != null)
			presenter.updateRealName(flag, s, s1);
	}
}
