// A plain stand-in for com.google.firebase.iid.FirebaseInstanceIdService (removed from firebase-iid 19+), not
// the library. Play services would start the real one when the token changes; here starting the service
// (startService) stands for that event: it calls onTokenRefresh() once.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
