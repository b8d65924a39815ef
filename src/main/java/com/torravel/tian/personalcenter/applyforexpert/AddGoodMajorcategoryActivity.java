/*
 * Lets the user pick categories of expertise from a server-provided list and save them as their
 * good fields. On creation it posts a JSON-RPC request for sub-categories. The response builds one
 * toggle button per category and pre-selects those whose description matches a good field already
 * cached in AppState.userInfo. Selection is tracked twice: as description strings, which decide
 * each button's state, and as the matching ZuowuJsonItem objects, which build the save payload.
 * Submitting posts the selected items as a JSON array; on success the activity replaces the user's
 * cached good fields and finishes with RESULT_OK.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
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
import com.torravel.tian.myview.SelectBtn;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.MyViewGroupForSelectBtn;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AuthJsonRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGoodMajorcategoryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView submit;
    private MyViewGroupForSelectBtn viewGroup;
    private AuthJsonRequest request;
    /**
     * Full category list from the last response; it is replaced, not appended, when the response
     * arrives.
     */
    private List<ZuowuJsonItem> subCategories;
    /**
     * Items currently chosen; this list, not the description list, is what submitSelection
     * serializes and checks for emptiness.
     */
    private List<ZuowuJsonItem> selectedSubCategories;
    /**
     * Every description in server order; it is only ever appended to.
     */
    private ArrayList<String> categoryDescriptions;
    /**
     * Descriptions of chosen categories, compared with equals, so items sharing one description
     * are selected and deselected together.
     */
    private ArrayList<String> selectdCategoryDescriptions;
    /**
     * The user's existing good fields; submitSelection rebuilds this list from the selection, and
     * the save callback writes it back to AppState.
     */
    private List<UserInfomation.GoodfieldBean> goodFields;
    private UserInfomation.GoodfieldBean goodField;
    /**
     * Field objects sent by the most recent submit; it is reset at the start of each submit.
     */
    JSONArray ja = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgoodmajorcategory);
        // initView runs first so viewGroup exists when the asynchronous response adds buttons to
        // it.
        initView();
        initData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.btn_back);
        submit = (TextView) findViewById(R.id.tijiao);
        viewGroup = (MyViewGroupForSelectBtn) findViewById(R.id.major_group);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void initData() {
        categoryDescriptions = new ArrayList<String>();
        selectdCategoryDescriptions = new ArrayList<String>();
        subCategories = new ArrayList<ZuowuJsonItem>();
        selectedSubCategories = new ArrayList<ZuowuJsonItem>();
        // This only enqueues the request; the lists above must already exist because the response
        // appends to categoryDescriptions.
        loadCategories();
        goodField = new UserInfomation.GoodfieldBean();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tijiao:
                // Passing the item list means the empty check counts chosen items rather than
                // descriptions.
                submitSelection(selectedSubCategories);
                break;
        }
    }


    private void loadCategories() {
        JSONObject keywordJson = new JSONObject();
        try {
            keywordJson.put("name", "lingyu");
            fetchSubCategories("assetcategory", "get-categories-with-app", keywordJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an authenticated POST to ApiHelper.buildUrl(endpoint) with a JSON-RPC body and hands
     * it to ApplicationController's queue. All work happens in the callbacks, and the return value
     * is always the empty string.
     */
    private String fetchSubCategories(String endpoint, String methodName, Object... params) {
        try {
            AuthJsonRequest req = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(endpoint),
                    ApiHelper.buildJsonRpcRequest(methodName, params),
                    new Response.Listener<org.json.JSONObject>() {
                        @Override
                        public void onResponse(org.json.JSONObject response) {
                            try {
                                Gson gson = new Gson();
                                org.json.JSONObject result = response.getJSONObject("result");
                                subCategories = gson.fromJson(result.getJSONArray("subCategorys").toString(), new TypeToken<List<ZuowuJsonItem>>() {
                                }.getType());
                                // A null parse result falls back to an empty list, so the later
                                // loops and listeners never see null.
                                if (subCategories == null) {
                                    subCategories = new ArrayList<ZuowuJsonItem>();
                                } else if (AppState.userInfo != null) {
                                    selectdCategoryDescriptions = new ArrayList<String>();
                                    selectedSubCategories = new ArrayList<ZuowuJsonItem>();
                                    goodFields = AppState.userInfo.getGoodfield();//当前用户已有的goodfields
                                    Log.i("CJ", "Goodmajor = " + goodFields.toString());
                                    for (int i = 0; i < goodFields.size(); i++) {
                                        String categoryDescription = goodFields.get(i).getCategoryDescription();
                                        selectdCategoryDescriptions.add(categoryDescription);
                                        for (ZuowuJsonItem item : subCategories) {
                                            if (item.getDescription() != null) {
                                                if (item.getDescription().equals(categoryDescription))
                                                    if (!selectedSubCategories.contains(item))
                                                        selectedSubCategories.add(item);
                                            }
                                        }
                                    }
                                }
                                // Buttons come from the raw JSON array, not the parsed list. A
                                // missing "description" makes getString throw JSONException, which
                                // ends the loop, so later buttons are not added.
                                JSONArray categorys = result.getJSONArray("subCategorys");

                                for (int i = 0; i < categorys.length(); i++) {
                                    JSONObject category = categorys.getJSONObject(i);
                                    categoryDescriptions.add(category.getString("description"));
                                    // This must follow the pre-selection block, because
                                    // addCategoryButton reads selectdCategoryDescriptions to set
                                    // each button's initial state.
                                    addCategoryButton(category.getString("description"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(AddGoodMajorcategoryActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
            request = req;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is enqueued outside the try, using whatever request holds at this point.
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    /**
     * Creates one 16dip SelectBtn per category, colors it and sets its selected flag from the
     * current description list. It attaches the shared toggle listener and appends the button to
     * the flow group.
     */
    private void addCategoryButton(String name) {
        SelectBtn btn = new SelectBtn(context);
        btn.setText(name);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        //设置默认选择与否
        boolean selected = isCategorySelected(name);
        if (selected) {
            // The highlight color marks selected buttons; the grey below marks unselected ones.
            // The toggle listener uses the same pair.
            btn.setTextColor(Color.rgb(0, 209, 183));
            btn.setSelected(true);
        } else {
            btn.setTextColor(Color.rgb(102, 102, 102));
            btn.setSelected(false);
        }

        btn.setOnClickListener(selectButtonListener);
        viewGroup.addView(btn);
    }

    /**
     * Toggles a category by its button text rather than the button's own selected flag, so the
     * state always follows selectdCategoryDescriptions. Selecting adds the description and every
     * item with that description; deselecting removes them.
     */
    private View.OnClickListener selectButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String tempName = ((SelectBtn) v).getText().toString();
            try {
                if (!isCategorySelected(tempName)) {
                    ((SelectBtn) v).setTextColor(Color.rgb(0, 209, 183));
                    v.setSelected(true);
                    //如果当前选择是否选中｛已选择则删除，未选择则添加｝
                    selectdCategoryDescriptions.add(tempName);
                    for (ZuowuJsonItem item : subCategories) {
                        if (item.getDescription().equals(tempName) && !selectedSubCategories.contains(item)) {
                            selectedSubCategories.add(item);
                        }
                    }
                } else {
                    ((SelectBtn) v).setTextColor(Color.rgb(102, 102, 102));
                    v.setSelected(false);
                    // remove(Object) drops one occurrence, which is enough because a description
                    // is only added when it is not already present.
                    selectdCategoryDescriptions.remove(tempName);
                    for (ZuowuJsonItem item : subCategories) {
                        if (item.getDescription().equals(tempName) && selectedSubCategories.contains(item)) {
                            // Items are removed from selectedSubCategories while the loop iterates
                            // subCategories, a different list, so the iteration is not disturbed.
                            selectedSubCategories.remove(item);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure inside either loop, for example an item with a null description, is
                // only logged. The description list may already have changed by then.
                e.printStackTrace();
            }

        }
    };

    private boolean isCategorySelected(String name) {
        // An empty list returns false straight away; otherwise the method does a linear equals
        // scan.
        if (selectdCategoryDescriptions.size() == 0) {
            return false;
        }
        for (String s : selectdCategoryDescriptions) {
            if (s.equals(name))
                return true;
        }
        return false;
    }


    /**
     * Requires AppState.isLoggedIn; otherwise it opens UserLoginActivity with extra "loginfinish"
     * set to "true". An empty selection shows a toast and sends nothing.
     */
    private void submitSelection(List<ZuowuJsonItem> subCategories) {
        if (AppState.isLoggedIn) {
            try {

                if (subCategories.size() == 0) {
                    Toast.makeText(AddGoodMajorcategoryActivity.this, "至少选一个专业", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // The dialog opened here is closed by saveGoodFields' callbacks, or by the
                        // outer catch if building the payload throws.
                        showProgressDialog();
                        //遍历当前用户的goodFields，去除多选的goodField
                        if (AppState.userInfo != null) {
                            for (int i = 0; i < goodFields.size(); i++) {
                                UserInfomation.GoodfieldBean fd = goodFields.get(i);
                                if (!selectdCategoryDescriptions.contains(fd.getCategoryDescription())) {
                                    goodFields.remove(fd.getCategoryDescription());
                                }
                            }
                        }
                        //清空集合，批量添加修改后的goodFields
                        selectdCategoryDescriptions = new ArrayList<String>();
                        goodFields = new ArrayList<UserInfomation.GoodfieldBean>();
                        ja = new JSONArray();
                        for (Iterator<ZuowuJsonItem> it = subCategories.iterator(); it.hasNext(); ) {
                            ZuowuJsonItem item = it.next();
                            JSONObject jb = new JSONObject();
                            jb.put("categoryDescription", item.getDescription());
                            // companyId and groupId come from AppState. The category id fills both
                            // categoryId and fieldCode, and the item name fills categoryName,
                            // categoryTitle and name.
                            jb.put("companyId", AppState.companyId);
                            jb.put("groupId", AppState.groupId);
                            jb.put("categoryId", item.getCategoryId());
                            jb.put("categoryName", item.getName());
                            jb.put("categoryTitle", item.getName());
                            jb.put("name", item.getName());
                            jb.put("fieldCode", item.getCategoryId());

                            ja.put(jb);
                            //添加所有工程分类到已经选择的集合中
                            selectdCategoryDescriptions.add(item.getDescription());
                            //创建实体添加到当前用户的领域集合中
                            goodField = new UserInfomation.GoodfieldBean();
                            goodField.setCategoryDescription(item.getDescription());
                            // The id is narrowed to int because the bean setters take int.
                            goodField.setCategoryId((int) item.getCategoryId());
                            goodField.setCategoryName(item.getName());
                            goodField.setCategoryTitle(item.getName());
                            goodField.setFieldCode((int) item.getCategoryId());
                            goodField.setName(item.getName());
                            goodFields.add(goodField);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // This local shadows the goodFields field inside this block; the field still
                    // holds the rebuilt list that the success callback stores.
                    JSONObject goodFields = new JSONObject();
                    // The array is sent as JSON text inside a string value, not as a nested array.
                    goodFields.put("goodFields", ja.toString());
                    goodFields.put("serviceContext", AppState.serviceContext);
                    saveGoodFields("goodfield", "add-good-fields-with-app", goodFields);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressDialog();
            }
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
            Intent i = new Intent(this, UserLoginActivity.class);
            i.putExtra("loginfinish", "true");
            startActivity(i);
        }
    }


    /**
     * Posts the good-field payload. Failure is judged by whether the response text contains
     * "error" anywhere, so any response containing that substring counts as a failure. On success
     * the rebuilt list becomes the user's cached good fields and the activity returns RESULT_OK.
     */
    public void saveGoodFields(String endpoint, String methodName, Object... params) {
        try {
            JSONObject requestJson = ApiHelper.buildJsonRpcRequest(methodName, params);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(endpoint),
                    requestJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                if (response.toString().contains("error")) {
                                    Toast.makeText(AddGoodMajorcategoryActivity.this, "选择失败", Toast.LENGTH_LONG).show();
                                    dismissProgressDialog();
                                } else {
                                    // If AppState.userInfo is null, the resulting exception is
                                    // caught below and reported as a failed selection.
                                    AppState.userInfo.setGoodfield(goodFields);
                                    finishWithResult();
                                    dismissProgressDialog();
                                    finish();
                                }
                            } catch (Exception e) {
                                dismissProgressDialog();
                                Toast.makeText(AddGoodMajorcategoryActivity.this, "选择失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgressDialog();
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(AddGoodMajorcategoryActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AddGoodMajorcategoryActivity.this, "选择失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Returns RESULT_OK with an empty intent so the caller can tell a save succeeded.
     */
    private void finishWithResult() {
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
