/*
 * Keeps one CachedResponse per URL, stored only for successful responses whose URL matches a
 * registered prefix. store records the X-Checksum header and a caller-given type string.
 * getChecksum and getType look them up. serve turns a live response into one whose body text is
 * that stored type string, closing the live body either way. A concurrent map and a synchronized
 * list back these calls.
 */
package com.lanmera.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseCache {
    ConcurrentHashMap<String, CachedResponse> entries = new ConcurrentHashMap<>();
    List<String> prefixes = Collections.synchronizedList(new ArrayList<>());
    public ResponseCache(){}
    public String getChecksum(String url) {
        CachedResponse response = entries.get(url);
        return response != null? response.getChecksum() : null;
    }

    public String getType(String url) {
        CachedResponse response = entries.get(url);
        return response != null? response.getType() : null;
    }

    public Response serve(String url, Response response) {
        Response newResponse = null;
        CachedResponse entry = entries.get(url);
        // With no entry the method returns null, but the incoming body is still closed below.
        if(entry != null) {
            newResponse = withCachedBody(response, entry.getType());
        }

        // The live body is closed in both cases, so callers must not read it after serve; the
        // returned response carries its own body.
        response.body().close();
        return newResponse;
    }

    public void addPrefix(String prefix) {
        prefixes.add(prefix);
    }

    private boolean matchesPrefix(String url) {
        // Tries an exact whole-URL match first, then a substring test; with prefix "/api/", the
        // URL "x/api/list" matches even though it does not start with it.
        if(!prefixes.contains(url)) {
            for(int i=0;i<prefixes.size();i++) {
                if(url.contains(prefixes.get(i))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    public void store(String url, Response response, String type) {
        // An empty URL, a null or non-2xx response, or a URL outside the prefixes returns early
        // and leaves any existing entry unchanged.
        if(TextUtils.isEmpty(url) || response == null || !matchesPrefix(url) || !response.isSuccessful() ) {
            return;
        }
        // The checksum is null when the header is absent.
        String checksum = response.header("X-Checksum");
        if(entries.containsKey(url)) {
            entries.remove(url);
        }
        CachedResponse cache  = new CachedResponse(url, response, checksum, type);
        entries.put(url, cache) ;

    }

    private Response withCachedBody(Response wrapped, String type) {
        ResponseBody wrappedBody = wrapped.body();
        MediaType contentType = wrappedBody.contentType();
        // The new body keeps the live content type, but its text is the cached type string.
        ResponseBody cachedBody = ResponseBody.create(contentType, type);
        // Request, headers, protocol and message are copied from the live response, and the status
        // code is set to 200.
        return new Response.Builder().request(wrapped.request())
                .headers(wrapped.headers())
                .protocol(wrapped.protocol())
                .code(200)
                .message(wrapped.message())
                .body(cachedBody)
                .build();
    }

}
