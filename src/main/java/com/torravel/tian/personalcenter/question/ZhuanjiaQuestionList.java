/*
 * Runs the expert-question tab. bindViews sets up the list and pull-to-refresh, queues a request
 * to the askanexpert module, and then fills the list with five local entries. handleResponse only
 * uses the result to advance page or to show a toast when the result is empty; the list itself is
 * filled from local maps. A pull-to-refresh waits 3 s, sends the request again, and replaces the
 * list with a single entry labelled with the current page. page is shared between the request
 * parameters and that label.
 */
package com.torravel.tian.personalcenter.question;

import android.os.Bundle;
import android.os.Handler;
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
import com.torravel.tian.BaseFragment;
import com.torravel.tian.R;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.belsania.base.customview.FakeIOSRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanjiaQuestionList extends BaseFragment implements View.OnClickListener, FakeIOSRefreshLayout.OnRefreshListener{

    private MapListAdapter adapter;
    private FakeIOSRefreshLayout refreshLayout;
    private AuthJsonRequest request;

    private ArrayList<Map<String,Object>> dataList = new ArrayList<>();
    /**
     * Starts at 0 and is sent as "limit". It rises by one after each response whose result is not
     * "[]". pageSize is sent as "num".
     */
    private int page = 0;
    private int pageSize = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_zhuan_friends, container, false);
        bindViews(view);

        return view;
    }

    public void bindViews(View v) {
        TextView emptyText = (TextView) v.findViewById(R.id.emptytext);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.myrecylerview);
        refreshLayout = (FakeIOSRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        RecyclerView.LayoutManager myLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(myLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        showProgressDialog();
        // The request is queued before the adapter exists. Its handler only changes page and the
        // loading state, so it needs no adapter.
        loadExperts();
        adapter = new MapListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // fillSampleData clears dataList and adds five maps, so dataList.size() is 5 when the
        // check below runs.
        fillSampleData();
        if (dataList.size() > 0) {
            emptyText.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            adapter.addDatas(dataList);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Map<String, Object>>() {
                @Override
                public void onItemClick(int pos, Map<String, Object> map) {

                }

            });
        } else {
            emptyText.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

        // After a 3 s delay, a new request is sent. dataList is then reduced to one placeholder
        // labelled with the current page, and that placeholder replaces the adapter's items.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                // loadExperts only queues the request, and the list is rebuilt right away. The
                // label therefore uses page as it is before that response arrives: if the first
                // response moved page to 1, the entry reads "加载的专家提问1".
                loadExperts();
                dataList.clear();
                Map<String,Object> map = new HashMap<>();
                map.put("name","加载的专家提问" + page);
                map.put("isSuggested","true");
                dataList.add(map);
                // The adapter's items are replaced by dataList's single entry.
                adapter.setDatas(dataList);
                adapter.notifyDataSetChanged();
                // The spinner also stops here, whether or not hideLoading has already run for the
                // new request.
                refreshLayout.setRefreshing(false);
            }
        }, 3000);



    }
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private void loadExperts(){

        try{

            JSONObject request = new JSONObject();
            request.put("companyId", AppState.companyId);
            request.put("groupId", AppState.groupId);
            // The user comes from AppState.userId, not from the activity's userId. The group
            // comes from AppState.groupId.
            request.put("userId", AppState.userId);
            request.put("limit", page);
            request.put("num", pageSize);
            request.put("serviceContext", AppState.serviceContext);
            requestData("askanexpert", "get-askanexpert-by-user-id",request);
        }catch (Exception e){
            Log.i("xlist", "getCropList: e = " + e.toString());
            hideLoading();
        }
    }
    public void requestData(String module, String method, Object... args) {
        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(module),
                    ApiHelper.buildJsonRpcRequest(method, args),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);

                        }

                        public void handleResponse(JSONObject response){
                            // The check runs on the whole response text, so "result" appearing
                            // anywhere passes it. If the key itself is absent, response.get throws
                            // and the catch only logs.
                            if (!response.toString().contains("result")){
                                hideLoading();
                            } else{
                                try {
                                    // The toast appears only while the fragment is attached. Any
                                    // other result advances page, and its items are not read.
                                    if (response.get("result").toString().equals("[]")) {
                                        if (getActivity() != null)
                                            Toast.makeText(getActivity(),"暂无推荐专家提问",Toast.LENGTH_SHORT).show();
                                    } else{
                                        page++;
                                    }
                                }catch (Exception e){
                                    Log.i("xlist", "GetMyFriend e = " + e);

                                }finally {
                                    // Runs even when response.get throws, so the dialog and
                                    // spinner always stop after a response that passed the check.
                                    hideLoading();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            // Loading is cleared before the toast, so the spinner stops even when
                            // the fragment is detached.
                            hideLoading();
                            if (getActivity() == null) {
                                // No toast once the fragment has left its activity.
                            } else if(ApiHelper.getErrorMessage(error)!=null)
                                Toast.makeText(getActivity(),ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(getActivity(),"获取专家提问列表失败",Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (JSONException je) {
            je.printStackTrace();
            hideLoading();
        }
        ApplicationController.getInstance().addRequest(request);
    }
    /**
     * Clears dataList and adds five maps named "专家0" to "专家4", each with "isSuggested" set to the
     * string "true"; MapListAdapter reads only "name".
     */
    private void fillSampleData(){
        dataList.clear();
        Map<String,Object> map ;
        for (int i = 0 ;i < 5; i++){
            map = new HashMap<>();
            map.put("name","专家" + i);
            map.put("isSuggested","true");
            dataList.add(map);
        }
    }
    private void hideLoading() {
        closeProgressDialog();
        // refreshLayout stays null until bindViews has run.
        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
    }
}
