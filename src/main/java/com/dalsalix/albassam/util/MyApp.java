package com.dalsalix.albassam.util;

import android.app.Activity;

/**
 * The application class of the manifest. Besides the data of BassamApplication it remembers the
 * activity in front, which BaseActivity sets on resume and clears on pause, so an incoming push
 * can show its banner there.
 */
public class MyApp extends BassamApplication {
    private Activity mCurrentActivity = null;

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        mCurrentActivity = currentActivity;
    }
}
