/*
 * Handles JPush broadcasts. For each intent it first parses the JSON extra into classNameId and
 * classPk, then acts on the action. A received notification triggers a new-message check. An
 * opened notification also starts a screen chosen by classNameId, lowers AppState.unreadTotalCount
 * and posts a TextHolder on EventBus. The other actions do nothing. Both ids are instance fields
 * that start empty and keep the values of any earlier parse on the same instance.
 */
package com.torravel.tian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torravel.tian.event.TextHolder;
import com.torravel.tian.nongyouring.center.NongyouRingDetailActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageChecker;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;
import com.torravel.tian.util.AppState;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JpushTianReceiver extends BroadcastReceiver {

    private Context context;

    private String classNameId = "";
    private String classPk = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        try {
            // getString throws when a key is missing, so a payload with classNameId but no classPk
            // sets classNameId and leaves classPk at its previous value.
            if (bundle.get("cn.jpush.android.EXTRA") != null){
                JSONObject jsonObject = new JSONObject(bundle.get("cn.jpush.android.EXTRA").toString());

                classNameId = jsonObject.getString("classNameId");
                classPk = jsonObject.getString("classPk");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            // An empty classNameId means no routable payload, so no new-message check is made.
            if (classNameId.equals("")) {
                return;
            }
            NewMessageChecker.checkNewMessages();

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            if (classNameId.equals("")) {
                return;
            }
            NewMessageChecker.checkNewMessages();

            //打开自定义的Activity
            Intent i = null;
            // "1" opens the question detail with classPk as problemId, and "2" opens the ring
            // detail with classPk and the current user id. "3" and every other value open
            // NewMessageActivity, tagged "3" and "4" respectively.
            if (classNameId.equals("1")) {
                i = new Intent(context, PublicAskDetailActivityNew.class);
                i.putExtra("classNameId", "1");
                i.putExtra("problemId", classPk);
            } else if (classNameId.equals("2")) {
                i = new Intent(context, NongyouRingDetailActivity.class);
                i.putExtra("classNameId", "2");
                i.putExtra("friendsCirclId", classPk);
                i.putExtra("userId", AppState.userId);
            } else if (classNameId.equals("3")) {
                i = new Intent(context, NewMessageActivity.class);
                i.putExtra("classNameId", "3");
            } else {
                i = new Intent(context, NewMessageActivity.class);
                i.putExtra("classNameId", "4");
            }

            // Every original JPush extra is also copied onto the launch intent, alongside the
            // routing extras.
            i.putExtras(bundle);
            // NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP
            // brings an existing instance forward and removes the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
            // Takes 2 off the shared unread count, for example 5 becomes 3, then notifies
            // subscribers with the text "jpush readed".
            AppState.unreadTotalCount -= 2;
            EventBus.getDefault().post(new TextHolder("jpush readed"));

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        }
    }

    // 拼接所有的 intent extra 数据
    private static String buildExtrasLog(Bundle bundle) {
        // Writes one line per bundle key. The notification id is read as an int and the connection
        // flag as a boolean. The JPush extra becomes one line per JSON key, and nothing at all
        // when it is empty or fails to parse. Every other key is read with getString.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
