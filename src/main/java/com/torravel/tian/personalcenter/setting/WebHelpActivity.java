/*
 * Shows one help page in a WebView with JavaScript enabled. The string extra "intent" is matched
 * exactly against eleven values, "Intent1" to "Intent11", and each one picks a page address and a
 * title. Any other value loads the site root and leaves the title unchanged. A WebViewClient that
 * returns false keeps link taps inside the view. The back key steps through page history before
 * closing the screen.
 */
package com.torravel.tian.personalcenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

public class WebHelpActivity extends BaseActivity {

	WebView webView;
	private ImageView backButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_help);
		initWindow();

		// The view must be found before the settings, URL and client calls below use it.
		webView = (WebView) findViewById(R.id.myfirstvebview);

		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true); // 设置是否支持JavaScript脚本
		Intent i = getIntent();
		// Matching is exact and case-sensitive, so "intent3" falls through to the final branch,
		// while "Intent3" loads page 3 with its title.
		String urlString = i.getStringExtra("intent");
		if (urlString.equals("Intent1")) {
			webView.loadUrl("http://www.farmhelp.example/help/1.html");
			titleView.setText("如何开始添加农事记录");
		}
		else if (urlString.equals("Intent2")) {
			webView.loadUrl("http://www.farmhelp.example/help/2.html");
			titleView.setText("如何新增记农事作物并完善作物信息");
		} else if (urlString.equals("Intent3")) {
			webView.loadUrl("http://www.farmhelp.example/help/3.html");
			titleView.setText("如何生成二维码");
		} else if (urlString.equals("Intent4")) {
			webView.loadUrl("http://www.farmhelp.example/help/4.html");
			titleView.setText("如何选择生成二维码中地块及种植完成选项");
		} else if (urlString.equals("Intent5")) {
			webView.loadUrl("http://www.farmhelp.example/help/5.html");
			titleView.setText("如何使用二维码");
		} else if (urlString.equals("Intent6")) {
			webView.loadUrl("http://www.farmhelp.example/help/6.html");
			titleView.setText("如何使用农友圈");
		} else if (urlString.equals("Intent7")) {
			webView.loadUrl("http://www.farmhelp.example/help/7.html");
			titleView.setText("什么是公开问答及操作方法");
		} else if (urlString.equals("Intent8")) {
			webView.loadUrl("http://www.farmhelp.example/help/8.html");
			titleView.setText("什么是问专家及操作方法");
		} else if (urlString.equals("Intent9")) {
			webView.loadUrl("http://www.farmhelp.example/help/9.html");
			titleView.setText("如何申请成为专家");
		} else if (urlString.equals("Intent10")) {
			webView.loadUrl("http://www.farmhelp.example/help/10.html");
			titleView.setText("如何查看历史记录");
		} else if (urlString.equals("Intent11")) {
			webView.loadUrl("http://www.farmhelp.example/help/11.html");
			titleView.setText("如何修改个人资料");
		} else {
			webView.loadUrl("http://farmhelp.example/");
		}
		// Returning false lets the WebView load each clicked URL itself, so links open in this
		// screen and history builds up for the back key.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});

	}

	// 返回键优先在网页内后退
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back steps through page history first and closes only when there is none. Other
		// key codes go to the default handling.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCoder, event);
	}

	/**
	 * Finishes without checking web history, unlike the back-key handling in onKeyDown.
	 */
	@Override
	public void onBackPressed() {
		WebHelpActivity.this.finish();
	}

	/**
	 * Public, with a single View parameter, which is the signature a layout onClick attribute
	 * calls; it closes the screen like the back button.
	 */
	public void btnback(View v) {
		WebHelpActivity.this.finish();
	}

}
