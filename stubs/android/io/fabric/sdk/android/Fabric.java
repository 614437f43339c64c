// A plain stand-in for io.fabric.sdk.android.Fabric (Fabric/Crashlytics SDK), not the SDK: with() does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
