/*
 * Strips byte-order marks and control characters from a string but keeps newline, carriage return
 * and tab; a null input returns null.
 */
package com.prinoria.sdk.common.util;

public class TextUtil {

    /**
     * 去掉BOM和控制字符(保留换行和制表符)
     */
    public static String replaceSpecialChar(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\uFEFF' || (Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t')) {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
