/*
 * Item subclass reporting type code 2; BussinessBannerBar extends it.
 */
package com.lanmera.home.model;

public class ImageItemBar extends Item {

    @Override
    public int type() {
        return 2;
    }
}
