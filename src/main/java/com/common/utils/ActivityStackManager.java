package com.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created.
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity a) {
        activities.add(a);
    }

    /**
     * Takes the activity off the stack and finishes it unless it is already finishing; calling it
     * again for the same activity does nothing more.
     */
    public void finishActivity(Activity a) {
        activities.remove(a);
        if (!a.isFinishing()) {
            a.finish();
        }
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }

    public void exitApp() {
        finishAllActivities();
    }
}
