// Stand-in for the photo picker's Glide engine (io.valuesfeng.picker.engine.GlideEngine), which
// util/PhotoSelect hands to Picker.setEngine. The stand-in picker shows no grid, so nothing calls it;
// displayImage would load the file with Glide, the other two do nothing.
package io.valuesfeng.picker.engine;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideEngine implements LoadEngine {

    public static final Parcelable.Creator<GlideEngine> CREATOR = new Parcelable.Creator<GlideEngine>() {
        @Override
        public GlideEngine createFromParcel(Parcel source) {
            return new GlideEngine();
        }

        @Override
        public GlideEngine[] newArray(int size) {
            return new GlideEngine[size];
        }
    };

    public GlideEngine() {
    }

    @Override
    public void displayImage(String path, ImageView imageView) {
        Glide.with(imageView.getContext()).load(new File(path)).centerCrop().into(imageView);
    }

    @Override
    public void displayCameraItem(ImageView imageView) {
    }

    @Override
    public void scrolling(GridView view) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
