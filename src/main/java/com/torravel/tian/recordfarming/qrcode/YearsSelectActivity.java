/*
 * Presents a vertical list of years in a RecyclerView driven by YearsAdapter, headed by an
 * all-time entry. The back button finishes with RESULT_OK and an isChange flag. An unconsumed
 * touch or the system back key closes the screen with no result set. Every exit turns the
 * transition animation off.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.recordfarming.adapter.YearsAdapter;
import com.torravel.tian.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearsSelectActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.till_type_list)
    RecyclerView yearsRecyclerView;
    @Bind(R.id.back2)
    LinearLayout backBtn;
    private List<String> years = new ArrayList<String>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_history_select);
        ButterKnife.bind(this);
        bindListeners();
        initYears();
    }

    private void bindListeners() {
        backBtn.setOnClickListener(this);
    }

    private void initYears() {
        // The all-time label takes index 0, so each year sits one position past its offset from
        // 2016.
        years.add("所有时间");
        // The current year comes from formatting the clock with DateUtil.yearFormat and parsing
        // the text. If it were 2016 the list would hold two entries, and any year below 2016 would
        // leave only the label.
        int allYears = Integer.parseInt(DateUtil.yearFormat.format(Calendar.getInstance().getTimeInMillis()));

        // 年份列表从2016年到当前年份
        for(int i = 2016; i <= allYears; i++) {
            years.add(i+"");
        }

        YearsAdapter adapter = new YearsAdapter(this, years);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        yearsRecyclerView.setLayoutManager(layoutManager);
        yearsRecyclerView.setAdapter(adapter);
        yearsRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
            case R.id.back2:
                Intent intent = new Intent();
                intent.putExtra("isChange",true);
                setResult(RESULT_OK,intent);
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Touches that no view consumes reach here and close the screen at once, so tapping outside
     * the list acts as cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(0, 0);
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, 0);
    }

}
