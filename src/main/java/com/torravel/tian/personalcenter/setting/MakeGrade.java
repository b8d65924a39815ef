/*
 * Shows the activity_makegrade layout when created; it registers no listeners and holds no state.
 */
package com.torravel.tian.personalcenter.setting;

import android.os.Bundle;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

public class MakeGrade extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makegrade); // 设置显示的布局文件
    }
}
