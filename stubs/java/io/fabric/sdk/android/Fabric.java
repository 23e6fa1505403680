// Stand-in for Fabric (crash-reporting host SDK): the vendor's service is not reachable here.
// It only keeps the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final List<Object> kits = new ArrayList<Object>();

    public static void with(Context context, Object... started) {
        kits.addAll(Arrays.asList(started));
    }
}
