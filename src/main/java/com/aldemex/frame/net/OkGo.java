/*
 * Holds the single OkHttpClient that every request is sent through. It is built with 60-second
 * connect, read and write timeouts.
 */
package com.aldemex.frame.net;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口：持有唯一的 OkHttpClient
 */
public class OkGo {

    private static final long TIMEOUT_SECONDS = 60;
    private static OkGo instance;

    private OkHttpClient okHttpClient;

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /**
     * Must run before any request is sent, because getOkHttpClient returns null until then.
     * Calling it again replaces the client.
     */
    public OkGo init(Application app) {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
