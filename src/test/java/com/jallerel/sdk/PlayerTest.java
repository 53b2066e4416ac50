/*
 * Checks that analytics calls reach MobclickAgent with the Activity as context, by matching log
 * text that includes the Activity's toString. Also checks that a player counts as old only once
 * the stored first-start time is more than thirty minutes back, which lowers INTER_TIME from 60 to
 * 30.
 */
package com.jallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 12 and 13: analytics and old-player rules. */
public class PlayerTest extends GameTest {

    @Test
    public void analyticsCallsReachTheSdk() {
        GameActivity activity = startGame();
        XiaomiAds ads = GameApp.ads;
        ads.onEvent("level_win");
        ads.onEvent("shop", "buy");
        ads.onPause();
        ads.onUmengExit(activity);
        String game = activity.toString();
        assertEquals(1, count("MobclickAgent", "onResume " + game));
        assertEquals(1, count("MobclickAgent", "onEvent " + game + " level_win"));
        assertEquals(1, count("MobclickAgent", "onEvent " + game + " shop buy"));
        assertEquals(1, count("MobclickAgent", "onPause " + game));
        assertEquals(1, count("MobclickAgent", "onKillProcess " + game));
    }

    @Test
    public void oldPlayerAfterThirtyMinutesFromFirstStart() {
        XiaomiAds ads = GameApp.ads;
        ads.setOnDayOldUser();
        assertFalse(ads.isOldUser());
        assertEquals(60, ads.INTER_TIME);

        long firstStart = ads.sharedPreferences.getLong(XiaomiAds.KEY_INSTALL_TIME, 0);
        // Moves the first start back 31 minutes, i.e. T becomes T - 1,860,000 ms. A new instance
        // then sees an old player when setOnDayOldUser runs.
        ads.sharedPreferences.edit().putLong(XiaomiAds.KEY_INSTALL_TIME, firstStart - 31 * 60 * 1000).commit();
        XiaomiAds next = useIds(SIX_IDS);
        next.setOnDayOldUser();
        assertTrue(next.isOldUser());
        assertEquals(30, next.INTER_TIME);
    }
}
