/*
 * Holds one guide as filled by StrategyApi.parseItem: id, title and summary for the list row, and
 * content for the detail page, which stays null when the response omits it.
 */
package com.vivo.assist;

/**
 * One game guide: list row and detail content.
 */
public final class StrategyItem {
    private long id;
    private String title;
    private String summary;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
