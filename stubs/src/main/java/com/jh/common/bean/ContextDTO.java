// Stand-in for the outside com.jh SDK, which no registry serves: hands out the HTTP client once
// AppSystem holds a context.
package com.jh.common.bean;

import com.jh.common.app.application.AppSystem;
import com.jh.net.JHHttpClient;

public class ContextDTO {

    public static class UnInitiateException extends Exception {
        public UnInitiateException(String message) {
            super(message);
        }
    }

    public static JHHttpClient getWebClient() throws UnInitiateException {
        if (AppSystem.getInstance().getContext() == null) {
            throw new UnInitiateException("AppSystem has no context");
        }
        return new JHHttpClient();
    }
}
