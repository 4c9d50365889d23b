/*
 * Image loader display step that turns landscape bitmaps a quarter turn clockwise before setting
 * them, so wide screenshots fill a tall slot; square and portrait images pass unchanged.
 */
package com.fenletro.client.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 横向的截图旋转90度, 放进竖向的位置
 */
public class OrientationBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // The rotated copy swaps width and height, e.g. 1280x720 becomes 720x1280; filter true
            // smooths it.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        imageAware.setImageBitmap(bitmap);
    }
}
