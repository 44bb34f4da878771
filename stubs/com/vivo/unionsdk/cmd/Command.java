/*
 * Stands in for the base of the vivo union SDK's client commands (sent from the assistant to a game client).
 */
package com.vivo.unionsdk.cmd;

import java.util.HashMap;

public abstract class Command {
    protected final HashMap params = new HashMap();
    public abstract String getName();
    public HashMap getParams() { return params; }
}
