/*
 * Hosts two tabs in a ViewPager, holding an EnabledLotFragment and a DisabledLotFragment. Each
 * load posts "get-by-user" for AppState.userId to the "lot" service, parses the reply into lots
 * and hands the same list to both fragments, whose adapters differ only by the mode flag 1 or 0.
 * The add action opens AddLotActivity with request code 1, and the list is reloaded when that
 * screen returns a non-empty "userLotList". Every load outcome calls stopRefreshing, which ends
 * the spinner in the base activity and in both fragments. Leaving returns lots under
 * "userLotList".
 */
package com.torravel.tian.lot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.lot.model.Lot;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.DisplayUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.TabPageIndicator;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LotManageActivity extends BaseActivity implements View.OnClickListener {
    private TabPageIndicator tabIndicator;

    private EnabledLotFragment enabledFragment;
    private DisabledLotFragment disabledFragment;

    private AuthJsonRequest request;
    private List<Lot>       lots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_manage);
        initViews();
    }

    public void initViews() {
        ((ImageView) findViewById(R.id.lot_manage_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.lot_manage_add_lot)).setOnClickListener(this);

        tabIndicator = (TabPageIndicator) findViewById(R.id.lot_manage_indicator);
        ViewPager lotStatusViewPager = (ViewPager) findViewById(R.id.lot_manage_viewPager);
        lotStatusViewPager.setAdapter(new LotStatusPagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPager(lotStatusViewPager);
        setupIndicator();

        // getItem returns these fields, and instantiateItem may later swap them for the fragment
        // instances the pager actually attaches.
        enabledFragment = new EnabledLotFragment();
        disabledFragment = new DisabledLotFragment();
        // Each exit of loadLots and sendRequest, success or failure, calls stopRefreshing to match
        // this.
        startRefreshing();

        loadLots();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.lot_manage_back:
                finishWithResult();
                break;
            case R.id.lot_manage_add_lot:
                startActivityForResult(new Intent(this, AddLotActivity.class), 1);
                break;
            default:
                break;
        }
    }

    private void setupIndicator() {
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        tabIndicator.setUnderlineHeight(DisplayUtil.dpToPx(ApplicationController.getAppContext(), 1.0F));
        tabIndicator.setTextSize(DisplayUtil.spToPx(ApplicationController.getAppContext(), 16.0F));
    }

    /**
     * Public so both fragments can trigger it from pull-to-refresh.
     */
    public void loadLots() {
        try {
            JSONObject params = new JSONObject();
            params.put("userId", AppState.userId);
            sendRequest("lot", "get-by-user", params);
        } catch (Exception e) {
            stopRefreshing();
            ErrorMessages.showToastIfActive(context, "获取地块列表失败");
        }
    }

    public void sendRequest(String service, String method, Object... params) {
        try {
            request = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(service),
                    ApiHelper.buildJsonRpcRequest(method, params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        void handleResponse(JSONObject response) {

                            stopRefreshing();
                            // A reply counts as success only with "result" present and "error"
                            // absent.
                            if (response.has("result") && !response.has("error")) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<Lot>>() {
                                }.getType();
                                // optString turns the result array into its JSON text, which Gson
                                // then parses into a List of Lot.
                                lots = gson.fromJson(response.optString("result"), listType);
                                showLots(lots);
                            } else {
                                ErrorMessages.showToastIfActive(context, "获取地块列表失败");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    stopRefreshing();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        ErrorMessages.showToastIfActive(context, ApiHelper.getErrorMessage(error));
                    } else {
                        ErrorMessages.showToastIfActive(context, "获取地块列表失败");
                    }
                }
            });
            // The timeout in milliseconds is AppState.requestTimeoutMs, with 0 retries, so the request
            // is sent once.
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1f));
        } catch (JSONException e) {
            stopRefreshing();
            ErrorMessages.showToastIfActive(context, "获取地块列表失败");
        }
        // The request is queued outside the try.
        ApplicationController.getInstance().addRequest(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        switch (requestCode) {

            case 1:
                // Request code 1 matches the startActivityForResult call for AddLotActivity.
                List<Lot> userLotList = (List<Lot>) data.getSerializableExtra("userLotList");
                if (userLotList == null) {
                    return;
                }
                // An empty list means nothing was added there, so no reload is made.
                if (userLotList.size() == 0) {
                    return;
                }
                startRefreshing();
                loadLots();
                break;
        }
    }

    /**
     * 显示地块
     */
    public void showLots(List<Lot> userLotList) {

        if (enabledFragment == null || disabledFragment == null) {
            return;
        }
        // On a null or empty list both fragments keep whatever they showed before.
        if (userLotList == null || userLotList.size() <= 0) {
            return;
        }
        // Both tabs receive the same list; only their adapters' mode flag differs.
        enabledFragment.showLots(userLotList);
        disabledFragment.showLots(userLotList);
    }

    private class LotStatusPagerAdapter extends FragmentStatePagerAdapter {

        String[] titles;

        LotStatusPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = DisplayUtil.getStringArray(R.array.lot_status_titles);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the enabled tab and 1 the disabled tab; any other position falls back
            // to enabled. The page count comes from the titles array.
            Fragment ret = null;
            switch (position) {
                case 0:
                    ret = enabledFragment;
                    break;
                case 1:
                    ret = disabledFragment;
                    break;
                default:
                    ret = enabledFragment;
                    break;
            }
            return ret;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter may hand back a restored fragment instead of calling
            // getItem, so the fields are pointed at the instance actually shown, and showLots
            // updates the visible lists.
            Object item = super.instantiateItem(container, position);
            if (item instanceof EnabledLotFragment) {
                enabledFragment = (EnabledLotFragment) item;
            } else if (item instanceof DisabledLotFragment) {
                disabledFragment = (DisabledLotFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void finishWithResult() {
        if (lots == null) {
            finish();
        }
        Intent intent = new Intent();
        // Returns the list from the last successful load.
        intent.putExtra("userLotList", (Serializable) lots);
        setResult(RESULT_OK, intent);
        stopRefreshing();
        finish();
    }

    @Override
    public void stopRefreshing() {
        super.stopRefreshing();
        if (enabledFragment != null)
            enabledFragment.stopRefreshing();
        if (disabledFragment != null)
            disabledFragment.stopRefreshing();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
