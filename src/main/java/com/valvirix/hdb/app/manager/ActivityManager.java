/*
 * A lazily created registry that keeps at most one activity per class, so other screens can find
 * it by class. Adding a second instance of a class drops the first. Entries stay until
 * deleteActivity removes them, and the list is not synchronized.
 */
package com.valvirix.hdb.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存需要跨页面查找的Activity
 */
public class ActivityManager {

    private static ActivityManager instance;
    private List<Activity> activities = new ArrayList<Activity>();

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        deleteActivity(activity.getClass());
        activities.add(activity);
    }

    public Activity getActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Matches the exact runtime class only; a subclass does not match.
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    public void deleteActivity(Class<?> cls) {
        Activity activity = getActivity(cls);
        if (activity != null) {
            activities.remove(activity);
        }
    }
}
