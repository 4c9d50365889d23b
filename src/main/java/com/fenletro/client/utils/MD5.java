/*
 * Hex MD5 of a string, used for cache file names. Each digest byte is masked to 0-255 and printed
 * as two hex digits, so the 16-byte digest gives 32 characters.
 */
package com.fenletro.client.utils;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 返回字符串UTF-8字节的MD5, 32位小写十六进制
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions become unchecked; the Java platform must provide both MD5 and
            // UTF-8.
            throw new RuntimeException(e);
        }
    }
}
