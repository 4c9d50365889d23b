/*
 * Implementations receive the raw response and return the parsed object; since this runs off the
 * main thread, they must not touch views.
 */
package com.prinoria.sdk.common.http;

/**
 * 在后台线程中把返回的原始数据解析成对象
 */
public interface ParseInfo {
    Object parseInBackground(Object raw);
}
