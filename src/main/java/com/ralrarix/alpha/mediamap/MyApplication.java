/*
 * Keeps a static reference to the application, assigned in onCreate, so getInstance returns null
 * until then. addActivity appends to a private list that nothing in this class reads or removes
 * from.
 */
package com.ralrarix.alpha.mediamap;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Process singleton, set in onCreate. Keeps every activity that BaseActivity registers.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    private final List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
