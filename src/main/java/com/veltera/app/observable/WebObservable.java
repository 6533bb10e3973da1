/*
 * Singleton observable that holds the latest html5 string and pushes it to every registered
 * onWDChangeListener when notifyChanged is called.
 */
package com.veltera.app.observable;

import android.database.Observable;
import android.text.TextUtils;

/**
 * 全局的web内容被观察者
 */
public class WebObservable extends Observable<AppObservable.onWDChangeListener> {

    private static final WebObservable sObservable = new WebObservable();
    private String mHtml5;

    public static WebObservable getObservable() {
        return sObservable;
    }

    public void setHtml5(String html5) {
        mHtml5 = html5;
    }

    /**
     * Tells the observers only when there is html5 to show.
     */
    public void notifyChanged() {
        if (TextUtils.isEmpty(mHtml5)) {
            return;
        }
        synchronized (mObservers) {
            // Walks from the last observer down, so an observer that unregisters itself inside
            // onChanged does not make the loop skip another.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged(mHtml5);
            }
        }
    }
}
