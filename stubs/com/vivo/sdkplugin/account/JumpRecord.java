/*
 * Stands in for the vendor account SDK's record of a jump to the store.
 */
package com.vivo.sdkplugin.account;

public final class JumpRecord {
    private String token, packageName, jumpUri;
    public void setToken(String v) { token = v; }
    public String getToken() { return token; }
    public void setPackageName(String v) { packageName = v; }
    public String getPackageName() { return packageName; }
    public void setJumpUri(String v) { jumpUri = v; }
    public String getJumpUri() { return jumpUri; }
}
