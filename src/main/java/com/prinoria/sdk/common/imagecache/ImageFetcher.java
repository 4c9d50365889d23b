/*
 * Lazily creates one shared fetcher; the first call builds it, and later calls return the same
 * object whatever context they pass.
 */
package com.prinoria.sdk.common.imagecache;

import android.content.Context;

public class ImageFetcher extends ImageWorker {
    private static ImageFetcher instance;

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher();
        }
        return instance;
    }
}
