// Stand-in for the cloud push SDK's service (an outside service, not rebuilt): register gives
// this install a device id and answers success; the other settings are taken and not used.
package com.alibaba.sdk.android.push;

import android.content.Context;
import java.util.UUID;

public class CloudPushService {
    private String deviceId;

    /** Null until register has made one. */
    public String getDeviceId() {
        return deviceId;
    }

    public void setLogLevel(int level) {
    }

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        // Answers at once on the calling thread, where the real SDK answers after contacting its
        // server.
        callback.onSuccess("success");
    }

    public void turnOnPushChannel(CommonCallback callback) {
        callback.onSuccess("success");
    }

    public void setNotificationShowInGroup(boolean inGroup) {
    }
}
