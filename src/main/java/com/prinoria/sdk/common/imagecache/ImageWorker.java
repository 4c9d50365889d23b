/*
 * Loads an image into an ImageView by handing the URL to the shared Universal Image Loader
 * instance, which must be initialised before loadImage is called.
 */
package com.prinoria.sdk.common.imagecache;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载, 内存和磁盘缓存由UIL提供
 */
public class ImageWorker {

    /**
     * 加载过程回调, 默认什么都不做
     */
    public static class SimpleProcessCallback {
    }

    public void loadImage(String url, ImageView imageView, SimpleProcessCallback callback) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
