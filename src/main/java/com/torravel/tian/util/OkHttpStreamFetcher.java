/*
 * Fetches an image stream for Glide over OkHttp. Glide calls loadData, which builds a request from
 * the GlideUrl's string form and headers and runs it synchronously on the calling thread. A
 * successful body's byte stream is wrapped together with its content length. The body and the
 * stream are kept in fields so that cleanup can close them after Glide has read the data.
 */
package com.torravel.tian.util;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher {
    private InputStream stream;
    private final okhttp3.OkHttpClient client;
    private okhttp3.ResponseBody response;
    private final GlideUrl url;
    /**
     * Volatile, so a cancel written on another thread is seen by loadStream.
     */
    private volatile boolean cancelled;

    @Override
    public Object loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    public OkHttpStreamFetcher(okhttp3.OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    public InputStream loadStream(Priority priority) throws Exception {
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        okhttp3.Request request = requestBuilder.build();
        // Cancellation is checked only here. A cancel after this point does not stop the running
        // call, and a cancelled load returns null instead of throwing.
        if (cancelled) {
            return null;
        }
        okhttp3.Response result = client.newCall(request).execute();
        // The body is stored before the success check, so cleanup can close it even when the
        // request failed and the IOException carrying the status code is thrown.
        response = result.body();
        if (result.isSuccessful() && response != null) {
            stream = ContentLengthInputStream.obtain(response.byteStream(), response.contentLength());
            return stream;
        }
        throw new IOException("Request failed with code: " + result.code());
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getId() {
        // Glide uses this id as the cache key, so urls with the same cache key share cached data.
        return url.getCacheKey();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
