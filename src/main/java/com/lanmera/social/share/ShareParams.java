package com.lanmera.social.share;

/**
 * What a page asks ShareHelper to share, parsed from its JSON: the platform (1 QQ, 2 QZone,
 * 3 WeChat, 4 WeChat moments, 6 Weibo), the type (1 image file, 2 text,
 * 3 web page, 4 the page's own image), and the content.
 */
public class ShareParams {

    private int platform;

    private int type;

    private String image;

    private String text;

    private String url;

    private String description;

    public int getPlatform() {
        return platform;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
