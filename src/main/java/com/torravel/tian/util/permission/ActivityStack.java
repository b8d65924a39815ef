/*
 * Tracks activities in a static list in the order they are pushed, so the last one pushed counts
 * as the top. Entries stay referenced until remove is called for them.
 */
package com.torravel.tian.util.permission;

import android.app.Activity;

import com.torravel.tian.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity){
        activities.add(activity);
    }

    public static void remove(Activity activity){
        // When CollectionUtil.allElementsNull reports true for the list, nothing is removed, and
        // getTopActivity returns null in the same case.
        if (CollectionUtil.allElementsNull(activities)) {
            return;
        }
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static Activity getTopActivity(){
        if (CollectionUtil.allElementsNull(activities)) {
            return null;
        }
        return activities.get(activities.size()-1);
    }

}
