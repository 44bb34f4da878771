/*
 * Single-method contract through which a view asks for home data to be loaded.
 */
package com.lanmera.home2.utils;

public interface Presenter {

    void loadData();

}
