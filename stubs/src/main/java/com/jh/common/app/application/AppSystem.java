// Stand-in for the outside com.jh SDK, which no registry serves: holds the application Context.
package com.jh.common.app.application;

import android.content.Context;

public class AppSystem {
    private static final AppSystem INSTANCE = new AppSystem();
    private Context context;

    public static AppSystem getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
