/*
 * Shows a web page in a WebView and, depending on flags in the launching intent, offers either a
 * button that forwards the data to QRCodeActivity with a download flag or one that shares it.
 * onCreate binds the views, then initData reads the extras into fields, sets which button is
 * visible, starts fetching the code image into qrBitmap and loads the page. bindListeners then
 * routes the three clicks to onClick. onClick reads the fields that initData filled, so it depends
 * on initData having run first.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.recordfarming.model.QRCodeBean;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.DensityUtil;
import com.torravel.tian.util.share.ShareActivity;
import com.torravel.tian.util.share.ShareLauncher;

public class QRCodePreviewActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.back_iv)
    ImageView btnBack;
    @Bind(R.id.webview)
    WebView qrWebView;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.download_qrcode)
    TextView downloadQRCode;
    @Bind(R.id.share_iv)
    ImageView shareIv;

    private String qrCropName = "";
    private QRCodeBean qrCodeBean;
    /**
     * Filled asynchronously by loadQrBitmap. It stays null until the image arrives, or for good if
     * no QRCode extra was given, and is handed to ShareActivity as it stands.
     */
    private Bitmap qrBitmap = null;
    private boolean isDownload = false;
    private String qrContent;
    private String cropName;
    private String managerName;
    private boolean isCreateQR = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Views must be bound before initData, which sets their visibility and text straight away.
        ButterKnife.bind(this);
        initData();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.download_qrcode:
                UmengHelper.onTapDownloadCode(context);

                // Passes along every value initData collected; the bean and a second download flag
                // are added only when a QRCode extra was present.
                Intent downloadIntent = new Intent(this, QRCodeActivity.class);
                downloadIntent.putExtra("isDownLoad", true);
                downloadIntent.putExtra("QRContent", qrContent);
                if (qrCodeBean != null) {
                    downloadIntent.putExtra("QRCode", qrCodeBean);
                    downloadIntent.putExtra("isDownload", true);

                }
                downloadIntent.putExtra("QRCropName", qrCropName);
                downloadIntent.putExtra("cropName", cropName);
                downloadIntent.putExtra("managerName", managerName);
                startActivity(downloadIntent);
                break;
            case R.id.share_iv:
                UmengHelper.onTapShareCode(context);

                // The bitmap reaches ShareActivity through a static field rather than the intent.
                // This case reads qrCodeBean with no null check, so it expects the QRCode extra to
                // have been supplied.
                ShareActivity.shareBitmap = qrBitmap;
                new ShareLauncher().startShare(true, context, BitmapUtils.getNgImageUrl(qrCodeBean.getImageUrlSml()), qrCodeBean.getContentUrl(), "田管家农产品追溯", qrContent);
                break;

        }
    }

    private void bindListeners() {
        downloadQRCode.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private void initData() {
        String web_url = getIntent().getStringExtra("webURL");
        qrCropName = getIntent().getStringExtra("QRCropName");
        isDownload = getIntent().getBooleanExtra("isDownload", false);
        isCreateQR = getIntent().getBooleanExtra("isCreateQR", false);

        // Download mode shows only the download button and a fixed title. Otherwise isCreateQR
        // shows only the share button, and with neither flag both buttons are hidden.
        if (isDownload) {
            downloadQRCode.setVisibility(View.VISIBLE);
            shareIv.setVisibility(View.GONE);
            titleTv.setText("种植详情");
        } else {
            if (isCreateQR) {
                shareIv.setVisibility(View.VISIBLE);
                downloadQRCode.setVisibility(View.GONE);

            } else {
                shareIv.setVisibility(View.GONE);
                downloadQRCode.setVisibility(View.GONE);

            }
        }


        qrCodeBean = (QRCodeBean) getIntent().getSerializableExtra("QRCode");
        qrContent = getIntent().getStringExtra("QRContent");
        cropName = getIntent().getStringExtra("cropName");
        managerName = getIntent().getStringExtra("managerName");

        // The big image is fetched for the shared bitmap, while the share call itself passes the
        // small image URL.
        if (qrCodeBean != null) {
            loadQrBitmap(BitmapUtils.getNgImageUrl(qrCodeBean.getImageUrlBig()));
        }
        // Caps the title width at AppState.screenWidth minus 120dp in pixels.
        titleTv.setMaxWidth(AppState.screenWidth - DensityUtil.dpToPx(this, 120.0F));
        qrWebView.getSettings().setJavaScriptEnabled(true);
        qrWebView.getSettings().setBlockNetworkImage(false);

        // setMixedContentMode exists from API 21; always allowing lets a secure page load insecure
        // resources.
        if (Build.VERSION.SDK_INT >= 21) {
            qrWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // In download mode the fixed title set in initData is kept; otherwise the page's
                // own title replaces it.
                if (!isDownload) titleTv.setText(view.getTitle());
                hideLoading();
            }
        };

        qrWebView.setWebViewClient(webViewClient);
        // A null or empty URL leaves the WebView blank and never shows the loading indicator that
        // onPageFinished hides.
        if (web_url != null && !web_url.equals("")) {
            showLoading();
            qrWebView.loadUrl(web_url);
        }
    }

    /**
     * Glide loads the image off the UI thread and calls onResourceReady on success, which stores
     * it in qrBitmap; a failed load leaves the field unchanged.
     */
    private void loadQrBitmap(String url) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                setBitmap(resource, glideAnimation);
            }

            public void setBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                qrBitmap = resource;
            }
        });
    }


}
