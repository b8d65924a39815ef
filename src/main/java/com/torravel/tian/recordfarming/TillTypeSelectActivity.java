/*
 * Shows a drop-down list of tillage types and returns the chosen name and id. The current
 * tillTypeId and tillTypeName from the intent are put in a map and handed to TillTypeAdapter as
 * the selection. Once laid out, the list is shifted up by its own height and slid down over 250
 * ms. Selecting, tapping the change row, touching outside and pressing back all close through
 * onBackPressed, which slides the list up by contentHeight and finishes without a window
 * transition.
 */
package com.torravel.tian.recordfarming;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.recordfarming.adapter.TillTypeAdapter;
import com.torravel.tian.util.ClickFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * 耕地方式
 */
public class TillTypeSelectActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView tillTypeList;

    private LinearLayout changeLayout;

    private Map<String, Object> tillTypeData;

    /**
     * Stays 0 until the posted measurement runs, so closing earlier slides the list by nothing.
     */
    long contentHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_till_type_select);
        initViews();
        setListeners();
        initData();
    }

    private void initViews(){
        tillTypeList = (RecyclerView) findViewById(R.id.till_type_list);
        changeLayout = (LinearLayout) findViewById(R.id.change);
    }

    private void setListeners(){
        changeLayout.setOnClickListener(this);
    }

    private void initData(){
        Intent data = getIntent();
        tillTypeData = new HashMap<>();
        // A missing id becomes 0 and a missing name becomes null.
        tillTypeData.put("tillTypeId", data.getLongExtra("tillTypeId",0));
        tillTypeData.put("tillTypeName", data.getStringExtra("tillTypeName"));

        setupList();
    }

    private void setupList(){
        TillTypeAdapter radioDialogAdapter = new TillTypeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tillTypeList.setLayoutManager(layoutManager);
        tillTypeList.setAdapter(radioDialogAdapter);
        tillTypeList.setItemAnimator(new DefaultItemAnimator());
        // INVISIBLE keeps the list in layout so its height can be measured before it is revealed.
        tillTypeList.setVisibility(View.INVISIBLE);

        radioDialogAdapter.setOnTillTypeSelectedListener(new TillTypeAdapter.OnTillTypeSelectedListener() {
            @Override
            public void onTillTypeSelected(Map<String, Object> selectedTillType) {
                if(selectedTillType == null)return;

                Intent intent = new Intent();
                // The adapter's map must hold a non-null name and a Long id, because toString and
                // the unboxing cast both need them.
                intent.putExtra("tillTypeName", selectedTillType.get("tillTypeName").toString());
                intent.putExtra("tillTypeId",(long)selectedTillType.get("tillTypeId"));

                setResult(RESULT_OK, intent);

                // setResult comes first so that the result is in place when the slide-out
                // animation finishes the activity.
                onBackPressed();
            }
        });
        radioDialogAdapter.setSelectedType(tillTypeData);
        tillTypeList.post(new Runnable() {
            @Override
            public void run() {
                contentHeight = tillTypeList.getMeasuredHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//API 16动画支持
                    // Same entry slide as the plant panel: jump up by contentHeight instantly,
                    // then reveal and slide down by the same amount, ending at translation 0.
                    tillTypeList.animate().translationY(-contentHeight).setDuration(0).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            tillTypeList.setVisibility(View.VISIBLE);
                            tillTypeList.animate().translationYBy(contentHeight).setDuration(250).start();
                        }
                    }).start();
                } else {
                    tillTypeList.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes without setting a result, so the caller sees RESULT_CANCELED unless a result was
        // set earlier.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Drops a click that ClickFilter judges to be a repeat, so one tap produces only one
        // result and one close.
        if(ClickFilter.isRepeatClick())return;

        switch (v.getId()){
            case R.id.change:
                Intent intent = new Intent();
                // Tells the caller to switch away from choosing a tillage type, rather than
                // returning a choice.
                intent.putExtra("isChange", true);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; finishing happens only at the end of the slide-up, or at once below
        // API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tillTypeList.animate().translationYBy(-contentHeight).setDuration(250).withEndAction(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }).start();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
