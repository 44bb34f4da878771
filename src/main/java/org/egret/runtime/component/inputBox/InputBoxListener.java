package org.egret.runtime.component.inputBox;

/**
 * The view that shows the game's text input. Position and size are in screen pixels.
 */
public interface InputBoxListener {

    void beginEditing(String text, float size, float x, float y, float width, boolean multiline);

    void endEditing();

    /**
     * config is the text native code sent with the input box settings.
     */
    void applyConfig(String config);
}
