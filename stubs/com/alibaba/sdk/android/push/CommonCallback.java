// Stand-in for the cloud push SDK's callback (an outside service, not rebuilt).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
