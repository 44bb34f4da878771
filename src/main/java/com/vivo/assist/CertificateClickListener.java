/*
 * Click handler for the certificate row. It launches command 1 with "h5_link" set to the
 * certificate URL and a localized "title", for the presenter's package; the presenter attaches it
 * only when the account is absent or not a visitor.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlConstants;
import com.vivo.unionsdk.cmd.CommandLauncher;

import java.util.HashMap;

final class CertificateClickListener implements android.view.View.OnClickListener {

	final PersonalHeaderPresenter presenter;

	CertificateClickListener(PersonalHeaderPresenter personalheaderpresenter) {
		presenter = personalheaderpresenter;
	}

	public final void onClick(View view) {
		HashMap hashmap = new HashMap();
		hashmap.put("h5_link", UrlConstants.CERTIFICATE_URL);
		hashmap.put("title",
				ResourceHelper.getString("vivo_persional_item_certificate_title"));
		CommandLauncher.launch(presenter.activity, 1, presenter.packageName, hashmap);
	}
}
