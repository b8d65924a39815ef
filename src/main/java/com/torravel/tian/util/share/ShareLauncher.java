/*
 * Starts ShareActivity with the five share values as intent extras, under the same keys that
 * ShareActivity reads in readIntentExtras.
 */
package com.torravel.tian.util.share;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class ShareLauncher {

    public ShareLauncher(){

    }

	/**
	 * @param circleShare 是否包含农友圈的分享模式
	 */
	public void startShare(boolean circleShare, @NonNull Context context,
				  @NonNull String imageUrl, @NonNull String contentUrl,
				  @NonNull String shareTitle, @NonNull String shareDescription) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("isCircle",circleShare);
		intent.putExtra("imageUrl",imageUrl);
		intent.putExtra("contentUrl",contentUrl);
		intent.putExtra("title",shareTitle);
		intent.putExtra("description",shareDescription);
		// NEW_TASK lets a context that is not an activity, such as a service or application
		// context, start the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
