/*
 * Carries one statistics payload with its creation time, a result code and a numeric source tag
 * that the dispatcher sets before upload.
 */
package com.xiaomi.statistic.sdk;

public class StatEvent {

    private static final String CODE_SUCCESS = "10000";

    protected String code = null;

    protected String content;

    /**
     * Taken when the object is built; setTimestamp can override it.
     */
    private long timestamp = System.currentTimeMillis();

    public boolean saved;

    /**
     * Stays 0 until the dispatcher tags the event, so getSourceName returns null for an event not
     * yet handled.
     */
    private int source;

    public StatEvent(String content){
        this.content = content;
        saved = false;
        code = CODE_SUCCESS;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCode(){
        return code;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource(){
        return source;
    }

    // source 2: sent by the user, source 1: loaded from storage
    public String getSourceName(){
        if (source == 2) return "from user";
        if (source == 1) return "from db";
        return null;
    }
}
