/*
 * Holds one banner's display strings (image, background, title, subtitle, icon and an extension)
 * as public fields, with only a toString for logging.
 */
package com.lanmera.personal.model;

import com.lanmera.base.api.DataProtocol;

public class Banner implements DataProtocol {
    public String img;
    public String bg;
    public String title;
    public String subTitle;
    public String icon;
    public String extension;

    @Override
    public String toString() {
        return "Banner{" +
                "img='" + img + '\'' +
                ", bg='" + bg + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", icon='" + icon + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
