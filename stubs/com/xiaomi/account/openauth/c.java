/*
 * Stands in for XMAuthericationException of the Xiaomi account OAuth SDK (obfuscated name), an
 * outside service that is not served: a failed Xiaomi sign-in or open API call.
 */
package com.xiaomi.account.openauth;

public class c extends Exception {

    public c(String message) {
        super(message);
    }
}
