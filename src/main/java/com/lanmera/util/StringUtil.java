/*
 * Small text helpers used around the app. The input checks return a localized error message, or
 * null when the input is valid, and showErrorIfAny can then toast that message. Other helpers turn
 * a birthday into an age or a star-sign name, mask phone numbers, check and split urls, parse
 * numbers with fallbacks and format money from cents. The methods share no state; each works only
 * on its arguments plus resources read through the passed Context.
 */
package com.lanmera.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.Toast;

import com.baiwan.pk.R;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.PhoneUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class StringUtil {

    /**
     * Returns null when the phone is acceptable. Otherwise it returns one message for empty input
     * and another when PhoneUtil rejects the format.
     */
    public static String checkPhone(Context context,String phone) {
        String errorMsg = null;
        if (TextUtils.isEmpty(phone)) {
            errorMsg = getStringById(context, R.string.string_utils_input_phone_num);
        } else {
            if (!PhoneUtil.isPhoneNumber(phone)) {
                errorMsg = getStringById(context, R.string.string_utils_input_right_phone_num);
            }
        }
        return errorMsg;
    }

    /**
     * Follows the same rule as checkPhone: null means valid. Any non-empty code whose length is
     * not exactly six is rejected, and the characters are not checked to be digits.
     */
    public static String checkVerifyCode(Context context,String code) {
        String errorMsg = null;
        if (TextUtils.isEmpty(code)) {
            errorMsg = getStringById(context, R.string.string_utils_input_verification_code);
        } else {
            if (code.length() != 6) {
                errorMsg = getStringById(context, R.string.string_utils_input_six_verification_code);
            }
        }
        return errorMsg;
    }

    /**
     * Returns true only when a toast was actually shown, so a caller can stop at the first error.
     * A null or empty message returns false without touching the context.
     */
    public static boolean showErrorIfAny(Context context, String text) {
        boolean result = false;
        if (!TextUtils.isEmpty(text)) {
            try {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                result = true;
            } catch (Exception e) {
                Logger.error("showErrorMsgIfNeeded", e.getMessage());
            }
        }
        return result;
    }

    private static String getStringById(Context context, int resId) {
        return context.getString(resId);
    }

    // Expects a birthday in the form year-month-day; falls back to 18 otherwise.
    public static String getAgeText(Context context, String birthday) {
        // Only a part count other than three reaches the fallback of 18; a part that is not a
        // number makes parseInt throw NumberFormatException. For example, "1990-5-20" passes 1990,
        // 5 and 20 to getAge.
        String[] birth = birthday.split("-");
        return ((birth.length == 3) ? (getAge(Integer.parseInt(birth[0]),
                Integer.parseInt(birth[1]), Integer.parseInt(birth[2]))
                + context.getString(R.string.age_unit_text)) :

                18 + context.getString(R.string.age_unit_text));
    }

    /**
     * With three parts the year is ignored. Any other shape uses today's month and day, so a
     * malformed birthday yields the current sign.
     */
    public static String getConstellationByBirthday(String birthday) {
        String[] birth = birthday.split("-");
        if (birth.length == 3) {
            return getConstellation(Integer.parseInt(birth[1]),
                    Integer.parseInt(birth[2]));
        }

        final Calendar calendar = Calendar.getInstance();
        return getConstellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Expects month from 1 to 12. The sign array has 13 entries so month can also index the
     * following sign, and its first and last entries are the same sign, so late December matches
     * early January. For month 3 and day 21, the edge day is 21, 21 is not less than it, so the
     * result is entry 3; day 20 gives entry 2.
     */
    public static String getConstellation(int month, int day) {
        String[] constellation_array = {"摩羯座", "水瓶座", "双鱼座", "白羊座",
                "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
                "射手座", "摩羯座"};

        // First day of the next sign within each month
        int[] sConstellationEdgeDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24,
                23, 22};

        return (day < sConstellationEdgeDay[month - 1]) ? constellation_array[month - 1]
                : constellation_array[month];
    }

    /**
     * Subtracts the years, then takes one off when this year's birthday has not come yet. Born in
     * month 6 on day 15 and checked on month 6 day 14, the difference drops by one; checked on day
     * 15 it stays the same.
     */
    private static int getAge(int nBirthYear, final int nBirthMonth, int nBirthDay) {
        Calendar cal = Calendar.getInstance();
        int nYearNow = cal.get(Calendar.YEAR);
        final int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);
        int nYearDiff = nYearNow - nBirthYear;
        if (monthNow < nBirthMonth) {
            nYearDiff--;
        } else if (nBirthMonth == monthNow && dayNow < nBirthDay)
            nYearDiff--;
        if (nYearDiff == 0)
            nYearDiff = 0;
        return nYearDiff;
    }

    /**
     * Every run of eleven consecutive digits keeps its first three and last four digits, so
     * "12345678901" becomes "123****8901". Null gives an empty string.
     */
    public static String maskPhoneNumber(String phone) {
        String result = "";
        if(phone != null) {
            result = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return result;
    }

    /**
     * Relies only on java.net.URL accepting the string, which mainly needs a known protocol. A
     * bare host with no scheme is therefore not counted as a url.
     */
    public static boolean isUrl(final String url) {
        boolean isUrl = true;
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            isUrl = false;
        }
        return isUrl;
    }

    // Splits a url into its path (under "path") and its decoded query parameters.
    public static Map<String, String> parseUrlParams(final String url) {
        // Only the first '?' splits path from query. Pieces without '=' are skipped, a repeated
        // key keeps its last value, and values are decoded while keys are not. A query key named
        // "path" overwrites the path. For example, "a/b?x=1%202&y" gives path "a/b" and x "1 2".
        final Map<String, String> result;
        result = new ArrayMap<String, String>(10);
        final int index = url.indexOf('?');
        if (index == -1) {
            result.put("path", url);
        } else {
            result.put("path", url.substring(0, index));
            final String paramString = url.substring(index+1);
            final String[] params = paramString.split("&");
            try {
                for (final String param : params) {
                    final int equalIndex = param.indexOf('=');
                    if (equalIndex < 0) {
                        continue;
                    }
                    result.put(
                            param.substring(0, equalIndex),
                            URLDecoder.decode(param.substring(equalIndex + 1), "UTF-8"));
                }
            } catch (final UnsupportedEncodingException e) {
                throw new IllegalStateException("can not decode url by utf-8");
            }

        }
        return result;
    }


    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    // A compact local date and time, e.g. 20240131235959, for building ids.
    public static String formatTime(long timeInMs) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(timeInMs));
    }

    /**
     * Whitespace-only text counts as blank.
     */
    public static boolean isBlank(final String str) {
        return null == str || 0 == str.trim().length();
    }

    public static boolean isBlankOrNullString(final String str) {
        // Also treats the literal word "null" as blank, after trimming and with exact case.
        // isBlank runs first, so trim is never called on null.
        return isBlank(str) || "null".equals(str.trim());
    }

    public static String intToString(int value) {
        String result = "";
        try {
            result = String.valueOf(value);
        } catch (Exception e) {

        }
        return result;
    }

    public static String longToString(long value) {
        String result = "";
        try {
            result = String.valueOf(value);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Null, non-integer or out-of-range text all give -9999.
     */
    public static int parseIntOrDefaultMinus(final String value) {
        int x = -9999;
        try {
            x = Integer.valueOf(value);
        } catch (final Exception e) {
        }
        return x;
    }

    public static int parseIntOrDefault(final String value, final int defaultValue) {
        int x = defaultValue;
        try {
            x = Integer.valueOf(value);
        } catch (final Exception e) {
        }
        return x;
    }

    /**
     * Only touches strings whose dot comes after the first character, so ".50" is returned
     * unchanged. Trailing zeros go first and then a dangling dot: "12.500" becomes "12.5" and
     * "3.00" becomes "3".
     */
    public static String trimTrailingZeros(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    // Formats an amount in cents as a decimal with thousands separators.
    public static String formatMoney(final Long x, final boolean removeZero) {
        try {
            x.toString().matches("\\-?[0-9]+");
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // The sign is set aside here and added back at the end, so the digit layout below works on
        // the magnitude only.
        boolean isNegative = false;
        String xx = x.toString();
        if (xx.charAt(0) == '-') {
            xx = xx.substring(1);
            isNegative = true;
        }
        final StringBuffer reval = new StringBuffer();
        // Amounts under 100 cents get a leading zero: 5 gives "0.05" and 42 gives "0.42".
        if (xx.length() == 1) {
            reval.append("0.0").append(xx);
        } else if (xx.length() == 2) {
            reval.append("0.").append(xx);
        } else {
            // Walks the whole-unit digits from the right, adding a comma before every fourth
            // digit, then reverses the text. For 1234567 cents, intV is "12345", the built text is
            // "543,21", and reversing it and adding ".67" gives "12,345.67".
            final String intV = xx.substring(0, xx.length() - 2);
            int temp = 1;
            for (int i = 1; i <= intV.length(); i++) {
                if ((temp - 1) % 3 == 0 && temp != 1) {
                    reval.append(",");
                }
                reval.append(intV.substring(intV.length() - i, intV.length() - i + 1));
                temp++;
            }
            reval.reverse().append(".").append(xx.substring(xx.length() - 2));
        }
        String ret = reval.toString();
        // Removes up to three trailing characters, each a zero or the dot. "12.50" becomes "12.5",
        // "12.00" becomes "12", and "0.05" is left unchanged.
        if (removeZero && ret.contains(".")) {
            for (int i = 0; i < 3; i++) {
                if (ret.endsWith("0") || ret.endsWith(".")) {
                    ret = ret.substring(0, ret.length() - 1);
                }
            }
        }

        return isNegative ? "-" + ret : ret;
    }

    /**
     * Returns an empty string instead of throwing on a bad format or mismatched arguments, and
     * logs the error.
     */
    public static String safeFormat(Locale locale, String format, Object... args) {
        try {
            return String.format(locale, format, args);
        } catch (Exception e) {
            Logger.error("StringUtil", "method format invoke, exception happened: " + e.getMessage());
            return "";
        }
    }
}
