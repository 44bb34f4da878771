/*
 * Holds the settings the manager reads: worker threads per pool, retry count, download directory
 * and redirect limit. The no-arg constructor keeps the defaults of 3, 3, null and 3.
 */
package com.calrovo.common.filetransfer.core;

public class TaskConfig {

    /**
     * Used as the pool size for both the download and the upload executor.
     */
    protected int threadCount = 3;

    protected int retryCount = 3;

    //the directory where download files will live in
    protected String directory = null;

    //max count of redirects when downloading
    protected int maxRedirects = 3;

    public TaskConfig() {

    }

    /**
     * Builder fields start at 0 and null, so a field not set on the builder becomes 0 rather than
     * 3. The directory has no builder setter, so it is always null here and is later filled in by
     * TransferManager.
     */
    public TaskConfig(ConfigBuilder builder) {
        this.threadCount = builder.threadCount;
        this.retryCount = builder.retryCount;
        this.directory = builder.directory;
        this.maxRedirects = builder.maxRedirects;
    }


    public static class ConfigBuilder {
        private int threadCount;
        private int retryCount;
        private String directory;
        private int maxRedirects;

        public ConfigBuilder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public ConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ConfigBuilder setMaxRedirects(int count) {
            this.maxRedirects = count;
            return this;
        }

        public TaskConfig build() {
            return new TaskConfig(this);
        }
    }
}
