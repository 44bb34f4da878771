/*
 * Holds a single int state, reachable through the public field or through the getter and setter.
 */
package com.lanmera.personal.model;

public class TaskState {
    public int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
