/*
 * A single-method callback that hands a url string to its implementer.
 */
package com.lanmera.ui.nav;

public interface NavCallback {

    void onResult(String url);
}
