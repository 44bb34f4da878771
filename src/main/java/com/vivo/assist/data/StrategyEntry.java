package com.vivo.assist.data;

/**
 * A strategy tab: type "1" hot, "2" database, "3" tools; a link tab opens link.
 */
public final class StrategyEntry {
    private String type;
    private String title;
    private String link;

    public StrategyEntry(String type, String title, String link) {
        this.type = type;
        this.title = title;
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
