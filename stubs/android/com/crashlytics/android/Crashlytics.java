// A plain stand-in for com.crashlytics.android.Crashlytics (Crashlytics SDK), not the SDK: it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
