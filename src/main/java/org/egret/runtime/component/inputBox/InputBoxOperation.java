/*
 * Passes text-input requests to one registered InputBoxListener and sends edited text back to
 * native code as UTF-8 bytes. Without a listener, editing and config calls are dropped.
 */
package org.egret.runtime.component.inputBox;

public class InputBoxOperation {
    private static InputBoxListener listener;

    static public void setListener(InputBoxListener inputBoxListener) {
        listener = inputBoxListener;
    }

    static public void enterEditing(String text, float size, float x, float y, float width, boolean multiline) {
        if (listener != null) {
            listener.beginEditing(text, size, x, y, width, multiline);
        }
    }

    static public void exitEditing() {
        if (listener != null) {
            listener.endEditing();
        }
    }

    static public void updateConfig(byte[] data) {
        if (listener != null) {
            // Decodes using the platform default charset.
            String configStr = new String(data);
            listener.applyConfig(configStr);
        }
    }


    static public void updateText(String s) {
        try {
            // If encoding fails, the stack trace is printed and native code gets no update.
            byte[] data = s.getBytes("UTF8");
            nativeUpdateText(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static native public void nativeUpdateText(byte[] data);
}
