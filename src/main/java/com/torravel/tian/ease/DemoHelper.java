/*
 * Wraps the chat SDK client for the app. It is a lazily created singleton that keeps the
 * application context and the current user name, asks the SDK whether a user has logged in before,
 * and passes logout on to the SDK. Its nested profile manager sets the chat nickname from the
 * app's stored first name.
 */
package com.torravel.tian.ease;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torravel.tian.util.AppState;

/**
 * 聊天（环信）帮助类：登录状态、当前用户、退出
 */
public class DemoHelper {
    private static DemoHelper instance;
    private Context appContext;
    private String currentUserName;
    private final UserProfileManager userProfileManager = new UserProfileManager();

    /**
     * Synchronized so that two threads calling this at the same time cannot each create an
     * instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) instance = new DemoHelper();
        return instance;
    }

    public void init(Context context) {
        appContext = context;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public static class UserProfileManager {
        /** 当前用户的昵称取自登录信息 */
        public void asyncGetCurrentUserInfo() {
            // AppState.firstName is read when this method is called, so it must be set before the
            // call.
            EMClient.getInstance().updateCurrentUserNick(AppState.firstName);
        }
    }
}
