// Stand-in for JPush's client entry point (cn.jpush.android.api.JPushInterface). Push is a service that
// can't be had here: nothing connects and no notification ever arrives by itself.
// - init, setDebugMode, onResume, onPause, resumePush: do nothing.
// - setTags: the tags are taken locally; the callback gets gotResult(0, null, tags) on the main looper.
// - getRegistrationID: a stable id for this install, made on first use and kept in the SharedPreferences
//   file "stub_jpush" under key "registration_id".
// The receiver (receiver/JpushTianReceiver) reads its actions and extras as string literals
// ("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", ...): a test drives it by
// sending it an Intent with those strings.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "stub_jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        final Set<String> accepted = tags == null ? new HashSet<String>() : new HashSet<String>(tags);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, null, accepted);
            }
        });
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }
}
