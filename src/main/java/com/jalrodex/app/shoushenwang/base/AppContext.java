/*
 * Application subclass that publishes itself through a static field when it is created. It keeps a
 * list of live activities that activities add themselves to and remove themselves from, and exit()
 * finishes each one.
 */
package com.jalrodex.app.shoushenwang.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application: keeps the live activities so that exit() can finish them all.
 */
public class AppContext extends Application {

    public static AppContext mInstace;

    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstace = this;
    }

    public static AppContext getInstance() {
        // Null until the application's onCreate has run.
        return mInstace;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 退出程序: finishes every live activity.
     */
    public void exit() {
        // Iterates over a copy, since finishing an activity can lead to removeActivity changing
        // the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
