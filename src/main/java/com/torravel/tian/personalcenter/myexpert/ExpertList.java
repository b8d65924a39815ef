/*
 * Shows the list of experts followed by one user, taking that user's id from the host
 * MyExpertActivity. onCreateView reads the uid, sets up the views, registers for events and
 * fetches the list. getExpertList builds the request parameters, and sendRequest posts them as a
 * JSON-RPC call. The success listener rebuilds expertList as maps that ExpertAdapter reads, and
 * updateList chooses between the list and the empty hint. Pull-to-refresh and the expertChange and
 * addExpert events repeat the same fetch. hideLoading ends every path, whether it succeeds, fails
 * or throws.
 */
package com.torravel.tian.personalcenter.myexpert;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.personalcenter.mol.ExpertInfoBean;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.GsonUtil;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertList extends BaseFragment implements View.OnClickListener, FakeIOSRefreshLayout.OnRefreshListener {
    /**
     * Cleared and refilled on each response that holds a result, with one map per expert; the keys
     * put in sendRequest are the ones ExpertAdapter receives through setDatas.
     */
    private ArrayList<Map<String, Object>> expertList = new ArrayList<>();
    private ExpertAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Keeps the latest request so that onDestroy can cancel it.
     */
    private AuthJsonRequest request;
    private FakeIOSRefreshLayout swipeLayout;
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_zhuan_friends, container, false);
        // The host must be MyExpertActivity, or the cast throws. The uid is read before initViews
        // because initViews compares it with AppState.userId, so a null uid would throw there.
        uid = ((MyExpertActivity) getActivity()).getPatientUid();
        initViews(view);
        // Registration is undone in onDestroy. Between the two calls, matching events reload the
        // list.
        EventBus.getDefault().register(this);
        showProgressDialog();
        getExpertList();
        return view;
    }

    public void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);
        swipeLayout = (FakeIOSRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) view.findViewById(R.id.myrecylerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // Only the wording of the empty-list hint depends on whether uid equals
        // AppState.userId.
        if (uid.equals(AppState.userId)) {
            emptyView.setText("您还没有添加专家，可从推荐专家中添加哦～");
        } else {
            emptyView.setText("还没有添加专家，可从推荐专家中添加哦～");
        }

        swipeLayout.setOnRefreshListener(this);
        adapter = new ExpertAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe
    public void onEventMainThread(TextHolder event) {
        // Both events reload the whole list and show the progress dialog; any other event text is
        // ignored.
        if (event.getText().equals(EventNames.expertChange) || event.getText().equals(EventNames.addExpert)) {
            showProgressDialog();
            getExpertList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // A pull reloads without the progress dialog, and hideLoading stops the spinner when the
        // request ends.
        getExpertList();
    }

    /**
     * Sends uid rather than AppState.userId, so viewing another user asks for that user's experts.
     * If building the parameters throws, the loading state is cleared so the dialog is not left
     * open.
     */
    private void getExpertList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId", AppState.companyId);
            jsonObject.put("groupId", AppState.groupId);
            jsonObject.put("userId", uid);
            jsonObject.put("serviceContext", AppState.serviceContext);
            sendRequest("attentionexpert", "my-attention-expert", jsonObject);
        } catch (Exception e) {
            Log.i("wyy", "getCropList: e = " + e.toString());
            hideLoading();
        }
    }

    /**
     * The request is built with both listeners and then queued through ApplicationController. The
     * success listener parses and shows the list, and the error listener shows a toast.
     */
    public void sendRequest(String url, String method, Object... objects) {
        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(url),
                    ApiHelper.buildJsonRpcRequest(method, objects),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The test runs on the whole serialized text, so "result" appearing
                            // anywhere enters this branch. If the key itself is missing,
                            // response.get throws, the catch logs it, and finally still hides the
                            // loading state.
                            if (response.toString().contains("result")) {
                                try {
                                    // The list is cleared before parsing, so a "[]" or "{}" result
                                    // leaves it empty and updateList shows the empty hint.
                                    expertList.clear();
                                    if (!response.get("result").toString().equals("[]") && !response.getString("result").equals("{}")) {
                                        String msg = response.getString("result");
                                        // The result is itself an object string, and Gson converts
                                        // its expertList array into ExpertInfoBean objects.
                                        JSONObject object = new JSONObject(msg);
                                        JSONArray jsonArray = object.getJSONArray("expertList");
                                        List<ExpertInfoBean> list = GsonUtil.fromJsonType(jsonArray.toString(),
                                                new TypeToken<List<ExpertInfoBean>>() {
                                                }.getType());
                                        if (list != null && list.size() > 0) {
                                            for (ExpertInfoBean info : list) {
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("portraitUrl", info.getPortraitUrl());
                                                map.put("authenticateStatus", info.getAuthenticateStatus());
                                                map.put("expertUserName", info.getExpertUserName());
                                                map.put("createDate", info.getCreateDate());
                                                map.put("expertUserId", info.getExpertUserId());
                                                map.put("jobTitle", info.getJobTitle());
                                                // isSuggested is false here and true in
                                                // ExpertSuggestList, because both fragments feed the
                                                // same ExpertAdapter.
                                                map.put("isSuggested", false);
                                                // isOthers is true whenever the list belongs to a
                                                // uid other than AppState.userId.
                                                if (uid.equals(AppState.userId)) {
                                                    map.put("isOthers", false);
                                                } else {
                                                    map.put("isOthers", true);
                                                }
                                                expertList.add(map);
                                            }
                                        }
                                    }
                                    // Runs even when nothing was added, so an empty result swaps
                                    // the list for the hint.
                                    updateList();
                                } catch (Exception e) {
                                    Log.i("wyy", "getCropList e = " + e);
                                } finally {
                                    // The finally block closes the dialog and the refresh spinner
                                    // after both a successful parse and a failed one.
                                    hideLoading();
                                }
                            } else {
                                hideLoading();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ExpertList.this.hideLoading();
                    // Prefers the server's message from ApiHelper.getErrorMessage and falls back
                    // to a fixed text when there is none.
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(getActivity(), ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "获取专家列表失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoading();
        }
        ApplicationController.getInstance().addRequest(request);
    }

    /**
     * When the list is empty, only visibility changes: the adapter keeps its previous data, but
     * the RecyclerView is hidden.
     */
    private void updateList() {
        if (expertList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDatas(expertList);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request stops Volley from delivering its response after the
        // fragment is gone.
        if (request != null) {
            request.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared ending for every request path. It closes the progress dialog and stops the
     * pull-to-refresh spinner.
     */
    private void hideLoading() {
        closeProgressDialog();
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }
}
