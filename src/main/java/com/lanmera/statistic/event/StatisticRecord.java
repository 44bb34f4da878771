/*
 * Describes an item for click and exposure reports; it is assembled through the nested Builder and
 * read field by field by StatisticReporter.reportRecord and reportExposeRecord. build copies the
 * builder's values into a new record, so later builder changes leave built records untouched,
 * though both hold the same ext map reference.
 */
package com.lanmera.statistic.event;

import java.util.Map;

public class StatisticRecord {

    public String subtype;
    public String stockType;
    public String stockId;
    public String stockName;
    public String url;
    public String page;
    public String section;
    public Map ext;
    /**
     * Defaults to 0 when unset; the reporter treats that as no position and omits the field.
     */
    public int position;

    public StatisticRecord(Builder builder) {
        this.stockType = builder.stockType;
        this.stockId = builder.stockId;
        this.stockName = builder.stockName;
        this.subtype = builder.subtype;
        this.url = builder.url;
        this.page = builder.page;
        this.section = builder.section;
        this.ext = builder.ext;
        this.position = builder.position;
    }

    public static class Builder {

        /**
         * The builder has no setter for subtype, so built records carry null here and the reporter
         * falls back to its "CLICK" or "EXPOSE" default.
         */
        private String subtype;
        private String stockType;
        private String stockId;
        private String stockName;
        private String url;
        private String page;
        private String section;
        public Map ext;
        private int position;

        public Builder() {

        }

        public Builder setStockId(String id) {
            stockId = id;
            return this;
        }

        public Builder setStockName(String name) {
            stockName = name;
            return this;
        }

        public Builder setStockType(String type) {
            this.stockType = type;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setSection(String section) {
            this.section = section;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setExt(Map ext) {
            this.ext = ext;
            return this;
        }

        public StatisticRecord build() {
            return new StatisticRecord(this);
        }

    }

}
