// Stand-in for the cloud push SDK's HonorRegister vendor channel (an outside service, not rebuilt): logs
// the vendor and the values it was given.
package com.alibaba.sdk.android.push;

import android.app.Application;
import android.util.Log;

public final class HonorRegister {
    private HonorRegister() {
    }

    public static void register(Application app) {
        Log.i("PushVendor", "Honor register " + app.getPackageName());
    }
}
