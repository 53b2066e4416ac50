// Stand-in for the Umeng analytics SDK, which the game brings: each call logs what it got.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + context + " " + appKey + " " + channel);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + context + " " + deviceType + " " + pushSecret);
    }
}
