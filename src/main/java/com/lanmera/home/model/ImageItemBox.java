/*
 * Item subclass whose only behavior is reporting type code 3.
 */
package com.lanmera.home.model;

public class ImageItemBox extends Item {
    @Override
    public int type() {
        return 3;
    }

}
