// Plain stand-in for the StartApp SDK.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static String appId;

    /**
     * Only stores the id.
     */
    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }
}
