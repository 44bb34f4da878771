/*
 * Routes an incoming intent's data URI. With no fragment, a single key=value query picks a URL to
 * open, a home tab action to dispatch or a tab result to report. A URI with a fragment is handed
 * to onNewIntent, and an intent without data is ignored.
 */
package com.lanmera.ui.activity.home;

import android.content.Intent;
import android.net.Uri;

import com.lanmera.ui.nav.NavCallback;
import com.lanmera.util.StringUtil;

public abstract class HomeIntentHandler implements NavCallback, IntentHandler {

    public void handleIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String fragment = data.getFragment();
            if (StringUtil.isBlankOrNullString(fragment)) {
                String query = data.getQuery();
                if (!StringUtil.isBlankOrNullString(query)) {
                    // Splits at the first '=' and needs a non-empty key and value. The value is
                    // the whole rest, e.g. "page=gold&x=1" gives key "page" and value "gold&x=1".
                    int eqIndex = query.indexOf("=");
                    if (eqIndex > 0 && query.length() > eqIndex + 1) {
                        String key = query.substring(0, eqIndex);
                        String value = query.substring(eqIndex + 1);
                        if ("url".equals(key)) {
                           UrlNavigator.Holder.INSTANCE.openUrl(value);
                        } else if ("page".equals(key)) {
                            onBeforeRoute();
                            HomeTabManager.Holder.INSTANCE.dispatchTabAction(value);
                        } else if ("tab".equals(key)) {
                            onResult(value);
                        }
                    }
                }
            } else {
                onNewIntent(intent);
            }
        }
    }

    protected void onBeforeRoute() {
    }

}
