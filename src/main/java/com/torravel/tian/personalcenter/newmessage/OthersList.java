/*
 * Shows two system notices, the user's expert-application status and whether a newer app version
 * exists, both read from one "get-other-message" reply. Pull-to-refresh and an expertChange event
 * both call loadData, which builds the request body and passes it to sendRequest. sendRequest
 * queues an authenticated Volley POST and keeps it in request so onDestroy can cancel it. The
 * reply is parsed into info, which handleResponse uses to fill the expert rows and update
 * AppState.userInfo, and which hasNewVersion reads again to compare version strings. Each callback
 * path ends by calling closeProgressDialog to stop the refresh spinner.
 */
package com.torravel.tian.personalcenter.newmessage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.personalcenter.mol.OthersListFirstItme;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.TimeFormatUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：其他界面
 */
public class OthersList extends BaseFragment implements  View.OnClickListener, FakeIOSRefreshLayout.OnRefreshListener {
    private RelativeLayout expertStatusLayout;
    private RelativeLayout versionLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView versionIconView;
    private TextView versionTitleView;
    private TextView versionSubtitleView;
    private RelativeLayout expertLayout;
    private View dividerView;
    private TextView expertTitleView;
    private TextView timeView;
    private RelativeLayout emptyLayout;
    /**
     * Last queued request, kept so onDestroy can cancel it; each sendRequest call replaces it.
     */
    private AuthJsonRequest  request;
    /**
     * Parsed result of the latest reply; hasNewVersion reads its version field, so it must be set
     * before that call.
     */
    private OthersListFirstItme info;
    private FakeIOSRefreshLayout refreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragement_message_others, container, false);
        initViews(rootView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    public void initViews(View view){
        // Only needed here to set its text; the surrounding emptyLayout is what later code shows
        // and hides.
        TextView emptyTextView = (TextView) view.findViewById(R.id.emptytext);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptytexttow);
        refreshLayout = (FakeIOSRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);

        expertStatusLayout = (RelativeLayout) view.findViewById(R.id.one);
        versionLayout = (RelativeLayout) view.findViewById(R.id.tow);
        titleView = (TextView) view.findViewById(R.id.list_title);
        subtitleView = (TextView) view.findViewById(R.id.list_subtitle);
        iconView = (ImageView) view.findViewById(R.id.icon);
        versionTitleView = (TextView) view.findViewById(R.id.list_title1);
        versionSubtitleView = (TextView) view.findViewById(R.id.list_subtitle1);
        versionIconView = (ImageView) view.findViewById(R.id.icon1);

        expertLayout = (RelativeLayout) view.findViewById(R.id.zhuanjia_new);
        dividerView = view.findViewById(R.id.new_divider_expert);
        expertTitleView = (TextView) view.findViewById(R.id.zhuanjia_new_title);
        timeView = (TextView) view.findViewById(R.id.zhuanjia_new_time);

        emptyTextView.setText("暂无相关消息提醒");
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        if (holder.getText().equals(EventNames.expertChange)){
            this.onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public void loadData() {
        try{
            JSONObject object = new JSONObject();
            object.put("companyId", AppState.companyId);
            object.put("groupId", AppState.groupId);
            object.put("userId", AppState.userId);
            object.put("appId", AppState.sessionId);
            // The installed version string is sent with the request; hasNewVersion later compares
            // against the same value.
            object.put("version", ApiHelper.getAppVersion(getActivity()));
            object.put("mobileSystem", "android");
            object.put("serviceContext", AppState.serviceContext);
            sendRequest("friendscircl", "get-other-message", object);
        }catch (Exception e){
            Log.i("CJ", "getCropList: e = " + e.toString());
        }
    }

    public void sendRequest(String module, String method, Object... params) {
        try {
            // buildJsonRpcRequest wraps the method name and params into the POST body for the
            // module URL; the listener casts each reply to JSONObject.
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(module), ApiHelper.buildJsonRpcRequest(method, params), new Response.Listener() {
                @Override
                @SuppressLint("SetTextI18n")
                public void onResponse(Object obj1) {
                    handleResponse((JSONObject)obj1);

                }

                @SuppressLint("SetTextI18n")
                public void handleResponse(JSONObject response) {
                    // A reply whose text lacks "result" is taken as having no notices: the empty
                    // layout is shown and the rows keep whatever state they had.
                    if (!response.toString().contains("result")) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        closeProgressDialog();
                    } else {
                        try {
                            // Any exception from here on is logged and ends the refresh, and views not yet reached
                            // keep their earlier state. This includes a null info or a version
                            // part that is not a number.
                            info = GsonUtil.fromJsonClass(response.getJSONObject("result").toString(), OthersListFirstItme.class);

                            //专家认证 start---------//
                            if (info.getAuthenticateExpert() != null) {
                                String isExpert = info.getAuthenticateExpert().getIsExpert();
                                // An empty or missing status leaves every expert view untouched.
                                if (!TextUtils.isEmpty(isExpert)) {
                                    // Each known status shows the status row, hides the empty
                                    // layout and records a numeric status in AppState.userInfo:
                                    // yes is 2, ing is 1, no is 3.
                                    switch (isExpert) {
                                        case "yes":
                                            expertStatusLayout.setVisibility(View.VISIBLE);
                                            emptyLayout.setVisibility(View.GONE);
                                            //标记为“已通过”
                                            AppState.userInfo.setApplyExpertStatus(2);

                                            // Only the accepted case shows the second row with the
                                            // notice about switching the feature off; iconView is
                                            // not changed in this case, unlike ing and no.
                                            titleView.setText(AppState.firstName + "老师，恭喜你成为田管家农业服务公益平台的农技服务专家，让我们一起为推动中国的农业现代化而努力！");
                                            showTime(info.getAuthenticateExpert().getCreateDate(), subtitleView);

                                            dividerView.setVisibility(View.VISIBLE);
                                            expertLayout.setVisibility(View.VISIBLE);
                                            expertTitleView.setText(AppState.firstName + "老师，您可点击 “我 > 设置 > 打开（关闭记农事）开关”关闭《记农事》功能");
                                            showTime(info.getAuthenticateExpert().getCreateDate(), timeView);
                                            break;
                                        case "ing":
                                            expertStatusLayout.setVisibility(View.VISIBLE);
                                            emptyLayout.setVisibility(View.GONE);
                                            //标记为“申请中”
                                            AppState.userInfo.setApplyExpertStatus(1);
                                            dividerView.setVisibility(View.GONE);
                                            expertLayout.setVisibility(View.GONE);


                                            titleView.setText(AppState.firstName + "你好，你在田管家平台的专家申请已经受理，工作人员将在48小时内给予受理结果的通知，请耐心等待！");
                                            iconView.setImageResource(R.drawable.shenqingzhuanjia);

                                            showTime(info.getAuthenticateExpert().getCreateDate(), subtitleView);
                                            break;
                                        case "no":
                                            expertStatusLayout.setVisibility(View.VISIBLE);
                                            emptyLayout.setVisibility(View.GONE);
                                            //标记为“未通过”
                                            AppState.userInfo.setApplyExpertStatus(3);
                                            dividerView.setVisibility(View.GONE);
                                            expertLayout.setVisibility(View.GONE);

                                            titleView.setText(AppState.firstName + "您好，您在田管家平台的专家申请未通过审核，请进一步完善个人相关资料。感谢您的支持！");
                                            iconView.setImageResource(R.drawable.shenqingzhuanjia);

                                            showTime(info.getAuthenticateExpert().getCreateDate(), subtitleView);
                                            break;

                                        // Any other status hides both expert rows but does not
                                        // show the empty layout.
                                        default:
                                            expertStatusLayout.setVisibility(View.GONE);
                                            dividerView.setVisibility(View.GONE);
                                            expertLayout.setVisibility(View.GONE);
                                            break;
                                    }
                                }
                            }
                            //专家认证 end---------------//

                            //判断版本号
                            if(info.getAppVersionManage() != null && !TextUtils.isEmpty(info.getAppVersionManage().getVerSion())){
                                // When the server version equals AppState.appVersionName, the row
                                // reports "up to date" without comparing numbers.
                                if (info.getAppVersionManage().getVerSion().equals(AppState.appVersionName)) {
                                    versionLayout.setVisibility(View.VISIBLE);

                                    versionTitleView.setText("你当前已更新至最新版本！");
                                    versionIconView.setImageResource(R.drawable.banbendiedai);
                                    showTime(info.getAppVersionManage().getDate(), versionSubtitleView);
                                    emptyLayout.setVisibility(View.GONE);
                                } else if (hasNewVersion()) {

                                    versionLayout.setVisibility(View.VISIBLE);
                                    versionTitleView.setText("发现应用有新版本，请及时更新哦！");
                                    versionIconView.setImageResource(R.drawable.banbendiedai);

                                    showTime(info.getAppVersionManage().getDate(), versionSubtitleView);
                                    emptyLayout.setVisibility(View.GONE);
                                }else{
                                    versionLayout.setVisibility(View.GONE);
                                }
                            }
                            closeProgressDialog();
                        }catch (Exception e1){
                            Log.i("CJ","GetMyFriend e = "+e1);
                            closeProgressDialog();
                        }


                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeProgressDialog();
                    // The server's message is preferred; the fixed text is shown only when none
                    // can be read from the error.
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(getActivity(), ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取专家列表失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        ApplicationController.getInstance().addRequest(request);

    }

    /**
     * Writes date as a relative time string from TimeFormatUtil into the given view; used for both
     * the expert and the version rows.
     */
    private void showTime(long date, TextView subtitle){
        String time = TimeFormatUtil.toRelativeTime(date);
        subtitle.setText(time);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the queued request from delivering its reply after the fragment is
        // destroyed.
        if (request != null) {
            request.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 判断是否为新版
     * @return  true是新版
     */
    private boolean hasNewVersion() {
        // Both version strings must be exactly three dot-separated numbers; anything else makes
        // parseVersionParts return null and the result false.
        String newVersion = info.getAppVersionManage().getVerSion();
        // An empty server version or one equal to the installed version returns false without
        // parsing.
        if (!newVersion.equals("") && !newVersion.equals(ApiHelper.getAppVersion(getActivity()))) {
            // split takes a regex, so the dot is escaped; "1.2.10" splits into 1, 2 and 10.
            String currentArray[] = ApiHelper.getAppVersion(getActivity()).split("\\.");
            String newArray[] = newVersion.split("\\.");
            int[] currentVersion = parseVersionParts(currentArray);
            int[] lastedVersion = parseVersionParts(newArray);
            return isOlderVersion(currentVersion, lastedVersion);
        } else {
            return false;
        }
    }
    /**
     * 获得版本号
     */
    private int[] parseVersionParts(String[] versionArray) {
        // A null array counts as length 0 and, like any length other than 3, yields null; e.g.
        // "2.1" gives null.
        int length = versionArray != null ? versionArray.length : 0;
        int[] versionParts = new int[length];
        if (length == 3) {
            for(int i = 0; i < length; ++i) {
                versionParts[i] = Integer.parseInt(versionArray[i]);
            }

            return versionParts;
        } else {
            return null;
        }
    }
    /**
     * 判断新老版本 true是老版
     */
    private boolean isOlderVersion(int[] currentVersion, int[] lastedVersion) {
        // Compares part by part from major to minor, and the first differing part decides: current
        // 1.2.9 against new 1.3.0 sees 1 equal 1, then 2 < 3 and returns true; current 1.4.0
        // against 1.3.9 returns false at the second part; equal versions return false.
        if (currentVersion != null && lastedVersion != null) {
            int length = currentVersion.length;
            // Null arrays or arrays of any other length return false, so no update is reported.
            if (currentVersion.length == 3 && lastedVersion.length == 3) {
                for(int i = 0; i < length; ++i) {
                    if (currentVersion[i] < lastedVersion[i]) {
                        return true;
                    }

                    if (currentVersion[i] > lastedVersion[i]) {
                        return false;
                    }
                }

                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }



    @Override
    public void closeProgressDialog() {
        // Stops the pull-to-refresh spinner before calling the base implementation.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        super.closeProgressDialog();
    }
}
