// Stand-in for the cloud push SDK's MeizuRegister vendor channel (an outside service, not rebuilt): logs
// the vendor and the values it was given.
package com.alibaba.sdk.android.push.register;

import android.app.Application;
import android.util.Log;

public final class MeizuRegister {
    private MeizuRegister() {
    }

    public static void register(Application app, String id, String key) {
        Log.i("PushVendor", "Meizu register " + id + " " + key);
    }
}
