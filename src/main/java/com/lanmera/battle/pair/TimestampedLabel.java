/*
 * Bundles a long timestamp with a label and a value. The constructor stores its arguments as given
 * in public, mutable fields.
 */
package com.lanmera.battle.pair;

public class TimestampedLabel {
    public long timestamp;
    public String label;
    public String value;
    public TimestampedLabel(long t, String label, String value) {
        this.timestamp = t;
        this.label = label;
        this.value = value;
    }
}
