/*
 * Wraps an array of BillItem entries.
 */
package com.lanmera.personal.model;

import com.lanmera.base.api.DataProtocol;

import java.util.Arrays;

public class BillList implements DataProtocol {
    public BillItem[] details;

    @Override
    public String toString() {
        // Arrays.toString prints null for a missing array instead of throwing.
        return "BillList{" +
                "details=" + Arrays.toString(details) +
                '}';
    }
}
