/*
 * Shows the user's crop categories in two pager tabs, one for enabled crops and one for disabled
 * crops, and lets the user add crops or go back. On creation it builds the pager and posts a
 * "get-by-user" request. The parsed list is stored in userCropList and handed whole to both
 * fragments, and each fragment filters it by status. A pull-to-refresh in either fragment, or a
 * non-null list from the add screen, calls loadCropList again. hideLoading also stops both refresh
 * spinners, and leaving through either back path returns the current list to the caller.
 */
package com.torravel.tian.cropcategorys;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.DisplayUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.TabPageIndicator;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CropManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView addCropButton;

    private TabPageIndicator indicator;
    private ViewPager viewPager;

    private EnabledCropFragment enabledFragment;
    private DisabledCropFragment disabledFragment;

    /**
     * Holds the latest list request; sendRequest overwrites it on each call before queueing it.
     */
    private AuthJsonRequest request;

    /**
     * Full crop list from the last successful response, null until then; it is sent to the add
     * screen and returned to the caller on exit.
     */
    private List<UserZuowuItem> userCropList;

    /**
     * Read only to decide whether the add screen's result calls for a reload.
     */
    private List<ZuowuJsonItem> addedCropList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_manage);

        initViews();
    }

    public void initViews() {

        backButton = (ImageView) findViewById(R.id.crop_manage_back);
        backButton.setOnClickListener(this);
        addCropButton = (TextView) findViewById(R.id.crop_manage_add_crop);
        addCropButton.setOnClickListener(this);

        indicator = (TabPageIndicator) findViewById(R.id.crop_manage_indicator);
        viewPager = (ViewPager) findViewById(R.id.crop_manage_viewPager);

        CropPagerAdapter adapter = new CropPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        setupIndicator();

        // getItem hands these instances to the pager; instantiateItem may later swap in the
        // instances the FragmentManager restored.
        enabledFragment = new EnabledCropFragment();
        disabledFragment = new DisabledCropFragment();

        // The loading indicator stays up until the success, error or JSON failure path calls
        // hideLoading.
        showLoading();
        loadCropList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_manage_back:

                finishWithResult();
                break;
            case R.id.crop_manage_add_crop:

                Intent intent = new Intent(CropManageActivity.this, AddCropcategoryActivity.class);
                // The current list goes to the add screen with an edit flag, and may still be null
                // if no load has finished yet.
                intent.putExtra("userCropList", (Serializable) userCropList);
                intent.putExtra("isEdit", true);
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    private void setupIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        // The underline height in dp and the text size in sp are converted to pixels for the
        // current display.
        indicator.setUnderlineHeight(DisplayUtil.dpToPx(ApplicationController.getAppContext(), 1f));
        indicator.setTextSize(DisplayUtil.spToPx(ApplicationController.getAppContext(), 16f));
    }

    /**
     * Asks for the crops of AppState.userId; the JSON object holding that id is the single
     * JSON-RPC parameter, and failure to build it shows the fixed failure toast.
     */
    public void loadCropList() {
        try {
            JSONObject params = new JSONObject();
            params.put("userId", AppState.userId);

            sendRequest("cropcategory", "get-by-user", params);

        } catch (Exception e) {
            ErrorMessages.showToastIfActive(context, "获取作物列表失败");
        }
    }

    /**
     * Builds a POST to the URL derived from subMethod, whose body is a JSON-RPC call of method
     * with params, and queues it on the shared queue; Volley delivers both callbacks on the main
     * thread, so they can touch views.
     */
    public void sendRequest(String subMethod, String method, Object... params) {

        try {
            request = new AuthJsonRequest(
                    Request.Method.POST,
                    ApiHelper.buildUrl(subMethod),
                    ApiHelper.buildJsonRpcRequest(method, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        public void handleResponse(JSONObject response) {

                            hideLoading();

                            // A reply counts as success only when it has a "result" key and no
                            // "error" key; the result text is parsed by Gson as a JSON array of
                            // UserZuowuItem.
                            if (response.has("result") && !response.has("error")) {

                                Gson gson = new Gson();
                                userCropList = gson.fromJson(response.optString("result"), new TypeToken<List<UserZuowuItem>>() {
                                }.getType());


                                showCropList(userCropList);

                            } else {
                                ErrorMessages.showToastIfActive(context, "获取作物列表失败");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideLoading();

                            // Shows the message ApiHelper extracts from the error, or the fixed
                            // failure text when that is null.
                            String message = ApiHelper.getErrorMessage(error);
                            if (message != null) {
                                ErrorMessages.showToastIfActive(context, ApiHelper.getErrorMessage(error));
                            } else {
                                ErrorMessages.showToastIfActive(context, "获取作物列表失败");
                            }

                        }
                    });
        } catch (JSONException e) {

            hideLoading();
            ErrorMessages.showToastIfActive(context, "获取作物列表失败");
        }

        ApplicationController.getInstance().addRequest(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with returned data is handled; the list under "addedZuowuList"
        // serves only as a signal, and if it is absent the screen stays as it is.
        if (data != null && requestCode == 1) {
            addedCropList = (List<ZuowuJsonItem>) data.getSerializableExtra("addedZuowuList");

            if (addedCropList == null) {
                return;
            }

            showLoading();
            loadCropList();
        }
    }

    /**
     * Both fragments receive the same list object, and each adapter keeps only entries whose
     * status matches its own, so statuses 1, 0, 1 give two rows on the enabled tab and one on the
     * disabled tab; a null or empty list is ignored.
     */
    public void showCropList(List<UserZuowuItem> zuowus) {

        if (enabledFragment == null || disabledFragment == null) {
            return;
        }

        if (zuowus != null && zuowus.size() > 0) {
            enabledFragment.setCrops(zuowus);
            disabledFragment.setCrops(zuowus);
        }
    }

    /**
     * Returns the current list with RESULT_OK under "addedZuowuList", the same key this activity
     * reads from the add screen.
     */
    private void finishWithResult() {
        if (userCropList == null) {
            this.finish();
        }
        Intent i = new Intent();
        i.putExtra("addedZuowuList", (Serializable) userCropList);
        setResult(RESULT_OK, i);

        hideLoading();
        finish();
    }

    /**
     * The hardware back key takes the same path as the back icon, so the caller gets the list
     * either way.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Pages come from the title array: page 0 is the enabled tab, page 1 the disabled tab, and any
     * further page reuses the enabled fragment.
     */
    private class CropPagerAdapter extends FragmentStatePagerAdapter {

        String[] titles = DisplayUtil.getStringArray(R.array.crop_status_titles);

        CropPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = enabledFragment;
                    break;
                case 1:
                    fragment = disabledFragment;
                    break;
                default:
                    fragment = enabledFragment;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore, the FragmentManager can return saved fragment instances
            // instead of calling getItem; the fields are repointed at the displayed instances so
            // that showCropList and hideLoading reach the fragments on screen.
            Object item = super.instantiateItem(container, position);
            if (item instanceof EnabledCropFragment) {
                enabledFragment = (EnabledCropFragment) item;
            } else if (item instanceof DisabledCropFragment) {
                disabledFragment = (DisabledCropFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // The page count equals the title array length, which keeps tabs and titles in step.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (disabledFragment != null) {
            disabledFragment.stopRefreshing();
        }
        if (enabledFragment != null) {
            enabledFragment.stopRefreshing();
        }
    }
}
