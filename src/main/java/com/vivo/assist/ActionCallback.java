/*
 * No-argument callback; ClearTextListener fires it after emptying the search field.
 */
package com.vivo.assist;

public interface ActionCallback {

    void onAction();
}
