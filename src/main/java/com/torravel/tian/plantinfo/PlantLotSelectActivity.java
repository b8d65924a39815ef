/*
 * Shows the signed-in user's crops (type 1) or lots (type 2) as a group of toggle buttons and
 * hands the choice back to the caller through the activity result. onCreate finds the views, binds
 * clicks and reads the intent, which picks the mode and starts one POST request for the user's
 * items. The response handler turns the JSON "result" array into buttons, one per item whose
 * status is 1. Crop mode returns on the first tap; lot mode toggles entries in selectedLots and
 * returns them when the commit button is pressed. The add button opens an editor with the mode as
 * request code, and onActivityResult either returns the new crop at once or merges new lots and
 * fetches the list again.
 */
package com.torravel.tian.plantinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.AddCropcategoryActivity;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.lot.AddLotActivity;
import com.torravel.tian.lot.model.Lot;
import com.torravel.tian.myview.SelectBtn;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.MyViewGroupForSelectBtn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doubles as the click listener for the back, add and commit views; the crop and lot buttons get
 * their own listeners below.
 */
public class PlantLotSelectActivity extends BaseActivity implements View.OnClickListener {
    private MyViewGroupForSelectBtn buttonGroup;
    private ImageView backView;

    private TextView titleView;
    private TextView addView;
    private Button commitButton;

    // 1: 选择作物, 2: 选择地块
    private int selectType;
    /**
     * Forwarded unchanged to the crop editor as "isAddPlantInfo".
     */
    private boolean addPlantInfo;

    /**
     * Holds the most recent request built by sendRequest, which queues it right after building it.
     */
    private AuthJsonRequest request;

    private List<Lot> allLots; // 用户的所有地块列表
    private List<Lot> selectedLots; // 已经关联的地块列表
    private UserZuowuItem selectedCrop; // 已经选定的作物
    private List<UserZuowuItem> allCrops; // 作物列表

    /**
     * Stay null until a fetch response has been parsed, so the add button does nothing before the
     * list has loaded; after parsing they are never null, even when the server sent no items.
     */
    private List<Lot> fetchedLots = null;
    private List<UserZuowuItem> fetchedCrops = null;

    /**
     * Crop mode allows a single choice, so a tap unhighlights every other button, highlights this
     * one and ends the activity with the matching crop.
     */
    private View.OnClickListener cropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 清除之前点击效果
            for (int i = 0; i < buttonGroup.getChildCount(); i++) {
                View view = buttonGroup.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // The tapped view is skipped here and highlighted just below.
                    if (!v.equals(textView)) {
                        textView.setTextColor(0xFF666666);
                        textView.setSelected(false);
                    }
                }
            }

            // 设置选中的作物, 通过Activity把选中的作物返回给调用者
            SelectBtn childBtn = (SelectBtn) v;
            String description = childBtn.getText().toString();
            childBtn.setTextColor(0xFF00D1B7);
            v.setSelected(true);

            // The crop is looked up by button text in allCrops, so if two crops share a
            // description the first one in the list is returned.
            UserZuowuItem selectedCrop = findCropByDescription(description, allCrops);
            Intent intent = new Intent();
            intent.putExtra("selectedCrop", selectedCrop);
            PlantLotSelectActivity.this.setResult(RESULT_OK, intent);
            PlantLotSelectActivity.this.finish();
        }
    };

    /**
     * Lot mode allows many choices, so a tap only flips this button's state and adds the lot to or
     * removes it from selectedLots; nothing is returned until commit.
     */
    private View.OnClickListener lotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectBtn childBtn = (SelectBtn) v;
            String description = childBtn.getText().toString();

            // 如果是没有选中的, 把他添加到地块列表中
            if (!isLotSelected(description)) {
                childBtn.setTextColor(0xFF00D1B7);
                v.setSelected(true);

                // Only lots that have a button are in allLots, so this lookup fails only when
                // descriptions don't match and the tap then changes the button without touching
                // the list.
                Lot targetLot = findLotByDescription(description, allLots);
                if (targetLot != null) {
                    selectedLots.add(targetLot);
                }
            } else {
                childBtn.setTextColor(0xFF666666);
                v.setSelected(false);

                // The lot to remove is taken from selectedLots itself rather than from allLots, so
                // remove() finds that exact object even if Lot compares by identity.
                Lot targetLot = findLotByDescription(description, selectedLots);
                if (targetLot != null) {
                    selectedLots.remove(targetLot);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_button_item);
        initViews();
        bindListeners();
        // Runs after initViews because the mode setup sets the title and commit button visibility.
        readIntent();
    }

    private void initViews() {
        buttonGroup = (MyViewGroupForSelectBtn) findViewById(R.id.viewgroup_select_button_item);
        backView = (ImageView) findViewById(R.id.back_select_button_item);
        addView = (TextView) findViewById(R.id.add_select_button_item);
        commitButton = (Button) findViewById(R.id.commit_select_button_item);
        titleView = (TextView) findViewById(R.id.title_select_button_item);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        addView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Any type other than 1 or 2 leaves the screen empty, with no request sent and the lists
        // left null.
        selectType = intent.getIntExtra("type", -1);
        addPlantInfo = intent.getBooleanExtra("isAddPlantInfo", false);

        // 初始化选中状态
        if (intent.hasExtra("selectedCrop")) {
            // Read before the mode setup so addCropButton can highlight this crop when the buttons
            // are built.
            selectedCrop = (UserZuowuItem) intent.getSerializableExtra("selectedCrop");
        }

        switch (selectType) {
            case 1:
                setupCropMode();
                break;
            case 2:
                setupLotMode();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_select_button_item:
                finish();
                break;
            case R.id.add_select_button_item:
                switch (selectType) {
                    case 1:
                        // The crop editor receives the full fetched list, including items whose
                        // status is not 1 and that have no button here.
                        if (fetchedCrops != null) {
                            Intent intent = new Intent(PlantLotSelectActivity.this, AddCropcategoryActivity.class);
                            intent.putExtra("userCropList", (Serializable) fetchedCrops);
                            intent.putExtra("isEdit", true);
                            intent.putExtra("isAddPlantInfo", addPlantInfo);
                            // The request code is the mode, and onActivityResult switches on it to
                            // know which editor returned.
                            startActivityForResult(intent, selectType);
                        }
                        break;
                    case 2:
                        if (fetchedLots != null) {
                            Intent intent = new Intent(PlantLotSelectActivity.this, AddLotActivity.class);
                            startActivityForResult(intent, selectType);
                        }
                        break;
                }
                break;
            case R.id.commit_select_button_item:
                // 返回选中的地块列表
                Intent intent = new Intent();
                switch (selectType) {
                    case 2:
                        // Only lot mode has a visible commit button; with nothing chosen a toast
                        // shows and the activity stays open.
                        if (selectedLots == null || selectedLots.size() <= 0) {
                            Toast.makeText(PlantLotSelectActivity.this, "还没有选择", Toast.LENGTH_SHORT).show();
                        } else {
                            intent.putExtra("selectedLotList", (Serializable) selectedLots);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Builds the URL from the model name and a JSON-RPC body from the action and arguments, then
     * queues an authenticated POST. The response is parsed according to selectType rather than
     * according to which call was made. The returned string is always empty.
     */
    private String sendRequest(String modelName, String actionAlias, Object... arguments) {

        try {
            String url = ApiHelper.buildUrl(modelName);
            JSONObject params = ApiHelper.buildJsonRpcRequest(actionAlias, arguments);
            request = new AuthJsonRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    handleResponse(jsonObject);
                }

                public void handleResponse(JSONObject response) {
                    // Every path that sends a request first shows the loading dialog, so both
                    // listeners dismiss it before doing anything else.
                    dismissLoadingDialog();
                    // Parsing still goes on after the toast. A response without a "result" array
                    // makes getJSONArray throw, and the catch below shows a second toast.
                    if (response.has("error")) {
                        Toast.makeText(PlantLotSelectActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                    }

                    Gson gson = new Gson();
                    switch (selectType) {
                        case 1:
                            try {
                                // Gson maps each array element onto UserZuowuItem by field name.
                                fetchedCrops = gson.fromJson(response.getJSONArray("result").toString(),
                                        new TypeToken<List<UserZuowuItem>>() {
                                        }.getType());

                                // Forcing a non-null list lets the add button work when the user
                                // has no crops yet, so the first one can be created from here.
                                if (fetchedCrops == null) {
                                    fetchedCrops = new ArrayList<UserZuowuItem>();
                                }

                                // 删除原有控件
                                buttonGroup.removeAllViews();
                                if (fetchedCrops == null || fetchedCrops.size() <= 0) {
                                    ErrorMessages.showToastIfActive(context, "您还没有添加作物");
                                } else {
                                    for (UserZuowuItem zuowuItem : fetchedCrops) {
                                        // Only items with status 1 get a button and enter
                                        // allCrops, and only those can be returned by a tap.
                                        if (zuowuItem.getStatus() == 1) {
                                            allCrops.add(zuowuItem);
                                            addCropButton(zuowuItem.getDescription());
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                ErrorMessages.showToastIfActive(context, "获取作物信息失败");
                            }
                            break;
                        case 2:
                            try {
                                // 请求所有地块
                                fetchedLots = gson.fromJson(response.getJSONArray("result").toString(),
                                        new TypeToken<List<Lot>>() {
                                        }.getType());
                                if (fetchedLots == null) {
                                    fetchedLots = new ArrayList<Lot>();
                                }

                                // 删除原有控件
                                buttonGroup.removeAllViews();
                                // allLots is cleared because lot mode fetches again after the lot
                                // editor returns; without this, lots would appear twice in the
                                // lookup list.
                                allLots.clear();

                                if (fetchedLots == null || fetchedLots.size() <= 0) {
                                    ErrorMessages.showToastIfActive(context, "您还没有添加地块");
                                } else {
                                    for (Lot lot : fetchedLots) {
                                        if (lot.getStatus() == 1) {
                                            allLots.add(lot);
                                            addLotButton(lot.getDescription());
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                ErrorMessages.showToastIfActive(context, "获取地块信息失败");
                            }
                            break;
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadingDialog();
                    // The message is shown only when ApiHelper can derive one from the error;
                    // otherwise the failure is silent apart from closing the dialog.
                    if (ApiHelper.getErrorMessage(error) != null)
                        Toast.makeText(PlantLotSelectActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            dismissLoadingDialog();
            ErrorMessages.showToastIfActive(context, "请求失败");
        }
        // Queued after the try block, so the request from the last successful build is what gets
        // added.
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    private void setupCropMode() {
        allCrops = new ArrayList<UserZuowuItem>();

        titleView.setText("选择作物");
        // The commit button is hidden because in crop mode a tap on a crop returns the result
        // directly.
        commitButton.setVisibility(View.GONE);

        // 获取作物
        requestCrops();
    }

    private void requestCrops() {
        JSONObject args = new JSONObject();
        try {
            // The server filters by AppState.userId, so that value must be set before this screen
            // opens.
            args.put("userId", AppState.userId);
            showLoadingDialog();
            sendRequest("cropcategory", "get-by-user", args);
        } catch (JSONException e) {
            dismissLoadingDialog();
            ErrorMessages.showToastIfActive(context, "获取作物信息失败");
        }
    }

    private void addCropButton(String cropDescription) {
        SelectBtn btn = new SelectBtn(context);
        // The preselected crop is matched by description text, not by object, because it arrived
        // as an intent extra.
        if (selectedCrop != null && selectedCrop.getDescription().equals(cropDescription)) {
            btn.setTextColor(0xFF00D1B7);
            btn.setSelected(true);
        } else {
            btn.setTextColor(0xFF666666);
            btn.setSelected(false);
        }
        btn.setText(cropDescription);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        btn.setOnClickListener(cropClickListener);
        buttonGroup.addView(btn);
    }

    /**
     * Returns the first crop whose description equals the given text, or null for a null, empty or
     * non-matching list. A crop with a null description would throw here.
     */
    private UserZuowuItem findCropByDescription(String cropDescription, List<UserZuowuItem> crops) {
        if (crops == null || crops.size() == 0) {
            return null;
        }

        for (UserZuowuItem crop : crops) {
            if (crop.getDescription().equals(cropDescription)) {
                return crop;
            }
        }
        return null;
    }


    /**
     * The caller's earlier lot choice arrives as "selectedLotList"; without it the selection
     * starts empty but never null, which the click listener and commit rely on.
     */
    private void setupLotMode() {
        allLots = new ArrayList<Lot>();

        if (getIntent().hasExtra("selectedLotList")) {
            selectedLots = (List<Lot>) getIntent().getSerializableExtra("selectedLotList");
        } else {
            selectedLots = new ArrayList<Lot>();
        }

        titleView.setText("选择地块");
        // Visible because lot choices are only returned when the user commits them.
        commitButton.setVisibility(View.VISIBLE);

        // 获取地块
        requestLots();
    }

    private void requestLots() {
        JSONObject args = new JSONObject();
        try {
            args.put("userId", AppState.userId);
            showLoadingDialog();
            sendRequest("lot", "get-by-user", args);
        } catch (JSONException e) {
            dismissLoadingDialog();
            ErrorMessages.showToastIfActive(context, "获取地块信息失败");
        }
    }

    /**
     * The text is set before the selection check, and the check compares descriptions against
     * selectedLots, so lots chosen earlier show as selected when the list is rebuilt.
     */
    private void addLotButton(String lotDescription) {
        SelectBtn btn = new SelectBtn(this);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        btn.setText(lotDescription);

        if (isLotSelected(lotDescription)) {
            btn.setTextColor(0xFF00D1B7);
            btn.setSelected(true);
        } else {
            btn.setTextColor(0xFF666666);
            btn.setSelected(false);
        }

        btn.setOnClickListener(lotClickListener);
        buttonGroup.addView(btn);
    }

    /**
     * Matching is by description, so for a lot a and a selected list holding one entry with the
     * same description this returns true even if the objects differ.
     */
    private boolean isLotSelected(String lotDescription) {
        if (selectedLots == null || selectedLots.size() == 0) {
            return false;
        }

        for (Lot lot : selectedLots) {
            if (lot.getDescription().equals(lotDescription)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same first-match-by-description rule as findCropByDescription, used on both allLots and
     * selectedLots.
     */
    private Lot findLotByDescription(String lotDescription, List<Lot> lots) {
        if (lots == null || lots.size() == 0) {
            return null;
        }

        for (Lot lot : lots) {
            if (lot.getDescription().equals(lotDescription)) {
                return lot;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned Intent is handled, and a child that finishes
        // without one changes nothing here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // A crop created in the editor is returned to the caller at once, ending this
                // screen without a refetch.
                if (data.hasExtra("userZuowuItem")) {
                    UserZuowuItem selectedCrop = (UserZuowuItem) data.getSerializableExtra("userZuowuItem");
                    Intent intent = new Intent();
                    intent.putExtra("selectedCrop", selectedCrop);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case 2:
                // 获取选中的
                if (data.hasExtra("userLotList")) {
                    // Lots created in the editor are added to the selection as chosen, and the
                    // list is then fetched again so their buttons appear; addLotButton highlights
                    // them because they are already in selectedLots.
                    List<Lot> userLots = (List<Lot>) data.getSerializableExtra("userLotList");
                    if (userLots != null && !userLots.isEmpty()) {
                        selectedLots.addAll(userLots);
                    }
                }

                // 拉取最新的地块
                requestLots();
                break;
        }
    }
}
