/*
 * Cache cleanup and size helpers: cleanInternalCache deletes every entry of the app's cache
 * directory through FileUtils.deleteFolder, keeping the directory itself; getFolderSize adds up
 * file lengths recursively and getFormatSize renders a byte count for display.
 */
package com.fenletro.client.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.deleteFolder(file.getPath());
            }
        }
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Recurses into every subdirectory; only file lengths are added.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until below 1024 or at GB; e.g. 1536 gives 1.5 and "1.50KB", while 1000
        // stays "1000B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
