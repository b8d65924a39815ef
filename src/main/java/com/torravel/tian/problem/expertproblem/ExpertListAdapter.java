/*
 * Renders a RecyclerView list of experts from map rows and lets a logged-in user open an expert's
 * profile or start a chat. onBind casts each row to a map and hands it to bindItem, which fills
 * the row's views and attaches two click handlers. The ask button runs askExpert, which shows a
 * progress dialog and posts a JSON-RPC call through sendRequest. The response's result member is
 * parsed into a HuanxinExpertBean and passed to startChat, which opens ChatActivity with both
 * sides' names and avatars. The ids sent and the user's own details all come from static fields on
 * AppState.
 */
package com.torravel.tian.problem.expertproblem;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.R;
import com.torravel.tian.ease.ui.ChatActivity;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.problem.model.HuanxinExpertBean;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CircleImageView;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.GsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertListAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    /**
     * Used to start activities, build the dialog, show toasts and load images; the constructor
     * sets it once.
     */
    private Context context;
    /**
     * Replaced on every askExpert call, so the listeners can only dismiss the most recently
     * created dialog.
     */
    private CustomProgressDialog progressDialog;

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, Object dataObj) {
        // This is an unchecked cast, so every data row given to the adapter must be a
        // Map<String,Object>, or a ClassCastException is thrown here.
        Map<String, Object> map = (Map<String, Object>) dataObj;
        bindItem(holder,realPosition,map);
    }

    public ExpertListAdapter(Context context) {
        this.context = context;
    }
    /**
     * Clicks on rows are handled by the per-item listeners that bindItem attaches; this handler
     * has no body.
     */
    @Override
    public void onClick(View v) {

    }
    /**
     * Looks up the row's views once per inflated row, so rebinding a recycled row only updates
     * their contents.
     */
    class ExpertViewHolder extends BaseRecyclerAdapter<Map<String,Object>>.HeaderFooterViewHolder{
        private CircleImageView avatarView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView contentView;
        private TextView askButton;
        private ImageView authIcon;
        private View lastDivider;
        private View viewDivider;
        private RelativeLayout askExpertLayout;
        public ExpertViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.friend_icon);
            titleView = (TextView) itemView.findViewById(R.id.list_title);
            authIcon = (ImageView) itemView.findViewById(R.id.authentication);
            subtitleView = (TextView) itemView.findViewById(R.id.list_subtitle);
            askButton = (TextView) itemView.findViewById(R.id.askexpert);
            contentView = (TextView) itemView.findViewById(R.id.content_text);
            lastDivider = itemView.findViewById(R.id.last_divider);
            viewDivider = itemView.findViewById(R.id.view_divider);
            askExpertLayout = (RelativeLayout) itemView.findViewById(R.id.askexpert_all);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row itself while still using
        // the parent's layout params.
        View view=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ask_expert_item,parent,false);
        return new ExpertViewHolder(view);
    }

    /**
     * Each of the keys portraitUrl, authenticateStatus, expertUserName, comments, jobTitle and
     * expertUserId must be present and non-null, since each is read with toString. A holder that
     * is not an ExpertViewHolder is left untouched.
     */
    public void bindItem(RecyclerView.ViewHolder holder, int position, final Map<String,Object> map) {
        if(holder instanceof ExpertViewHolder) {
            final ExpertViewHolder h = (ExpertViewHolder) holder;
            // An empty URL sets the default photo directly; any other URL goes to GlideImageLoader
            // together with that default drawable.
            if (!map.get("portraitUrl").toString().equals("")) {
                GlideImageLoader.loadUrl(context, map.get("portraitUrl").toString(), R.drawable.photo88, h.avatarView);
            } else {
                h.avatarView.setImageResource(R.drawable.photo88);
            }
            // Only the exact value "no" shows the disabled badge; any other value, including an
            // empty string, shows the active badge.
            if (map.get("authenticateStatus").toString().equals("no")) {
                h.authIcon.setImageResource(R.drawable.tip_shenfenrenzheng_dis);
            } else {
                h.authIcon.setImageResource(R.drawable.tip_shenfenrenzheng_jihuo);
            }
            h.titleView.setText(map.get("expertUserName").toString());
            h.contentView.setText(map.get("comments").toString());
            h.subtitleView.setText(map.get("jobTitle").toString());
            // Both listeners are set again on every bind, so a recycled holder always acts on the
            // map of the row it currently shows.
            h.askButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When AppState.isLoggedIn is false, the user goes to UserLoginActivity
                    // with loginfinish "true" and no request is sent.
                    if (!AppState.isLoggedIn) {
                        Intent i = new Intent(context, UserLoginActivity.class);
                        i.putExtra("loginfinish", "true");
                        context.startActivity(i);
                    } else {
                        askExpert(map);
                    }
                }
            });
            h.askExpertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expert's expertUserId travels to the detail screen under the extra name
                    // userId.
                    Intent intent = new Intent(context, ExpertsInfoActivity.class);
                    intent.putExtra("userId", map.get("expertUserId").toString());
                    context.startActivity(intent);
                }
            });
            // The last data row shows lastDivider and hides viewDivider. For example, with 5 inner
            // items, position 4 gets the last divider and positions 0 to 3 get the regular one.
            if (position == getInnerItemCount() - 1) {
                h.lastDivider.setVisibility(View.VISIBLE);
                h.viewDivider.setVisibility(View.GONE);
            } else {
                h.lastDivider.setVisibility(View.GONE);
                h.viewDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    //启动聊天界面
    private void startChat(HuanxinExpertBean bean){
        // userId and expertUserId both carry the expert id. inititator carries
        // AppState.userId, the same value askExpert sends as userId.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", bean.getExpertUserId()); //聊天对方环信id
        intent.putExtra("expertUserId", bean.getExpertUserId()); //聊天对方环信id
        intent.putExtra("inititator", AppState.userId);
        intent.putExtra("toNickname", bean.getExpertUserName());//对方昵称
        // The expert's portrait is passed through BitmapUtils.buildImageUrl, while the user's own
        // avatar is passed exactly as AppState holds it.
        intent.putExtra("toAvatar", BitmapUtils.buildImageUrl(bean.getExpertPortraitUrl()));//对方头像
        intent.putExtra("fromNickname", AppState.firstName);//自己昵称
        intent.putExtra("fromAvatar", AppState.portraitUrl);//自己头像
        // This is the messageId from the get-message-id result that askExpert requested.
        intent.putExtra("KNMessageID",bean.getMessageId());//messageId
        intent.putExtra("chatType", 1);//表示这是普通单聊
        context.startActivity(intent);
    }

    // 找专家,获取消息Id
    private void askExpert(Map<String, Object> map) {
        try {
            // The dialog is shown before the request and cannot be closed by touching outside it,
            // so it stays up until a listener or the catch block dismisses it.
            progressDialog = new CustomProgressDialog(context, "请稍后...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            // The single request parameter combines the logged-in state held in AppState with the
            // chosen row's expertUserId.
            JSONObject uploadJsonObject = new JSONObject();
            uploadJsonObject.put("companyId", AppState.companyId);
            uploadJsonObject.put("groupId", AppState.groupId);
            uploadJsonObject.put("userId", AppState.userId);
            uploadJsonObject.put("expertUserId", map.get("expertUserId").toString());
            uploadJsonObject.put("serviceContext", AppState.serviceContext);
            sendRequest("askanexpert","get-message-id", map, uploadJsonObject);
        } catch (Exception e) {
            // Any exception raised while building the body or showing the dialog is logged, and
            // the dialog is dismissed if it was created.
            Log.i("wyy", "528  goHome: e = " + e.toString());
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Builds a POST AuthJsonRequest to the URL ApiHelper makes for serviceName, with a JSON-RPC
     * body for method and paramArray, and queues it on the application's request queue. Volley
     * delivers its callbacks on the main thread by default.
     */
    public void sendRequest(String serviceName,String method,Map<String, Object> map,Object... paramArray) {
        AuthJsonRequest jsonObjectRequest = null;
        try {
            jsonObjectRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(serviceName), ApiHelper.buildJsonRpcRequest(method, paramArray), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                public void handleResponse(JSONObject response) {
                    // Success is judged by the substring "result" appearing anywhere in the
                    // response text. The result member is then parsed with GsonUtil.
                    if (response.toString().contains("result")) {
                        try {
                            HuanxinExpertBean ht = GsonUtil.fromJsonClass(response.get("result").toString(), HuanxinExpertBean.class);
                            startChat(ht);
                        } catch (Exception e) {
                            // If the result member is missing or cannot be parsed, the error is
                            // logged and no chat opens.
                            Log.i("wyy", "DefaultLogin e = " + e);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        // When the substring is absent, a long toast is shown and no chat opens.
                        Toast.makeText(context, "未登录注册环信账号,请重新进入", Toast.LENGTH_LONG).show();
                    }
                    // This runs after both branches, so the dialog closes whether or not the chat
                    // opened.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On an error response the dialog is closed first. Then ApiHelper's extracted
                    // message is shown, or a fixed fallback text when that message is null.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "注册环信账号失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(jsonObjectRequest);
    }
}
