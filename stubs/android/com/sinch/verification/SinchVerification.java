// A plain stand-in for com.sinch.verification.SinchVerification of the Sinch Verification SDK, not the SDK.
// No SMS or call is made: a verification makes up a 4-digit code, writes it to the log (tag
// "SinchVerification") and keeps it, readable through getLastCode().
package com.sinch.verification;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Random;

public class SinchVerification {
    static final String TAG = "SinchVerification";

    private static volatile String lastCode;

    public static Config.Builder config() {
        return new Config.Builder();
    }

    public static Verification createSmsVerification(Config config, String phoneNumber, VerificationListener listener) {
        return new Verification(phoneNumber, "SMS", listener);
    }

    public static Verification createFlashCallVerification(Config config, String phoneNumber, VerificationListener listener) {
        return new Verification(phoneNumber, "flash call", listener);
    }

    /** The code of the last initiated verification, or null. */
    public static String getLastCode() {
        return lastCode;
    }

    static String newCode(String phoneNumber, String method) {
        lastCode = String.format("%04d", new Random().nextInt(10000));
        Log.i(TAG, "Verification code for " + phoneNumber + " (" + method + "): " + lastCode);
        return lastCode;
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
