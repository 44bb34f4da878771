/*
 * Wraps the Gson-mapped "props" array in a Serializable body; the outer class has no state and
 * only groups PropsBody.
 */
package com.lanmera.personal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PropsResponse {

    public static class PropsBody implements Serializable {
        private static final long serialVersionUID = 886645266143944654L;
        @SerializedName("props")
        public List<Prop> props;
    }

}
