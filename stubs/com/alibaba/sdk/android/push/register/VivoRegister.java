// Stand-in for the cloud push SDK's VivoRegister vendor channel (an outside service, not rebuilt): logs
// the vendor and the values it was given.
package com.alibaba.sdk.android.push.register;

import android.app.Application;
import android.util.Log;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Application app) {
        Log.i("PushVendor", "Vivo register " + app.getPackageName());
    }
}
