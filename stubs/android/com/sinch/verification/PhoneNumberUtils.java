// A plain stand-in for com.sinch.verification.PhoneNumberUtils of the Sinch Verification SDK, not the SDK.
package com.sinch.verification;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class PhoneNumberUtils {

    /** The device's country as an ISO code (SIM, then network, then the default locale). */
    public static String getDefaultCountryIso(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager == null ? null : manager.getSimCountryIso();
        if (iso == null || iso.isEmpty()) {
            iso = manager == null ? null : manager.getNetworkCountryIso();
        }
        if (iso == null || iso.isEmpty()) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.US);
    }
}
