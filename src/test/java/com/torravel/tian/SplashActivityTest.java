/*
 * Drives the splash screen against the test server. Each test builds SplashActivity through
 * create, start and resume, accepts the first-start CommonDialog with its OK button, and then
 * checks what follows. The checks cover the single hand-off to GuideActivity, the region rows and
 * company id stored on first start, and the update dialog shown when the server offers version
 * 9.9.9. They also cover the dialog's return after the screen is paused and resumed, and where the
 * downloaded update package is written.
 */
package com.torravel.tian;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;

import com.torravel.tian.guide.GuideActivity;
import com.torravel.tian.util.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstStartAgreesLoadsRegionsAndOpensOneGuide() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((CommonDialog) dialog(splash, CommonDialog.TAG)).getView().findViewById(R.id.common_dialog_ok).performClick();
        assertNotNull(next(splash, GuideActivity.class));
        // The sleep and a main-looper idle give any late second start time to be queued, so the
        // check below would see it.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent more = shadowOf(splash).getNextStartedActivity();
        assertNull("only one guide", more);

        SQLiteDatabase db = app.openOrCreateDatabase("torravelTest", 0, null);
        // Two top-level rows (lvl = 1) must be in the wheelcity table once first start has loaded
        // regions.
        Cursor c = db.rawQuery("select count(*) from wheelcity where lvl = 1", null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
        db.close();
        // The stored id must equal the store's default company id as a decimal string; a missing
        // key reads as "" and fails.
        assertEquals(String.valueOf(server.store.defaultCompany().companyId), app.getSharedPreferences("company", 0).getString("companyId", ""));
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        server.store.offerVersion("9.9.9");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((CommonDialog) dialog(splash, CommonDialog.TAG)).getView().findViewById(R.id.common_dialog_ok).performClick();
        // The wait covers the dialog, its message being filled in and the negative button getting
        // a listener, because these can be set after the dialog first exists; clicking earlier
        // would do nothing.
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content_text) != null
                && ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content_text)).length() > 0
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.negativeButton).hasOnClickListeners());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请升级APP至版本9.9.9", ((TextView) update.findViewById(R.id.content_text)).getText().toString());
        update.findViewById(R.id.negativeButton).performClick();
        // Declining the update must still lead on to the guide.
        assertNotNull(next(splash, GuideActivity.class));
    }

    @Test
    public void theUpdateDialogComesBackAfterTheSplashWasLeft() throws Exception {
        server.store.offerVersion("9.9.9");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ((CommonDialog) dialog(splash, CommonDialog.TAG)).getView().findViewById(R.id.common_dialog_ok).performClick();
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.negativeButton) != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.negativeButton).hasOnClickListeners());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        controller.pause();                                                 // e.g. a call comes in
        // Pausing must hide the dialog, so the later check proves it is shown again and not merely
        // left up.
        waitFor("dismissed", () -> !update.isShowing());
        // The private static worker field holds a HandlerThread, so it is read with a null
        // instance, and its looper is where the re-check runs.
        java.lang.reflect.Field worker = SplashActivity.class.getDeclaredField("worker");
        worker.setAccessible(true);
        android.os.Looper workerLooper = ((android.os.HandlerThread) worker.get(null)).getLooper();
        shadowOf(workerLooper).pause();                                     // the worker takes the re-check once the screen is back
        // Resuming while the worker looper is paused queues the re-check; unpausing and idling
        // then runs it, so the dialog must be showing afterwards.
        controller.resume();
        shadowOf(workerLooper).unPause();
        shadowOf(workerLooper).idle();
        assertTrue("shown again", update.isShowing());
        update.findViewById(R.id.negativeButton).performClick();
        assertNotNull(next(splash, GuideActivity.class));
    }

    @Test
    public void theUpdatePackageIsDownloadedIntoTheAppsOwnFolder() throws Exception {
        byte[] apk = new byte[5000];
        // The 5000 bytes cycle through every byte value, giving content that can be compared byte
        // for byte after the download.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        server.store.offerVersion("9.9.9", apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((CommonDialog) dialog(splash, CommonDialog.TAG)).getView().findViewById(R.id.common_dialog_ok).performClick();
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positiveButton) != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positiveButton).hasOnClickListeners());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.findViewById(R.id.positiveButton).performClick();
        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final.
        boolean[] installerAsked = {false};
        waitFor("the installer permission asked for", () -> {
            // Each poll drains every started intent, so the settings request is found even if
            // other starts were queued before it.
            for (Intent i = shadowOf(splash).getNextStartedActivity(); i != null; i = shadowOf(splash).getNextStartedActivity())
                installerAsked[0] |= android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(i.getAction());
            return installerAsked[0];
        });
        // The package must land in the app's external files folder with exactly the offered bytes,
        // and not in the shared storage root.
        File kept = new File(app.getExternalFilesDir(null), "update_app.apk");
        assertTrue("package in the app's own folder", kept.exists());
        assertArrayEquals(apk, Files.readAllBytes(kept.toPath()));
        assertFalse("nothing in shared storage", new File(Environment.getExternalStorageDirectory(), "update_app.apk").exists());
    }
}
