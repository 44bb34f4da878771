/*
 * Plain mutable holder of a refreshing flag, a list of AssitItem entries and a finished flag,
 * starting as false, empty and false.
 */
package com.vivo.assist;

import java.util.ArrayList;

final class StateHolder {
    boolean refreshing = false;
    ArrayList<AssitItem> items = new ArrayList<AssitItem>();
    boolean finished = false;

    private StateHolder() {
    }

    StateHolder(byte marker) {
        this();
    }
}
