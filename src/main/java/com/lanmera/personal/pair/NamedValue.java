/*
 * Pairs a name with a value, both set at construction; only the name has a getter.
 */
package com.lanmera.personal.pair;

public class NamedValue {
    private String name;
    private String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
