/*
 * Turns a letter string into a digit string; decode runs four steps in order. It strips the
 * leading character when a tilde, plain or percent-encoded, is present, then drops digits, maps
 * each letter through the fixed table, and swaps positions 1 with 5 and 2 with 4. Null, blank or
 * all-digit input is returned unchanged.
 */
package com.lanmera.util.codec;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class DigitCodec {

    // Maps each letter to its digit using the code table.
    private static String encodeText(String text) {
        // Each letter found in the table adds its digit, so "ab" gives "10". A letter missing from
        // the table adds the text "null", because the map lookup returns null.
        String result = "";
        if (text != null && text.length() > 0) {
            byte[] cchars = text.getBytes();
            for (int i = 0; i < cchars.length; i++) {
                result += getCodeTable().get(String.valueOf(text.charAt(i)));
            }
        }
        return result;
    }

    // Swaps the characters at positions 1 and 5, and at 2 and 4.
    private static String decodeText(String text) {
        // When the text has more than one character, it needs at least six, since positions 1 and
        // 2 read data[5] and data[4]. For example, "0123456" gives "0543216". The word "null" in
        // any case is returned unchanged.
        if (!isNullOrEmptyString(text)) {
            char[] data = text.toCharArray();
            String encodeValue = "";
            for (int i = 0; i < data.length; i++) {
                if(i != 1 && i != 2 && i != 4 && i != 5) {
                    encodeValue = encodeValue + data[i];
                } else {
                    if(i == 1) {
                        encodeValue = encodeValue + data[5];
                    }
                    if(i == 2) {
                        encodeValue = encodeValue + data[4];
                    }
                    if(i == 4) {
                        encodeValue = encodeValue + data[2];
                    }
                    if(i == 5) {
                        encodeValue = encodeValue + data[1];
                    }
                }
            }
            return encodeValue;
        }
        return text;
    }

    public static Map<String, String> getCodeTable() {
        // A new map is built on every call, so callers may change it without affecting later
        // lookups.
        Map<String, String> digit_code_table = new HashMap<String, String>();
        digit_code_table.put("b", "0");
        digit_code_table.put("a", "1");
        digit_code_table.put("c", "2");
        digit_code_table.put("g", "3");
        digit_code_table.put("h", "4");
        digit_code_table.put("k", "5");
        digit_code_table.put("o", "6");
        digit_code_table.put("w", "7");
        digit_code_table.put("q", "8");
        digit_code_table.put("p", "9");
        return digit_code_table;
    }
    private static String stripTildePrefix(String value) {
        // Any tilde causes the first character to be dropped, whatever that character is. "%7E" is
        // first turned back into "~", so "%7Eabc" becomes "abc"; any other '%' also drops the
        // first character.
        if (value != null && value.indexOf("~") > -1) {
            return (value.substring(1, value.length()));
        }else if (value != null && value.indexOf("%") > -1) {
            value = value.replace("%7E", "~");
            value = value.replace("%7e", "~");
            return (value.substring(1, value.length()));
        }
        return value;
    }

    private static String removeDigits(String value) {
        return value.replaceAll("\\d+", "");
    }

    public static String decode(String value) {
        // Blank or all-digit values skip decoding entirely.
        if (value == null || "".equals(value.trim()) || isNumeric(value)) {
            return value;
        } else {
            return decodeText(encodeText(removeDigits(stripTildePrefix(value))));
        }
    }

    public static boolean isNumeric(String str) {
        if (str == null || str.equals("")) 
            return false;
        
        // Combined with the empty check above, only strings made entirely of ASCII digits return
        // true.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
   } 
    
    private static boolean isNullOrEmptyString(String str) {
        return (str == null || str.equals("") || str.equalsIgnoreCase("null"));
    }
}
