/*
 * Base for an ad and analytics wrapper. The constructor reads the package name, the version code
 * and the UMENG_CHANNEL manifest meta-data, and opens a private SharedPreferences file named after
 * the package. Subclasses supply the ad, rating, exit and analytics work through the abstract
 * methods. Privacy consent is stored under KEY_PRIVACY in that file, so getPrivacy stays true
 * across starts once agreePrivacy has run, and agreePrivacy then hands control to the subclass's
 * initSdk. interLastTime is private here and is reached only through its getter and setter.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

public abstract class CommonSdk {
    public static final String KEY_PRIVACY = "privacy";

    protected Application application;
    protected String TAG;
    protected SharedPreferences sharedPreferences;
    protected String PACKAGE_NAME;
    protected int versionCode;
    /**
     * Stays "" when the meta-data bundle is absent, when the key is missing, or when the package
     * lookup throws.
     */
    protected String channel = "";

    protected Activity mActivity;
    protected InitCallBack initCallBack;
    protected VideoCallBack videoCallBack;
    protected boolean adOpen = true;
    protected boolean bannerOpen = true;
    protected boolean commentOpen;
    protected boolean hasInit;
    protected boolean isBannerBottom = true;
    private long interLastTime;

    public interface InitCallBack {
        void onInitSuccess();
    }

    public interface VideoCallBack {
        void onVideoFinished();
    }

    public CommonSdk(Application application, String tag) {
        this.application = application;
        TAG = tag;
        PACKAGE_NAME = application.getPackageName();
        // The file is named after the package, so consent and any keys a subclass stores share one
        // file per app.
        sharedPreferences = application.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        try {
            PackageManager pm = application.getPackageManager();
            // If the lookup throws, versionCode stays 0. NameNotFoundException is only printed, so
            // construction never fails on it.
            versionCode = pm.getPackageInfo(PACKAGE_NAME, 0).versionCode;
            Bundle metaData = pm.getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA).metaData;
            if (metaData != null) channel = metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean getPrivacy() {
        // False until agreePrivacy has stored true; nothing in this class clears it.
        return sharedPreferences.getBoolean(KEY_PRIVACY, false);
    }

    /** The game calls this when the player agrees to the privacy terms. */
    public void agreePrivacy() {
        // apply writes to disk asynchronously but updates the in-memory value at once, so
        // getPrivacy already returns true when initSdk runs next.
        sharedPreferences.edit().putBoolean(KEY_PRIVACY, true).apply();
        initSdk();
    }

    public void setVideoCallBack(VideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void init(Activity activity, RelativeLayout bannerContainer) {
        // Only the Activity is kept and bannerContainer is not stored, so a subclass that places a
        // banner must override this and keep the container itself.
        mActivity = activity;
    }

    public boolean isAdOpen() {
        return adOpen;
    }

    public long getInterLastTime() {
        return interLastTime;
    }

    public void setInterLastTime(long time) {
        interLastTime = time;
    }

    public abstract void initSdk();

    public abstract void initAd();

    public abstract void rate();

    public abstract void changeBannerPosition(boolean isBottom);

    public abstract boolean showInterAd();

    public abstract boolean showRewardAd();

    public abstract void esc();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onUmengExit(Context context);

    public abstract void onEvent(String event);

    public abstract void onEvent(String categoryValue, String event);

    public abstract boolean isSwitchOpen();
}
