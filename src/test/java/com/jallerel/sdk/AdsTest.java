/*
 * Tests ad loading and showing through GameActivity and the shared GameApp.ads, counting log lines
 * under the "xiaomiAd" tag to see how often each ad loaded, failed or showed. A test either starts
 * the game with the default four ids, or first swaps in other ids with useIds and a served config
 * with consent. These swaps must come before startGame, because GameActivity reads GameApp.ads
 * when it is created. Interstitial type, banner type and the fill-gap option decide which view
 * receives children, so the tests check child counts and visibility.
 */
package com.jallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 7 and the fill options of 14: loading and showing ads. */
public class AdsTest extends GameTest {

    @Test
    public void adsLoadOnceAndFullScreenInterShowsThenReloads() {
        GameActivity activity = startGame();
        XiaomiAds ads = GameApp.ads;
        // startGame has already run init and initAd once. This second initAd plus idle must not
        // load again, so each load line appears once and the banner holds a single child.
        ads.initAd();
        idle();
        assertEquals(1, count("xiaomiAd", "插屏加载成功"));
        assertEquals(1, count("xiaomiAd", "激励广告加载成功"));
        assertEquals(1, ads.bannerView.getChildCount());

        // The first interstitial shows, stamps interLastTime and triggers a new load, so the load
        // count reaches 2.
        assertTrue(activity.onLevelEnd());
        idle();
        assertTrue(ads.getInterLastTime() > 0);
        assertEquals(2, count("xiaomiAd", "插屏加载成功"));
        // Asked again straight away, inside the interval, it returns false and no second
        // onInterAdShow is logged.
        assertFalse(activity.onLevelEnd());
        idle();
        assertEquals(1, count("xiaomiAd", "onInterAdShow"));
    }

    @Test
    public void interShowsWithBannerOffAndNotWithInterTypeOff() throws Exception {
        // "_banner" = "-1" switches the banner off. The interstitial still shows, and the banner
        // view stays empty.
        XiaomiAds ads = consent("_banner", "-1");
        startGame();
        assertTrue(ads.showInterAd());
        idle();
        assertEquals(1, count("xiaomiAd", "onInterAdShow"));
        assertEquals(0, ads.bannerView.getChildCount());

        // A second instance with six ids and "_inter" = "-1" refuses the interstitial. The show
        // count stays at the 1 from before, because the log keeps earlier entries within the test.
        useIds(SIX_IDS);
        ads = consent("_inter", "-1");
        startGame();
        assertFalse(ads.showInterAd());
        idle();
        assertEquals(1, count("xiaomiAd", "onInterAdShow"));
    }

    @Test
    public void nativeInterShowsWithMaskAndItsCloseReloads() throws Exception {
        useIds(SIX_IDS);
        // With "_inter" = "1" and a native inter id, the interstitial is drawn inside
        // nativeInterView, next to the close button (hence two children), under a visible mask.
        XiaomiAds ads = consent("_inter", "1");
        startGame();
        MMTemplateAd first = ads.templateAd;
        assertNotNull(first);

        assertTrue(ads.showInterAd());
        idle();
        assertEquals(View.VISIBLE, ads.maskView.getVisibility());
        assertSame(ads.nativeInterView, ads.btnNativeClose.getParent());
        assertEquals(2, ads.nativeInterView.getChildCount());
        assertTrue(ads.getInterLastTime() > 0);

        // Closing hides the mask and empties the view. After idle, templateAd is replaced by a
        // new, non-null ad.
        ads.btnNativeClose.performClick();
        assertEquals(View.GONE, ads.maskView.getVisibility());
        assertEquals(0, ads.nativeInterView.getChildCount());
        idle();
        assertNotSame(first, ads.templateAd);
        assertNotNull(ads.templateAd);
    }

    @Test
    public void fillGapShowsNativeAdInsideInterTime() {
        XiaomiAds ads = useIds(SIX_IDS);
        ads.setFillGapWithNativeAd();
        startGame();
        // Stamping interLastTime with the current time puts the next request inside the interval.
        long lastInter = System.currentTimeMillis();
        ads.setInterLastTime(lastInter);
        // With fill-gap on, the refused interstitial is replaced by a native ad, and interLastTime
        // is left unchanged.
        assertFalse(ads.showInterAd());
        idle();
        assertEquals(1, ads.nativeView.getChildCount());
        assertEquals(lastInter, ads.getInterLastTime());
    }

    @Test
    public void nativeAdHidesBannerUntilHidden() {
        XiaomiAds ads = useIds(SIX_IDS);
        GameActivity activity = startGame();
        assertEquals(View.VISIBLE, activity.bannerContainer.getVisibility());
        // showNativeAd hides the banner container and stamps interLastTime; hideNativeAd empties
        // the native view and shows the banner again.
        ads.showNativeAd();
        idle();
        assertEquals(1, ads.nativeView.getChildCount());
        assertEquals(View.GONE, activity.bannerContainer.getVisibility());
        assertTrue(ads.getInterLastTime() > 0);

        ads.hideNativeAd();
        idle();
        assertEquals(0, ads.nativeView.getChildCount());
        assertEquals(View.VISIBLE, activity.bannerContainer.getVisibility());
    }

    @Test
    public void nativeBannerLoadsWhenBannerTypeIsZero() throws Exception {
        useIds(SIX_IDS);
        // Banner type "0" with a native banner id replaces the plain banner with a native one.
        // That banner shows later than one idle, so await polls the log for it.
        XiaomiAds ads = consent("_banner", "0");
        GameActivity activity = startGame();
        await(() -> count("xiaomiAd", "nativeBanner show") == 1);
        assertEquals(1, ads.bannerView.getChildCount());
        assertEquals(View.VISIBLE, activity.bannerContainer.getVisibility());
        assertEquals(0, count("xiaomiAd", "banner ad show"));
    }

    @Test
    public void rewardShownRewardedThenReloaded() {
        GameActivity activity = startGame();
        // onWatchVideo sets the callback before showing. After idle the callback has run and a
        // second reward load follows.
        activity.onWatchVideo();
        idle();
        assertTrue(activity.rewarded);
        assertEquals(2, count("xiaomiAd", "激励广告加载成功"));
    }

    @Test
    public void adsOffGrantsRewardWithoutShowingAndShowsNoInter() throws Exception {
        // "" = "0" turns the ads switch off. The interstitial is refused, while showRewardAd
        // returns true without any reward ad being shown.
        XiaomiAds ads = consent("", "0");
        startGame();
        assertFalse(ads.showInterAd());
        assertTrue(ads.showRewardAd());
        idle();
        assertEquals(0, count("xiaomiAd", "onRewardAdShow"));
    }

    @Test
    public void failedLoadsReloadOnShow() {
        // Empty inter and reward ids make both loads fail. Each show attempt retries the load, so
        // both failure counts go from 1 to 2, and the player gets a toast instead of the reward.
        useIds("s", "b", "", "");
        GameActivity activity = startGame();
        assertEquals(1, count("xiaomiAd", "插屏加载广告失败"));
        assertFalse(activity.onLevelEnd());
        idle();
        assertEquals(2, count("xiaomiAd", "插屏加载广告失败"));

        activity.onWatchVideo();
        idle();
        assertEquals("视频还没加载好，请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("xiaomiAd", "激励广告加载失败"));
        assertFalse(activity.rewarded);
    }
}
