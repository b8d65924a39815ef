/*
 * Drives the code screen, built from a signed-in farmer's planting, through its preview, save,
 * share and print buttons, and checks how the Bluetooth print screen releases its receivers and
 * service under Robolectric. The first test builds the code with QRCodeTestBase.makeCode and
 * clicks each button in turn on that one activity. After each click it reads the next started
 * activity or a side effect: a loaded URL, a saved file or a log line. The other two tests build
 * PrintConnectionActivity directly and count its listeners with bluetoothReceivers.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;

import com.torravel.tian.R;
import com.torravel.tian.bluetooth.PrintConnectionActivity;
import com.torravel.tian.recordfarming.model.QRCodeBean;
import com.torravel.tian.util.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QRCodeActivityTest extends QRCodeTestBase {

    @Test
    public void previewsSavesSharesAndPrintsTheCode() throws Exception {
        signInWithPlanting("东1号");
        QRCodeActivity code = makeCode();
        // The bean the code screen was started with supplies the URL that both the preview and the
        // saved picture are checked against.
        QRCodeBean bean = (QRCodeBean) code.getIntent().getSerializableExtra("QRCode");
        assertEquals("番茄", code.productNameTv.getText().toString());

        click(code, R.id.qrcode_preview);
        QRCodePreviewActivity preview = next(code, QRCodePreviewActivity.class);
        WebView web = preview.findViewById(R.id.webview);
        // The shadow records the WebView's last requested URL without rendering it, so this shows
        // the preview asked for exactly the bean's content URL.
        assertEquals(bean.getContentUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.share_iv).getVisibility());

        click(code, R.id.qrcode_save);
        assertEquals("图片已保存在田管家目录", lastToast());
        // A count of one holds only if this directory held no earlier file when the test began.
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "田管家").listFiles();
        assertEquals(1, saved.length);
        // Decoding the saved file back to the bean's URL proves the stored image is this code, not
        // just any picture.
        assertEquals(bean.getContentUrl(), decode(BitmapFactory.decodeFile(saved[0].getPath())));

        click(code, R.id.qrcode_share);
        ShareActivity share = next(code, ShareActivity.class);
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_nongyouquan).getVisibility());

        // Clearing the log first means the match below can only come from this print click.
        ShadowLog.clear();
        click(code, R.id.qrcode_print);
        // The SDK's send fails in the test environment, so its logged failure line is the evidence
        // that a request was made.
        assertTrue("the WeChat SDK was asked to open the print mini program",
                ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                        .anyMatch(l -> l.msg.contains("sendReq failed")));
    }

    @Test
    public void backOnThePrinterScreenWithBluetoothOffReleasesItsReceiversAndThePrintService() throws Exception {
        // No live path opens it: the code screen's print button goes to the mini program, and its
        // Bluetooth print path (checkBluetoothAndPrint, the connect-status receiver) is never wired.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // setup() runs create, start and resume, so both helpers have registered before the count.
        ActivityController<PrintConnectionActivity> controller = Robolectric.buildActivity(PrintConnectionActivity.class).setup();
        assertEquals("both Bluetooth helpers listen", 2, bluetoothReceivers());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // isFinishing only marks the activity; the receivers and the binding are checked only
        // after the controller has driven pause, stop and destroy.
        controller.pause().stop().destroy();
        assertEquals("both Bluetooth receivers released", 0, bluetoothReceivers());
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // Connections are matched by class-name prefix, so inner or anonymous connection classes
        // declared in PrintConnectionActivity (named like Outer$1) count too.
        assertTrue("print service unbound", shadowApp.getUnboundServiceConnections().stream()
                .anyMatch(c -> c.getClass().getName().startsWith(PrintConnectionActivity.class.getName())));
        // Besides appearing among the unbound connections, none may still be listed as bound.
        assertFalse(shadowApp.getBoundServiceConnections().stream()
                .anyMatch(c -> c.getClass().getName().startsWith(PrintConnectionActivity.class.getName())));
    }

    @Test
    public void thePrinterScreenRebuiltOnRotationKeepsOnlyItsNewReceivers() throws Exception {
        ActivityController<PrintConnectionActivity> controller = Robolectric.buildActivity(PrintConnectionActivity.class).setup();
        // recreate destroys the first instance and builds a new one, so a count of 2 rather than 4
        // shows the old instance's receivers were unregistered.
        controller.recreate();
        assertEquals("the rebuilt screen's two helpers alone listen", 2, bluetoothReceivers());
    }

    /**
     * Counts the application's registered receivers whose filter includes the device-found action;
     * receivers for other actions are ignored.
     */
    private long bluetoothReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(BluetoothDevice.ACTION_FOUND)).count();
    }
}
