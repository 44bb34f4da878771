/*
 * Lets a model expose its action string; FloatPaster returns its targetUrl.
 */
package com.lanmera.home.model;

public interface ActionProvider {

    String action();
}
