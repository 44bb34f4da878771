/*
 * Holds the digits 1 through 9 as string constants, which are implicitly public static final
 * interface fields.
 */
package com.lanmera.util;

public interface NumberStrings {

    interface Digits {
        String one = String.valueOf(1);
        String two = String.valueOf(2);
        String three = String.valueOf(3);
        String four = String.valueOf(4);
        String five = String.valueOf(5);
        String six = String.valueOf(6);
        String seven = String.valueOf(7);
        String eight = String.valueOf(8);
        String nine = String.valueOf(9);
    }
}
