// Stand-in for the Umeng analytics SDK, which the game brings: each call logs what it got.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * Only LEGACY_AUTO is kept here; Umeng's real PageMode also has AUTO, MANUAL and
     * LEGACY_MANUAL.
     */
    public enum PageMode { LEGACY_AUTO }

    public static void setSessionContinueMillis(long millis) {
        Log.i(TAG, "setSessionContinueMillis " + millis);
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode " + mode);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "onKillProcess " + context);
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "onEvent " + context + " " + event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i(TAG, "onEvent " + context + " " + event + " " + label);
    }
}
