package com.lanmera.util.sign;

import static org.junit.Assert.assertEquals;

import com.lanmera.common.util.DigestUtils;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class SignUtilsTest {

    @Test
    public void signsTheParamsSortedByKey() {
        Map<String, String> params = new HashMap<>();
        params.put("score", "120");
        params.put("gameId", "7");
        params.put("appSecret", SignUtils.getAppSecret());
        String expected = DigestUtils.md5Hex(("appSecret=" + SignUtils.getAppSecret() + "&gameId=7&score=120").getBytes());
        assertEquals(expected, SignUtils.sign(params));
        // MD5 itself, against its published value for "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.md5Hex("abc".getBytes()));
    }
}
