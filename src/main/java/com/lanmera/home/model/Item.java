package com.lanmera.home.model;

import com.lanmera.base.api.DataProtocol;

/**
 * An entry of a home tab page (TabPage). type() tells the kinds apart: 2 image bar, 3 image box,
 * 9 empty bar; spanSize is the grid columns it takes (TabPage.itemType reads it). The image fields
 * are those of the image entries.
 */
public abstract class Item implements DataProtocol {
    public int spanSize;
    public String img;
    public String imgExtension;
    public String extension;
    public String bannerComment;

    public abstract int type();
}
