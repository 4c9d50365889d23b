/*
 * All request and result state lives in public fields, filled in before and after the request
 * rather than through methods.
 */
package com.prinoria.sdk.common.http;

/**
 * 一次网络任务: 地址、POST参数、解析器、结果与回调
 */
public class TaskEntity {
    public String baseUrl;
    public String jhPostParams;
    public ParseInfo parseInfo;
    public Object outObject;
    public ErrorMsg errorMsg;
    public OnResultListener resultCallBack;

    /**
     * 结果回调, 在主线程中调用, 参数为TaskEntity本身
     */
    public interface OnResultListener {
        void onResult(Object obj);

        void onError(Object obj);
    }
}
