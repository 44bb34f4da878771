/*
 * Holds one personal menu item's status string, a long state, a message and an extension string,
 * with a toString for logs.
 */
package com.lanmera.personal.model;

import com.lanmera.base.api.DataProtocol;

public class PersonalMenuItem implements DataProtocol {
    public String status;
    public long state;
    public String msg;
    public String extension;

    @Override
    public String toString() {
        return "PersonalMenuItem{" +
                "status='" + status + '\'' +
                ", state=" + state +
                ", msg='" + msg + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
