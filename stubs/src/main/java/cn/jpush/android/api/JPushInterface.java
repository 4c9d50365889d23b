// Stand-in for the JPush push-service SDK, which no registry serves. No push server is reached,
// so init, pause and resume do nothing.
package cn.jpush.android.api;

import android.content.Context;
import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Tags are accepted locally and reported back as set (response code 0). */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            // Called at once here; JPush calls back later, after its server replies.
            callback.gotResult(0, null, tags);
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
