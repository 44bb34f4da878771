/*
 * Holds the settings that steer event delivery: how many events go in one upload, which networks
 * may carry them, which uploader sends them and whether a second uploader gets copies and result
 * records. Values are set on a Builder and copied into a StatConfig by build(); the fields stay
 * public, so they can still be changed afterwards.
 */
package com.xiaomi.statistic.sdk;

public class StatConfig {
    public boolean recordResult = false;
    public boolean backupEvents = false;
    public int networkType = NETWORK_TYPE_ALL;
    public int batchSize;
    public Uploader uploader;
    public Uploader watchDog;
    
    /**
     * Only a batch size above one counts as merging; the default of 1, or any smaller value, turns
     * merging off.
     */
    public boolean isMergeEnabled(){
        return batchSize > 1;
    }

    /**
     * Only these three values are recognised by the dispatcher's network check.
     */
    public final static int NETWORK_TYPE_ALL = 2;
    public final static int NETWORK_TYPE_WIFI = 1;
    public final static int NETWORK_TYPE_MOBILE = 0;

    /**
     * Copies each Builder field as it is, with no checks, so a missing uploader only surfaces when
     * the dispatcher handles its first message.
     */
    public StatConfig (Builder builder) {
        this.recordResult = builder.recordResult;
        this.backupEvents = builder.backupEvents;
        this.networkType = builder.networkType;
        this.batchSize = builder.batchSize;
        this.uploader = builder.uploader;
        this.watchDog = builder.watchDog;
    }

    public static class Builder {
        /**
         * Defaults to 1, so a built config sends without merging unless setBatchSize raises it.
         */
        public int batchSize = 1;
        public boolean recordResult = false;
        public boolean backupEvents = false;
        public int networkType = StatConfig.NETWORK_TYPE_ALL;
        public Uploader uploader = null;
        public Uploader watchDog = null;

        public Builder() {
        }

        public Builder setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setBackupEvents(boolean backupEvents) {
            this.backupEvents = backupEvents;
            return this;
        }

        public Builder setRecordResult(boolean recordResult) {
            this.recordResult = recordResult;
            return this;
        }

        public Builder setUploader(Uploader uploader) {
            this.uploader = uploader;
            return this;
        }

        public Builder setWatchDog(Uploader watchDog) {
            this.watchDog = watchDog;
            return this;
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public StatConfig build(){
            return new StatConfig(this);
        }
    }

}
