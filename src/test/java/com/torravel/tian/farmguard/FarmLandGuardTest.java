/*
 * Exercises the field-guard screens end to end against the test server. Sensors post readings
 * through SensorDevice, and devices are bound either by a direct JSON-RPC call or through the scan
 * and manual screens. The dashboard is always opened from a fresh MainActivity. Tests check the
 * dashboard's empty, single-device and list layouts, binding, renaming and unbinding, and the
 * history chart's ranges and 90-day limit. They also check the photo flow through PhotoSelect for
 * the dashboard background and the water-fertilizer result. Each test that binds devices calls
 * logIn first, because bound reads the user that logIn stores.
 */
package com.torravel.tian.farmguard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torravel.stubserver.SensorDevice;
import com.torravel.stubserver.Store;
import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.adapter.FarmLandGuardDeviceManageAdapter;
import com.torravel.tian.myview.DeviceLineChatViewGroup;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.DataTimeSelect;
import com.torravel.tian.util.PhotoSelect;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FarmLandGuardTest extends AppTestBase {
    /**
     * Set by logIn; bound builds its Basic credentials from this user's phone.
     */
    private Store.User user;

    /** A logged-in user (as PresenterUserLoginImpl leaves it). */
    private void logIn() {
        user = server.store.addUser("13800000061", "secret1");
        ApiHelper.setCredentials(user.phone, "secret1");
        AppState.userId = String.valueOf(user.userId);
        AppState.groupId = String.valueOf(user.groupId);
        AppState.isLoggedIn = true;
    }

    /** A sensor in the field reports one set of readings now. */
    private SensorDevice sensor(String code, String... kindValue) throws Exception {
        Map<String, String> readings = new LinkedHashMap<>();
        // Arguments come as kind and value pairs, so their count must be even; LinkedHashMap keeps
        // the kinds in the order given.
        for (int k = 0; k < kindValue.length; k += 2) readings.put(kindValue[k], kindValue[k + 1]);
        SensorDevice device = new SensorDevice(server.url(), code);
        // Reading times are sent in seconds since the epoch.
        device.report(System.currentTimeMillis() / 1000, readings);
        return device;
    }

    /** The user binds a device straight on the server (device / add-user-device), as set-up. */
    private void bound(String code) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/api/jsonws/device").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The header pairs the user's phone with the same password logIn registered, so the device
        // is added for that user.
        http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user.phone + ":secret1").getBytes("UTF-8")));
        http.getOutputStream().write(("{\"id\":1,\"jsonrpc\":\"2.0\",\"method\":\"add-user-device\",\"params\":{\"deviceCode\":\"" + code + "\"}}").getBytes("UTF-8"));
        // Success is judged by a 200 code inside the JSON reply text, not by the HTTP status.
        assertTrue(new String(http.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":200"));
    }

    /** Home, first tab: the field-guard entry. */
    private FarmLandGuardActivity openDashboard() throws Exception {
        // A new MainActivity on each call, so each dashboard loads the devices bound at that
        // moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.farmland_guard_tv);
        return next(main, FarmLandGuardActivity.class);
    }

    @Test
    public void loggedOutUserIsSentToLogInInstead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.farmland_guard_tv);
        // With no logIn, the entry must show the not-logged-in toast and open the login screen
        // instead of the dashboard.
        assertEquals("您还未登录,请先登录", lastToast());
        assertTrue(next(main, UserLoginActivity.class) != null);
    }

    private static String tileValue(RecyclerView grid, int position) {
        // The tile at that position must already be laid out, or findViewByPosition returns null.
        View tile = grid.getLayoutManager().findViewByPosition(position);
        return ((TextView) tile.findViewById(R.id.item_num_tv)).getText().toString();
    }

    @Test
    public void dashboardShowsEmptyGridOneDeviceOrList() throws Exception {
        logIn();
        FarmLandGuardActivity empty = openDashboard();
        RecyclerView grid = (RecyclerView) empty.findViewById(R.id.single_list_rv);
        waitFor("empty grid", () -> empty.findViewById(R.id.single_top_view).getVisibility() == View.VISIBLE);
        // With no device the grid still has eight tiles, and the first one shows a dash.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("—", tileValue(grid, 0));

        // The eight kinds are given in the order the tiles are expected to show them.
        sensor("TG1001", "TMP", "23.5", "HR", "61", "ILL", "12034.6", "sPH", "6.8", "sEC", "420", "sTMP", "18.2", "sHR", "35", "CO2", "410");
        bound("TG1001");
        FarmLandGuardActivity one = openDashboard();
        RecyclerView tiles = (RecyclerView) one.findViewById(R.id.single_list_rv);
        waitFor("one device's readings", () -> one.findViewById(R.id.single_device_top_iv).getVisibility() == View.VISIBLE);
        String[] shown = new String[8];
        for (int k = 0; k < 8; k++) shown[k] = tileValue(tiles, k);
        // ILL 12034.6 is shown as 12035, rounded to a whole number, while the other values keep
        // their text.
        assertArrayEquals(new String[]{"23.5", "61", "12035", "6.8", "420", "18.2", "35", "410"}, shown);
        // With exactly one device, the single-device header and tiles are used and the list stays
        // hidden.
        assertEquals(View.GONE, one.findViewById(R.id.list_rv).getVisibility());

        sensor("TG1002", "TMP", "19.0");
        bound("TG1002");
        // A second bound device switches the dashboard to the list, with one row per device in the
        // order bound.
        FarmLandGuardActivity several = openDashboard();
        RecyclerView list = (RecyclerView) several.findViewById(R.id.list_rv);
        waitFor("device list", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("TG1002", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.name_tv)).getText().toString());
    }

    /** Writes a QR code picture holding the text and points the scanner stand-in at it. */
    private void qrPictureInFrontOfCamera(String text) throws Exception {
        // The 240 by 240 QR matrix is copied pixel by pixel into an RGB image, black for set
        // modules and white otherwise.
        BitMatrix m = new QRCodeWriter()
                .encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        File f = File.createTempFile("scan", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        // The picture's path goes into the scan.image system property, which cameraOff clears
        // after every test, so no later test scans it.
        System.setProperty("scan.image", f.getAbsolutePath());
    }

    @After
    public void cameraOff() {
        System.clearProperty("scan.image");
    }

    @Test
    public void scanningADevicesCodeBindsItAndTheDashboardRefreshes() throws Exception {
        logIn();
        sensor("TG2001", "TMP", "21.4", "CO2", "398");
        // Camera permission is granted up front, so the scan screen does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FarmLandGuardActivity dashboard = openDashboard();
        waitFor("empty grid", () -> dashboard.findViewById(R.id.single_top_view).getVisibility() == View.VISIBLE);
        // The scanned text is TG2001-A7, yet the dashboard must then show TG2001's readings, so
        // the scan has to resolve this text to that device.
        qrPictureInFrontOfCamera("TG2001-A7");
        click(dashboard, R.id.bind_device_tv);
        AddFarmLandGuardDeviceByScanActivity scan = next(dashboard, AddFarmLandGuardDeviceByScanActivity.class);
        // The scan screen finishes by itself once the bind succeeds, and the dashboard must
        // refresh without being reopened.
        waitFor("bound", scan::isFinishing);
        assertEquals("绑定成功", lastToast());
        waitFor("dashboard shows the device", () -> dashboard.findViewById(R.id.single_device_top_iv).getVisibility() == View.VISIBLE);
        RecyclerView tiles = (RecyclerView) dashboard.findViewById(R.id.single_list_rv);
        assertEquals("21.4", tileValue(tiles, 0));
        // Only TMP and CO2 were reported, and they land in the first and eighth tiles.
        assertEquals("398", tileValue(tiles, 7));
    }

    @Test
    public void typedCodeOfADeviceNeverHeardFromIsRefused() throws Exception {
        logIn();
        // Only TG3001 has reported, so TG3999 is unknown to the server and must be refused.
        sensor("TG3001", "TMP", "20");
        FarmLandGuardActivity dashboard = openDashboard();
        click(dashboard, R.id.bind_device_tv);
        AddFarmLandGuardDeviceByScanActivity scan = next(dashboard, AddFarmLandGuardDeviceByScanActivity.class);
        click(scan, R.id.manual_btn);
        AddFarmLandGuardDeviceManualActivity manual = next(scan, AddFarmLandGuardDeviceManualActivity.class);
        EditText code = (EditText) manual.findViewById(R.id.device_id_et);
        code.setText("TG3999");
        click(manual, R.id.confirm_btn);
        waitFor("refusal", () -> "设备编号不存在".equals(lastToast()));
        // After a refusal the confirm button must be enabled again and the screen must stay open
        // for a second try.
        assertTrue("can try again", manual.findViewById(R.id.confirm_btn).isEnabled());
        assertFalse(manual.isFinishing());

        code.setText("TG3001");
        click(manual, R.id.confirm_btn);
        waitFor("bound", manual::isFinishing);
        assertEquals("绑定成功", lastToast());
    }

    @Test
    public void manageRenamesAndUnbindsDevices() throws Exception {
        logIn();
        sensor("TG4001", "TMP", "20");
        sensor("TG4002", "TMP", "22");
        bound("TG4001");
        bound("TG4002");
        FarmLandGuardActivity dashboard = openDashboard();
        waitFor("device list", () -> dashboard.findViewById(R.id.list_rv).getVisibility() == View.VISIBLE);
        click(dashboard, R.id.device_manage_tv);
        FarmLandGuardDeviceManageActivity manage = next(dashboard, FarmLandGuardDeviceManageActivity.class);
        RecyclerView rows = (RecyclerView) manage.findViewById(R.id.list_rv);
        FarmLandGuardDeviceManageAdapter devices = (FarmLandGuardDeviceManageAdapter) rows.getAdapter();
        // Waits for both the adapter count and the second row being laid out, since rows are
        // clicked directly below.
        waitFor("two devices", () -> devices.getInnerItemCount() == 2 && rows.getLayoutManager().findViewByPosition(1) != null);

        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.modify_device_tv).performClick();
        // The rename dialog is taken as the latest dialog shown, so no other dialog may open in
        // between.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.device_name_et)).setText("东棚");
        rename.findViewById(R.id.confirm_btn).performClick();
        waitFor("renamed", () -> "修改成功".equals(lastToast()));
        // The row shows a label before the name, so the whole text with the new name is compared.
        waitFor("row shows the name", () -> ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.name_tv)).getText().toString().equals("设备名称：东棚"));

        rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.unbind_device_tv).performClick();
        Dialog unbind = ShadowDialog.getLatestDialog();
        // Unbinding is asked for on the second row, and its prompt must quote that row's device
        // code.
        assertEquals("是否解绑“TG4002”?", ((TextView) unbind.findViewById(R.id.content_text)).getText().toString());
        unbind.findViewById(R.id.confirm_btn).performClick();
        waitFor("unbound", () -> "解绑成功".equals(lastToast()));
        assertEquals(1, devices.getInnerItemCount());

        click(manage, R.id.back_btn);
        returnResult(dashboard, manage);
        // Once the result reaches the dashboard, it must switch to the single-device layout for
        // the one device left.
        waitFor("dashboard shows the one device left", () -> dashboard.findViewById(R.id.single_device_top_iv).getVisibility() == View.VISIBLE);
        assertTrue("its readings shown", dashboard.findViewById(R.id.single_list_rv).isShown());
    }

    /** The chart's points (DeviceLineChatViewGroup keeps them in its LineChatInfo). */
    private static int pointsOnChart(FarmLandGuardHistoryActivity history) {
        // The chart keeps its points in the private mLineChatInfo field, which is read by
        // reflection.
        Object info = ReflectionHelpers.getField(history.findViewById(R.id.device_line_chat), "mLineChatInfo");
        return ((DeviceLineChatViewGroup.LineChatInfo) info).getData().size();
    }

    /** Opens the date picker from a time field, picks the day so many days back and confirms. */
    private void pickDay(FarmLandGuardHistoryActivity history, int field, int daysAgo) throws Exception {
        click(history, field);
        DataTimeSelect picker = next(history, DataTimeSelect.class);
        Calendar day = Calendar.getInstance();
        // The calendar rolls back across month and year ends. Calendar.MONTH is zero-based like
        // DatePicker's month, so it is passed on unchanged.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) picker.findViewById(R.id.dpPicker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker, R.id.btn_confirm);
        // The picker's result is handed back so the history screen records the chosen day.
        returnResult(history, picker);
    }

    private FarmLandGuardHistoryActivity historyOfOneDevice(String code) throws Exception {
        logIn();
        long now = System.currentTimeMillis() / 1000, day = 24 * 3600;
        SensorDevice device = sensor(code, "HR", "60");
        // Each pair is hours ago and a TMP value: 2 hours, then 3, 20, 40 and 60 days. So 24 hours
        // holds one TMP point, 7 days two, 30 days three and the 46-day range four; the 60-day
        // reading falls outside all of them.
        for (long[] t : new long[][]{{2, 20}, {3 * 24, 15}, {20 * 24, 12}, {40 * 24, 9}, {60 * 24, 8}})
            device.report(now - t[0] * 3600, Collections.singletonMap("TMP", String.valueOf(t[1])));
        bound(code);
        FarmLandGuardActivity dashboard = openDashboard();
        waitFor("one device", () -> dashboard.findViewById(R.id.single_device_top_iv).getVisibility() == View.VISIBLE);
        click(dashboard, R.id.history_tv);
        return next(dashboard, FarmLandGuardHistoryActivity.class);
    }

    @Test
    public void historyChartsTheDaysChosen() throws Exception {
        FarmLandGuardHistoryActivity history = historyOfOneDevice("TG5001");
        RecyclerView strip = (RecyclerView) history.findViewById(R.id.green_house_rv);
        // Air temperature over 24 hours is the starting view, so only the two-hour-old reading is
        // charted.
        waitFor("24 hours of air temperature", () -> pointsOnChart(history) == 1);
        assertEquals(1, strip.getAdapter().getItemCount());
        click(history, R.id.seven_day_rb);
        waitFor("7 days", () -> pointsOnChart(history) == 2);
        click(history, R.id.thirty_day_rb);
        waitFor("30 days", () -> pointsOnChart(history) == 3);
        // Humidity has only the one reading made when the sensor was created, so even 30 days
        // shows one point.
        click(history, R.id.humidity_rb);
        waitFor("30 days of air humidity", () -> pointsOnChart(history) == 1);
        // Temperature is chosen again before the custom range, so the 46-day count is of TMP
        // points.
        click(history, R.id.tempreture_rb);
        click(history, R.id.other_rb);
        pickDay(history, R.id.start_time_tv, 45);
        pickDay(history, R.id.end_time_tv, 0);
        assertTrue(history.findViewById(R.id.confirm_tv).isEnabled());
        click(history, R.id.confirm_tv);
        // 45 days back to today, counted inclusively as 46 days, takes in the 2-hour, 3-day,
        // 20-day and 40-day readings.
        waitFor("the chosen 46 days", () -> pointsOnChart(history) == 4);
    }

    @Test
    public void chosenRangeOverNinetyDaysIsRefusedBeforeAnyCall() throws Exception {
        FarmLandGuardHistoryActivity history = historyOfOneDevice("TG5002");
        waitFor("24 hours", () -> pointsOnChart(history) == 1);
        click(history, R.id.other_rb);
        // 95 days back to 1 day back spans 94 days, which is over the 90-day limit.
        pickDay(history, R.id.start_time_tv, 95);
        pickDay(history, R.id.end_time_tv, 1);
        // The call count is taken before confirming, so an unchanged count shows the range is
        // refused in the app before any request.
        int calls = server.calls("device/get-user-device-data-by-id");
        click(history, R.id.confirm_tv);
        assertEquals("最长查询时间范围不能超过90天", lastToast());
        assertEquals(calls, server.calls("device/get-user-device-data-by-id"));
        // The chart still holds the one point from the 24-hour view.
        assertEquals(1, pointsOnChart(history));
    }

    private static File picture(File f, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        // Each pixel is the base colour plus its x position, so pixel (0,0) carries exactly the
        // base colour.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, rgb + x);
        ImageIO.write(img, "png", f);
        return f;
    }

    /**
     * In PhotoSelect: picks a picture from the gallery (picker stand-in), the crop app writes its
     * crop, and the photo goes back to the dashboard.
     */
    private void pickAndCropPhoto(FarmLandGuardActivity dashboard, int photoButton) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dashboard, photoButton);
        PhotoSelect photoSelect = next(dashboard, PhotoSelect.class);
        click(photoSelect, R.id.select_photo_btn);
        // The gallery result carries the picked file's path in a picker.paths list extra, sent
        // with request code 1.
        Intent picked = new Intent().putStringArrayListExtra("picker.paths", new ArrayList<>(
                Collections.singletonList(picture(File.createTempFile("field", ".png"), 0x33AA33).getAbsolutePath())));
        shadowOf(photoSelect).callOnActivityResult(1, Activity.RESULT_OK, picked);
        // The crop is read from a fixed file name in external storage, so it is written before
        // request code 5 reports the crop done. Its colour differs from the picked picture so the
        // test can tell which one was used.
        picture(new File(Environment.getExternalStorageDirectory(), "torravel_outputImage_crop.jpg"), 0x3366AA);
        shadowOf(photoSelect).callOnActivityResult(5, Activity.RESULT_OK, new Intent());
        waitFor("photo taken", () -> {
            // Each poll advances the main looper by 100 ms so delayed work after the crop result
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return photoSelect.isFinishing();
        });
        returnResult(dashboard, photoSelect);
    }

    @Test
    public void dashboardBackgroundIsTheDefaultUntilAPhotoIsUploaded() throws Exception {
        logIn();
        sensor("TG6001", "TMP", "20");
        bound("TG6001");
        FarmLandGuardActivity dashboard = openDashboard();
        ImageView header = (ImageView) dashboard.findViewById(R.id.single_device_top_iv);
        // Until a photo is uploaded, the header shows the banner_t_1 drawable.
        waitFor("default background", () -> shadowOf(header.getDrawable()).getCreatedFromResId() == R.drawable.banner_t_1
                && header.getVisibility() == View.VISIBLE);

        pickAndCropPhoto(dashboard, R.id.single_device_top_iv);
        waitFor("uploaded", () -> "更新背景成功".equals(lastToast()));
        // After upload the header must hold a bitmap no longer created from that resource.
        waitFor("photo shown", () -> header.getDrawable() instanceof BitmapDrawable
                && shadowOf(header.getDrawable()).getCreatedFromResId() != R.drawable.banner_t_1);

        // A fresh dashboard must also show the uploaded photo, so it has to outlast the screen
        // that uploaded it.
        FarmLandGuardActivity again = openDashboard();
        ImageView header2 = (ImageView) again.findViewById(R.id.single_device_top_iv);
        waitFor("the uploaded photo is now the default", () -> header2.getDrawable() instanceof BitmapDrawable
                && shadowOf(header2.getDrawable()).getCreatedFromResId() != R.drawable.banner_t_1);
    }

    @Test
    public void waterFertilizerShowsThePhotoTaken() throws Exception {
        logIn();
        FarmLandGuardActivity dashboard = openDashboard();
        // With no device bound, the water-fertilizer photo entry is visible.
        waitFor("empty grid", () -> dashboard.findViewById(R.id.water_fertilizer1_iv).getVisibility() == View.VISIBLE);
        pickAndCropPhoto(dashboard, R.id.water_fertilizer1_iv);
        // This photo opens the result screen instead of being uploaded.
        WaterFertilizerResultActivity result = next(dashboard, WaterFertilizerResultActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.photo_iv)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        // Pixel (0,0) holds the base colour, so a green within 0x10 of 0x66 shows the crop was
        // used and not the picked picture, whose green is 0xAA.
        assertEquals("the crop (0x3366AA), not the picked picture (0x33AA33)", 0x66, android.graphics.Color.green(shown.getPixel(0, 0)), 0x10);
        assertEquals("nothing uploaded", 0, server.calls("image/upload-image"));
    }
}
