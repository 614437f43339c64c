/*
 * Counts activities that are started but not yet stopped, and notifies listeners only when that
 * count moves between zero and one. get() returns the shared instance; given a different
 * Application, it builds and registers a new one without the old listeners. Listeners are called
 * over a copy of the list, so a callback may add or remove listeners.
 */
package com.dalsalix.albassam.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (the first activity is started) and
 * when it goes to the background (the last started activity is stopped). One instance per
 * application, registered for its activity callbacks on first use.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static Foreground mInstance;
    private Application mApplication;
    private int mStarted = 0;
    private List<Listener> mListeners = new ArrayList<>();

    public static Foreground get(Application application) {
        if (mInstance == null || mInstance.mApplication != application) {
            mInstance = new Foreground();
            mInstance.mApplication = application;
            application.registerActivityLifecycleCallbacks(mInstance);
        }
        return mInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old value, so only the 0 to 1 step reports foreground. For
        // example, a second activity starting before the first stops raises the count to 2
        // silently.
        if (mStarted++ == 0) {
            for (Listener listener : new ArrayList<>(mListeners))
                listener.onBecameForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The mStarted > 0 guard stops a stop without a matching start, such as one for an
        // activity started before registration, from driving the count negative.
        if (mStarted > 0 && --mStarted == 0) {
            for (Listener listener : new ArrayList<>(mListeners))
                listener.onBecameBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
