package com.lanmera.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionUtilTest {

    @Test
    public void placesNowBeforeInsideOrAfterTheRange() {
        long now = System.currentTimeMillis();
        assertEquals(1, VersionUtil.compareTimeRange(now + 60000, now + 120000));
        assertEquals(0, VersionUtil.compareTimeRange(now - 60000, now + 60000));
        assertEquals(-1, VersionUtil.compareTimeRange(now - 120000, now - 60000));
        assertEquals(0, VersionUtil.compare(now - 1000, 60000));
        assertEquals(-1, VersionUtil.compare(now - 120000, 60000));
    }
}
