// Stand-in for Fabric (library not available): crash reporting is a service that is not rebuilt, so with() only returns.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
