package com.torravel.tian.personalcenter.newmessage;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.javabean.MegBean;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageChecker {

    public static boolean requesting = false;

    public static void checkNewMessages() {
        if (!requesting)
            fetchNewMessageCount();
    }

    public static void fetchNewMessageCount() {
        requesting = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId", AppState.companyId);
            jsonObject.put("groupId", AppState.groupId);
            jsonObject.put("userId", AppState.userId);
            jsonObject.put("serviceContext", AppState.serviceContext);
            sendRequest("problem", "get-new-message-number", jsonObject);
        } catch (Exception e) {
            Log.i("cj", "getCropList: e = " + e.toString());
        }
    }

    private static void sendRequest(String area_name, String action_name, Object... object) {

		AuthJsonRequest request = null;
		try {
			request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(area_name),
					ApiHelper.buildJsonRpcRequest(action_name, object),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							handleResponse(response);
						}

						private void handleResponse(JSONObject response) {
							MegBean megBean;
							requesting = false;
							if (response.toString().contains("result")) {
								megBean = GsonUtil.fromJsonClass(response.toString(), MegBean.class);
								if (megBean != null) {
									AppState.unreadQuestionCount = megBean.getResult().getProblemNewMessageNum();
									AppState.unreadCircleCount = megBean.getResult().getFriendCirleNewMessageNum();
									AppState.unreadFollowCount = megBean.getResult().getAttentionNewMessageNum();
									AppState.unreadOtherCount = 0;
									AppState.unreadTotalCount = AppState.unreadQuestionCount + AppState.unreadCircleCount + AppState.unreadFollowCount + AppState.unreadOtherCount;
									EventBus.getDefault().post(new TextHolder("new jpush"));
								}
							}
						}

					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					requesting = false;
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			requesting = false;
		}
        ApplicationController.getInstance().addRequest(request);
    }
}
