/*
 * A plain holder for one public int count, which defaults to 0.
 */
package com.lanmera.ui.activity.home.coinrace.model;

public class PowerCount {

    public int count;
}
