/*
 * Builds its whole screen in code from one centred TextView. The view shows the app name resource
 * with the result of ApiHelper.getAppVersion for this activity on the line below; no layout file
 * is inflated.
 */
package com.torravel.tian.personalcenter.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.ApiHelper;

/** About the app: its name and version. */
public class AboutTian extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        about.setText(getString(R.string.app_name) + "\n" + ApiHelper.getAppVersion(this));
        setContentView(about);
    }
}
