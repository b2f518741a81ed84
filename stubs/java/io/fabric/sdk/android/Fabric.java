package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric's kit loader: takes the call, nothing more. */
public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
