/*
 * Caches response text in files under the app's private files directory, in a json subfolder, each
 * named by the MD5 of its key, so any key, such as a request URL, maps to a valid file name.
 * putData overwrites the file, getData returns null when it is absent or unreadable, and
 * deleteFolder removes a file or a whole tree bottom-up.
 */
package com.fenletro.client.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 以请求地址为key把返回的json缓存到本地文件
 */
public class FileUtils {

    private static File cacheFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), "json");
        // Runs on every call; its false result when the folder already exists is ignored.
        dir.mkdirs();
        return new File(dir, MD5.md5(key));
    }

    public static void putData(Context context, String key, String data) {
        try {
            FileOutputStream out = new FileOutputStream(cacheFile(context, key));
            out.write(data.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时返回null
     */
    public static String getData(Context context, String key) {
        File file = cacheFile(context, key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // The whole file goes into one buffer sized by its length; the loop repeats because
            // read may return fewer bytes than asked.
            byte[] buf = new byte[(int) file.length()];
            int read = 0;
            while (read < buf.length) {
                read += in.read(buf, read, buf.length - read);
            }
            in.close();
            return new String(buf, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 删除文件夹及其中所有文件
     */
    public static void deleteFolder(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles is null for a plain file, which then goes straight to delete; a directory is
        // emptied first since delete fails on a non-empty one.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
