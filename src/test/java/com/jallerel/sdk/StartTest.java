/*
 * Checks what the XiaomiAds constructor takes from the manifest and the id array, and what consent
 * applies from the served config. An "h-" prefix on the banner id, or else on the native banner
 * id, sets highBanner and is stripped from the id. Ids after the fourth fill the native banner and
 * native inter ids in that order, and each stays null when absent.
 */
package com.jallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 1 and 2: start, consent, SDK init and remote config. */
public class StartTest extends GameTest {

    @Test
    public void startReadsManifestAndIds() {
        XiaomiAds ads = GameApp.ads;
        assertEquals("XiaomiAds", ads.appName);
        assertEquals("2882303761500000000", ads.appId);
        assertEquals("splash-id", XiaomiAds.splashId);
        assertEquals("banner-id", ads.bannerId);
        assertEquals("inter-id", ads.interId);
        assertEquals("reward-id", ads.rewardId);
        assertFalse(ads.highBanner);
        assertNull(ads.nativeBannerId);
        assertNull(ads.nativeInterId);
        // Before consent, analytics is only pre-initialised; the full init comes after agreement.
        assertEquals(1, count("UMConfigure", "preInit"));
        assertEquals(0, count("UMConfigure", "init "));

        ads = useIds("s", "h-b", "i", "r", "nb", "ni");
        assertTrue(ads.highBanner);
        assertEquals("b", ads.bannerId);
        assertEquals("nb", ads.nativeBannerId);
        assertEquals("ni", ads.nativeInterId);

        ads = useIds("s", "b", "i", "r", "h-nb");
        assertTrue(ads.highBanner);
        assertEquals("b", ads.bannerId);
        assertEquals("nb", ads.nativeBannerId);
        assertNull(ads.nativeInterId);
    }

    @Test
    public void consentInitsSdkAndAppliesRemoteConfig() throws Exception {
        // Each served key overrides its field: ads off, the banner id, banner type "0", inter type
        // "2" and INTER_TIME 5. bannerOpen stays true, because only "-1" turns the banner off.
        XiaomiAds ads = consent("", "0", "_bannerId", "remote-banner", "_banner", "0", "_inter", "2", "_intime", "5");
        assertEquals(1, count("UMConfigure", "init "));
        assertTrue(XiaomiAds.adInited);
        assertEquals(1, count("Game", "ad SDK ready"));
        assertFalse(ads.isAdOpen());
        assertEquals("remote-banner", ads.bannerId);
        assertTrue(ads.bannerOpen);
        assertEquals("0", ads.bannerType);
        assertEquals("2", ads.interType);
        assertEquals(5, ads.INTER_TIME);

        // the consent is kept: the next start inits at once
        XiaomiAds next = useIds(SIX_IDS);
        // commentOpen turning true shows the config was fetched and applied without agreePrivacy
        // being called again.
        await(() -> next.commentOpen);
    }

    @Test
    public void missingKeysAreSkippedAndTheRestApplies() throws Exception {
        // Only "_banner" is served. The missing "_bannerId" logs one error and keeps the
        // constructor's id, and the other settings keep their defaults: ads on, inter type "0" and
        // INTER_TIME 60.
        XiaomiAds ads = consent("_banner", "-1");
        assertFalse(ads.bannerOpen);
        assertTrue(ads.isAdOpen());
        assertEquals("banner-id", ads.bannerId);
        assertEquals(1, count("xiaomiAd", "_bannerId-->error"));
        assertEquals("0", ads.interType);
        assertEquals(60, ads.INTER_TIME);
    }
}
