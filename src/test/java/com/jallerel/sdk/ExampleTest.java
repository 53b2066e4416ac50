/*
 * Runs the README flow end to end. With the ads switch and banner on in the served config, the
 * player agrees and the login dialog is confirmed. The banner then sits as the container's first
 * child, a level end shows an interstitial, and a watched video sets rewarded.
 */
package com.jallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;

public class ExampleTest extends GameTest {

    @Test
    public void readmeExampleRuns() throws Exception {
        XiaomiAds ads = consent("", "1", "_banner", "1");

        GameActivity activity = startGame();
        assertTrue(XiaomiAds.adInited);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ads.isLoginIn);
        assertEquals(ads.bannerView, activity.bannerContainer.getChildAt(0));
        assertEquals(1, ads.bannerView.getChildCount());
        assertEquals(View.VISIBLE, activity.bannerContainer.getVisibility());

        assertTrue(activity.onLevelEnd());
        idle();
        assertTrue(ads.getInterLastTime() > 0);

        activity.onWatchVideo();
        idle();
        assertTrue(activity.rewarded);
    }
}
