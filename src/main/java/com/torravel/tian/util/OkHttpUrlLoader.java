/*
 * Plugs OkHttp into Glide's loading of GlideUrl models. The nested factory builds loaders that
 * share one client, and each loader gives that client to a new OkHttpStreamFetcher for every
 * request. The requested width and height are not passed on to the fetcher.
 */
package com.torravel.tian.util;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class OkHttpUrlLoader implements ModelLoader {
    private okhttp3.OkHttpClient client;

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // The raw interface makes this cast unchecked; a model that is not a GlideUrl throws
        // ClassCastException.
        GlideUrl url = (GlideUrl) model;
        return buildFetcher(url, width, height);
    }

    public OkHttpUrlLoader(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private okhttp3.OkHttpClient client;

        public OkHttpUrlLoaderFactory() {
        }

        public OkHttpUrlLoaderFactory(okhttp3.OkHttpClient client) {
            this.client = client;
        }

        /**
         * Synchronized lazy creation: with the no-argument constructor, the first build creates a
         * default OkHttpClient and every later build reuses it.
         */
        private synchronized okhttp3.OkHttpClient getClient() {
            if(client == null)
                client = new okhttp3.OkHttpClient();
            return client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(getClient());
        }

        @Override
        public void teardown() {

        }
    }

    public DataFetcher<InputStream> buildFetcher(GlideUrl url, int width, int height) {
        return new OkHttpStreamFetcher(client, url);
    }
}
