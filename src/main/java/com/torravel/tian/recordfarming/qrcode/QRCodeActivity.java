/*
 * A screen that shows a traceability QR image, loaded through Glide from a URL in the QRCode bean
 * passed in the intent. From this screen the image can be previewed, shared, saved to external
 * storage, or sent to a WeChat mini program for printing. A second path prints labels over
 * Bluetooth. In that path, PrintServiceConnection supplies gpService, connectStatusReceiver starts
 * a print once the printer reports status 5, and labelResponseReceiver counts down copiesRemaining
 * to print the remaining copies. The shared state AppState.printerStatus, printerAddress and
 * printCopies carries the printer choice and copy count between calls and across activity
 * instances.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.gprinter.service.GpPrintService;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.bluetooth.PrintConnectionActivity;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.recordfarming.model.QRCodeBean;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.share.ShareActivity;
import com.torravel.tian.util.share.ShareLauncher;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Vector;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The views below are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @Bind(R.id.back_qrcode)
    ImageView backBtn;
    @Bind(R.id.qrcode_iv)
    ImageView qrCodeImageView;
    @Bind(R.id.qrcode_preview)
    TextView preview;
    @Bind(R.id.qrcode_share)
    TextView share;
    @Bind(R.id.qrcode_save)
    TextView save;
    @Bind(R.id.qrcode_print)
    TextView qrcodePrint;
    @Bind(R.id.certificate_no_et)
    EditText certificateNoEt;
    @Bind(R.id.product_name_tv)
    TextView productNameTv;
    @Bind(R.id.quantity_et)
    EditText quantityEt;
    @Bind(R.id.date_tv)
    TextView dateTv;
    @Bind(R.id.contact_et)
    EditText contactEt;
    @Bind(R.id.product_place_et)
    EditText productPlaceEt;
    @Bind(R.id.productor_et)
    EditText productorEt;
    @Bind(R.id.rule1_cb)
    CheckBox rule1Cb;
    @Bind(R.id.rule1_ll)
    LinearLayout rule1Ll;
    @Bind(R.id.rule2_cb)
    CheckBox rule2Cb;
    @Bind(R.id.rule2_ll)
    LinearLayout rule2Ll;
    @Bind(R.id.rule3_cb)
    CheckBox rule3Cb;
    @Bind(R.id.rule3_ll)
    LinearLayout rule3Ll;
    @Bind(R.id.rule4_cb)
    CheckBox rule4Cb;
    @Bind(R.id.rule4_ll)
    LinearLayout rule4Ll;
    @Bind(R.id.num_et)
    EditText numEt;
    /**
     * Stays null until Glide delivers the image. Save checks for null. Share passes the value on
     * unchecked. Both print methods read its width, so they need the image to be loaded.
     */
    private Bitmap qrBitmap = null;
    private QRCodeBean qrCodeBean;
    private boolean isDownload;
    private String cropName = "";
    private String managerName = "";
    /**
     * Forwarded to the preview screen and passed to the share launcher.
     */
    private String qrContent;
    private boolean isCreateQr;
    /**
     * Captured once when the screen loads. The screen and the certificate label therefore show the
     * same date.
     */
    private String dateText = "";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        // Must come after setContentView, because the binder looks the ids up in the layout that
        // has just been inflated.
        ButterKnife.bind(this);

        // Both calls below touch bound views, so they must follow ButterKnife.bind.
        bindClickListeners();
        loadIntentData();
    }

    /**
     * BIND_AUTO_CREATE starts the print service if it is not running. gpService is set later,
     * asynchronously, in onServiceConnected, so print calls made before that callback find it
     * null.
     */
    private void bindPrintService () {
        printServiceConnection = new PrintServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        bindService(intent, printServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void registerLabelReceiver () {
        // Both receipt and label response actions are sent to the same receiver. Its onReceive
        // only acts on the label action, so receipt responses are ignored.
        IntentFilter labelFilter = new IntentFilter("action.device.receipt.response");
        registerReceiver(labelResponseReceiver, labelFilter);
        registerReceiver(labelResponseReceiver, new IntentFilter("action.device.label.response"));
    }

    private void registerConnectReceiver () {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.connect.status");
        registerReceiver(connectStatusReceiver, filter);
    }

    /**
     * All these views share this activity as their listener. onClick tells them apart by view id.
     */
    private void bindClickListeners () {
        backBtn.setOnClickListener(this);
        preview.setOnClickListener(this);
        share.setOnClickListener(this);
        save.setOnClickListener(this);
        qrcodePrint.setOnClickListener(this);
        rule1Ll.setOnClickListener(this);
        rule2Ll.setOnClickListener(this);
        rule3Ll.setOnClickListener(this);
        rule4Ll.setOnClickListener(this);
    }

    private void loadIntentData () {
        Intent intent = getIntent();
        // The QRCode extra is required. The bean is dereferenced a few lines below without a null
        // check.
        qrCodeBean = (QRCodeBean) intent.getSerializableExtra("QRCode");
        qrContent = intent.getStringExtra("QRContent");
        isDownload = intent.getBooleanExtra("isDownload", false);
        isCreateQr = intent.getBooleanExtra("isCreateQR", false);
        cropName = intent.getStringExtra("cropName");
        managerName = intent.getStringExtra("managerName");
        productNameTv.setText(cropName);
        // For example, opening the screen fixes dateText to the current time as formatted by
        // DateUtil. That same text later goes on the certificate label.
        dateText = DateUtil.formatDate(System.currentTimeMillis());
        dateTv.setText(dateText);

        // With no big image URL, no load happens and qrBitmap stays null. Save then does nothing,
        // and share hands over a null bitmap.
        if (qrCodeBean.getImageUrlBig() != null) {
            // The loading indicator is hidden on both success and failure, so it cannot stay on
            // screen after the request ends.
            showLoading();
            // The raw SimpleTarget receives an Object. The cast to Bitmap in onResourceReady holds
            // because the request asks for asBitmap.
            Glide.with(context).load(BitmapUtils.getNgImageUrl(qrCodeBean
                    .getImageUrlBig())).asBitmap().into(new SimpleTarget() {
                @Override
                public void onResourceReady (Object o, GlideAnimation glideAnimation) {
                    showQrBitmap((Bitmap) o, glideAnimation);
                }

                @Override
                public void onLoadFailed (Exception e, Drawable errorDrawable) {
                    hideLoading();
                }

                // Hides the loader, keeps the bitmap for save, share and print, and shows it on
                // screen.
                public void showQrBitmap (Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    hideLoading();
                    qrBitmap = resource;
                    qrCodeImageView.setImageBitmap(qrBitmap);
                }
            });
        }
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.back_qrcode:
                finish();
                break;
            // Forwards the bean and the received flags to the preview screen. isDownload is sent
            // as false, whatever value this screen received.
            case R.id.qrcode_preview:
                UmengHelper.onTapReviewCode(context);
                if (qrCodeBean != null) {
                    Intent intent = new Intent(context, QRCodePreviewActivity.class);
                    intent.putExtra("webURL", qrCodeBean.getContentUrl());
                    intent.putExtra("QRCode", qrCodeBean);
                    intent.putExtra("isDownload", false);
                    intent.putExtra("isCreateQR", isCreateQr);
                    intent.putExtra("QRContent", qrContent);
                    startActivity(intent);
                }
                break;
            case R.id.qrcode_share:
                UmengHelper.onTapShareCode(context);
                // The bitmap is handed over through a static field of ShareActivity before the
                // share starts. It is still null if the image has not finished loading.
                ShareActivity.shareBitmap = qrBitmap;
                ShareLauncher shareLauncher = new ShareLauncher();
                shareLauncher.startShare(true, context, BitmapUtils.getNgImageUrl(qrCodeBean.getImageUrlSml()), qrCodeBean.getContentUrl(),
                        "田管家农产品追溯", qrContent);
                break;
            case R.id.qrcode_save:
                // Saving needs both the bean, which supplies the file name, and the loaded bitmap.
                if (qrCodeBean != null && qrBitmap != null) {
                    saveQrCode(qrBitmap, qrCodeBean);
                }
                break;
            // This button opens the WeChat mini program through sendMiniProgram; it does not take
            // the Bluetooth printing path.
            case R.id.qrcode_print:
                UmengHelper.onTapPrintCode(context);
                sendMiniProgram();
                break;
            // Tapping the whole row flips its checkbox. printCertificateLabel reads these checked
            // states to decide which pledge lines to print.
            case R.id.rule1_ll:
                rule1Cb.setChecked(!rule1Cb.isChecked());
                break;
            case R.id.rule2_ll:
                rule2Cb.setChecked(!rule2Cb.isChecked());
                break;
            case R.id.rule3_ll:
                rule3Cb.setChecked(!rule3Cb.isChecked());
                break;
            case R.id.rule4_ll:
                rule4Cb.setChecked(!rule4Cb.isChecked());
                break;
        }
    }

    private void sendMiniProgram () {
        // The API object is created with the app id from CardMessage. The request then names the
        // mini program by its id and opens its index page.
        IWXAPI api = WXAPIFactory.createWXAPI(context, CardMessage.WX_APPID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = CardMessage.TIAN_PRINTER_MINI_ID;// 小程序原始id
        // Only the content URL is percent-encoded, because it carries its own reserved characters.
        // In the other values only &, = and #, which would split or cut the query, are escaped;
        // the rest goes as it is. The one-argument encode uses the platform
        // default charset, which is UTF-8 on Android.
        req.path = "pages/index/index?productId=" + qrCodeBean.getPlantInfoId() + "&qrCode=" + URLEncoder.encode(qrCodeBean.getContentUrl()) + "&productName=" + encodeQueryValue(qrCodeBean.getCropName()) + "&contactNumber=" + encodeQueryValue(qrCodeBean.getContact()) + "&productPlace=" + encodeQueryValue(qrCodeBean.getAddress());
        // Targets the released build of the mini program. The boolean returned by sendReq is not
        // checked.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Escapes only the three characters that would break the query string. For example, "a&b=c#d"
     * becomes "a%26b%3Dc%23d". A null value becomes the text "null" through String.valueOf.
     */
    private static String encodeQueryValue (Object value) {
        return String.valueOf(value).replace("&", "%26").replace("=", "%3D").replace("#", "%23");
    }

    /**
     * 检测蓝牙并打印
     */
    private void checkBluetoothAndPrint () {
        // The permission request is asynchronous. The code continues to the Bluetooth check
        // without waiting for the user's answer.
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        // There are three outcomes. With Bluetooth off, or with no printer chosen, the user is
        // sent to PrintConnectionActivity. Only when both are ready does the copy-count dialog
        // open.
        BluetoothAdapter mBluetooth = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetooth.isEnabled()) {
            ErrorMessages.showToastIfActive(context, "您尚未连接蓝牙打印机");
            Intent intent = new Intent(context, PrintConnectionActivity.class);
            startActivity(intent);
        } else {
            // printerAddress holds the chosen printer and is passed to openPort. null means no
            // printer has been selected yet.
            if (AppState.printerAddress == null) {
                ErrorMessages.showToastIfActive(context, "请先连接打印机");
                Intent intent = new Intent(context, PrintConnectionActivity.class);
                startActivity(intent);
            } else {
                showPrintDialog();
            }
        }
    }

    /**
     * Builds one 60 by 40 label command: the QR bitmap on the left, crop and grower name rows on
     * the right, and a footer line. The command is sent to printer id 0 through gpService, so the
     * service must already be connected.
     */
    private void printQrLabel () {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(60, 40); // 设置标签尺寸，按照实际尺寸设置  60 40
        tsc.addGap(0); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区
        tsc.addErase(0, 0, 475, 475);

        // The bitmap width is computed with integer division before the multiplication. For
        // example, a width of 300 gives 300/3*2 = 200, a width of 301 also gives 200, and a width
        // below 3 gives 0.
        tsc.addBitmap(50, 25, LabelCommand.BITMAP_MODE.OVERWRITE, qrBitmap.getWidth() / 3 * 2, qrBitmap);

        // The text column starts at x 250, to the right of the bitmap. Label and value rows
        // alternate at y 45 and 85, then 130 and 170. The footer sits lower at x 60, y 235.
        tsc.addText(250, 45, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "品种:");
        tsc.addText(250, 85, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                cropName);
        tsc.addText(250, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "种植人:");
        tsc.addText(250, 170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                managerName);
        tsc.addText(60, 235, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "田管家农产品信息追溯码");

        // After the print command, the label asks for a beep, a cash drawer pulse, and a printer
        // status reply. labelResponseReceiver counts each label response broadcast as one finished
        // copy.
        tsc.addFeed(16);
        tsc.addPrint(1, 1); // 打印标签
        tsc.addSound(2, 100); // 打印标签后 蜂鸣器响
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        // The command bytes are turned into an array and then Base64 text, because
        // sendLabelCommand takes the label as a string.
        Vector<Byte> datas = tsc.getCommand(); // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            rel = gpService.sendLabelCommand(0, str); // 第一个参数为打印机id号
            // The returned int is used as an ordinal into GpCom.ERROR_CODE. Any result other than
            // SUCCESS sends the user back to the connection screen. A RemoteException is only
            // logged.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                ErrorMessages.showToastIfActive(context, "蓝牙未连接");
                Intent intent = new Intent(context, PrintConnectionActivity.class);
                startActivity(intent);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 75 by 50 certificate label. The title and the QR bitmap are placed at fixed spots.
     * The text rows start at y 65 and each printed row moves the next one down 30, so empty
     * optional fields leave no gaps.
     */
    private void printCertificateLabel () {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(75, 50); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(0); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区
        // 绘制简体中文
        tsc.addErase(0, 0, 475, 475);
        tsc.addText(100, 35, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "食用农产品合格证");
        // Integer division again. For example, a width of 301 gives 301/2*1 = 150.
        tsc.addBitmap(280, 65, LabelCommand.BITMAP_MODE.OVERWRITE, qrBitmap.getWidth() / 2 * 1, qrBitmap);
        // Worked case with no certificate number, a quantity, no contact, place or producer, and
        // rules 1 and 3 checked. The rows print as: name at 65, quantity 95, date 125, pledge
        // header 155, rule 1 at 185, rule 3 at 215.
        int height = 65;
        if (!TextUtils.isEmpty(certificateNoEt.getText().toString())) {
            tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "合格证号:" + certificateNoEt.getText().toString());
            height += 30;
        }
        tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "产品名称:" + cropName);
        height += 30;
        if (!TextUtils.isEmpty(quantityEt.getText().toString())) {
            tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "重量(数量):" + quantityEt.getText().toString());
            height += 30;
        }
        tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "开具日期:" + dateText);
        height += 30;
        if (!TextUtils.isEmpty(contactEt.getText().toString())) {
            tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "联系方式:" + contactEt.getText().toString());
            height += 30;
        }
        if (!TextUtils.isEmpty(productPlaceEt.getText().toString())) {
            tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "产地:" + productPlaceEt.getText().toString());
            height += 30;
        }
        if (!TextUtils.isEmpty(productorEt.getText().toString())) {
            tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "生产者:" + productorEt.getText().toString());
            height += 30;
        }
        // The pledge header prints only when at least one rule is checked. It is followed by one
        // line per checked rule, in order 1 to 4.
        if (rule1Cb.isChecked() || rule2Cb.isChecked() || rule3Cb.isChecked() || rule4Cb.isChecked()) {
            tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "我承诺对产品质量安全及合格证真实性负责:");
            height += 30;
            if (rule1Cb.isChecked()) {
                tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        "不使用禁限用农药兽药");
                height += 30;
            }
            if (rule2Cb.isChecked()) {
                tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        "不使用非法添加物质");
                height += 30;
            }
            if (rule3Cb.isChecked()) {
                tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        "遵守农药安全间隔期、兽药休药期规定");
                height += 30;
            }
            if (rule4Cb.isChecked()) {
                // The last possible row does not advance height, because nothing is drawn below
                // it.
                tsc.addText(0, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        "销售的食用农产品符合农药兽药残留食品安全国家标准");
            }
        }
        tsc.addFeed(16);
        tsc.addPrint(1, 1); // 打印标签
        tsc.addSound(2, 100); // 打印标签后 蜂鸣器响
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        Vector<Byte> datas = tsc.getCommand(); // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            // Sending and result handling are the same as in printQrLabel: printer id 0, the
            // ERROR_CODE ordinal check, and a logged RemoteException.
            rel = gpService.sendLabelCommand(0, str); // 第一个参数为打印机id号
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                ErrorMessages.showToastIfActive(context, "蓝牙未连接");
                Intent intent = new Intent(context, PrintConnectionActivity.class);
                startActivity(intent);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver connectStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            if (intent.getAction().equals("action.connect.status")) {
                // A missing extra reads as 0 and is handled like status 0. Values other than 0, 4
                // and 5 change nothing.
                int type = intent.getIntExtra("connect.status", 0);
                switch (type) {
                    case 0:
                        AppState.printerStatus = 0;
                        // QRCodeActivity.this.context is named in full because the onReceive
                        // parameter called context hides the activity's field.
                        ErrorMessages.showToastIfActive(QRCodeActivity.this.context, "打印机未连接");
                        Intent intent2 = new Intent(QRCodeActivity.this.context, PrintConnectionActivity.class);
                        startActivity(intent2);
                        break;
                    case 5:
                        // Storing 5 lets a later sendPrintCopies print at once instead of opening
                        // the port again.
                        AppState.printerStatus = 5;
                        printQrLabel();
                        break;
                    case 4:
                        AppState.printerStatus = 0;
                        ErrorMessages.showToastIfActive(QRCodeActivity.this.context, "该打印机无法打印,请重新连接");
                        Intent intent1 = new Intent(QRCodeActivity.this.context, PrintConnectionActivity.class);
                        startActivity(intent1);
                        break;
                }
            }
        }
    };

    /**
     * Each label response broadcast counts one copy as done. Another copy prints only while copies
     * remain and the second character of the response is '\0'. Example with 3 copies:
     * sendPrintCopies prints the first. The first response leaves 2 and prints the second. The
     * next leaves 1 and prints the third. The last leaves 0 and stops. If the second character is
     * not '\0', the counter still drops but the chain ends.
     */
    private BroadcastReceiver labelResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            if (intent.getAction().equals("action.device.label.response")) {
                byte[] data = intent.getByteArrayExtra("printer.label.response");
                int cnt = intent.getIntExtra("printer.label.response.cnt", 1);
                String d = new String(data, 0, cnt);
                copiesRemaining--;
                if (copiesRemaining > 0) {
                    if (d.charAt(1) == '\0') {
                        printQrLabel();
                    }
                }
            }

        }
    };
    /**
     * gpService is non-null only between onServiceConnected and onServiceDisconnected. Every print
     * or openPort call goes through it.
     */
    private PrintServiceConnection printServiceConnection = null;
    private GpService gpService = null;

    class PrintServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected (ComponentName name) {
            gpService = null;
        }

        @Override
        public void onServiceConnected (ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy, so calls on gpService reach the print
            // service.
            gpService = GpService.Stub.asInterface(service);
        }

    }

    /**
     * Initialized when the activity is constructed, from the count kept by the last
     * sendPrintCopies. Integer.parseInt throws NumberFormatException if AppState.printCopies is null or
     * not a number, so flag must already hold digits before this activity is created.
     */
    private int copiesRemaining = Integer.parseInt(AppState.printCopies);

    /**
     * Checks the typed count, stores it as the new copy total, and then either prints the first
     * copy directly or opens the port. When the port is opened, connectStatusReceiver starts
     * printing once status 5 arrives. isDilog is true when the call comes from the dialog.
     */
    private void sendPrintCopies (String num, boolean isDilog) {
        if (TextUtil.isEmpty(num)) {
            ErrorMessages.showToastIfActive(context, "请输入打印张数");
        } else {
            // The zero check compares text, so only the exact string "0" is rejected at this step.
            if (num.equals("0")) {
                ErrorMessages.showToastIfActive(context, "打印张数不能为0");
            } else {
                // The count is kept in AppState.printCopies, so it is prefilled in the dialog and read
                // when the next activity instance is created.
                AppState.printCopies = num;
                copiesRemaining = Integer.parseInt(AppState.printCopies);
                try {
                    if (AppState.printerStatus == 5) {
                        printQrLabel();
                    } else {
                        // Opens printer id 0, the same id that sendLabelCommand uses, at the
                        // address chosen on the connection screen.
                        gpService.openPort(0, 4, AppState.printerAddress, 0);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (isDilog) {
                    printDialog.dismiss();
                }
            }
        }
    }

    /**
     * Built once, on the first showPrintDialog call, and reused afterwards.
     */
    private AlertDialog printDialog;

    /**
     * 弹框输入启动打印操作并启动打印
     */
    private void showPrintDialog () {
        // Only the first call builds the dialog. Later calls just show it again, so the count
        // field keeps whatever text it held last time, not a fresh copy of AppState.printCopies.
        if (printDialog == null) {
            printDialog = new AlertDialog.Builder(context, R.style.CustomDialog)
                    .create();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.dialog_print_layout, null);
            printDialog.setView(v);
            // The window's content is replaced only after show(). The buttons and text are then
            // looked up in the layout set on the window, not the one passed to setView.
            printDialog.show();
            Window window = printDialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_print_layout);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The dialog takes 70% of the display width. For example, a 1080-pixel display
                // gives int(756.0) = 756.
                lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
                window.setAttributes(lp);
                final TextView text = (TextView) printDialog
                        .findViewById(R.id.text);

                // 按钮
                Button positiveButton = (Button) printDialog
                        .findViewById(R.id.positiveButton);
                Button negativeButton = (Button) printDialog
                        .findViewById(R.id.negativeButton);
                text.setText(AppState.printCopies);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        printDialog.dismiss();
                    }
                });
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        // Whatever is in the text field becomes the copy count. The dialog closes
                        // even when sendPrintCopies rejects the input with a toast.
                        sendPrintCopies(text.getText().toString(), true);
                        printDialog.dismiss();
                    }

                });
            }
        } else {
            printDialog.show();
        }
    }

    /**
     * Writes the bitmap as a PNG into a folder on external storage, then broadcasts a media scan
     * so galleries list the new file. A toast reports success or failure.
     */
    public void saveQrCode (Bitmap bitmap, QRCodeBean qrCodeBean) {
        Log.e("save", "保存图片");
        File appDir = new File(android.os.Environment.getExternalStorageDirectory(), "田管家");
        if (!appDir.exists()) {
            // mkdir creates only this single folder level, directly under the external storage
            // root.
            appDir.mkdir();
        }
        // The file name is the image id followed by the current time formatted by
        // DateUtil.dateFormat. A file with the same name is deleted first, so it gets overwritten.
        String fileName = qrCodeBean.getImageId() + DateUtil
                .dateFormat.format(Calendar.getInstance().getTimeInMillis()) + ".png";
        File file = new File(appDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // For PNG the quality value 100 is ignored, because the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Log.i("save", "已经保存");
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            Toast.makeText(context, "图片已保存在田管家目录", Toast.LENGTH_SHORT)
                    .show();

        } catch (IOException e) {
            Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    // The stream may already have been closed in the try block. Closing a
                    // FileOutputStream a second time has no effect.
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
