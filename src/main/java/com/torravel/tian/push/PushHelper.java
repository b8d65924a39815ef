package com.torravel.tian.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.torravel.tian.util.AppState;

import java.util.HashSet;
import java.util.Set;

/**
 * Subscribes this device to push by region. The tag set is replaced, not added to.
 */
public class PushHelper {

    public static void resumePushWithTags(Context context) {
        JPushInterface.resumePush(context);

        // The tag sent is the generated push id: jpushId is overwritten with it before the tag
        // is built.
        AppState.jpushId = AppState.generatedJpushId;

        Set<String> tags = new HashSet<>();
        tags.add(AppState.jpushId); // 设置 tag
        JPushInterface.setTags(context, tags, new TagAliasCallback() {
            // The result code is ignored, so a failed tag update is neither retried nor reported.
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // 忽略设置结果
            }
        });
    }

    /**
     * Joins two millisecond reads, e.g. reads of 5 and 5 give "55". Calls made within the same
     * millisecond return the same string.
     */
    public static String generateUniqueId() {
       return System.currentTimeMillis() + "" + System.currentTimeMillis();
    }

}
