/*
 * Plain JUnit check that PackCallback sends a successful Pack's data to onData and a failed Pack's
 * code and message to onError, with onFinally after each.
 */
package com.lanmera.base.mvp.result;

import static org.junit.Assert.assertEquals;

import com.lanmera.base.api.Pack;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PackCallbackTest {

    private final List<String> calls = new ArrayList<>();

    private final PackCallback<String> callback = new PackCallback<String>() {
        @Override
        public void onData(String s) {
            calls.add("data " + s);
        }

        @Override
        public void onError(String errorMsg) {
            calls.add("error " + errorMsg);
        }

        @Override
        public void onFinally() {
            calls.add("finally");
        }
    };

    @Test
    public void successGoesToOnDataAndFailureToOnError() {
        Pack<String> ok = new Pack<>(200, "ok");
        ok.data = "hello";
        callback.onSuccess(ok);
        callback.onFailure(new Pack<String>(40003, "not enough"));
        // The failure text is the code and message joined by a colon, 40003:not enough, and
        // finally follows both the data and the error call.
        assertEquals("[data hello, finally, error 40003:not enough, finally]", calls.toString());
    }
}
