// A plain stand-in for com.google.firebase.iid.FirebaseInstanceIdService (removed from firebase-iid 19+), not
// the library: a Service whose onTokenRefresh() is called by whoever learns of a new token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
