/*
 * The two rank list tabs; label is the string sent as the parameter of the rank list request.
 */
package com.lanmera.home2.utils;

public enum TabType {

    HOT("hot"),

    LATEST("new");

    String label;

    TabType(String label) {
        this.label = label;
    }

}
