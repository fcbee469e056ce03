// Stand-in for the cloud push SDK's OppoRegister vendor channel (an outside service, not rebuilt): logs
// the vendor and the values it was given.
package com.alibaba.sdk.android.push.register;

import android.app.Application;
import android.util.Log;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Application app, String key, String secret) {
        Log.i("PushVendor", "Oppo register " + key + " " + secret);
    }
}
