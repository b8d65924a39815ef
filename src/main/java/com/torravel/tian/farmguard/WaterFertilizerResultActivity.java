/*
 * Shows the last captured photo from the shared ImageData.imageBytes buffer on a result screen.
 * The back button finishes the screen.
 */
package com.torravel.tian.farmguard;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.ImageData;

/**
 * 水肥一体: shows the photo just taken for the water-fertilizer check (left by PhotoSelect in
 * ImageData.imageBytes). Nothing is uploaded.
 */
public class WaterFertilizerResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_fertilizer_result);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        byte[] bytes = ImageData.imageBytes;
        // A null or empty buffer leaves the image view as the layout defines it. Bytes that
        // BitmapFactory cannot decode yield null, which clears the view.
        if (bytes != null && bytes.length > 0) {
            ((ImageView) findViewById(R.id.photo_iv)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }
}
