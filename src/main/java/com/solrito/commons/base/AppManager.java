package com.solrito.commons.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Stack of the running activities, so the app can finish them all on exit.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity; with isBackground false the process is left to end with them.
     */
    public void AppExit(Context context, boolean isBackground) {
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            activity.finish();
        }
        activityStack.clear();
    }
}
