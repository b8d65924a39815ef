/*
 * Keeps the chat login, push registration and periodic new-message checks running inside a started
 * background service. Each start request first makes sure an EMClient chat session exists, logging
 * in as AppState.userId when DemoHelper reports none, and every path through that login ends in
 * uploadJpushId. It then restarts a Handler loop that calls NewMessageChecker.checkNewMessages at
 * once and again every refreshInterval until the service is destroyed.
 */
package com.torravel.tian.util.login;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torravel.tian.ease.DemoHelper;
import com.torravel.tian.ease.db.DemoDBManager;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.personalcenter.newmessage.NewMessageChecker;
import com.torravel.tian.push.PushHelper;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends Service {

    private static final String tag = "LoginService";
    private Context context;
    /**
     * Created together with the service on the main thread, so refreshTask and each of its reposts
     * run on the main thread.
     */
    private Handler handler = new Handler();

    public LoginService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Runs on every start request. Each call to LoginServiceLauncher.start uploads again and
     * restarts refreshTask.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loginChatServer();
        startPeriodicRefresh();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Without this, the self-reposting refreshTask would stay pending on the handler after the
        // service is gone.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //不需要返回binder就返回null
        return null;
    }


    /**
     * When DemoHelper already reports a session, only the push id is sent and no login is
     * attempted.
     */
    private void loginChatServer(){
        if (DemoHelper.getInstance().isLoggedIn()) {
            uploadJpushId();
            return;
        }
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(AppState.userId);
        EMClient.getInstance().login(AppState.userId, "PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into memory before the profile fetch and the
                // push upload.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // update current user's display name
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(ApplicationController.emptyText.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                uploadJpushId();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(tag, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(tag, "login: onError: " + code);
                // A failed login still registers the push id, the same as a successful one.
                uploadJpushId();
            }

        });
    }

    /**
     * A new generatedJpushId is made on every call, while the request body carries AppState.userId
     * and AppState.jpushId. Both server callbacks are empty, so the reply and any failure are
     * ignored.
     */
    private void uploadJpushId() {
        AppState.generatedJpushId=PushHelper.generateUniqueId();
        PushHelper.resumePushWithTags(this);
        JSONObject param = new JSONObject();
        try {
            param.put("userId", AppState.userId);
            param.put("jpushId", AppState.jpushId);
            ApiHelper.sendRequest("user", "update-jpush-id", new JsonCallback() {

                @Override
                public void onSuccess(JSONObject data) {
                }

                @Override
                public void onError(String errorMsg) {
                }
            }, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            NewMessageChecker.checkNewMessages();
            // The task reposts itself after each check, which keeps the loop alive until onDestroy
            // removes the pending post.
            handler.postDelayed(refreshTask, refreshInterval);
        }
    };

    /**
     * 60 * 5 * 1000 = 300000 ms between checks.
     */
    private long refreshInterval = 60 * 5 * 1000;//5分钟
    private void startPeriodicRefresh() {
        // The first check runs at once, and later ones follow at refreshInterval; a repeated start
        // replaces the pending check instead of adding a second timer.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

}
