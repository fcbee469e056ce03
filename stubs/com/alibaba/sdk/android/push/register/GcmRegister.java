// Stand-in for the cloud push SDK's GcmRegister vendor channel (an outside service, not rebuilt): logs
// the vendor and the values it was given.
package com.alibaba.sdk.android.push.register;

import android.app.Application;
import android.util.Log;

public final class GcmRegister {
    private GcmRegister() {
    }

    public static void register(Application app, String sendId, String applicationId, String projectId, String apiKey) {
        Log.i("PushVendor", "Gcm register " + sendId + " " + applicationId + " " + projectId + " " + apiKey);
    }
}
