package com.torravel.tian.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 加入网络自定义请求配置并替换掉Glide默认的网络配置
 */
public class MyGlideModule implements GlideModule{
    private OkHttpClient httpClient;
    /**
     * One client per module instance. registerComponents hands this same client to the loader
     * factory, so the 60-second connect, read and write timeouts apply to every GlideUrl load.
     */
    public MyGlideModule() {
        httpClient=new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60,TimeUnit.SECONDS)
                .writeTimeout(60,TimeUnit.SECONDS)
                .build();
    }

    //自定义配置，此处不做修改
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }
    //注册组件
    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.OkHttpUrlLoaderFactory(httpClient));
    }
}
