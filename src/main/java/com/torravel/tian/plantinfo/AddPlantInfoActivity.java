/*
 * Collects a new planting record and posts it over JSON-RPC. Crop category and lots are chosen in
 * PlantLotSelectActivity through startActivityForResult, and onActivityResult stores the choices
 * in selectedCrop and selectedLots. Each new crop triggers loadHarvest, which fills currentYear
 * and harvestCount from the server. commitPlantInfo checks the inputs in a fixed order, builds the
 * parameters and calls postAddPlantInfoRequest. On a successful reply, that method returns
 * RESULT_OK with the new plantInfoId and finishes. The commit button is disabled on tap and
 * re-enabled on each failure exit and on every reply.
 */
package com.torravel.tian.plantinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.lot.model.Lot;
import com.torravel.tian.userinfo.UserOrgEditActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.ErrorMessages;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 添加播种信息
 */
public class AddPlantInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on; each one matches a single
     * startActivityForResult call in onClick.
     */
    public static final int REQUEST_CROP_CATEGORY = 1;
    public static final int REQUEST_LOT = 2;
    public static final int REQUEST_COMPANY = 3;
    private ImageView backButton;
    private TextView commitButton;
    private RelativeLayout cropCategoryLayout;
    private RelativeLayout lotLayout;
    private TextView cropCategoryText;
    private TextView lotText;
    private TextView yearText;
    private TextView harvestText;
    /**
     * Pattern "#0.00" always gives two decimals and at least one integer digit.
     */
    private DecimalFormat areaFormat;
    private EditText areaEdit;
    private EditText plantNameEdit;
    private TextView companyText;
    private TextView editCompanyText;

    /**
     * Both post methods overwrite this field with the request they build.
     */
    private AuthJsonRequest request;
    private UserZuowuItem selectedCrop;
    /**
     * Starts as the device's current year and is replaced by the server's "year" once a harvest
     * reply arrives.
     */
    private String currentYear;
    /**
     * Stays 0 until a crop's harvest loads, and is sent as "harvest" with whatever value it holds
     * at commit.
     */
    private int harvestCount = 0;
    /**
     * Passed to the lot picker as the preselection and replaced by the list it returns.
     */
    private List<Lot> selectedLots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plant_info);

        initViews();
        setListeners();

        areaFormat = new DecimalFormat("#0.00");
        // Starting with an empty list gives the picker a non-null extra, and commit sees size 0
        // and rejects until lots are chosen.
        selectedLots = new ArrayList<Lot>();
        //显示公司
        companyText.setText("");
        // The company row shows AppState.orgName and is read again after REQUEST_COMPANY returns.
        if (!TextUtils.isEmpty(AppState.orgName)) {
            companyText.setText(AppState.orgName);
        }

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_add_plant_info);
        commitButton = (TextView) findViewById(R.id.add_plant_info_commit);
        cropCategoryLayout = (RelativeLayout) findViewById(R.id.plant_info_cropcategory_select);
        cropCategoryText = (TextView) findViewById(R.id.plant_info_cropcategory);
        plantNameEdit = (EditText) findViewById(R.id.plant_name_edittext);
        // Filters run in array order: spaces are stripped first, then the 15-character limit
        // applies to what remains.
        plantNameEdit.setFilters(new InputFilter[]{spaceFilter, lengthFilter});//限制输入不能输入空格+限制长度15个汉字
        yearText = (TextView) findViewById(R.id.plant_info_year);
        // Default year used by loadHarvest and at commit if no harvest reply has replaced it.
        currentYear = DateUtil.yearFormat.format(Calendar.getInstance().getTimeInMillis());
        harvestText = (TextView) findViewById(R.id.plant_info_harvest);
        areaEdit = (EditText) findViewById(R.id.plant_info_mu);
        lotLayout = (RelativeLayout) findViewById(R.id.plant_info_lot_select);
        lotText = (TextView) findViewById(R.id.plant_info_lot_select_text);
        companyText = (TextView) findViewById(R.id.tv_company);
        editCompanyText = (TextView) findViewById(R.id.tv_edit_company);

    }

    /*输入空格限制规则*/
    private InputFilter spaceFilter = new InputFilter(){
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Spaces are removed from the inserted text. Returning null keeps
            // the input as typed.
            String text = source.subSequence(start, end).toString();
            // For example, typing or pasting "a b" inserts "ab".
            if (text.contains(" ")){
                return text.replace(" ", "");
            }
            return null;
        }
    };

    /**
     * 输入作物名称长度限制规则
     */
    private InputFilter lengthFilter = new InputFilter.LengthFilter(15);



    /**
     * Every registered view routes to this activity's onClick, which tells them apart by view id.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        cropCategoryLayout.setOnClickListener(this);
        lotLayout.setOnClickListener(this);
        editCompanyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_add_plant_info:
                finish();
                break;
            case R.id.add_plant_info_commit:
                // Disabling before any checks blocks double submits. Validation failures, the
                // catch blocks and both response handlers turn it back on.
                commitButton.setEnabled(false);
                commitPlantInfo();
                break;
            case R.id.plant_info_cropcategory_select:
                Intent intent = new Intent(AddPlantInfoActivity.this,
                        PlantLotSelectActivity.class);
                // Type 1 asks the picker for a crop category; the current selection, possibly
                // null, is sent so it can be preselected.
                intent.putExtra("type", 1);
                intent.putExtra("isAddPlantInfo", true);
                intent.putExtra("selectedCrop", selectedCrop);
                startActivityForResult(intent, REQUEST_CROP_CATEGORY);
                break;
            case R.id.plant_info_lot_select:
                Intent intent2 = new Intent(AddPlantInfoActivity.this,
                        PlantLotSelectActivity.class);
                intent2.putExtra("type", 2);
                intent2.putExtra("isAddPlantInfo", true);
                // Type 2 asks for lots; the list is sent as a Serializable extra.
                intent2.putExtra("selectedLotList", (Serializable) selectedLots);
                startActivityForResult(intent2, REQUEST_LOT);
                break;

            /*编辑公司*/
            case R.id.tv_edit_company:
                Intent intentEditCompany = new Intent(context, UserOrgEditActivity.class);
                // The edit screen returns no data here; onActivityResult rereads AppState.orgName.
                startActivityForResult(intentEditCompany, REQUEST_COMPANY);
                break;
        }
    }

    /**
     * 获取某个作物的种植季度
     */
    private void loadHarvest(long cropCategoryId) {
        JSONObject params = new JSONObject();
        try {
            params.put("cropCategoryId", cropCategoryId);
            params.put("year", currentYear);
            showLoading();
            postHarvestRequest("plantinfo",
                    "get-harvest-by-crop-category", params);
        } catch (JSONException e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "获取作物季度信息失败");
        }
    }

    /**
     * Builds a POST JSON-RPC call to the plugin URL and queues it. It always returns "", and the
     * reply is handled only in the listeners below.
     */
    private String postHarvestRequest(String pluginName, String methodName,
                                 Object... params) {
        try {
            request = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(pluginName), ApiHelper
                    .buildJsonRpcRequest(methodName, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            hideLoading();
                            // A reply counts as success only when it has a "result" key and no
                            // "error" key.
                            if (response.has("result") && !response.has("error")) {
                                JSONObject result = response
                                        .optJSONObject("result");
                                // optString yields "" when "year" is absent, so such a reply
                                // clears the year shown.
                                currentYear = result.optString("year");
                                if (result.has("harvest")) {
                                    harvestCount = result.optInt("harvest");
                                } else {
                                    // If the result has no "harvest" key, one harvest is assumed.
                                    harvestCount = 1;
                                }
                                harvestText.setText(String.valueOf(harvestCount));
                                yearText.setText(currentYear);
                            } else {
                                ErrorMessages.showToastIfActive(context, "获取作物季度信息失败");
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    // The loading indicator is hidden first; a toast appears only when ApiHelper
                    // extracts a message from the error.
                    if (ApiHelper.getErrorMessage(error) != null)
                        Toast
                                .makeText(
                                        AddPlantInfoActivity.this,
                                        ApiHelper.getErrorMessage(error),
                                        Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            ErrorMessages.showToastIfActive(context, "获取作物季度信息失败");
        }
        // No retry policy is set here, so this request uses the one AuthJsonRequest or Volley sets
        // by default.
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    /**
     * Area is parsed before the checks run. Empty input becomes 0, and text that is not a number
     * throws NumberFormatException, which the final catch reports as "数据上传失败". The checks run in
     * order: crop, name, area, then lots. Each failure shows a toast, re-enables the button and
     * returns before showLoading.
     */
    private void commitPlantInfo() {
        try {
            String cropName = plantNameEdit.getText().toString().trim();
            String principalName = AppState.firstName;
            String areaStr = areaEdit.getText().toString().trim();
            double areaDou;
            if (TextUtils.isEmpty(areaStr)){
                areaDou = 0;
            }else{
                areaDou = Double.parseDouble(areaStr);
            }
            JSONObject params = new JSONObject();
            if (selectedCrop == null) {
                ErrorMessages.showToastIfActive(context, "请选择作物类别");
                commitButton.setEnabled(true);
                return;
            }
            if (cropName.equals("")) {
                ErrorMessages.showToastIfActive(context, "请输入作物名称");
                commitButton.setEnabled(true);
                return;
            }
            if (TextUtils.isEmpty(areaStr)){
                ErrorMessages.showToastIfActive(context, "请输入种植面积");
                commitButton.setEnabled(true);
                return;
            }
            // Normalises the area to two decimals, for example "3.5" becomes "3.50" and "2"
            // becomes "2.00".
            areaStr = areaFormat.format(areaDou);
            if (selectedLots == null || selectedLots.size() == 0) {
                ErrorMessages.showToastIfActive(context, "请选择地块");
                commitButton.setEnabled(true);
                return;
            }
            // Lot ids are sent as strings, for example id 17 becomes "17".
            List<String> lots = new ArrayList<String>();
            for (Lot lot : selectedLots) {
                lots.add(lot.getLotId() + "");
            }
            // Company, group, coordinates and the address come from AppState, not from this form.
            params.put("companyId", AppState.companyId);
            params.put("groupId", AppState.groupId);
            params.put("longitude", AppState.lastLongitude);
            params.put("latitude", AppState.lastLatitude);
            // This is locatedProvince and userName joined by "."; MyStarAdapter hides a value that is
            // exactly ".".
            params.put("gpsPosition", AppState.locatedProvince + "." + AppState.userName);
            params.put("cropCategoryId", selectedCrop.getCropCategoryId());
            params.put("cropName", cropName);
            params.put("plantArea", areaStr);
            params.put("principalName", principalName);
            // A null userInfo or address throws here; the catch below reports it as an upload
            // failure.
            params.put("addressId", AppState.userInfo.getAddress().getAddressId());
            params.put("harvest", harvestCount);
            params.put("years", currentYear);
            params.put("status", 1);
            params.put("lots", lots);
            // serviceContext is sent as the two-character string "{}", not as a nested JSON
            // object.
            params.put("serviceContext", "{}");
            // Loading starts only after every check has passed; the catch and the response
            // handlers hide it.
            showLoading();
            postAddPlantInfoRequest("plantinfo",
                    "add-plant-info-with-app", params);
        } catch (Exception e) {
            hideLoading();
            commitButton.setEnabled(true);
            ErrorMessages.showToastIfActive(context, "数据上传失败");
        }
    }

    /**
     * Builds and queues the add request, returning "" in every case. A JSONException while
     * building skips the queueing and resets the screen.
     */
    private String postAddPlantInfoRequest(String pluginName, String methodName,
                                      Object... params) {
        try {
            request = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(pluginName), ApiHelper
                    .buildJsonRpcRequest(methodName, params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Re-enabled before the branch, so both a rejected reply and a
                            // successful one leave the button usable.
                            commitButton.setEnabled(true);
                            hideLoading();
                            if (response.has("result") && !response.has("error")) {
                                Intent intent = new Intent();
                                intent.putExtra("commitPlantInfoSuccess", true);
                                // optLong gives 0 when "plantInfoId" is missing, and the caller
                                // still receives RESULT_OK.
                                long plantInfoId = response.optJSONObject("result").optLong("plantInfoId");
                                intent.putExtra("plantInfoId", plantInfoId);
                                // The result is set before finish so the caller gets it in its
                                // onActivityResult.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ErrorMessages.showToastIfActive(context, "数据上传失败");
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    commitButton.setEnabled(true);
                    hideLoading();
                    if (ApiHelper.getErrorMessage(error) != null)
                        Toast
                                .makeText(
                                        AddPlantInfoActivity.this,
                                        ApiHelper.getErrorMessage(error),
                                        Toast.LENGTH_LONG).show();
                }
            });
            // The initial timeout is AppState.requestTimeoutMs milliseconds, with zero retries, so a
            // slow add is never posted a second time.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    AppState.requestTimeoutMs, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued only after the retry policy is set, so the policy applies to the first
            // attempt.
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            hideLoading();
            commitButton.setEnabled(true);
            ErrorMessages.showToastIfActive(context, "数据上传失败");
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results are ignored, which keeps the earlier selections.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CROP_CATEGORY:
                    if (data != null) {
                        // A missing crop extra sets selectedCrop to null and clears the label, so
                        // commit rejects until a crop is picked again.
                        selectedCrop = (UserZuowuItem) data
                                .getSerializableExtra("selectedCrop");
                        if (selectedCrop != null) {
                            cropCategoryText.setText(selectedCrop
                                    .getDescription());
                            // Every newly chosen crop reloads the harvest count and year for it.
                            loadHarvest(selectedCrop.getCropCategoryId());
                        } else {
                            cropCategoryText.setText("");
                        }
                    }
                    break;
                case REQUEST_LOT:
                    if (data != null) {
                        // A missing extra makes selectedLots null; the label is then cleared and
                        // commit rejects.
                        selectedLots = (List<Lot>) data
                                .getSerializableExtra("selectedLotList");
                        // Lot descriptions are joined with "、" between items, for example lots A,
                        // B and C show as "A、B、C".
                        StringBuffer sb = new StringBuffer("");
                        if (selectedLots != null && selectedLots.size() > 0) {
                            for (Iterator iterator = selectedLots.iterator(); iterator
                                    .hasNext();) {
                                Lot l = (Lot) iterator.next();
                                sb.append(l.getDescription());
                                // The separator is added when the lot's position found by indexOf
                                // is not the last index.
                                if (selectedLots.indexOf(l) != selectedLots
                                        .size() - 1) {
                                    sb.append("、");
                                }
                            }
                        }
                        lotText.setText(sb);
                    }
                    break;

                /*公司*/
                case REQUEST_COMPANY:
                    // No extra is read from the returned intent; the company is taken from
                    // AppState.orgName again.
                    companyText.setText(AppState.orgName);
                    break;

            }
        }
    }
}
