/*
 * Tracks the activities registered through add and remove in one shared list, so finishAllActivity
 * can finish each of them and empty the list.
 */
package com.cyjh.share.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive, so that closing the app finishes them all.
 */
public class ActivitysManager {
    private static final ActivitysManager sActivitysManager = new ActivitysManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivitysManager getActivitysManager() {
        return sActivitysManager;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        // Looping over a copy keeps a removeActivity reached during finish from breaking the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
