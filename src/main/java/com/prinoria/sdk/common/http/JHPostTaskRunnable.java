/*
 * Runnable that sends one HTTP POST described by a TaskEntity and reports the outcome on the main
 * thread. run() checks the entity and URL, sends jhPostParams to baseUrl through the shared web
 * client, and hands the response to dealResult. dealResult cleans the text and, if a parser is
 * set, parses it into outObject. Both outcomes write into the TaskEntity first and then send an
 * empty message to a main-looper Handler, which calls onResult or onError on resultCallBack. run
 * does its network work on whatever thread executes it, while the callbacks always run on the main
 * thread.
 */
package com.prinoria.sdk.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinoria.sdk.common.util.Logg;
import com.prinoria.sdk.common.util.TextUtil;
import com.jh.common.bean.ContextDTO;
import com.jh.net.JHHttpClient;
import com.jh.net.JHNetIOException;
import com.jh.net.JHUnsupportedEncodingException;

public class JHPostTaskRunnable implements Runnable {

    private final String TAG = "Http Connect";
    private HttpManager mHttpMgr = null;
    private final int RESULT = 0;
    private final int ERROR = 1;
    private Handler mHandler;
    private TaskEntity taskEntity;
    private ErrorMsg errorMsg;

    public JHPostTaskRunnable(TaskEntity taskEntity) {
        this.taskEntity = taskEntity;
        mHttpMgr = HttpManager.getHttpClient();
        // The handler is bound to the main looper, so the runnable can be built on any thread and
        // the callbacks still run on the UI thread. Without a resultCallBack, a message is
        // consumed silently.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case RESULT:
                        if (null != taskEntity.resultCallBack) {
                            taskEntity.resultCallBack.onResult(taskEntity);
                        }
                        break;
                    case ERROR:
                        if (null != taskEntity.resultCallBack) {
                            taskEntity.resultCallBack.onError(taskEntity);
                        }
                        break;

                }
            }

        };
    }


    @Override
    public void run() {
        if (taskEntity == null) {
            Logg.d(TAG, "Connect error, taskEntity is null");
            errorMsg = new ErrorMsg();
            errorMsg.errorMessage = "Connect error, taskEntity is null";
            // no entity to report the error to
            return;
        }

        // A null or empty URL is reported through onError, and no request is sent.
        if (taskEntity.baseUrl == null || taskEntity.baseUrl.equals("")) {
            Logg.d(TAG, "Connect error, URL is null");
            errorMsg = new ErrorMsg();
            errorMsg.errorMessage = "Connect error, URL is null";
            taskEntity.errorMsg = errorMsg;
            mHandler.sendEmptyMessage(ERROR);
            return;
        }

        JHHttpClient hc;
        String result;
        try {
            try {
                // A null body is replaced with an empty string, so the request and the log lines
                // never receive null.
                if (taskEntity.jhPostParams == null) {
                    taskEntity.jhPostParams = "";
                }
                Logg.d(TAG, "==============" + taskEntity.baseUrl);
                Logg.d(TAG, "==============params is " + taskEntity.jhPostParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hc = ContextDTO.getWebClient();
            // 30 * 1000 ms gives 30 seconds each for the connect limit and the read limit.
            hc.setConnectTimeout(30 * 1000);
            hc.setReadTimeout(30 * 1000);
            result = hc.request(taskEntity.baseUrl, taskEntity.jhPostParams);
            // dealResult runs on this same worker thread, so any parsing stays off the main
            // thread.
            dealResult(result);
        } catch (JHUnsupportedEncodingException e) {
            Logg.d(TAG, "JHUnsupportedEncodingException occurred..\n" + e.getMessage());
            errorMsg = new ErrorMsg();
            errorMsg.errorMessage = e.getMessage();
            taskEntity.errorMsg = errorMsg;
            mHandler.sendEmptyMessage(ERROR);
        } catch (JHNetIOException e) {
            Logg.d(TAG, "JHNetIOException occurred..\n" + e.getMessage());
            errorMsg = new ErrorMsg();
            errorMsg.errorMessage = e.getMessage();
            taskEntity.errorMsg = errorMsg;
            mHandler.sendEmptyMessage(ERROR);
        } catch (ContextDTO.UnInitiateException e) {
            e.printStackTrace();
            errorMsg = new ErrorMsg();
            errorMsg.errorMessage = e.getMessage();
            taskEntity.errorMsg = errorMsg;
            mHandler.sendEmptyMessage(ERROR);
        } catch (Exception e) {
            errorMsg = new ErrorMsg();
            errorMsg.errorMessage = e.getMessage();
            taskEntity.errorMsg = errorMsg;
            mHandler.sendEmptyMessage(ERROR);
        }

    }

    /**
     * 解析结果
     */
    private void dealResult(final String result) {

        // Only a null response counts as "no data". An empty string goes on to be cleaned and
        // parsed.
        if (result == null) {
            errorMsg = new ErrorMsg();
            errorMsg.errorMessage = "no data";
            taskEntity.errorMsg = errorMsg;
            mHandler.sendEmptyMessage(ERROR);
            Logg.d(TAG, "no data");
            return;
        }

        String replaceResult = TextUtil.replaceSpecialChar(result);

        // parseInfo is optional. With it, outObject holds the parsed object; without it, outObject
        // holds the cleaned string.
        if (taskEntity.parseInfo != null) {
            taskEntity.outObject = taskEntity.parseInfo.parseInBackground(replaceResult);
        } else {
            taskEntity.outObject = replaceResult;
        }
        mHandler.sendEmptyMessage(RESULT);

    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (o instanceof JHPostTaskRunnable) {
            JHPostTaskRunnable other = (JHPostTaskRunnable) o;
            // hashCode is not overridden in this class, so the comparison uses Object's identity
            // hash codes.
            return this.hashCode() == other.hashCode();
        }
        return false;
    }
}
