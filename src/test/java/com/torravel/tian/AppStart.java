/*
 * Launches the app's first screen and follows it screen by screen, each time building the activity
 * that the previous one started, until a screen stops starting others. Then it gathers that
 * screen's window plus the window of every showing dialog fragment, prints each visible non-empty
 * text, and draws them together into one PNG.
 */
package com.torravel.tian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): a first start from the launcher on the stubs/ server. It follows the
 * screens the app opens by itself, then prints the screen that waits for the user, with its texts,
 * and writes its screenshot to target/start-screen.png. Not a test: run it with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, as a launch does.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            Activity from = screen;
            // Runs the work already posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives background threads and the stub server a second of real time, then idles again
            // to deliver their callbacks.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            // Takes one started intent from the screen just left; a screen that starts several has
            // only its first one followed.
            android.content.Intent next = shadowOf(from).getNextStartedActivity();
            // Stops at a screen that starts nothing, or starts something by implicit intent, which
            // names no class to build.
            if (next == null || next.getComponent() == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        List<View> layers = new ArrayList<>();
        // The activity's own window comes first; later layers are dialogs drawn on top of it.
        layers.add(screen.getWindow().getDecorView());
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                // Only dialog fragments with a live dialog have a window to show.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    layers.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
                }
            }
        }
        System.out.println("== The screen waiting for the user: " + screen.getClass().getName());
        for (View layer : layers) printTexts(layer);

        View base = layers.get(0);
        // At least 1 px each way, since createBitmap rejects a zero size, as from a window never
        // laid out.
        Bitmap shot = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        base.draw(canvas);
        for (View layer : layers.subList(1, layers.size())) {
            // A half-transparent black wash for each dialog, dimming what lies beneath it.
            canvas.drawColor(0x80000000);
            canvas.save();
            // Centres the dialog on the screen, e.g. a 1080 px wide screen and a 900 px dialog
            // shift it 90 px right.
            canvas.translate((base.getWidth() - layer.getWidth()) / 2f, (base.getHeight() - layer.getHeight()) / 2f);
            layer.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== Screenshot: " + out.getAbsolutePath());
    }

    private void printTexts(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped so only visible wording is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
