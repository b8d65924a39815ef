/*
 * Shows an expert introduction text passed in by the launching intent, and a back control that
 * closes the screen.
 */
package com.torravel.tian.problem.expertproblem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

//专家介绍界面
public class ExpertIntroductionActivity extends BaseActivity implements
		View.OnClickListener {
	@Bind(R.id.btn_back)
	ImageView btnBack;
	@Bind(R.id.content_text)
	TextView contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experts_introduction);
		// Binding must follow setContentView, so that btnBack and contentText exist before the
		// listener and the text are set on them.
		ButterKnife.bind(this);
		btnBack.setOnClickListener(this);
		Intent intent = getIntent();
		// The text is replaced only when the extra is present and non-null; otherwise the layout's
		// own text stays.
		if (intent.hasExtra("introduction")
				&& intent.getExtras().getString("introduction") != null) {
			contentText.setText(intent.getExtras().getString("introduction"));
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
