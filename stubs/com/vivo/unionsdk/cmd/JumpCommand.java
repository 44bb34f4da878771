/*
 * Stands in for the vivo union SDK's JumpCommand (a message to the game client).
 */
package com.vivo.unionsdk.cmd;

public final class JumpCommand extends Command {
    public String getName() { return "JumpCommand"; }
    public void setUrl(String url) { params.put("url", url); }
    public String getUrl() { return (String) params.get("url"); }
}
