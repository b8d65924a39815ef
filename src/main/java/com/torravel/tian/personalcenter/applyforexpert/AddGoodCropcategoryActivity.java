/*
 * Lets the user pick crops from a two-level crop category list, search across them, and save the
 * selection to the server. On creation it reads the already chosen and already owned crops from
 * the intent and requests the category tree. The response is split into top-level groups for the
 * left list and a flat list of every crop, which search uses. The search bar slides open on tap,
 * and a global layout listener that watches the window height decides when the keyboard has
 * closed; at that point it either runs the search or collapses the bar. Commit posts the
 * selection, rebuilds the owned crops from the reply and finishes with RESULT_OK, which the back
 * paths also do.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.network.ClearedListener;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonListFirst;
import com.torravel.tian.cropcategorys.model.ZuowuJsonListSecond;
import com.torravel.tian.personalcenter.mol.ZuowuallList;
import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ClearableEditText;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.DensityUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.PinyinUtil;
import com.torravel.tian.util.ProgressDialogHelper;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks in onClick; the same toBeAddedCrops and userCrops list objects are passed
 * to each SecondCategoryAdapter it creates.
 */
public class AddGoodCropcategoryActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mFirstListView;
    private RecyclerView mSecondListView;
    private FirstCategoryAdapter mFirstAdapter;
    private SecondCategoryAdapter mSecondAdapter;
    private ImageView mBackIcon;
    private TextView mCommitText;
    private TextView mTitle;
    /**
     * Holds the request most recently built by sendRequest or postRequest; each call overwrites it
     * before queuing.
     */
    private AuthJsonRequest apiRequest;

    private JSONObject resultJson;
    private List<ZuowuJsonItem> cropItems;
    /**
     * Top-level groups from the category response; null until the first response, which
     * setupFirstListView checks.
     */
    private List<ZuowuJsonListSecond> secondCategorys;
    private ProgressDialogHelper loadingHelper;
    /**
     * Appended to by commitFinish from userCrops and then stored on AppState.userInfo.
     */
    private List<UserInfomation.GoodcropBean> goodcropBeanList = new ArrayList<>();

    private ZuowuJsonListFirst zuowuJsonListFirst;
    private ZuowuJsonListSecond zuowuJsonListSecond;
    /**
     * Crops the user already has, from the "userCropList" extra; cleared and refilled from the
     * server reply after a successful commit.
     */
    private List<UserZuowuItem> userCrops;
    /**
     * Current selection, from the "addedZuowuList" extra or empty; this list is what the commit
     * button submits.
     */
    private List<ZuowuJsonItem> toBeAddedCrops;

    /**
     * The keyboard's search action only hides the keyboard and consumes the event; the search
     * itself starts when layoutListener sees the keyboard close while text is present.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                inputMethodManager.hideSoftInputFromWindow(searchTitle.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    private ClearableEditText searchTitle;
    private LinearLayout mSearchBarChild;
    private RelativeLayout mSearchBar;
    private FrameLayout mFrameContent;
    private TextView mSearchTitleEmpty;
    private LinearLayout mMainLayout;
    /**
     * True while the bar is slid open; it guards both the open animation in onClick and the
     * collapse in hideSearch.
     */
    private boolean searchOpened = false;
    private boolean searchActive = false;
    /**
     * Updated only by layoutListener, from the measured window height.
     */
    private boolean keyboardShown = false;
    private InputMethodManager inputMethodManager;
    private TextView noResultText;
    private TextView searchTipText;
    /**
     * Every crop from every group, rebuilt on each category response; search scans this list
     * rather than the visible one.
     */
    private List<ZuowuJsonItem> allItems;
    private List<ZuowuJsonItem> searchResults;

    /**
     * Given to each new SecondCategoryAdapter as its starting select-all state; this class only
     * reads it.
     */
    private boolean isSelectAll = false;
    @Bind(R.id.selectall_icon)
    ImageView selectallIcon;
    @Bind(R.id.selectall)
    LinearLayout selectall;

    private ObjectAnimator animSearchOpen;
    private ObjectAnimator animSearchClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before init, which sets a listener on the bound selectall
        // view; initAnimations and setupListeners need the views init looks up; obtainIntentData
        // runs last because it starts the network request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcropcategory);
        ButterKnife.bind(this);

        init();
        initAnimations();
        setupListeners();
        obtainIntentData();
    }

    private void init() {
        mFirstListView = (RecyclerView) findViewById(R.id.first_cropcategorylist);
        mSecondListView = (RecyclerView) findViewById(R.id.second_cropcategorylist);
        mBackIcon = (ImageView) findViewById(R.id.back);
        mCommitText = (TextView) findViewById(R.id.commit_tv);
        loadingHelper = new ProgressDialogHelper(this);
        mTitle = (TextView) findViewById(R.id.actionbar_title);
        searchTitle = (ClearableEditText) findViewById(R.id.search_title);
        mSearchBarChild = (LinearLayout) findViewById(R.id.search_bar_child);
        mSearchBar = (RelativeLayout) findViewById(R.id.search_bar);
        mSearchTitleEmpty = (TextView) findViewById(R.id.search_title_empty);
        mFrameContent = (FrameLayout) findViewById(R.id.frame_content);
        mMainLayout = (LinearLayout) findViewById(R.id.main_layout);
        noResultText = (TextView) findViewById(R.id.no_result_text);
        searchTipText = (TextView) findViewById(R.id.search_tip_text);
        selectall.setOnClickListener(this);
    }

    private void obtainIntentData() {
        // Assigned here rather than in init; the callbacks that use it only fire after onCreate
        // has returned.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTitle.setText("选择作物");
        Intent intent = getIntent();
        // The extra may be absent, so null is replaced with an empty list; the adapters and
        // submitCrops then never receive null.
        toBeAddedCrops = (List<ZuowuJsonItem>) intent.getSerializableExtra("addedZuowuList");
        if (toBeAddedCrops == null) {
            toBeAddedCrops = new ArrayList<>();
        }

        userCrops = (List<UserZuowuItem>) intent.getSerializableExtra("userCropList");
        if (userCrops == null) {
            userCrops = new ArrayList<>();
        }
        requestZuowu();
    }

    /**
     * Does nothing until secondCategorys is set by a category response; each call replaces the
     * adapter and layout manager.
     */
    private void setupFirstListView(){
        if(null == secondCategorys){
            return;
        }

        mFirstAdapter = new FirstCategoryAdapter(this, secondCategorys);
        mFirstAdapter.setActivity(this);
        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(this);
        firstLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFirstListView.setLayoutManager(firstLayoutManager);
        mFirstListView.setAdapter(mFirstAdapter);
        mFirstListView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setupSecondList(List<ZuowuJsonItem> dataList) { setupSecondListView(dataList); }

    /**
     * Builds a new SecondCategoryAdapter on every call with the selection lists, the select-all
     * icon and isSelectAll; a null list leaves the current adapter in place.
     */
    public void setupSecondListView(List<ZuowuJsonItem> dataList){
        if(null == dataList){
            return;
        }
        mSecondAdapter = new SecondCategoryAdapter(this, dataList, toBeAddedCrops, userCrops, selectallIcon, isSelectAll);
        LinearLayoutManager firstLayoutManager1 = new LinearLayoutManager(this);
        firstLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mSecondListView.setLayoutManager(firstLayoutManager1);
        mSecondListView.setAdapter(mSecondAdapter);
        mSecondListView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupListeners(){
        mBackIcon.setOnClickListener(this);
        mCommitText.setOnClickListener(this);
        // If the clear button empties the field while the keyboard is down, the bar collapses now;
        // if the keyboard is up, layoutListener collapses it when the keyboard closes, because the
        // text is then empty.
        searchTitle.setClearInterface(new ClearedListener() {

            @Override
            public void cleared() {
                if (!keyboardShown) {
                    hideSearch();
                }
            }
        });
        mSearchBar.setOnClickListener(this);
        searchTitle.setOnClickListener(this);
        // Any touch on the content or on either list runs hideKeyboard, so tapping outside the
        // field ends editing.
        mFrameContent.setOnTouchListener(hideKeyboardListener);
        mFirstListView.setOnTouchListener(hideKeyboardListener);
        mSecondListView.setOnTouchListener(hideKeyboardListener);
        searchTitle.setOnEditorActionListener(editorActionListener);
        ViewTreeObserver mViewTreeObserver = mMainLayout.getViewTreeObserver();
        // The layout listener is registered only once, here, and is never removed in this class.
        mViewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Asks the category service for the tree named "zuowu"; a JSONException can only come from
     * put, and it is just logged.
     */
    private void requestZuowu() {
        JSONObject args = new JSONObject();
        try {
            args.put("name", "zuowu");
            sendRequest("assetcategory", "get-categories-with-app", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a JSON-RPC POST to the module URL and always returns an empty string; the response
     * handler runs later, asynchronously.
     */
    private String sendRequest(String module, String method, Object... args){
        try {
            apiRequest = new AuthJsonRequest(
                    Request.Method.POST,
                    ApiHelper.buildUrl(module),
                    ApiHelper.buildJsonRpcRequest(method, args),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Gson gson = new Gson();
                            // Both lists are recreated on each response, so a repeated response
                            // does not add to the entries from a previous one.
                            secondCategorys = new ArrayList<>();
                            try {
                                resultJson = response.getJSONObject("result");
                                zuowuJsonListFirst = gson.fromJson(resultJson.toString(), ZuowuJsonListFirst.class);
                                List<ZuowuJsonListSecond> items = zuowuJsonListFirst.getSubCategorys();
                                allItems = new ArrayList<>();
                                // For example, two groups holding 3 and 0 crops give
                                // secondCategorys 2 entries and allItems 3; a null or empty group
                                // list leaves both lists empty.
                                if (!CollectionUtil.isListEmpty(items)) {
                                    for (ZuowuJsonListSecond data1 : items) {
                                        secondCategorys.add(data1);
                                        List<ZuowuJsonItem> data2 = data1.getSubCategorys();
                                        if (!CollectionUtil.isListEmpty(data2)) {
                                            for (ZuowuJsonItem data3 : data2) {
                                                allItems.add(data3);
                                            }
                                        }
                                    }
                                }
                                // This must run first because the next line reads mFirstAdapter;
                                // secondCategorys is never null at this point, so the adapter
                                // always exists.
                                setupFirstListView();
                                setupSecondListView(mFirstAdapter.getSubCategories());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorMessage = ApiHelper.getErrorMessage(error);
                            // When no message can be derived from the error, the failure is
                            // silent.
                            if (errorMessage != null) {
                                Toast.makeText(AddGoodCropcategoryActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is queued even when building it threw, so it then uses whatever apiRequest
        // already held.
        ApplicationController.getInstance().addRequest(apiRequest);
        return "";
    }

    /**
     * Converts each userCrops entry into a GoodcropBean, using the description for all four text
     * fields and narrowing the ids to int, and stores them on AppState.userInfo only if a user is
     * loaded. It then always returns RESULT_OK with an empty intent.
     */
    private void commitFinish(){
        Intent intent = new Intent();
        if (AppState.userInfo != null) {
            for (UserZuowuItem zuowuItem : userCrops) {
                String cropName = zuowuItem.getDescription();
                int first = (int) zuowuItem.getCategoryId();
                int second = (int) zuowuItem.getCropCategoryId();
                UserInfomation.GoodcropBean goodcropBeanAdd = new UserInfomation.GoodcropBean(cropName, cropName, first, cropName, cropName, first, second);
                goodcropBeanList.add(goodcropBeanAdd);
            }
            AppState.userInfo.setGoodcrop(goodcropBeanList);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back icon, so the caller always receives RESULT_OK.
        commitFinish();
    }

    /**
     * Writes msg into a private app file, replacing any earlier content; I/O errors are only
     * logged, and closing the BufferedWriter also closes the stream under it.
     */
    public void writeFile(String msg, String filename) {
        FileOutputStream fOut = null;
        BufferedWriter outWriter = null;

        try {
            fOut = openFileOutput(filename, MODE_PRIVATE);
            outWriter = new BufferedWriter(new OutputStreamWriter(fOut));
            outWriter.write(msg);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outWriter != null) {
                try {
                    outWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initAnimations() {
        // The offset is computed once, at creation, from mSearchBarChild; the close animation runs
        // the same range in reverse, 250 ms each.
        animSearchOpen = ObjectAnimator.ofFloat(mSearchBarChild, "translationX", 0, -DensityUtil.getCenteredXOffset(AddGoodCropcategoryActivity.this, mSearchBarChild));
        animSearchOpen.setDuration(250);
        animSearchOpen.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After sliding, the placeholder is swapped for the edit field, which gets focus
                // and a forced keyboard; the keyboard appearing then sets keyboardShown in
                // layoutListener.
                mSearchTitleEmpty.setVisibility(View.INVISIBLE);
                searchTitle.setVisibility(View.VISIBLE);
                searchTitle.requestFocus();
                searchTitle.setFocusable(true);
                inputMethodManager.showSoftInput(searchTitle, InputMethodManager.SHOW_FORCED);
            }
        });

        animSearchClose = ObjectAnimator.ofFloat(mSearchBarChild, "translationX", -DensityUtil.getCenteredXOffset(AddGoodCropcategoryActivity.this, mSearchBarChild), 0);
        animSearchClose.setDuration(250);
        animSearchClose.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

    }

    /**
     * Collapses the bar only when it is open and the field is empty; typed text keeps the search
     * results on screen.
     */
    private void hideSearch() {
        if (searchTitle == null) return;
        if (TextUtils.isEmpty(searchTitle.getText().toString()) && searchOpened) {
            searchTitle.setVisibility(View.GONE);
            mSearchTitleEmpty.setVisibility(View.VISIBLE);
            animSearchClose.start();
            searchOpened = false;
            showNormalList();
        }
    }

    /**
     * Reverses the visibility changes made by startSearch and asks the adapter to restore its
     * normal items.
     */
    private void showNormalList() {
        searchTipText.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        mFirstListView.setVisibility(View.VISIBLE);
        selectall.setVisibility(View.VISIBLE);
        mSecondListView.setVisibility(View.VISIBLE);
        if (mSecondAdapter != null) {
            mSecondAdapter.resetItems();
        }
    }

    private View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            AddGoodCropcategoryActivity.this.hideKeyboard();
            // Returning false leaves the touch unconsumed, so the lists still scroll and handle
            // clicks.
            return false;
        }
    };

    /**
     * With the keyboard up it only hides it, and layoutListener then decides between searching and
     * collapsing; with it down, an empty search is collapsed directly.
     */
    public void hideKeyboard() {
        if (keyboardShown) {
            inputMethodManager.hideSoftInputFromWindow(searchTitle.getWindowToken(), 0);
        } else {
            hideSearch();
        }
    }

    // Detects soft keyboard show/hide from the change of the visible window height
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mMainLayout.getWindowVisibleDisplayFrame(r);
            // Example: root height 1920 with a visible frame from top 72 to bottom 1100 gives 1920
            // - 1028 = 892, and 892 - 72 = 820 > 150, so the keyboard counts as shown; with bottom
            // at 1920 the result is 72 - 72 = 0.
            int heightDiff = mMainLayout.getRootView().getHeight() - (r.bottom - r.top);
            int keyboardBottomPadding = r.top;
            // State changes only on a transition; when the keyboard closes, the current text
            // decides between running the search and collapsing the bar.
            if (keyboardShown) {
                if (heightDiff - keyboardBottomPadding < 150) {
                    String searchTxt = searchTitle.getText().toString();
                    keyboardShown = false;

                    if (!TextUtils.isEmpty(searchTxt)) {
                        searchActive = true;
                        startSearch(searchTxt);
                    } else {
                        hideSearch();
                    }
                }
            } else if (heightDiff - keyboardBottomPadding > 150) {
                keyboardShown = true;
            }
        }
    };


    /**
     * Starts a fresh result list and hides the group list and select-all row; with no crops loaded
     * it shows the no-result text without filtering.
     */
    private void startSearch(String txt) {
        searchResults = new ArrayList<>();
        searchTipText.setVisibility(View.VISIBLE);
        mFirstListView.setVisibility(View.GONE);
        selectall.setVisibility(View.GONE);
        if (CollectionUtil.isListEmpty(allItems)) {
            noResultText.setVisibility(View.VISIBLE);
            mSecondListView.setVisibility(View.GONE);
            return;
        }
        filterItems(txt);
    }

    /**
     * An item matches if its Hanzi pinyin contains the upper-cased query, its description contains
     * the raw query, or its lower-cased initials contain the lower-cased query. For a query of
     * "ab" the checks are "AB", "ab" and "ab", and continue adds each item at most once. An
     * exception on one item dismisses the dialog, but the loop goes on.
     */
    private void filterItems(String query) {
            loadingHelper.show();
            for (ZuowuJsonItem zuowuJsonItem : allItems) {
                try{
                    String description = zuowuJsonItem.getDescription();
                    String pinyin = PinyinUtil.toHanziPinyin(description);
                    if (pinyin.contains(query.toUpperCase())) {
                        searchResults.add(zuowuJsonItem);
                        continue;
                    }
                    if (description.contains(query)) {
                        searchResults.add(zuowuJsonItem);
                        continue;
                    }
                    String initials = PinyinUtil.toPinyinInitials(description).toLowerCase();
                    if (initials.contains(query.toLowerCase())) {
                        searchResults.add(zuowuJsonItem);
                    }
                }catch (Exception e){
                    loadingHelper.dismiss();
                }

            }
            if (CollectionUtil.isListEmpty(searchResults)) {
                noResultText.setVisibility(View.VISIBLE);
                mSecondListView.setVisibility(View.GONE);
            } else {
                noResultText.setVisibility(View.GONE);
                mSecondListView.setVisibility(View.VISIBLE);
                // Replaces the adapter's items with the matches and passes the current selection
                // along with them.
                mSecondAdapter.setItems(searchResults, toBeAddedCrops);
            }
            loadingHelper.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit_tv :
                   // Commit is refused with a toast when CollectionUtil reports every selected
                   // element as null.
                   if(CollectionUtil.allElementsNull(toBeAddedCrops)){
                       ErrorMessages.showToastIfActive(mContext,"请选择专家擅长作物");
                   }else{
                        submitCrops(toBeAddedCrops);
                   }
                break;
            case R.id.back:
                commitFinish();
                break;
            case R.id.search_bar:
            case R.id.search_title:
                // Opens only once; later taps do nothing until hideSearch resets searchOpened.
                if (searchOpened == false) {
                    animSearchOpen.start();
                    searchOpened = true;
                    searchActive = true;
                }
                break;
            case R.id.selectall:
                if (mSecondAdapter != null) {
                    mSecondAdapter.toggleSelectAll();
                }
                break;
        }
    }

    /**
     * Each crop's categoryId goes into both cropCode and categoryId, its name into categoryName
     * and categoryTitle, and its description into name and categoryDescription. Each object is
     * serialized to a JSON string, and the list of strings is sent as "goodCorps", with
     * serviceContext as the literal string "{}". The loading dialog shown here is dismissed by
     * postRequest's callbacks.
     */
    private void submitCrops(List<ZuowuJsonItem> sumitCrops){
        List<String> cropsListString = new ArrayList<>();
        for (ZuowuJsonItem zuowuItem : sumitCrops) {
            ZuowuallList newProfession = new ZuowuallList();
            newProfession.setCropCode(zuowuItem.getCategoryId());
            newProfession.setName(zuowuItem.getDescription());
            newProfession.setCategoryId(zuowuItem.getCategoryId());
            newProfession.setCategoryName(zuowuItem.getName());
            newProfession.setCategoryTitle(zuowuItem.getName());
            newProfession.setCategoryDescription(zuowuItem.getDescription());
            String top = GsonUtil.toJson(newProfession);
            cropsListString.add(top);
        }

        JSONObject jsonObject = new JSONObject();
        showLoadingDialog();
        try {
            jsonObject.put("companyId", AppState.companyId);
            jsonObject.put("groupId", AppState.groupId);
            jsonObject.put("goodCorps", cropsListString);
            jsonObject.put("serviceContext", "{}");
            postRequest("goodcrop", "add-good-crops-with-app", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void postRequest(String module, String method, Object... args){
        try {
            JSONObject jsonRpcRequest = ApiHelper.buildJsonRpcRequest(method, args);
            apiRequest = new AuthJsonRequest(
                    Request.Method.POST,
                    ApiHelper.buildUrl(module),
                    jsonRpcRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The reply's result is parsed as a list of GoodcropBean; a parse
                                // failure jumps to the catch below.
                                List<UserInfomation.GoodcropBean> item = (List<UserInfomation.GoodcropBean>) GsonUtil.fromJsonType(response.get("result").toString(), new TypeToken<List<UserInfomation.GoodcropBean>>(){}.getType());
                                // The owned crops are rebuilt from the server reply, with
                                // goodCropId mapped to cropCategoryId, so commitFinish stores the
                                // server's view; a null result leaves the list empty.
                                userCrops.clear();
                                if(item != null){
                                    for (UserInfomation.GoodcropBean itemDouble : item) {
                                        UserZuowuItem newAdded = new UserZuowuItem();
                                        newAdded.setCategoryId(itemDouble.getCategoryId());
                                        newAdded.setCropCategoryId(itemDouble.getGoodCropId());
                                        newAdded.setDescription(itemDouble.getCategoryDescription());
                                        userCrops.add(newAdded);
                                    }
                                }

                                dismissLoadingDialog();

                                // The activity closes only after a successful reply has been
                                // handled.
                                commitFinish();
                            } catch (Exception e) {
                                // On any failure while handling the reply, the error is logged and
                                // the dialog dismissed, and the activity stays open.
                                Log.i("cj", "addMoreCropToService Exception:=  " + e.toString());
                                dismissLoadingDialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissLoadingDialog();
                            // Shows the server's message when one can be derived, otherwise a
                            // fixed failure text.
                            String errorMessage = ApiHelper.getErrorMessage(error);
                            if (errorMessage != null) {
                                Toast.makeText(mContext, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, "添加失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            ApplicationController.getInstance().addRequest(apiRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // Building the request failed, so nothing is queued; only the dialog is dismissed.
            dismissLoadingDialog();
        }
    }
}
