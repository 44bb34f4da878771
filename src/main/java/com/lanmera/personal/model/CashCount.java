/*
 * Carries two cash figures, current and total, as strings rather than numbers.
 */
package com.lanmera.personal.model;

import com.lanmera.base.api.DataProtocol;

public class CashCount implements DataProtocol {
    public String cash;
    public String totalCash;
}
