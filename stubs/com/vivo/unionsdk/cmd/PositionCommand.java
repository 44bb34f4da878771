/*
 * Stands in for the vivo union SDK's PositionCommand (a message to the game client).
 */
package com.vivo.unionsdk.cmd;

public final class PositionCommand extends Command {
    public String getName() { return "PositionCommand"; }
    public void setPosition(int x, int y) { params.put("x", Integer.valueOf(x)); params.put("y", Integer.valueOf(y)); }
}
