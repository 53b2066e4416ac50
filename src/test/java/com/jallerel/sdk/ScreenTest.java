/*
 * Checks what init and initAd put on the game's screen: the immersive system UI flags, the banner
 * view and its layout params in the game's container, the feed, native and mask views under the
 * content view, and the login dialog that startGame leaves open. Banner height depends on
 * orientation, the low-banner setting and the "h-" mark on the id. changeBannerPosition swaps the
 * top and bottom rules unless removeBanner is set.
 */
package com.jallerel.sdk;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 8 and the low banner of 14: views on the game's screen, login, banner place and size. */
public class ScreenTest extends GameTest {
    /**
     * The test masks the decor view flags with this same value, so all six must be set while other
     * flags do not matter.
     */
    static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;

    @Test
    public void initBuildsViewsAndLogsIn() {
        GameActivity activity = startGame();
        XiaomiAds ads = GameApp.ads;
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE);
        assertSame(activity.bannerContainer, ads.bannerView.getParent());
        // The default portrait banner wraps its content and aligns to the bottom of its parent.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ads.bannerParams.height);
        assertTrue(ads.bannerParams.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        View content = activity.findViewById(android.R.id.content);
        assertSame(content, ads.mFeedContainer.getParent());
        // nativeView sits one level deeper than the feed container: its parent is a direct child
        // of content.
        assertSame(content, ads.nativeView.getParent().getParent());
        assertSame(ads.mFeedContainer, ads.maskView.getParent());
        assertSame(ads.mFeedContainer, ads.nativeInterView.getParent());
        assertEquals(View.GONE, ads.maskView.getVisibility());

        assertFalse(ads.isLoginIn);
        click(BUTTON_POSITIVE);
        assertTrue(ads.isLoginIn);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginCancelToastsThenExits() {
        GameActivity activity = startGame();
        // Cancelling the login shows a toast, logs onKillProcess, finishes the activity and asks
        // for System.exit(0).
        Integer status = exitStatus(() -> click(BUTTON_NEGATIVE));
        assertEquals("登录取消，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("MobclickAgent", "onKillProcess"));
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(0), status);
    }

    @Test
    public void bannerSizesInPortrait() throws Exception {
        // setLowBanner before startGame gives a height of 80 dp. A high banner ("h-b") with banner
        // type "0" gets 110 dp. The cast truncates, so at density 1.5 the heights are 120 and 165
        // px.
        GameApp.ads.setLowBanner();
        GameActivity activity = startGame();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (80 * density), GameApp.ads.bannerParams.height);

        useIds("s", "h-b", "i", "r", "nb");
        XiaomiAds ads = consent("_banner", "0");
        startGame();
        assertEquals((int) (110 * density), ads.bannerParams.height);
    }

    @Test
    @Config(qualifiers = "land")
    public void bannerMovesUnlessDismissed() {
        GameActivity activity = startGame();
        XiaomiAds ads = GameApp.ads;
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (66 * density), ads.bannerParams.height);

        // Moving the banner to the top swaps ALIGN_PARENT_BOTTOM for ALIGN_PARENT_TOP and sets a
        // -35 dp top margin. At density 1.5 that is (int) -52.5, i.e. -52 px.
        ads.changeBannerPosition(false);
        assertTrue(ads.bannerParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0);
        assertEquals(0, ads.bannerParams.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals((int) (density * -35), ads.bannerParams.topMargin);
        assertSame(activity.bannerContainer, ads.bannerView.getParent());

        ads.changeBannerPosition(true);
        assertTrue(ads.bannerParams.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        assertEquals(0, ads.bannerParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        // With removeBanner set, the call only records isBannerBottom = false and leaves the rules
        // as they were.
        ads.removeBanner = true;
        ads.changeBannerPosition(false);
        assertEquals(0, ads.bannerParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertFalse(ads.isBannerBottom);
    }
}
