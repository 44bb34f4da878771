/*
 * Sends statistic events to Umeng's MobclickAgent instead of a server and always reports code 200.
 * A merged list becomes one event with id "11000", whose value is the batch that StatisticReporter
 * builds.
 */
package com.lanmera.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.statistic.sdk.StatEvent;
import com.xiaomi.statistic.sdk.UploadResult;
import com.xiaomi.statistic.sdk.Uploader;

import java.util.ArrayList;

public class UmengStatisticFallback implements Uploader {
    private Context context;

    public UmengStatisticFallback(Context context) {
        this.context = context;
    }

    @Override
    public UploadResult upload(ArrayList<StatEvent> events) {
        MobclickAgent.onEvent(context, "11000",
                StatisticReporter.buildBatchRequest(events));
        return new UploadResult(200, "use umeng backup merge stat event");
    }

    @Override
    public boolean supportsMerge() {
        return true;
    }

    /**
     * A single event goes under its own code; the returned message names code "10000" as backup
     * and every other code as monitor.
     */
    @Override
    public UploadResult upload(StatEvent event) {
        String msg = "use umeng backup one stat event";
        MobclickAgent.onEvent(context, event.getCode(), event.getContent());
        if (!event.getCode().equals("10000")) {
            msg = "use umeng monitor stat event";
        }
        return new UploadResult(200, msg);
    }
}
