/*
 * Mimics a game screen. onCreate builds a root RelativeLayout with a full-size banner container,
 * then hands the activity and container to GameApp.ads before initAd, since init is what stores
 * the Activity. Level ends, video, lifecycle calls and back presses all go to the same shared ads
 * object. rewarded changes only through the video callback.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** The README example's Activity, as a game writes it. */
public class GameActivity extends Activity {
    public RelativeLayout bannerContainer;
    public boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        bannerContainer = new RelativeLayout(this);
        root.addView(bannerContainer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        GameApp.ads.init(this, bannerContainer);
        GameApp.ads.initAd();
    }

    public boolean onLevelEnd() {
        return GameApp.ads.showInterAd();
    }

    public void onWatchVideo() {
        GameApp.ads.setVideoCallBack(() -> rewarded = true);
        GameApp.ads.showRewardAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameApp.ads.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameApp.ads.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so leaving the game depends entirely on the exit dialog.
        GameApp.ads.esc();
    }
}
