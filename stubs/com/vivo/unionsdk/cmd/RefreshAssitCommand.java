/*
 * Stands in for the vivo union SDK's RefreshAssitCommand (a message to the game client).
 */
package com.vivo.unionsdk.cmd;

public final class RefreshAssitCommand extends Command {
    public String getName() { return "RefreshAssitCommand"; }
    
}
