/*
 * Checks the exit dialog, store rating and permission screens by reading what the Robolectric
 * shadows record: the latest alert dialog, the next started Intent and the latest toast.
 * ShadowBuild sets the phone brand, and the channel field is set directly, to pick which store or
 * permission screen is targeted. System.exit is trapped through exitStatus.
 */
package com.jallerel.sdk;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 to 11: rating, exit and permission help. */
public class ExitRateTest extends GameTest {
    /**
     * The store page for this test app's package; every rating path is expected to open this same
     * URI.
     */
    static final String MARKET = "market://details?id=com.jallerel.xiaomi";

    @Test
    public void escShowsExitDialogOnlyAfterInitAd() {
        XiaomiAds ads = GameApp.ads;
        // No initAd has run before startGame, so esc shows no dialog.
        ads.esc();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        GameActivity activity = startGame();
        // This click confirms the login dialog that startGame leaves open; only after that does
        // esc's own dialog become the latest one.
        click(BUTTON_POSITIVE);
        ads.esc();
        click(BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        ads.esc();
        // Positive finishes the activity, logs onKillProcess once and asks for System.exit(0).
        // exitStatus catches that exit so the test JVM keeps running.
        Integer status = exitStatus(() -> click(BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(0), status);
        assertEquals(1, count("MobclickAgent", "onKillProcess"));
    }

    @Test
    public void rateOpensTheStoreOfTheChannel() {
        GameActivity activity = startGame();
        ShadowActivity shadow = shadowOf(activity);
        XiaomiAds ads = GameApp.ads;
        // rate leaves the Intent without a package, so any app can handle the URI. rateDirect
        // names the store's detail activity for the channel read at start and adds
        // FLAG_ACTIVITY_NEW_TASK.
        ads.rate();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(MARKET, intent.getDataString());
        assertNull(intent.getPackage());

        ads.rateDirect();
        intent = shadow.getNextStartedActivity();
        assertEquals(MARKET, intent.getDataString());
        assertEquals("com.xiaomi.market.ui.AppDetailActivity", intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        // Channel-to-package pairs. The last pair expects no package, so for that channel the
        // Intent stays open to any store.
        String[][] stores = {{"vivo", "com.bbk.appstore"}, {"oppo", "com.oppo.market"},
                {"qq", "com.tencent.android.qqdownloader"}, {"huawei", null}};
        for (String[] store : stores) {
            ads.channel = store[0];
            ads.rateDirect();
            intent = shadow.getNextStartedActivity();
            assertEquals(MARKET, intent.getDataString());
            assertEquals(store[1], intent.getPackage());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        }
    }

    @Test
    public void rateWithoutStoreToasts() {
        startGame();
        // checkActivities(true) makes startActivity throw when nothing resolves the Intent, so
        // both rating paths fall back to their toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        XiaomiAds ads = GameApp.ads;
        ads.rate();
        assertEquals("无法启动应用市场 !", ShadowToast.getTextOfLatestToast());
        // With a channel whose store package is not installed, rateDirect shows a different toast
        // from the one rate shows.
        ads.channel = "oppo";
        ads.rateDirect();
        assertEquals("请先安装应用商店 !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionDialogConfirmOpensVendorScreen() {
        GameActivity activity = startGame();
        ShadowBuild.setBrand("Redmi");
        XiaomiAds.showPermissionDialog(activity, "存储");
        // The message must contain the permission name passed in. Positive then opens the
        // permission editor for the brand set above, with the package as extra_pkgname.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("存储"));
        click(BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", intent.getAction());
        assertEquals("com.miui.permcenter.permissions.PermissionsEditorActivity", intent.getComponent().getClassName());
        assertEquals("com.jallerel.xiaomi", intent.getStringExtra("extra_pkgname"));
    }

    @Test
    public void permissionSettingPerBrand() {
        GameActivity activity = startGame();
        ShadowActivity shadow = shadowOf(activity);
        // Each brand set through ShadowBuild maps to its own action, activity and package extra
        // key.
        ShadowBuild.setBrand("vivo");
        XiaomiAds.showPermissionSetting(activity);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals("secure.intent.action.softPermissionDetail", intent.getAction());
        assertEquals("com.vivo.permissionmanager.activity.SoftPermissionDetailActivity", intent.getComponent().getClassName());
        assertEquals("com.jallerel.xiaomi", intent.getStringExtra("packagename"));

        ShadowBuild.setBrand("HONOR");
        XiaomiAds.showPermissionSetting(activity);
        assertEquals("com.huawei.permissionmanager.ui.MainActivity",
                shadow.getNextStartedActivity().getComponent().getClassName());

        // A brand that is not listed falls back to the platform's app details settings, with a
        // package: URI.
        ShadowBuild.setBrand("google");
        XiaomiAds.showPermissionSetting(activity);
        intent = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.jallerel.xiaomi", intent.getDataString());
    }
}
