/*
 * Holds, as a string constant, the app's own permission name for receiving push messages.
 */
package com.fenletro.client;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fenletro.client.permission.JPUSH_MESSAGE";


    }
}
