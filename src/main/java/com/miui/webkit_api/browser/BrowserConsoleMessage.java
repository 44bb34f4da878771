package com.miui.webkit_api.browser;

import com.miui.webkit_api.ConsoleMessage;

/**
 * Builds the engine's console message (com.miui.webkit.ConsoleMessage) from the API fields; the
 * level goes over by name to the engine's MessageLevel enum.
 */
class BrowserConsoleMessage {
    static final String CLASS_NAME = "com.miui.webkit.ConsoleMessage";

    private String mMessage;
    private String mSourceId;
    private int mLineNumber;
    private ConsoleMessage.MessageLevel mLevel;
    private Object mObject;

    BrowserConsoleMessage(String message, String sourceId, int lineNumber, ConsoleMessage.MessageLevel level) {
        mMessage = message;
        mSourceId = sourceId;
        mLineNumber = lineNumber;
        mLevel = level;
    }

    /**
     * Made on first call; fails with RuntimeException when the engine lacks the class.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    Object getObject() {
        if (mObject == null) {
            try {
                Class<?> cls = WebViewClassLoader.getObjectClass(CLASS_NAME);
                Class levelClass = WebViewClassLoader.getObjectClass(CLASS_NAME + "$MessageLevel");
                Object level = mLevel == null ? null : Enum.valueOf(levelClass, mLevel.name());
                mObject = cls.getConstructor(String.class, String.class, int.class, levelClass)
                        .newInstance(mMessage, mSourceId, mLineNumber, level);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return mObject;
    }
}
