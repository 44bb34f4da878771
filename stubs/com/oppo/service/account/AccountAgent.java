/*
 * Stands in for AccountAgent of the OPPO account service SDK (package com.oppo.service.account),
 * an outside sign-in service that is not served: never signed in; the service version is the
 * installed account app's version code, 0 when it is not installed (as here).
 */
package com.oppo.service.account;

import android.content.Context;

public class AccountAgent {

    public static boolean isLogin(Context context) {
        return false;
    }

    public static int getUCServiceVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.oppo.service.account", 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
