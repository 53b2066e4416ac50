package com.jallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;

public class ExampleTest extends GameTest {

    @Test
    public void readmeExampleRuns() throws Exception {
        json = "{\"" + KEY + "\":\"1\",\"" + KEY + "_banner\":\"1\",\"" + KEY + "_comment\":\"1\"}";
        XiaomiAds ads = GameApp.ads;
        GameApp.onPrivacyAgreed();
        await(() -> ads.commentOpen && XiaomiAds.adInited);

        GameActivity activity = startGame();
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
