/*
 * Builds account events and posts them on the default EventBus, where subscribers choose them by
 * class. Each post method creates a new event from its arguments; the four event classes are
 * nested here and differ only in what they carry.
 */
package com.lanmera.account.event;

import org.greenrobot.eventbus.EventBus;

public class AccountEventPoster {


    public static void postLoginEvent(int eventType, int loginType, String msg){
        LoginEvent b = new LoginEvent(eventType, loginType, msg);
        // Every call posts a fresh object, so subscribers never share one instance across posts.
        EventBus.getDefault().post(b);
    }

    /**
     * The payload is passed as Object, so the UploadEvent is built without a type argument.
     */
    public static void postUploadEvent(int eventType, int uploadType, Object obj){
        UploadEvent b = new UploadEvent(eventType, uploadType, obj);
        EventBus.getDefault().post(b);
    }

    public static void postEmptyEvent(){
        // A new EmptyEvent is posted, not the shared instance.
        EmptyEvent b = new EmptyEvent();
        EventBus.getDefault().post(b);
    }

    public static void postStatusEvent(int statusType){
        StatusEvent s = new StatusEvent(statusType);
        EventBus.getDefault().post(s);
    }

    public static class LoginEvent<T> {

        /**
         * The default is always overwritten by the constructor.
         */
        private int eventType = 0;
        private int loginType;
        private String msg;

        public LoginEvent(int eventType, int loginType, String msg){
            this.eventType = eventType;
            this.loginType = loginType;
            this.msg = msg;
        }

        public int getEventType() {
            return eventType;
        }

        public int getLoginType() {
            return loginType;
        }

        public String getMessage() {
            return msg;
        }

        @Override
        public String toString() {
            return "LoginEvent{" +
                    "eventType=" + eventType +
                    ", loginType=" + loginType +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    public static class UploadEvent<T> {

        private int eventType = 0;
        private int uploadType = 0;
        /**
         * Held as given; it may be null.
         */
        private T data;


        public UploadEvent(int eventType, int uploadType, T data){
            this.eventType = eventType;
            this.uploadType = uploadType;
            this.data = data;
        }

        public int getUploadType() {
            return uploadType;
        }

        public int getEventType() {
            return eventType;
        }

        public T getData() {
            return data;
        }

        @Override
        public String toString() {
            return "UploadEvent{" +
                    "eventType=" + eventType +
                    ", uploadType=" + uploadType +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * Carries no data; only its class tells subscribers what happened.
     */
    public static class EmptyEvent {

        //共享实例
        public static final EmptyEvent instance = new EmptyEvent();

    }

    public static class StatusEvent {

        /**
         * Holds the status type passed to postStatusEvent.
         */
        private int eventType = 0;

        public StatusEvent(int eventType){
            this.eventType = eventType;
        }

        public int getEventType() {
            return eventType;
        }

    }
}
