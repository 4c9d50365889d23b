/*
 * Lazily creates one shared HttpManager, returned by a synchronized getter so that concurrent
 * first calls still receive the same object.
 */
package com.prinoria.sdk.common.http;

/**
 * 网络任务管理
 */
public class HttpManager {
    private static HttpManager instance;

    public static synchronized HttpManager getHttpClient() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }
}
