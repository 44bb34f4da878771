/*
 * Item subclass whose only behavior is reporting type code 9.
 */
package com.lanmera.home.model;

public class EmptyBarItem extends Item {
    public int type() {
        return 9;
    }
}
