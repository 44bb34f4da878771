/*
 * Stands in for the vivo union SDK's ReleaseAssitCommand (a message to the game client).
 */
package com.vivo.unionsdk.cmd;

public final class ReleaseAssitCommand extends Command {
    public String getName() { return "ReleaseAssitCommand"; }
    
}
