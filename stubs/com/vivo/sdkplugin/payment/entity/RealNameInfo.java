/*
 * Stands in for the vendor payment SDK's real-name entity.
 */
package com.vivo.sdkplugin.payment.entity;

import com.vivo.unionsdk.net.ParsedEntity;

public class RealNameInfo extends ParsedEntity {
    private String realName, idCard;
    public String getRealName() { return realName; }
    public void setRealName(String v) { realName = v; }
    public String getIdCard() { return idCard; }
    public void setIdCard(String v) { idCard = v; }
}
