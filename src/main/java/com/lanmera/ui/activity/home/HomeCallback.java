/*
 * Declares a public interface in the home package with no methods or constants.
 */
package com.lanmera.ui.activity.home;

public interface HomeCallback {
}
