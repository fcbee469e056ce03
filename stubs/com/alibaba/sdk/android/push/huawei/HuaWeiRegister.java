// Stand-in for the cloud push SDK's HuaWeiRegister vendor channel (an outside service, not rebuilt): logs
// the vendor and the values it was given.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.util.Log;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Application app) {
        Log.i("PushVendor", "HuaWei register " + app.getPackageName());
    }
}
