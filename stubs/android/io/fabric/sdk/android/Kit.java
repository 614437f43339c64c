// A plain stand-in for io.fabric.sdk.android.Kit (Fabric SDK), not the SDK.
package io.fabric.sdk.android;

public abstract class Kit {
}
