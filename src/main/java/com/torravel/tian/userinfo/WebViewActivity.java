/*
 * Shows a web page whose URL and optional title come as intent extras, with JavaScript enabled and
 * link navigation kept inside the WebView. The header shows the given title, or, if none was
 * given, the loaded page's own title each time a page finishes. The hardware back key steps back
 * through the page history and closes the screen only when there is nothing to go back to. The
 * header back button closes the screen at once.
 */
package com.torravel.tian.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.TextUtil;

public class WebViewActivity extends BaseActivity{

    WebView webView;

    private TextView titleView;
    private ImageView backButton;
    private String title = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = (WebView) findViewById(R.id.myfirstvebview);
        webView.getSettings().setJavaScriptEnabled(true);

        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title_tv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        if(!TextUtil.isEmpty(title)){
            titleView.setText(title);
        }

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load the link itself instead of handing it to an
            // outside app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //网页在webview中打开，而不是调用外部的浏览器
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished page, so with no title extra the header follows the
                // current page's title as the user navigates.
                if(TextUtil.isEmpty(title)){
                    titleView.setText(view.getTitle());
                }
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true: it goes back in the WebView history, or
        // finishes when there is no history left.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes directly on any back press that reaches this method, without checking the page
     * history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
