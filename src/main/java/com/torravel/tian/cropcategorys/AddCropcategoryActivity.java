/*
 * Screen that lists crop categories as groups and their crops, lets the user search them, and adds
 * or removes crops, handing the choices back to the caller. onCreate binds the views, builds the
 * search-bar animations, attaches listeners and then loads data, in that order because the later
 * steps use the views found first. A JSON-RPC POST fetches the category tree. The response fills
 * secondCategories for the group list and flattens every crop into allItems for searching. A
 * search runs when the soft keyboard closes with text in the box, which a global layout listener
 * detects. On back, the added and user crop lists travel back in the result intent.
 */
package com.torravel.tian.cropcategorys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.adapter.FirstCropcategoryAdapter;
import com.torravel.tian.cropcategorys.adapter.SecondCropcategoryAdapter;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonListFirst;
import com.torravel.tian.cropcategorys.model.ZuowuJsonListSecond;
import com.torravel.tian.network.ClearedListener;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ClearableEditText;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.DensityUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.PinyinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCropcategoryActivity extends BaseActivity implements View.OnClickListener {
    private FirstCropcategoryAdapter firstAdapter;
    private SecondCropcategoryAdapter secondAdapter;
    private RecyclerView firstList;
    private RecyclerView secondList;

    /**
     * Root of the parsed category tree; its subcategories become the group list.
     */
    private ZuowuJsonListFirst firstCategory;
    private List<ZuowuJsonListSecond> secondCategories;
    private JSONObject resultJson;

    private FrameLayout contentFrame;
    private RelativeLayout searchBar;
    private LinearLayout searchBarChild;
    private LinearLayout mainLayout;

    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideInAnimator;

    private AuthJsonRequest request;

    private TextView searchEmptyText;
    private TextView noResultText;
    private TextView searchTipText;
    private ClearableEditText searchEdit;

    private ImageView backButton;
    private TextView titleText;
    private InputMethodManager inputMethodManager;

    /**
     * Every crop across all groups, rebuilt on each successful load; a search scans only this flat
     * list.
     */
    private List<ZuowuJsonItem> allItems;
    private List<ZuowuJsonItem> searchResults;

    private LinearLayout selectAllLayout;
    private TextView commitText;//选择作物时的完成按钮

    /**
     * Grows on each add callback and shrinks on each remove; handed back to the caller by
     * finishWithResult.
     */
    private List<ZuowuJsonItem> addedItems;//存储已添加的作物
    private List<UserZuowuItem> userItems;//存储已添加的作物

    private boolean isSelect = false;//判断是否是选择作物页面
    private boolean searching = false;//判断是否正在搜索
    private boolean addPlantInfo;
    private boolean keyboardVisible = false;//虚拟键盘是否显示，根据此更新组件状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcropcategory);

        // Order matters: initAnimators and bindListeners use views bound here, and initData sets
        // the title and starts the network load.
        bindViews();
        initAnimators();
        bindListeners();
        initData();
    }

    private void bindViews(){
        firstList = (RecyclerView)findViewById(R.id.first_cropcategorylist);
        secondList = (RecyclerView)findViewById(R.id.second_cropcategorylist);
        backButton = (ImageView)findViewById(R.id.back);
        titleText = (TextView)findViewById(R.id.actionbar_title);
        searchEdit = (ClearableEditText)findViewById(R.id.search_title);
        searchBarChild = (LinearLayout)findViewById(R.id.search_bar_child);
        searchBar = (RelativeLayout)findViewById(R.id.search_bar);
        searchEmptyText = (TextView)findViewById(R.id.search_title_empty);

        contentFrame = (FrameLayout)findViewById(R.id.frame_content);
        mainLayout = (LinearLayout)findViewById(R.id.main_layout);
        noResultText = (TextView)findViewById(R.id.no_result_text);
        searchTipText = (TextView)findViewById(R.id.search_tip_text);
        selectAllLayout = (LinearLayout)findViewById(R.id.selectall);
        // The select-all row and the done button both start hidden.
        selectAllLayout.setVisibility(View.GONE);
        /**
         * 选择作物页面的“完成”按钮
         */
        commitText = (TextView)findViewById(R.id.commit_tv);
        commitText.setVisibility(View.GONE);
    }

    /**
     * 可能接收的参数：
     * {bool}isSelect：选择作物时为true
     * {bool}isAddPlantInfo：为true时添加作物后直接返回结果并关闭页面
     * {ArrayList}addedZuowuList:已经选择的作物或作物列表
     * {ArrayList}userCropList:用户已添加了的作物
     */
    private void initData(){
        // Needed before any search interaction, which shows and hides the soft keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();

        isSelect = intent.getBooleanExtra("isSelect",false);
        addPlantInfo = intent.getBooleanExtra("isAddPlantInfo",false);
        if(isSelect){
            titleText.setText("选择作物");
        }

        //存储已选择了的作物或作物组
        addedItems = (List<ZuowuJsonItem>)intent.getSerializableExtra("addedZuowuList");
        // When CollectionUtil reports the extra as empty, a new ArrayList takes its place, so the
        // add and remove callbacks and the result intent have a list to use.
        if(CollectionUtil.isListEmpty(addedItems)){
            addedItems = new ArrayList<>();
        }

        //用户已添加了的作物
        userItems = (List<UserZuowuItem>)intent.getSerializableExtra("userCropList");
        if(CollectionUtil.isListEmpty(userItems)){
            userItems = new ArrayList<>();
        }

        // Starts empty, so a search made before the response arrives shows the no-result text.
        allItems = new ArrayList<>();
        loadCategories();//加载数据
    }

    /**
     * 初始化一级分类列表
     */
    private void initFirstList(){
        // Nothing happens until a response has been parsed, because the adapter is built from the
        // group list.
        if(secondCategories == null) return;

        firstAdapter = new FirstCropcategoryAdapter(this,secondCategories);
        firstAdapter.setActivity(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        firstList.setLayoutManager(layoutManager);
        firstList.setAdapter(firstAdapter);
        firstList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 显示二级分类列表
     */
    public void showSecondList(List<ZuowuJsonItem> subs){
        if(subs == null) return;

        // Each call builds a new adapter; it also receives the user's crops and the select flag.
        secondAdapter = new SecondCropcategoryAdapter(this,subs,userItems,isSelect);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        secondList.setLayoutManager(layoutManager);
        secondList.setHasFixedSize(true);

        //根据类型判断为添加还是删除
        secondAdapter.setChangeListener(new SecondCropcategoryAdapter.OnAddOrRemoveListener() {
            @Override
            public void onAddOrRemove(int position, UserZuowuItem zuowuItem,ZuowuJsonItem jsonItem) {
                // The position argument carries the kind of change, not a row: 0 means added and 1
                // means removed.
                if(position == 0){
                    addedItems.add(jsonItem);

                    // With isAddPlantInfo set, the single added crop is returned under
                    // userZuowuItem and the screen closes without sending addedZuowuList.
                    if(addPlantInfo){
                        Intent intent = new Intent();
                        intent.putExtra("userZuowuItem",zuowuItem);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }else if(position == 1){
                    if(addedItems == null || addedItems.size()<=0){
                        return;
                    }

                    // Only one entry equal to jsonItem is removed per call, so a crop that was
                    // added twice needs two removals.
                    ZuowuJsonItem delItem = null;
                    for(ZuowuJsonItem item:addedItems){
                        //如果存在就删除
                        if(item.equals(jsonItem)){
                            delItem = item;
                        }
                    }
                    if (delItem != null){
                        addedItems.remove(delItem);
                    }
                }
            }
        });

        secondList.setAdapter(secondAdapter);
        // Tapping a crop returns its description and category id and closes the screen.
        secondAdapter.setClickListener(new SecondCropcategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, ZuowuJsonItem item) {
                Intent intent = new Intent();
                intent.putExtra("presentcropCategoryName",item.getDescription() );
                intent.putExtra("presentcropCategoryId", item.getCategoryId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        secondList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 绑定监听器
     */
    private void bindListeners(){
        backButton.setOnClickListener(this);
        searchEdit.setClearInterface(new ClearedListener() {
            @Override
            public void cleared() {
                // With the keyboard up, the layout listener handles the now empty box when the
                // keyboard closes; with it down, search closes at once.
                if(!keyboardVisible)
                    hideSearch();
            }
        });
        searchBar.setOnClickListener(this);
        searchEdit.setOnClickListener(this);

        // The shared touch listener returns false, so the lists still scroll while a touch
        // dismisses the keyboard or closes an empty search.
        contentFrame.setOnTouchListener(touchListener);
        firstList.setOnTouchListener(touchListener);
        secondList.setOnTouchListener(touchListener);

        searchEdit.setOnEditorActionListener(editorActionListener);
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search key only hides the keyboard; the filter then runs from the layout
            // listener once the keyboard has gone.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            onContentTouched();
            return false;
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mainLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = mainLayout.getRootView().getHeight();
            int statusBarHeight = r.top;
            // Screen height not covered by the visible frame; the status-bar height is taken off
            // below, and a remainder over 150 px counts as an open keyboard. For example, a root
            // of 1920 with frame top 60 and bottom 1100 gives 1920 - 1040 = 880, minus 60 = 820,
            // so the keyboard is open.
            int keypadHeight = screenHeight - (r.bottom - r.top);

            // keyboardVisible records the last state, so the filter or close runs once per
            // keyboard close and not on every layout pass.
            if (keyboardVisible) {
                if (keypadHeight - statusBarHeight < 150) {
                    String filterString = searchEdit.getText().toString();
                    keyboardVisible = false;

                    // Closing the keyboard with text in the box filters; with an empty box, it
                    // closes search.
                    if(!TextUtils.isEmpty(filterString)){
                        applyFilter(filterString);
                    }else{
                        hideSearch();
                    }
                }
            } else {
                if(keypadHeight - statusBarHeight > 150){
                    keyboardVisible = true;
                }
            }
        }
    };

    private void loadCategories(){
        JSONObject obj = new JSONObject();
        try{
            showLoading();
            // Request parameter naming the category tree to fetch.
            obj.put("name", "zuowu");
            requestCategories("assetcategory", "get-categories-with-app", obj);
        }catch (JSONException e){
            hideLoading();
            ErrorMessages.showToastIfActive(activity, "获取作物分类信息失败");
        }
    }

    /**
     * Always returns an empty string. The result arrives later through the listeners below, which
     * Volley calls on the main thread.
     */
    private String requestCategories(String service,String method,Object... params){
        try{
            request = new AuthJsonRequest(
                    Request.Method.POST,
                    ApiHelper.buildUrl(service),
                    ApiHelper.buildJsonRpcRequest(method,params),
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            parseResponse((JSONObject)response);
                        }

                        public void parseResponse(JSONObject response){
                            hideLoading();
                            // A response with an error key or without a result key counts as
                            // failure; loading is hidden first in either case.
                            if(response.has("error") || !response.has("result")) {
                                ErrorMessages.showToastIfActive(activity, "获取作物分类信息失败");
                                return;
                            }

                            Gson gson = new Gson();
                            // Both lists are rebuilt, so a later response replaces the earlier
                            // data instead of adding to it.
                            secondCategories = new ArrayList<>();

                            try{
                                resultJson = response.getJSONObject("result");
                                firstCategory = gson.fromJson(resultJson.toString(),ZuowuJsonListFirst.class);
                                List<ZuowuJsonListSecond> sub = firstCategory.getSubCategorys();

                                allItems = new ArrayList<>();
                                // Flattening: each group goes to the group list, and each of its
                                // crops goes into allItems, in server order.
                                if(!sub.isEmpty()){
                                    for(ZuowuJsonListSecond category:sub){
                                        secondCategories.add(category);//对应一级列表

                                        List<ZuowuJsonItem> subItems = category.getSubCategorys();//对应二级列表
                                        if(!subItems.isEmpty()){
                                            for(ZuowuJsonItem item:subItems){
                                                allItems.add(item);
                                            }
                                        }
                                    }
                                }

                                // The crop list starts with whatever the group adapter reports as
                                // its current subcategories.
                                initFirstList();
                                showSecondList(firstAdapter.getSubCategories());
                            }catch (JSONException e){
                                ErrorMessages.showToastIfActive(activity, "获取作物分类信息失败");
                            }
                        }
                    },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    // The error is shown only when ApiHelper can turn it into a message.
                    if (ApiHelper.getErrorMessage(error) != null)
                        Toast.makeText(AddCropcategoryActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                }
            }
            );

            // The timeout in milliseconds is taken from AppState.requestTimeoutMs, and zero retries
            // means the POST is sent once.
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }catch (JSONException e){
            hideLoading();
            ErrorMessages.showToastIfActive(activity, "获取作物分类信息失败");
        }

        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    /**
     * The back button and system back both end here, so the caller always gets RESULT_OK with the
     * current added and user lists.
     */
    private void finishWithResult(){
        Intent intent = new Intent();
        intent.putExtra("addedZuowuList",(Serializable)addedItems);
        intent.putExtra("userCropList",(Serializable)userItems);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * 搜索栏的水平平移动画：展开搜索与收起搜索
     */
    private void initAnimators(){
        // Moves the search bar's content left by the offset DensityUtil computes, over 250 ms;
        // when it ends, the edit box replaces the placeholder and the keyboard is forced up.
        slideInAnimator = ObjectAnimator.ofFloat(searchBarChild, "translationX",
                0,-DensityUtil.getCenteredXOffset(this,searchBarChild));
        slideInAnimator.setDuration(250);
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                searchEmptyText.setVisibility(View.INVISIBLE);
                searchEdit.setVisibility(View.VISIBLE);

                searchEdit.requestFocus();
                searchEdit.setFocusable(true);

                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            }
        });

        // The reverse move, from the same offset back to a translation of 0.
        slideOutAnimator = ObjectAnimator.ofFloat(searchBarChild,"translationX"
                ,-DensityUtil.getCenteredXOffset(this,searchBarChild),0);
        slideOutAnimator.setDuration(250);
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
    }

    private void hideSearch(){
        // Acts only while searching with an empty box, so closing the keyboard on a typed query
        // leaves the results showing.
        if (searchEdit != null &&
                TextUtils.isEmpty(searchEdit.getText().toString()) && searching){
            searchEdit.setVisibility(View.GONE);
            searchEmptyText.setVisibility(View.VISIBLE);
            slideOutAnimator.start();
            searching = false;
            showCategoryLists();
        }
    }

    private void showCategoryLists(){
        searchTipText.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        firstList.setVisibility(View.VISIBLE);
        secondList.setVisibility(View.VISIBLE);
        // The crop adapter exists only after a successful load.
        if(secondAdapter != null){
            secondAdapter.resetItems();
        }
    }

    public void onContentTouched(){
        // With the keyboard up, a touch only dismisses it, and the layout listener then filters or
        // closes; with it already down, a touch closes an empty search.
        if(keyboardVisible){
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }else{
            hideSearch();
        }
    }

    private void applyFilter(String filterString){
        // Each filter starts with a fresh result list.
        searchResults = new ArrayList<>();

        searchTipText.setVisibility(View.VISIBLE);
        firstList.setVisibility(View.GONE);

        // allItems is empty until categories load, so an early search goes straight to the
        // no-result text.
        if(allItems.isEmpty()){
            noResultText.setVisibility(View.VISIBLE);
            secondList.setVisibility(View.GONE);
        }else{
            searchItems(filterString);
        }
    }

    /**
     * An item matches when its full pinyin contains the uppercased query, its Chinese name
     * contains the raw query, or its lowercased pinyin initials contain the lowercased query. The
     * continue statements add each item at most once; for example, the query "ab" checks "AB",
     * "ab" and "ab" in turn.
     */
    private void searchItems(String filterString){
        showLoading();
        for(ZuowuJsonItem item:allItems){
            try{
                String categoryName=item.getDescription();
                //通过中文转换拼音，英文和中文或英文，二者混合搜索
                String pinyin=PinyinUtil.toHanziPinyin(categoryName);
                String keyword=filterString.toUpperCase();

                if(pinyin.contains(keyword)){//全拼搜索
                    searchResults.add(item);
                    continue;
                }
                if(categoryName.contains(filterString)){//中文搜索
                    searchResults.add(item);//如果字符串包含过滤词
                    continue;
                }

                String nameShort = PinyinUtil.toPinyinInitials(categoryName);//汉字首字母缩写
                nameShort = nameShort.toLowerCase();

                if(nameShort.contains(filterString.toLowerCase())){//首字母搜索
                    searchResults.add(item);//如果字符串包含过滤词
                }

            }catch (Exception e){
                hideLoading();
            }
        }

        if(searchResults.isEmpty()){
            noResultText.setVisibility(View.VISIBLE);
            secondList.setVisibility(View.GONE);
        }else{
            noResultText.setVisibility(View.GONE);
            secondList.setVisibility(View.VISIBLE);
            // Matches go into the crop list's adapter in place of its category rows, while the
            // group list stays hidden.
            secondAdapter.setItems(searchResults);
        }

        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finishWithResult();
                break;
            case R.id.search_title:
            case R.id.search_bar:
                // searching stops the slide-in from restarting while search is already open;
                // hideSearch clears it.
                if(!searching){
                    slideInAnimator.start();
                    searching = true;
                }
                break;
        }
    }
}
