package com.jallerel.sdk;

import android.app.Application;
import android.util.Log;

/** The README example's Application, as a game writes it. */
public class GameApp extends Application {
    public static XiaomiAds ads;

    @Override
    public void onCreate() {
        super.onCreate();
        // splash, banner ("h-" = high banner), interstitial, reward video
        ads = new XiaomiAds(this, new String[]{"splash-id", "banner-id", "inter-id", "reward-id"},
                () -> Log.i("Game", "ad SDK ready"));
    }

    // when the player agrees to the privacy terms
    public static void onPrivacyAgreed() {
        ads.agreePrivacy();
    }
}
