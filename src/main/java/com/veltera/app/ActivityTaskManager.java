/*
 * Keeps one process-wide registry that maps a name to an Activity, so screens can look each other
 * up or close the others. Entries are added and dropped only by explicit calls. A later put under
 * the same name replaces the earlier activity. Nothing is removed when an activity finishes unless
 * removeActivity is called.
 */
package com.veltera.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity管理: 按名称登记打开的Activity
 */
public class ActivityTaskManager {

    private static final ActivityTaskManager sInstance = new ActivityTaskManager();
    private final HashMap<String, Activity> mActivities = new HashMap<>();

    private ActivityTaskManager() {
    }

    public static ActivityTaskManager getInstance() {
        return sInstance;
    }

    public boolean containsName(String name) {
        return mActivities.containsKey(name);
    }

    public void putActivity(String name, Activity activity) {
        mActivities.put(name, activity);
    }

    /**
     * Only drops the entry; the activity is not finished.
     */
    public void removeActivity(String name) {
        mActivities.remove(name);
    }

    public Activity getActivity(String name) {
        return mActivities.get(name);
    }

    /**
     * 关闭除name以外的所有Activity
     */
    public void closeAllActivityExceptOne(String name) {
        // Loops over a copy of the entries so the map may change while the loop runs. finish()
        // only asks each activity to close, and its entry stays until removeActivity runs.
        for (Map.Entry<String, Activity> entry : new ArrayList<>(mActivities.entrySet())) {
            if (!entry.getKey().equals(name)) {
                entry.getValue().finish();
            }
        }
    }
}
