// Stand-in for the photo picker's entry point (io.valuesfeng.picker.Picker), as util/PhotoSelect starts it:
// Picker.from(activity).count(n).enableCamera(false).setEngine(new GlideEngine()).forResult(requestCode).
// A picker screen over the device's gallery can't be had here, so forResult starts nothing (it only logs
// the request under the tag "Picker"). The picked pictures reach the caller as the result Intent a test
// delivers: see PicturePickerUtils for the extra ("picker.paths") and how to deliver it.
package io.valuesfeng.picker;

import android.app.Activity;
import android.util.Log;

import io.valuesfeng.picker.engine.LoadEngine;

public class Picker {
    private final Activity activity;
    private int count = 1;
    private boolean enableCamera;
    private LoadEngine engine;

    private Picker(Activity activity) {
        this.activity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    public Picker count(int count) {
        this.count = count;
        return this;
    }

    public Picker enableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        return this;
    }

    public Picker setEngine(LoadEngine engine) {
        this.engine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        Log.i("Picker", "no picker screen here: " + activity.getClass().getSimpleName()
                + " waits for requestCode " + requestCode + " (up to " + count
                + " pictures), delivered by a test with extra \"picker.paths\"");
    }
}
