/*
 * Holds one process-wide map from a config key to a url and zip pair, filled from JSON fetched
 * over HTTP. fetchConfig starts a background task that enqueues an OkHttp GET. On a response, the
 * body's "data" object replaces the whole map, and a failed request leaves the previous map in
 * place. Parsing and both getters synchronize on the single instance, so readers never see the map
 * while a parse is in progress. Until a fetch succeeds, every lookup returns null.
 */
package com.lanmera.base;

import com.google.gson.annotations.SerializedName;
import com.lanmera.common.net.HttpClientHolder;
import com.lanmera.common.util.JsonParser;
import com.lanmera.common.util.ThreadUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static RemoteConfig instance = new RemoteConfig();
    private HashMap<String, ConfigItem> configs = new HashMap<>();
    private RemoteConfig() {

    }

    public static RemoteConfig getInstance(){
        return instance;
    }

    private synchronized void parseConfigs(JSONObject configJson) {
        // The map is replaced rather than merged, so keys missing from the new document disappear.
        configs.clear();
        Iterator<String> itr = configJson.keys();
        while(itr.hasNext()) {
            String key = itr.next();
            // Each value is turned back into its JSON text with optString and then mapped onto
            // ConfigItem through the url and zip names.
            ConfigItem value = JsonParser.getInstance().fromJson(configJson.optString(key), ConfigItem.class);
            configs.put(key, value);
        }
    }

    /**
     * Value type of the map; getUrl and getZip read its fields directly.
     */
    private static class ConfigItem {
        @SerializedName("url")
        private String url;

        @SerializedName("zip")
        private String zip;
    }

    public void fetchConfig(String url) {

        ThreadUtils.runInBackground(new Runnable(){
            @Override
            public void run() {
                Request request = new Request.Builder().get().url(url).build();
                // enqueue hands the call to OkHttp's dispatcher, and the callbacks below run on
                // its threads rather than the background task's thread.
                HttpClientHolder.getClient().newCall(request).enqueue(new Callback(){
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // do nothing
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        try {
                            // Only the object under the top-level "data" key is used; any parse
                            // error is caught and printed here.
                            JSONObject configJson = new JSONObject(res).optJSONObject("data");
                            parseConfigs(configJson);
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });

            }
        });

    }

    /**
     * Returns null both for an unknown key and for an entry that has no url.
     */
    public synchronized String getUrl(String key) {
        ConfigItem item = configs.get(key);
        return item != null? item.url : null;
    }

    public synchronized String getZip(String key) {
        ConfigItem item = configs.get(key);
        return item != null? item.zip: null;
    }
}
