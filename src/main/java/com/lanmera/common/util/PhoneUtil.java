package com.lanmera.common.util;

import java.util.regex.Pattern;

public class PhoneUtil {
    // An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
