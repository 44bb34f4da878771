/*
 * Sends statistic events to the tracking endpoint over HTTP. upload(list) looks at the first event
 * to choose between sending each event alone and merging them all through
 * StatisticReporter.buildBatchRequest. Every send goes through uploadEvent, which posts a form
 * with a bearer token and turns the status, or any exception, into an UploadResult.
 */
package com.lanmera.statistic;

import com.google.common.base.Throwables;
import com.google.gson.JsonParser;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.AppConfig;
import com.lanmera.common.util.BytesEncoder;
import com.lanmera.common.util.Logger;
import com.xiaomi.statistic.sdk.StatEvent;
import com.xiaomi.statistic.sdk.UploadResult;
import com.xiaomi.statistic.sdk.Uploader;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EventUploader implements Uploader {

    /**
     * Static but set in the constructor, so an instance must exist before uploading, and each new
     * instance replaces the shared client.
     */
    private static OkHttpClient httpClient;

    /**
     * Private and never set to true here, so the base URL always comes from AppConfig.
     */
    private static boolean useStaging = false;

    private String getBaseUrl() {
        return useStaging ? "http://staging.stats.example" : AppConfig.getApiUrl();
    }

    public EventUploader() {
        httpClient = new OkHttpClient();
    }

    @Override
    public UploadResult upload(ArrayList<StatEvent> events) {
        // The list must not be empty, since its first event is read; when events go one by one,
        // only the last result is returned.
        UploadResult res = null;
        // 单条事件逐个上报，否则合并为一个批量请求
        if (isSingleEvent((events.get(0)))) {
            for (int i = 0; i < events.size(); i++) {
                res = upload(events.get(i));
            }
        } else {
            String batchRequest = StatisticReporter.buildBatchRequest(events);
            res = uploadEvent(batchRequest);
        }
        return res;
    }

    /**
     * Content such as {"request":{"events":[...]}} counts as a batch; content that fails to parse
     * or lacks that key counts as a single event.
     */
    private boolean isSingleEvent(StatEvent event) {
        boolean flag = true; // 单条
        try {
            JsonParser parser = new JsonParser();
            if (parser.parse(event.getContent()).getAsJsonObject().getAsJsonObject("request").get("events") != null) {
                flag = false;
            }
        } catch (Exception e) {
            // 解析失败时按单条处理
        }
        return flag;
    }

    @Override
    public boolean supportsMerge() {
        return true;
    }

    @Override
    public UploadResult upload(StatEvent event) {
        UploadResult res;
        res = uploadEvent(event.getContent());
        return res;
    }

    private UploadResult uploadEvent(String event) {
        UploadResult res = null;
        try {
            String eData = BytesEncoder.encode(event.getBytes("utf-8"));
            okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
            builder.add("data", eData);
            Logger.info("MiStatBWUploader", "event:" + event);

            builder.add("from", "android");

            Request request = new Request.Builder()
                    .url(getBaseUrl() + "/track/data")
                    .header("Authorization", "Bearer " + AccountManager2.getInstance().getToken())
                    .post(builder.build())
                    .build();

            Response response = httpClient.newCall(request).execute();
            int code = response.code();
            // message() is the HTTP status text, not the response body.
            String resString = response.message();
            Logger.error("MiStatBWUploader", "response code: " + code + " and response string is " + resString);
            response.close();
            res = new UploadResult(code, resString);
        } catch (Exception e) {
            Logger.error("MiStatBWUploader", "uploadEvent error: " + Throwables.getStackTraceAsString(e));
            // Any failure, from encoding to the call itself, becomes code -2000 with the stack
            // trace as text.
            res = new UploadResult(-2000, Throwables.getStackTraceAsString(e));
        }
        return res;
    }
}
