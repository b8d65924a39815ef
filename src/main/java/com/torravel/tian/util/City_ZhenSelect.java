/*
 * Shows one wheel of names supplied by the caller under the zhenDatas extra and returns the chosen
 * name and its wheel position. The optional CurrentZhenName extra preselects the wheel.
 * wheelListener keeps the selected name and index in step as the wheel moves, and confirm packs
 * them into the result Intent.
 */
package com.torravel.tian.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.widget.OnWheelChangedListener;
import com.torravel.tian.myview.widget.WheelView;
import com.torravel.tian.myview.widget.adapters.ArrayWheelAdapter;

public class City_ZhenSelect extends BaseActivity {

    protected String[] zhenNames;
    protected String selectedZhenName = "";
    protected int selectedZhenIndex = 0;
    protected int zhenId;
    /** 镇选择滚轮 */
    private WheelView zhenWheel;

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Name and index are updated together, so the confirmed pair always refers to the same entry.
     */
    private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            selectedZhenName = zhenNames[newValue];
            selectedZhenIndex = newValue;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_city_zhenselect);

        // 初始化滚轮和监听事件
        zhenWheel = (WheelView) findViewById(R.id.id_zhen);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The caller must supply a non-empty array, because zhenNames[0] is read below when no
        // current name is given.
        zhenNames = extras.getStringArray("zhenDatas");
        zhenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, zhenNames));
        if (intent.hasExtra("CurrentZhenName")) {
            selectedZhenName = intent.getStringExtra("CurrentZhenName");
            selectedZhenIndex = TextUtil.indexOfString(zhenNames, selectedZhenName);
            zhenWheel.setCurrentItem(selectedZhenIndex);
        } else {
            // selectedZhenIndex keeps its initial 0, which matches this first entry.
            selectedZhenName = zhenNames[0];
        }
        zhenWheel.setVisibleItems(7);
        zhenWheel.addChangingListener(wheelListener);

        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", selectedZhenName);
                // The wheel position is returned rather than an id, under the key
                // CurrentZhenNamenum.
                intent.putExtra("CurrentZhenNamenum", selectedZhenIndex);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(backListener);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
