// Stand-in for the cloud push SDK's factory (an outside service, not rebuilt): one service a process.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.ActivityThread;
import android.app.Application;
import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
    private static Application application;
    private static CloudPushService service;

    private PushServiceFactory() {
    }

    public static CloudPushService getCloudPushService() {
        // A new Application is a new process, as each Robolectric test starts one.
        Application current = ActivityThread.currentApplication();
        if (service == null || application != current) {
            application = current;
            service = new CloudPushService();
        }
        return service;
    }
}
