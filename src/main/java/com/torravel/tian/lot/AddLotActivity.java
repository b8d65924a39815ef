/*
 * Lets the user type lot names and add each one as a selectable button. Every addition is sent to
 * the "lot" service as "add-lot-with-app", and each add or delete reply triggers a reload of the
 * user's lots through "get-by-user". Tapping a button toggles it: deselecting deletes the lot by
 * its server id through "delete-by-user-lot", and reselecting adds it again. lots holds the server
 * list, replaced on every load reply, plus any local additions made since; it drives duplicate
 * checks and id lookups. userLots collects the lots added on this screen and is returned to the
 * caller under "userLotList" when the screen is left.
 */
package com.torravel.tian.lot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.lot.model.Lot;
import com.torravel.tian.myview.SelectBtn;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.MyViewGroupForSelectBtn;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLotActivity extends BaseActivity {

    private ImageView     backButton;
    private EditText      lotNameInput;
    private Button        clearButton;
    private Button        addButton;
    private MyViewGroupForSelectBtn lotGroup;
    private LinearLayout  groupParent;
    
    private AuthJsonRequest request;
    /**
     * Replaced wholesale by each load reply; between replies it also holds lots added locally.
     * hasLot, removeLot and deleteLot all read this list.
     */
    private List<Lot>       lots;
    /**
     * Lots added or reselected on this screen, minus those deselected since; this is the list
     * handed back by finishWithResult.
     */
    private List<Lot>       userLots;
    /**
     * Tag for the next created button; each load reply resets it to 0.
     */
    private int            buttonIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlot);
        initViews();
        bindListeners();
        // initData runs last so that userLots exists before the load request goes out. lots starts
        // empty and is replaced when the first reply arrives.
        initData();

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        lotNameInput = (EditText) findViewById(R.id.input_lotname);
        clearButton = (Button) findViewById(R.id.clear_input);
        addButton = (Button) findViewById(R.id.add_lot_item);
        lotGroup  = (MyViewGroupForSelectBtn) findViewById(R.id.add_lot_group);
        groupParent = (LinearLayout) findViewById(R.id.group_parent);
    }

    private void bindListeners() {
        backButton.setOnClickListener(backListener);
        lotNameInput.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(clearListener);
        addButton.setOnClickListener(addListener);
    }

    private void initData() {
        userLots = new ArrayList<>();
        lots = new ArrayList<>();
        loadLots();
    }

    private View.OnClickListener backListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithResult();
        }
    };

    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lotNameInput.setText("");
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The untrimmed text is tested, so an input of only spaces still shows the clear
            // button.
            if (lotNameInput.getText().toString().equals("")) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };


    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String inputName = lotNameInput.getText().toString().trim();
            // Accepts 1 to 10 characters, counted after trimming. For example, " ab " counts as 2
            // and is added as "ab".
            if(TextUtils.isEmpty(inputName) || inputName.length() < 1 || inputName.length() > 10) {
                Toast.makeText(AddLotActivity.this, "请输入1~10个字的地块名称", Toast.LENGTH_SHORT).show();
                return;
            }
            addLot(inputName.trim());
            // The input is cleared after every valid submission, including one that addLot rejects
            // as a duplicate.
            lotNameInput.setText("");

        }
    };

    private void addLot(final String name) {
        // Exact, case-sensitive match on description against lots, so "Field" and "field" count as
        // different lots.
        if(hasLot(name)) {
            Toast.makeText(AddLotActivity.this, "同名地块已存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Lot newLot = new Lot(name);
        // The lot goes into both lists before the server answers, so submitting the same name a
        // second time is rejected at once.
        lots.add(newLot);
        userLots.add(newLot);
        groupParent.setVisibility(View.VISIBLE);
        SelectBtn item = new SelectBtn(this);
        item.setText(name);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        item.setTextColor(0xFF00D1B7);
        // Tag first, then increment: after a load reply the first new button gets 0 and the next
        // gets 1.
        item.setTag(buttonIndex);
        buttonIndex ++;
        item.setOnClickListener(lotItemClickListener);
        // New buttons start selected and teal, which is the state lotItemClickListener treats as
        // "present in lots".
        item.setSelected(true);
        lotGroup.addView(item);
        // The add reply copies lotId and status onto the matching userLots entries and then
        // reloads lots.
        addLotToServer(name);
    }

    private boolean hasLot(String name) {
        boolean result = false;
        // An empty list means no duplicate.
        if(lots.size() == 0) {
            return result;
        }
        for (Lot lot : lots) {
            if(lot.getDescription().equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void removeLot(String name) {
        if(lots.size() == 0) {
            return;
        }
        Lot removeLot = null;
        // The loop does not break, so when several entries share the name, the last one is
        // removed; userLots drops it through List.remove, which compares with equals.
        for (Lot lot : lots) {
            if(lot.getDescription().equals(name)) {
                removeLot = lot;
            }
        }
        if(removeLot != null) {
            lots.remove(removeLot);
            userLots.remove(removeLot);
        }
    }

    private void finishWithResult() {
        if(userLots == null) {
            finish();
        }
        Intent intent = new Intent();
        // LotManageActivity reads this extra under the same key with request code 1, and reloads
        // only when the list is non-empty.
        intent.putExtra("userLotList", (Serializable) userLots);
        setResult(RESULT_OK, intent);
        if(userLots.size() != 0) {
            finish();
        } else {
            finish();
        }
        finish();
    }

    /**
     * Fetches every lot for the user id in AppState.userId. The reply replaces lots.
     */
    private void loadLots() {
        try {
            JSONObject params = new JSONObject();
            params.put("userId", AppState.userId);
            sendGetRequest("lot","get-by-user", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON-RPC body with ApiHelper and POSTs it; the reply replaces lots. The returned
     * string is always empty, and loadLots ignores it.
     */
    private String sendGetRequest(String service, String method, Object... params) {

        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service),
                        ApiHelper.buildJsonRpcRequest(method, params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                        handleResponse(response);
                }

                void handleResponse(JSONObject response) {
                    Gson gson  = new Gson();
                    try {
                        Type listType = new TypeToken<List<Lot>>(){}.getType();
                        // "result" must be a JSON array; otherwise getJSONArray throws, the catch
                        // logs it, and lots keeps its previous contents.
                        lots = gson.fromJson(response.getJSONArray("result").toString(),
                        listType);
                        buttonIndex = 0;
                        // Guards later iterations over lots against a null from Gson.
                        if(lots == null){
                            lots = new ArrayList<>();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A toast appears only when ApiHelper extracts a message; otherwise the
                    // failure passes silently.
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(AddLotActivity.this,
                                            ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();

                    }
                }
            });
            // The timeout in milliseconds is AppState.requestTimeoutMs, with 0 retries, so the request
            // is sent once.
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1f));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is queued outside the try.
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    /**
     * 屏蔽手機自帶返回事件
     */
    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the back button, so the caller still receives
        // userLots.
        finishWithResult();
    }

    private void addLotToServer(String name) {
        JSONObject params = new JSONObject();
        try {
            // AppState.companyId must hold a decimal long. Otherwise parseLong throws
            // NumberFormatException, which the JSONException catch does not cover.
            params.put("companyId", Long.parseLong(AppState.companyId));
            // The group id is fixed at 0 for every lot added here.
            params.put("groupId", 0);
            params.put("name", name);
            params.put("serviceContext ", "{}");
            sendUpdateRequest("lot","add-lot-with-app", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private SelectBtn.OnClickListener lotItemClickListener = new SelectBtn.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button text is the lot name, which is the key used by hasLot and deleteLot.
            String btnName = ((SelectBtn)v).getText().toString();
            try {
                // Presence in lots means the button is currently selected. For example, after
                // adding "A", a tap deselects it and deletes it; a second tap re-adds it and sends
                // a new add request.
                if (hasLot(btnName)) {
                    ((SelectBtn)v).setTextColor(0xFF666666);
                    v.setSelected(false);
                    // The deletion needs a lotId, which only a load reply provides.
                    deleteLot(btnName);
                } else {
                    ((SelectBtn)v).setTextColor(0xFF00D1B7);
                    v.setSelected(true);
                    Lot  lot = new Lot(btnName);
                    lots.add(lot);
                    userLots.add(lot);
                    addLotToServer(lot.getDescription());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private void deleteLot(String name) {
        // With nothing loaded there is no id to look up, so nothing is sent.
        if(lots == null || lots.size() == 0) {
            return;
        }

        JSONObject params = new JSONObject();
        long  lotId = -1;
        for (Lot lot : lots) {
            // The stored description is trimmed before comparing, and the loop keeps the id of the
            // last match.
            if(lot.getDescription().trim().equals(name)) {
                lotId = lot.getLotId();
            }
        }

        // -1 means no entry matched; nothing is removed locally and no request is sent.
        if(lotId == -1) {
            return;
        }
        // The local removal happens before the request, so the next tap sees the lot as absent
        // even if the server call then fails.
        removeLot(name);
        try {
            params.put("lotId", lotId);
            sendDeleteRequest("lot","delete-by-user-lot", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendUpdateRequest(String service, String method, Object... params) {

        try {
            JSONObject paramsJson = ApiHelper.buildJsonRpcRequest(method, params);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service),
                    paramsJson, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                void handleResponse(JSONObject response) {

                    try {
                        // Without "result", the id update is skipped but the reload still runs.
                        if (response.has("result")) {

                            // If "result" is not a JSON object, optJSONObject returns null; the
                            // next line then throws, the catch shows the failure toast, and
                            // loadLots is skipped.
                            JSONObject result = response.optJSONObject("result");
                            String description = result.optString("description");
                            long lotId = result.optLong("lotId");
                            int status = result.optInt("status");
                            // Every userLots entry with the returned description gets the server's
                            // id and status, so duplicates by name would all be updated.
                            for (Lot lot : userLots) {
                                if(lot.getDescription().equals(description)) {
                                    lot.setLotId(lotId);
                                    lot.setStatus(status);
                                }
                            }
                        }
                        // The reload brings in the new lot's id, which deleteLot needs before the
                        // lot can be removed again.
                        loadLots();
                    } catch (Exception e) {
                        Toast.makeText(AddLotActivity.this, "修改地块信息失败", Toast.LENGTH_SHORT).show();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("AddLotActivity", "onResponse: error= " + error.toString());
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(AddLotActivity.this,
                                ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        // Fallback text used when ApiHelper yields no message for the error.
                        Toast.makeText(AddLotActivity.this,
                                "修改地块信息失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1f));
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void sendDeleteRequest(String service, String method, Object... params) {

        try {
            JSONObject paramsJson = ApiHelper.buildJsonRpcRequest(method, params);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service),
                    paramsJson, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                void handleResponse(JSONObject response) {

                    try {

                        // The delete reply's content is not inspected; lots is simply reloaded.
                        loadLots();
                    } catch (Exception e) {
                        Toast.makeText(AddLotActivity.this, "修改地块信息失败", Toast.LENGTH_SHORT).show();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("AddLotActivity", "onResponse: error= " + error.toString());
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(AddLotActivity.this,
                                ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AddLotActivity.this,
                                "修改地块信息失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1f));
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
