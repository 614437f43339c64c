/*
 * Reacts to a refreshed Firebase push token by posting it, with the current member's id and the
 * device's ANDROID_ID, to the FCM registration endpoint through NetworkUtils, passing itself as
 * the callback. When invoke reports success with a body of "1", it stores the token in shared
 * preferences. The member node from BassamApplication must be set when a refresh arrives, since
 * its id is read for the request.
 */
package com.dalsalix.albassam.util;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dalsalix.albassam.interfaces.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService implements ResponseCallBack {

    private static final String TAG = "FCM";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {

        //Adding parameters
        Map<String, String> params = new HashMap<>();
        params.put("family_member_id", BassamApplication.getInstance().getMyNode().getId());
        params.put("device_uuid", getUniqueID());
        params.put("device_type", "android");
        params.put("device_push_token", token);

        NetworkUtils networkUtils = new NetworkUtils(this, false);
        networkUtils.postFirebaseToken(ApiConfig.FCM_TOKEN_REG, (ResponseCallBack) this, (Map) params, false,
                "fcm_token_flag", null);
    }

    private void setValues(String token) {
        SharedPreferences pref = getSharedPreferences("application.android.bassam", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("applicaion.android.com.bassam.FCM_REGISTRATION_TOKEN",token);
        editor.apply();
    }

    public String getUniqueID(){
        String myAndroidDeviceId = "";
        myAndroidDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("UniqueID is:", myAndroidDeviceId);
        return myAndroidDeviceId;
    }

    @Override
    public void invoke(String string, String string1, String string2) {
        // Only a "success" third argument together with a first argument of "1" after trimming
        // stores the token; any other result is ignored.
        if (string2.equals("success")) {
            if (string.trim().equals("1")) {
                // Stores the token fetched again from FirebaseInstanceId, not the one passed to
                // the server; the two differ only if the token changed in between.
                setValues(FirebaseInstanceId.getInstance().getToken());
            }
        }
    }
}
