// Stand-in for Hyphenate chat's client (com.hyphenate.chat.EMClient). The chat service can't be had here,
// so sign-in is local: login(user, password, callback) with a non-empty user name signs that user in and
// calls callback.onSuccess() on the main looper; an empty user name calls onError(code, message) instead.
// logout(unbind, callback) signs out and calls onSuccess() on the main looper. updateCurrentUserNick keeps
// the nickname and returns true while someone is signed in, false otherwise.
// groupManager() and chatManager() give the stand-in managers (see EMGroupManager, EMChatManager).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final int ERROR_INVALID_USER_NAME = 101;

    private static final EMClient INSTANCE = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String currentUser;
    private volatile String currentNick;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(final String userName, String password, final EMCallBack callback) {
        if (userName == null || userName.trim().isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ERROR_INVALID_USER_NAME, "invalid user name");
                    }
                }
            });
            return;
        }
        currentUser = userName;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = null;
        currentNick = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** The signed-in user's name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        currentNick = nickname;
        return true;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
