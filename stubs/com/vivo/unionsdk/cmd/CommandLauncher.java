/*
 * Stands in for the vivo union SDK's page launcher by command id (CommandLauncher, also CmdLauncher there). The SDK's own pages are not here: the launch is logged and remembered.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Context;
import com.vivo.unionsdk.LogUtil;
import java.util.Map;

public final class CommandLauncher {
    private static int lastCommand = -1;

    public static void launch(Context context, int command, String pkg, Map params) {
        lastCommand = command;
        LogUtil.info("CommandLauncher", "launch " + command + " for " + pkg + " " + params);
    }

    public static void launchForResult(Activity activity, int command, String pkg, Map params, int requestCode) {
        launch(activity, command, pkg, params);
    }

    public static int getLastCommand() { return lastCommand; }
}
