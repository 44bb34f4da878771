/*
 * One navigation target: matches tests a url key, and open performs the navigation.
 */
package com.lanmera.ui.nav;

public interface NavEntry {

    void open();

    boolean matches(String url);
}
