// Stand-in for the photo picker's image-loading engine interface (io.valuesfeng.picker.engine.LoadEngine).
// It is Parcelable: util/PhotoSelect implements it and overrides describeContents/writeToParcel.
package io.valuesfeng.picker.engine;

import android.os.Parcelable;
import android.widget.GridView;
import android.widget.ImageView;

public interface LoadEngine extends Parcelable {
    void displayImage(String path, ImageView imageView);

    void displayCameraItem(ImageView imageView);

    void scrolling(GridView view);
}
