/*
 * Shared setup for the QR code tests. It creates a farmer with a planting and two records directly
 * in the stub server's store, signs the app in, then walks the real screens to the code maker, the
 * history or a finished code. Data goes into FarmData maps keyed by ids from store.nextId, so the
 * app sees it on its first fetch. The navigation helpers chain: makeCode calls
 * openAndPickPlanting, which calls homeWithRecords, and each waits on view state through a waitFor
 * that also advances the main looper. decode reads codes back with ZXing, and rpc calls the
 * server's JSON-RPC endpoint as the farmer.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;
import com.torravel.stubserver.FarmData;
import com.torravel.stubserver.Store;
import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.presentimpl.PresenterUserLoginImpl;
import com.torravel.tian.presentview.UserLoginView;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapLuminanceSource;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** A signed-in farmer with a planting (two lots, two records) on the stubs/ server. */
public abstract class QRCodeTestBase extends AppTestBase {
    /**
     * Set by signInWithPlanting; addPlanting, addRecord and rpc read it, so that call must come
     * first.
     */
    protected Store.User farmer;
    /**
     * The id of the tomato planting made by signInWithPlanting.
     */
    protected long plantInfoId;

    /** Registers the farmer, adds a planting of 番茄 2026 batch 1 with records and signs in as the app does. */
    protected void signInWithPlanting(String... lots) throws Exception {
        // The user is added to the store before the planting so addPlanting can take its userId.
        farmer = server.store.addUser("13800000005", "secret5");
        farmer.firstName = "张农";
        farmer.address = new Store.Address();
        farmer.address.province = "上海市";
        farmer.address.county = "青浦区";
        plantInfoId = addPlanting("番茄", "2026", 1, lots);
        // Two records on this planting; homeWithRecords(2) later waits for exactly this many in
        // the timeline.
        addRecord(plantInfoId, "播种", "育苗下种", 1767225600000L);
        addRecord(plantInfoId, "施肥", "追施复合肥", 1769904000000L);
        // The credentials are handed to ApiHelper before the login request is made.
        ApiHelper.setCredentials(farmer.phone, "secret5");
        // The view callbacks are left empty; the sign-in is detected by polling
        // AppState.isLoggedIn instead.
        new PresenterUserLoginImpl(new UserLoginView() {
            public void onLoginSuccess() { }
            public void onLoginFailure(String result) { }
            public void onRequestCompanyIDSuccess() { }
            public void onRequestCompanyIDFailure(String result) { }
        }, app).onRequestLogin(true);
        waitFor("sign-in", () -> AppState.isLoggedIn);
    }

    /** A planting of the farmer's crop on new lots of those names (as the planting screens store it). */
    protected long addPlanting(String crop, String years, int harvest, String... lotNames) {
        // FarmData.of gives the store's farm data maps, and entries are put straight into them.
        FarmData f = FarmData.of(server.store);
        FarmData.Crop c = new FarmData.Crop();
        // Each call makes a new crop category with a fresh id, so repeat calls with one crop name
        // still give separate categories.
        c.cropCategoryId = server.store.nextId();
        c.userId = farmer.userId;
        c.description = crop;
        f.crops.put(c.cropCategoryId, c);
        FarmData.Planting p = new FarmData.Planting();
        p.plantInfoId = server.store.nextId();
        p.userId = farmer.userId;
        p.cropCategoryId = c.cropCategoryId;
        p.cropName = crop;
        p.years = years;
        p.harvest = harvest;
        p.plantArea = "2.5";
        p.startDate = 1767225600000L;
        // Each name gets a new lot with its own id, so lots with the same name in different
        // plantings stay distinct; an empty name list gives a planting with no lots.
        for (String name : lotNames) {
            FarmData.Lot l = new FarmData.Lot();
            l.lotId = server.store.nextId();
            l.userId = farmer.userId;
            l.description = name;
            f.lots.put(l.lotId, l);
            p.lots.add(l.lotId);
        }
        // The planting is stored after its lots are in the lot map.
        f.plantings.put(p.plantInfoId, p);
        return p.plantInfoId;
    }

    /**
     * Stores one farming record on the planting; tillDate is a millisecond timestamp like the
     * planting's startDate.
     */
    protected void addRecord(long plantInfoId, String type, String content, long tillDate) {
        FarmData.Record r = new FarmData.Record();
        r.tillRecordId = server.store.nextId();
        r.userId = farmer.userId;
        r.plantInfoId = plantInfoId;
        r.tillTypeName = type;
        r.content = content;
        r.tillDate = tillDate;
        FarmData.of(server.store).records.put(r.tillRecordId, r);
    }

    /** The home screen on its first tab (FragmentOne), once the timeline shows the farmer's records. */
    protected MainActivity homeWithRecords(int records) throws Exception {
        // setup drives create, start and resume; the timeline adapter is checked for null as well
        // as for its count because it may not be set yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView timeline = main.findViewById(R.id.till_record_main_recyclerview);
        waitFor("timeline", () -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == records);
        return main;
    }

    /** Opens the code maker from FragmentOne's create_qr_code_tv and picks the planting. */
    protected CreateQRCodeActivity openAndPickPlanting() throws Exception {
        MainActivity main = homeWithRecords(2);
        click(main, R.id.create_qr_code_tv);
        CreateQRCodeActivity create = next(main, CreateQRCodeActivity.class);
        RecyclerView plants = create.findViewById(R.id.plantinfo_rv);
        // The adapter fills first; the row view is awaited only after plant_select_rl has been
        // clicked.
        waitFor("plantings", () -> plants.getAdapter().getItemCount() == 1);
        click(create, R.id.plant_select_rl);
        waitFor("planting row", () -> plants.getChildCount() == 1);
        plants.getChildAt(0).findViewById(R.id.item_view).performClick();
        // A non-empty plant name shows the picked planting's details have loaded.
        waitFor("planting details", () -> create.plantNameTv.getText().length() > 0);
        return create;
    }

    /** The code history, from the code maker's qrcode_history_tv (opened from FragmentOne). */
    protected QRCodeHistory openHistory() throws Exception {
        MainActivity main = homeWithRecords(2);
        click(main, R.id.create_qr_code_tv);
        CreateQRCodeActivity create = next(main, CreateQRCodeActivity.class);
        click(create, R.id.qrcode_history_tv);
        return next(create, QRCodeHistory.class);
    }

    /** Makes a code of the planting's single lot and waits for the code screen's picture. */
    protected QRCodeActivity makeCode() throws Exception {
        CreateQRCodeActivity create = openAndPickPlanting();
        click(create, R.id.create_qrcode_btn);
        QRCodeActivity code = next(create, QRCodeActivity.class);
        // The picture is awaited before returning so callers can decode it at once.
        waitFor("code picture", () -> code.qrCodeImageView.getDrawable() != null);
        return code;
    }

    /** Waits as AppTestBase does, letting the main looper's clock run too (frames, animations). */
    @Override
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Each poll advances the main looper's clock by 20 ms before testing, so posted and
        // delayed work runs between polls; a condition that depends on that work would otherwise
        // never turn true.
        super.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The text of the QR code in the view's picture. */
    protected static String decode(ImageView view) throws Exception {
        Drawable d = view.getDrawable();
        // Works only when the view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return decode(((BitmapDrawable) d).getBitmap());
    }

    protected static String decode(Bitmap bitmap) throws Exception {
        // HybridBinarizer turns the luminance into black and white before MultiFormatReader
        // searches it; when no code is found, decode throws NotFoundException and the test fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)))).getText();
    }

    /** Calls the stubs/ server as the signed-in farmer; -> the answer's text. */
    protected String rpc(String service, String method, String params) throws Exception {
        // The service goes in the path and the method goes in the JSON-RPC body; authentication is
        // HTTP Basic with the farmer's phone and the password signInWithPlanting registered.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/jsonws/" + service).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((farmer.phone + ":secret5").getBytes(StandardCharsets.UTF_8)));
        // params is inserted as raw JSON, so callers pass an object literal.
        c.getOutputStream().write(("{\"id\":1,\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\",\"params\":" + params + "}").getBytes(StandardCharsets.UTF_8));
        // getInputStream throws IOException on an error status, so a refused call fails the test
        // instead of returning its body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A plain GET of any URL, returning the body as UTF-8 text.
     */
    protected static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
