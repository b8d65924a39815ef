package com.torravel.tian.personalcenter.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.ApiHelper;

/** About the app (from Setting): its name and version; back closes it. */
public class AboutTian extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.version_text)).setText(getString(R.string.app_name) + " " + ApiHelper.getAppVersion(this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
