package com.xiaomi.statistic.sdk;

import java.util.ArrayList;

/**
 * Keeps events that could not be uploaded until a later upload round.
 */
public interface EventStorage {

    void save(ArrayList<StatEvent> events);

    /**
     * Up to amount events, oldest first.
     */
    ArrayList<StatEvent> load(int amount);

    /**
     * Removes events returned by load.
     */
    void delete(ArrayList<StatEvent> events);
}
