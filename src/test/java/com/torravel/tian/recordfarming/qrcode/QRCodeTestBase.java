package com.torravel.tian.recordfarming.qrcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;
import com.torravel.stubserver.Store;
import com.torravel.tian.AppTestBase;
import com.torravel.tian.presentimpl.PresenterUserLoginImpl;
import com.torravel.tian.presentview.UserLoginView;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapLuminanceSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A signed-in farmer with a planting (two lots, two records) on the stubs/ server. */
public abstract class QRCodeTestBase extends AppTestBase {
    protected Store.User farmer;
    protected long plantInfoId;

    /** Registers the farmer, adds a planting of 番茄 2026 batch 1 with records and signs in as the app does. */
    protected void signInWithPlanting(String... lots) throws Exception {
        farmer = server.store.addUser("13800000005", "secret5");
        farmer.firstName = "张农";
        farmer.address = new Store.Address();
        farmer.address.province = "上海市";
        farmer.address.county = "青浦区";
        plantInfoId = server.store.qr.addPlanting(server.store, farmer, "番茄", "2026", 1, 2.5, lots);
        server.store.qr.addRecord(server.store, plantInfoId, "播种", "育苗下种", 1767225600000L);
        server.store.qr.addRecord(server.store, plantInfoId, "施肥", "追施复合肥", 1769904000000L);
        ApiHelper.setCredentials(farmer.phone, "secret5");
        new PresenterUserLoginImpl(new UserLoginView() {
            public void onLoginSuccess() { }
            public void onLoginFailure(String result) { }
            public void onRequestCompanyIDSuccess() { }
            public void onRequestCompanyIDFailure(String result) { }
        }, app).onRequestLogin(true);
        waitFor("sign-in", () -> AppState.isFirstLaunch);
    }

    /** The text of the QR code in the view's picture. */
    protected static String decode(ImageView view) throws Exception {
        Drawable d = view.getDrawable();
        return decode(((BitmapDrawable) d).getBitmap());
    }

    protected static String decode(Bitmap bitmap) throws Exception {
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)))).getText();
    }

    protected static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
