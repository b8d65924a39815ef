/*
 * Edits an existing planting record. The launching intent supplies the record id and crop category
 * id, loadPlantInfo fetches the record over a JSON-RPC POST and fills the form, and the commit
 * button sends the edited crop name, area and lot ids back through updatePlantInfo. The
 * selectedLots list is shared state: it is set from the loaded record, replaced by the lot
 * picker's result in onActivityResult, and read both when opening the picker and when building the
 * update. The commit button is disabled on tap and re-enabled on every failure path, while a
 * successful update returns RESULT_OK and closes the activity. The crop category cannot be changed
 * here; tapping it only shows a toast.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditPlantInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell
     * lot-picker results from company-edit results.
     */
    public static final int REQUEST_LOT_SELECT=2;
    public static final int REQUEST_COMPANY_EDIT=3;

    private ImageView backButton;
    private TextView commitButton;

    private TextView titleText;
    private RelativeLayout cropCategoryLayout;
    private TextView cropCategoryText;
    private EditText cropNameEdit;

    private TextView yearText;

    /**
     * Harvest count parsed from the loaded record; an empty server value becomes 0, and it is only
     * shown in harvestText.
     */
    private int harvest=0;
    private TextView harvestText;

    private EditText plantAreaEdit;

    private RelativeLayout lotSelectLayout;
    private TextView lotSelectText;

    private TextView companyText;
    private TextView editCompanyText;

    /**
     * Both ids come from the launching intent, or an empty string when absent; the update sends
     * them back unchanged, which is why the category stays fixed.
     */
    private String plantInfoId;
    private String cropCategoryId;
    private String year;
    /**
     * Built in onCreate with the pattern "#0.00", so the area is always sent with two decimals,
     * e.g. 12.5 becomes "12.50" and .5 becomes "0.50".
     */
    private DecimalFormat areaFormat;
    /**
     * Null until the record loads or the lot picker returns; an empty or missing lot array in the
     * record sets it to an empty list.
     */
    private List<Lot> selectedLots;

    /**
     * Caps crop-name input at 15 characters.
     */
    private InputFilter lengthFilter=new InputFilter.LengthFilter(15);
    // Drops a single typed space
    private InputFilter spaceFilter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Spaces are removed from the inserted text. Returning null keeps it unchanged.
            String text = source.subSequence(start, end).toString();
            if(text.contains(" ")) return text.replace(" ", "");
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plant_info);
        initViews();
        bindClickListeners();
        areaFormat=new DecimalFormat("#0.00");
        initData();
    }

    private void initViews(){
        backButton=((ImageView)findViewById(R.id.back_add_plant_info));
        commitButton=((TextView) findViewById(R.id.add_plant_info_commit));
        titleText=(TextView)findViewById(R.id.title_tv);
        cropCategoryLayout=(RelativeLayout)findViewById(R.id.plant_info_cropcategory_select);
        cropCategoryText=(TextView)findViewById(R.id.plant_info_cropcategory);
        cropNameEdit=(EditText)findViewById(R.id.plant_name_edittext);
        // The space filter runs first, so removed spaces never count toward the 15-character
        // limit.
        cropNameEdit.setFilters(new InputFilter[]{spaceFilter,lengthFilter});
        yearText=(TextView)findViewById(R.id.plant_info_year);
        // Defaults to the current year as formatted by DateUtil.yearFormat; loadPlantInfo
        // overwrites it with the record's "years" value.
        year=DateUtil.yearFormat.format(Calendar.getInstance().getTimeInMillis());
        harvestText=(TextView)findViewById(R.id.plant_info_harvest);
        plantAreaEdit=(EditText)findViewById(R.id.plant_info_mu);
        lotSelectLayout=(RelativeLayout) findViewById(R.id.plant_info_lot_select);
        lotSelectText=(TextView)findViewById(R.id.plant_info_lot_select_text);
        companyText=(TextView)findViewById(R.id.tv_company);
        editCompanyText=(TextView)findViewById(R.id.tv_edit_company);
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        cropCategoryLayout.setOnClickListener(this);
        lotSelectLayout.setOnClickListener(this);
        editCompanyText.setOnClickListener(this);
    }

    private void initData(){
        titleText.setText("编辑种植作物");
        // Clearing the compound drawables leaves the category row without an icon, in line with
        // the category being read-only.
        cropCategoryText.setCompoundDrawables(null,null,null,null);

        Intent intent=getIntent();
        plantInfoId=intent.hasExtra("plantInfoId")?intent.getStringExtra("plantInfoId"):"";
        cropCategoryId=intent.hasExtra("cropCategoryId")?intent.getStringExtra("cropCategoryId"):"";

        // Both ids are required; if either is missing no request is sent and the form stays empty,
        // so a commit stops at the crop-name check.
        if(!TextUtils.isEmpty(plantInfoId)&&!TextUtils.isEmpty(cropCategoryId)){
            loadPlantInfo(plantInfoId);
        }
        else{
            ErrorMessages.showToastIfActive(context,"获取种植信息失败");
        }
        if(!TextUtils.isEmpty(AppState.orgName)){
            companyText.setText(AppState.orgName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_add_plant_info:
                finish();
                break;
            case R.id.add_plant_info_commit:
                // Disabling first stops a second tap from sending a duplicate update while the
                // request is in flight; updatePlantInfo re-enables it on each failure.
                commitButton.setEnabled(false);
                updatePlantInfo();
                break;
            case R.id.plant_info_cropcategory_select:
                ErrorMessages.showToastIfActive(context,"不能更改作物种类");
                break;
            case R.id.plant_info_lot_select:
                Intent lotSelectIntent=new Intent(this, PlantLotSelectActivity.class);
                // The picker gets type 2 and the current selection, which is null if the record
                // has not loaded yet.
                lotSelectIntent.putExtra("type",2);
                lotSelectIntent.putExtra("selectedLotList",(Serializable) selectedLots);
                startActivityForResult(lotSelectIntent,REQUEST_LOT_SELECT);
                break;
            case R.id.tv_edit_company:
                Intent companyIntent=new Intent(context,UserOrgEditActivity.class);
                startActivityForResult(companyIntent,REQUEST_COMPANY_EDIT);
                break;
            default:
                break;
        }
    }

    private void loadPlantInfo(String plantInfoId){
        // Guards direct calls as well; an empty id sends no request.
        if (!TextUtils.isEmpty(plantInfoId)) {
            try {
                JSONObject params = new JSONObject();
                params.put("userId", AppState.userId);
                params.put("plantInfoId",plantInfoId);

                // Wraps params as the single positional argument of the JSON-RPC method, posted to
                // the "plantinfo" endpoint.
                JSONObject request = ApiHelper.buildJsonRpcRequest("get-plant-info-by-plant-info-id", new Object[]{params});

                AuthJsonRequest jsonRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("plantinfo"), request,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                dismissProgressDialog();
                                // Only the "result" object is read; a missing or non-object result
                                // falls through to the toast in the else branch.
                                JSONObject body = response.optJSONObject("result");
                                if (body != null) {
                                    String categoryName = body.optString("categoryName");
                                    cropCategoryText.setText(categoryName);
                                    String cropName = body.optString("cropName");
                                    cropNameEdit.setText(cropName);
                                    // Puts the cursor after the loaded text so typing continues
                                    // from the end.
                                    cropNameEdit.setSelection(cropName.length());
                                    String plantArea = body.optString("plantArea");
                                    plantAreaEdit.setText(plantArea);
                                    plantAreaEdit.setSelection(plantArea.length());
                                    // Cleared before appending so lot names never add onto earlier
                                    // text.
                                    lotSelectText.setText("");

                                    Gson gson = new Gson();
                                    JSONArray lotList = body.optJSONArray("lot");
                                    if (lotList != null && lotList.length() > 0) {
                                        // Gson maps each array element onto a Lot by field name.
                                        selectedLots = gson.fromJson(lotList.toString(), new TypeToken<List<Lot>>() {
                                        }.getType());
                                        if (selectedLots != null && !selectedLots.isEmpty()) {
                                            for (Lot lot : selectedLots) {
                                                lotSelectText.append(lot.getDescription());
                                                // The separator goes only between names, e.g. lots
                                                // A, B, C display as "A、B、C".
                                                if (selectedLots.indexOf(lot) != selectedLots.size() - 1)
                                                    lotSelectText.append("、");
                                            }
                                        }
                                    } else {
                                        // An empty list rather than null; updatePlantInfo then
                                        // rejects the commit with the choose-a-lot toast.
                                        selectedLots = new ArrayList<>();
                                    }

                                    year = body.optString("years");
                                    yearText.setText(year);

                                    String harv = body.optString("harvest");
                                    // An empty harvest becomes 0; otherwise the string is parsed
                                    // as an integer.
                                    harvest=TextUtils.isEmpty(harv)?0:Integer.parseInt(harv);
                                    harvestText.setText(String.valueOf(harvest));
                                } else{
                                    ErrorMessages.showToastIfActive(context, "获取作物信息失败");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorMessages.showToastIfActive(context, ApiHelper.getErrorMessage(error));
                        dismissProgressDialog();
                    }
                });

                // Zero retries, so a timed-out request is never resent. The timeout in
                // milliseconds is taken from AppState.requestTimeoutMs.
                jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0,
                        1));
                // Queued on the shared app-wide Volley queue; the listeners run later on the main
                // thread, after this method has returned.
                ApplicationController.getInstance().addToRequestQueue(jsonRequest);
            } catch (Exception e) {
                ErrorMessages.showToastIfActive(context, "获取种植信息失败");
                dismissProgressDialog();
            }
        }
    }

    private void updatePlantInfo(){
        try {
            String cropName = cropNameEdit.getText().toString().trim();
            String area=plantAreaEdit.getText().toString().trim();

            JSONObject params = new JSONObject();

            // Checks run in the order crop name, area, lots; the first failure shows its toast,
            // re-enables the button and returns before any request is built.
            if (TextUtils.isEmpty(cropName)) {
                ErrorMessages.showToastIfActive(context, "请输入作物名称");
                commitButton.setEnabled(true);
                return;
            } else if (TextUtils.isEmpty(area)) {
                ErrorMessages.showToastIfActive(context, "请输入种植面积");
                commitButton.setEnabled(true);
                return;
            } else if (selectedLots == null || selectedLots.size() == 0) {
                ErrorMessages.showToastIfActive(context, "请选择地块");
                commitButton.setEnabled(true);
                return;
            }
            // A non-numeric area throws NumberFormatException here, which the catch at the end
            // handles.
            double areaDouble = Double.parseDouble(area);
            // Rounds to two decimals, e.g. "3" becomes "3.00".
            String plantArea = areaFormat.format(areaDouble);
            List<String> lots = new ArrayList<>();
            for (Lot lot : selectedLots) {
                // Each selected lot contributes its id as a string, in selection order.
                lots.add(lot.getLotId() + "");
            }
            // Owner context comes from AppState, while the record ids come from the intent.
            params.put("userId", AppState.userId);
            params.put("companyId", AppState.companyId);
            params.put("groupId", AppState.groupId);

            params.put("plantInfoId", plantInfoId);
            params.put("cropCategoryId", cropCategoryId);
            params.put("cropName", cropName);
            params.put("plantArea", plantArea);
            params.put("lots", lots);

            params.put("serviceContext", "{}");

            JSONObject request = ApiHelper.buildJsonRpcRequest("update-plant-info-by-app", new Object[]{params});

            AuthJsonRequest jsonRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl("plantinfo"), request,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dismissProgressDialog();
                            // Success needs a "result" key and no "error" key; anything else
                            // counts as a failed edit and the button is re-enabled.
                            if (response.has("result") && !response.has("error")) {
                                ErrorMessages.showToastIfActive(context, "修改成功");
                                Intent result=new Intent();
                                // Set before finish so the calling activity's onActivityResult
                                // receives RESULT_OK with this extra.
                                result.putExtra("result", "success");
                                setResult(RESULT_OK, result);
                                finish();
                            } else {
                                ErrorMessages.showToastIfActive(context, "编辑失败");
                                commitButton.setEnabled(true);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ErrorMessages.showToastIfActive(context, ApiHelper.getErrorMessage(error));
                            dismissProgressDialog();
                            commitButton.setEnabled(true);
                        }
            });

            // Same single-attempt policy as the load request, so a slow update is not sent twice.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0,
                    1));
            ApplicationController.getInstance().addToRequestQueue(jsonRequest);
        }
        catch (Exception e){
            ErrorMessages.showToastIfActive(context, "获取种植信息失败");
            e.printStackTrace();
            dismissProgressDialog();
            commitButton.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or editor leaves the previous selection and company text as they
        // were.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_LOT_SELECT:
                    if(data!=null) {
                        // Replaces the whole selection; a null extra leaves selectedLots null, so
                        // the text is cleared and a commit asks for a lot.
                        selectedLots = (List<Lot>) data.getSerializableExtra("selectedLotList");
                        StringBuffer sb = new StringBuffer("");
                        if (selectedLots != null && selectedLots.size() > 0) {
                            for (Lot lot : selectedLots) {
                                sb.append(lot.getDescription());
                                if (selectedLots.indexOf(lot) != selectedLots.size() - 1)
                                    sb.append("、");
                            }
                        }
                        // Rebuilt from scratch each time, with the same "、" join as loadPlantInfo.
                        lotSelectText.setText(sb);
                    }
                    break;
                case REQUEST_COMPANY_EDIT:
                    // Re-read from AppState.orgName; the returned intent is not used.
                    companyText.setText(AppState.orgName);
                    break;
                default:
                    break;
            }
        }
    }
}
