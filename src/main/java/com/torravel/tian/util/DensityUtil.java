/*
 * Converts between dp and pixels using the display density, and derives a horizontal popup offset
 * and a grid item width from the screen width. The three overloads of each conversion use the same
 * formula and differ only in where the Resources come from.
 */
package com.torravel.tian.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

public class DensityUtil {
	public static int dpToPx(Fragment f, float dp) {
	    final float scale = f.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density
	    // 2.75 is 27.5 + 0.5, giving 28 px.
	    return (int) (dp * scale + 0.5f);
	}
	
	public static int dpToPx(Activity a, float dp) {
		final float scale = a.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	public static int dpToPx(Context ctx, float dp){
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	public static int pxToDp(Fragment f, float px) {
		final float scale = f.getResources().getDisplayMetrics().density;
		// Same rounding the other way: 100 px at density 3 is 33.3 + 0.5, truncated to 33 dp.
		return (int) (px / scale + .5f);
	}
	
	public static int pxToDp(Activity a, float px) {
		final float scale = a.getResources().getDisplayMetrics().density;
		return (int) (px / scale + .5f);
	}
	
	public static int pxToDp(Context ctx, float px) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (px / scale + .5f);
	}
	
	@SuppressWarnings("deprecation")
	public static int getCenteredXOffset(Activity activity, View view){
		WindowManager manager = activity.getWindowManager();
		int width = manager.getDefaultDisplay().getWidth();
		// Measures with no constraints, so the view reports its natural width even before layout.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Half the leftover screen width, shifted 10 dp left. Example: width 1080, view 400,
		// density 3 gives 340 - 30 = 310.
		return (width - view.getMeasuredWidth())/2 - DensityUtil.dpToPx(activity, 10);	
	}

    public static int getGridItemWidth(Context context) {
        int defaultItemWidth = dpToPx(context, 80);
        // A nonzero AppState.screenWidth gives (screenWidth - 40 dp) / 3. For example, 1080 at
        // density 3 gives (1080-120)/3 = 320. Zero falls back to 80 dp.
        return AppState.screenWidth != 0 ? (AppState.screenWidth - dpToPx(context, 40)) / 3 : defaultItemWidth;
    }
}
