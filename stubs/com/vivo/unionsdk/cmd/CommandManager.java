/*
 * Stands in for the vivo union SDK's link to game clients (CommandManager.sendCommand, also CommandSender.send there): keeps the commands sent per client, and each client's protocol version (600 unless set).
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import com.vivo.unionsdk.LogUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CommandManager {
    private static CommandManager instance;
    private final HashMap versions = new HashMap();
    private final HashMap sent = new HashMap();

    public static synchronized CommandManager getInstance(Context c) {
        if (instance == null) instance = new CommandManager();
        return instance;
    }

    public void setClientVersion(String pkg, int version) { versions.put(pkg, Integer.valueOf(version)); }

    public int getClientVersion(String pkg) {
        Integer v = (Integer) versions.get(pkg);
        return v == null ? 600 : v.intValue();
    }

    public synchronized void sendCommand(String pkg, Command command) {
        LogUtil.debug("CommandManager", "send " + command.getName() + " to " + pkg + " " + command.getParams());
        List list = (List) sent.get(pkg);
        if (list == null) { list = new ArrayList(); sent.put(pkg, list); }
        list.add(command);
    }

    public synchronized List getSentCommands(String pkg) {
        List list = (List) sent.get(pkg);
        return list == null ? new ArrayList() : new ArrayList(list);
    }
}
