/*
 * Test screen that opens PersonalInformationEditActivity, either from a tap on the test text view
 * or through gotoNext.
 */
package com.torravel.tian.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.userinfo.PersonalInformationEditActivity;

public class EmptyActivityForTest extends Activity {


    TextView testView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        testView = (TextView) findViewById(R.id.test);
        testView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(EmptyActivityForTest.this, PersonalInformationEditActivity.class);
              startActivity(intent);
            }
        });
        Log.d("wt", "ff");
    }

    /**
     * Its public (View) signature is the one an android:onClick attribute needs; it starts the
     * same activity as the test view's click.
     */
    public void gotoNext(View v) {
        Intent intent = new Intent(this,PersonalInformationEditActivity.class);
        startActivity(intent);
    }




}
