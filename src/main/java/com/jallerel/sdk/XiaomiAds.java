/*
 * Wraps the MiMoNewSdk ad mediation SDK, the MiCommplatform login and exit dialogs, and
 * MobclickAgent analytics behind the CommonSdk interface. The constructor reads ad unit ids and
 * the manifest app id. initSdk starts the SDKs and, on a background thread, fetches a remote JSON
 * config that can replace the banner id, the banner and interstitial modes, the interstitial
 * interval and on/off switches. init(Activity, container) must run next: it measures the screen,
 * builds the banner, native and feed-interstitial containers, and starts login. initAd then loads
 * banner, interstitial and reward ads; show methods read flags set by the load callbacks (load
 * failures, removeBanner, interType) and space interstitials by INTER_TIME since the last one
 * shown.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.jallerel.xiaomi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class XiaomiAds extends CommonSdk {
    /**
     * Address of the remote JSON config, read once in initSdk; it is public, static and non-final,
     * so it can be reassigned before initSdk starts the fetch.
     */
    public static String JSON_URL = "http://203.0.113.50/app/china2.json";

    private BannerAd mBannerAd;

    /**
     * Layout for bannerView inside mBannerContainer; init sizes it and addBanner switches it
     * between top and bottom alignment.
     */
    RelativeLayout.LayoutParams bannerParams;
    /**
     * Size and top-right placement of btnNativeClose, which is added to nativeInterView each time
     * a template interstitial shows.
     */
    RelativeLayout.LayoutParams closeParam;
    /**
     * Layout for showNativeAd's container: half the screen height, bottom-aligned and centered.
     */
    RelativeLayout.LayoutParams nativeParam;
    /**
     * Centered box for nativeInterView inside mFeedContainer: half the width in landscape, half
     * the height in portrait.
     */
    RelativeLayout.LayoutParams feedInterParam;
    /**
     * Holds the visible banner; both the standard banner and the template native banner render
     * into it.
     */
    RelativeLayout bannerView;
    /**
     * Template container filled by showNativeAd, placed in its own full-content overlay.
     */
    RelativeLayout nativeView;
    /**
     * Template container for the preloaded native interstitial kept in templateAd.
     */
    RelativeLayout nativeInterView;
    RelativeLayout mBannerContainer;//广告栏
    /**
     * Overlay above the content that holds maskView and nativeInterView.
     */
    RelativeLayout mFeedContainer;
    /**
     * Dim layer behind the native interstitial, visible only while one is shown.
     */
    ImageView maskView;

    ImageView btnNativeClose;
    /**
     * True for 45 seconds after a banner is dismissed; while set, changeBannerPosition does not
     * re-add bannerView and NativeBannerReloadTask skips its reload.
     */
    boolean removeBanner = false;
    /**
     * Becomes true in initAd; esc ignores exit requests until then.
     */
    boolean canShowDialog = false;

    boolean isInterAdReady = false;
    /**
     * Set when the last interstitial load, full-screen or template, failed; showInterAd then
     * starts a new load instead of showing.
     */
    boolean isInterAdLoadFail = false;
    boolean isVideoAdReady = false;
    /**
     * Same role for reward video; showRewardAd clears it before retrying the load.
     */
    boolean isVideoAdLoadFail = false;
    /**
     * Set only when login finishes with status 0.
     */
    boolean isLoginIn = false;

    String appName;
    /**
     * Taken from the miGameAppId manifest meta-data, keeping only the part after the first
     * underscore.
     */
    String appId;
    String bannerId;
    String interId;
    String rewardId;
    String nativeBannerId;
    String nativeInterId;
    /**
     * Banner mode from remote config: "0" picks the template native banner when nativeBannerId is
     * set, "-1" turns banners off through bannerOpen, and the default "1" uses the standard
     * banner.
     */
    String bannerType = "1";
    /**
     * Interstitial mode: "1" uses the template interstitial, "2" fills the cooldown gap with
     * showNativeAd, "-1" disables interstitials, and the default "0" uses the full-screen
     * interstitial.
     */
    String interType = "0";
    /**
     * Minutes after the stored install time before setOnDayOldUser marks the user old; 30 minutes
     * is 1,800,000 ms.
     */
    int default_old_time = 30;
    /**
     * Portrait-only option for a fixed 80dp banner scaled to 94%; init reads it, so setLowBanner
     * has to be called before init.
     */
    boolean lowBanner=false;
    /**
     * Minimum seconds between interstitials: 60 by default, 30 for old users, or the remote
     * _intime value, whichever was set last.
     */
    int INTER_TIME = 60;
    boolean isPause = false;
    /**
     * Screen density captured in init; addBanner uses it for the landscape top margin.
     */
    float density;
    /**
     * True when the display was wider than tall at init; it chooses banner shapes and ad
     * orientation.
     */
    boolean isHorizon;
    /**
     * Set when the banner or native banner id carries the "h-" marker; raises the default portrait
     * banner height from 90dp to 110dp.
     */
    boolean highBanner=false;
    boolean isOldUser = false;
    private MMBannerAd mNewBannerAd;
    MMRewardVideoAd mRewardVideoAd;
    MMFullScreenInterstitialAd mInterstitialAd;
    MMTemplateAd templateAd;
    /**
     * Taken from ids[0]; static, so every instance shares the last value set.
     */
    public static String splashId;
    /**
     * Set by the MiMoNewSdk success callback in initSdk.
     */
    public static boolean adInited;

    /**
     * SharedPreferences key for the first-launch time in milliseconds.
     */
    public static final String KEY_INSTALL_TIME = "installTime";


    /**
     * mBannerContainer's visibility saved by showNativeAd before it hides the container, so
     * hideNativeAd can restore it.
     */
    int banner_container_status=0;

    /**
     * Same as the three-argument constructor, with no init callback.
     */
    public XiaomiAds(Application context, String[] ids) {
        this(context, ids, null);
    }

    /**
     * ids must have at least four entries: splash, banner, interstitial and reward; a fifth native
     * banner id and a sixth native interstitial id are optional.
     */
    public XiaomiAds(Application context, String[] ids, InitCallBack initCallBack) {
        super(context, "xiaomiAd");
        this.initCallBack = initCallBack;
        // Stored only on the first run, so later launches keep the original time that
        // setOnDayOldUser measures from.
        if (!sharedPreferences.contains(KEY_INSTALL_TIME)) {
            sharedPreferences.edit().putLong(KEY_INSTALL_TIME, System.currentTimeMillis()).apply();
        }
        appName=context.getString(R.string.app_name);
        // preInit runs every time; the full UMConfigure.init happens in initSdk, which runs here
        // only when getPrivacy() is true.
        UMConfigure.preInit(context,null,null);

        try {
            // Example: a meta-data value "ab_12345" becomes "12345"; with no underscore, indexOf
            // returns -1 and the whole string is kept.
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(appInfo.metaData!=null){
                appId = appInfo.metaData.getString("miGameAppId");
                appId = appId.substring(appId.indexOf("_") + 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // initSdk passes appId and appName to MiMoNewSdk, so it has to come after both are read.
        if (getPrivacy()) {
            initSdk();
        }
        splashId =ids[0];
        bannerId =ids[1];
        // An "h-" marker asks for the taller banner, and the id is whatever follows the first
        // dash, so "h-123" gives "123".
        if(ids[1].contains("h-")) {
            highBanner=true;
            bannerId = ids[1].substring(ids[1].indexOf("-") + 1);
        }else{
            bannerId = ids[1];
        }
        interId=ids[2];
        rewardId=ids[3];
        if(ids.length>4) {
            if(ids[4].contains("h-")) {
                highBanner=true;
                nativeBannerId = ids[4].substring(ids[4].indexOf("-") + 1);
            }else{
                nativeBannerId = ids[4];
            }
        }
        if(ids.length>5) {
            nativeInterId = ids[5];
        }

    }

    /**
     * Called directly or through setOnDayOldUser; it halves the interstitial gap to 30 seconds.
     */
    public void setIsOldUser() {
        isOldUser = true;
        INTER_TIME = 30;
    }

    /**
     * Example: with default_old_time 30, the user becomes old once at least 1,800,000 ms have
     * passed since the stored install time.
     */
    public void setOnDayOldUser() {
        long installTime = sharedPreferences.getLong(KEY_INSTALL_TIME, 0);
        if (System.currentTimeMillis() - installTime >= default_old_time * 60 *1000) {
            setIsOldUser();
        }
    }

    public boolean isOldUser() {
        return isOldUser;
    }

    /**
     * Opens the store matched by the channel string, limited to that store's package; any channel
     * not listed falls back to rate().
     */
    public void rateDirect() {
        if (channel.equals("vivo")) {
            rateToOther(PACKAGE_NAME, "com.bbk.appstore");
        } else if (channel.equals("oppo")) {
            rateToOther(PACKAGE_NAME, "com.oppo.market");
        } else if (channel.equals("xiaomi")) {
            // This branch names the store's detail activity explicitly rather than only
            // restricting the package.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + PACKAGE_NAME));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
            mActivity.startActivity(intent);
        } else if (channel.equals("qq")) {
            rateToOther(PACKAGE_NAME, "com.tencent.android.qqdownloader");
        } else{
            rate();
        }
    }

    @Override
    public void rate() {
        Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (mActivity != null)
                mActivity.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(mActivity, "无法启动应用市场 !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restricts the market intent to storePackage; if that store is missing, startActivity throws
     * and a toast asks the user to install it. Nothing happens while mActivity is null.
     */
    void rateToOther(String appPackage,String storePackage){
        Uri uri = Uri.parse("market://details?id=" + appPackage);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(storePackage);
        if(mActivity!=null) {
            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(mActivity, "请先安装应用商店 !", Toast.LENGTH_SHORT).show();
            }
        }

    }
    @Override
    public void initSdk() {
        // Full analytics init; it runs only after privacy consent has been given, either from the
        // constructor or from a caller.
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
        // A pause shorter than 60,000 ms counts as the same analytics session.
        MobclickAgent.setSessionContinueMillis(60000);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

        // On success, adInited is set and initCallBack fires; on failure the code is only logged
        // and no callback runs.
        MiMoNewSdk.init(application, appId, appName, new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .build(), new IMediationConfigInitListener() {

            @Override
            public void onSuccess() {
                adInited = true;
                if (initCallBack != null) initCallBack.onInitSuccess();
                log("xiaomiAd init success");
            }

            @Override
            public void onFailed(int code) {
                log("xiaomiAd init fail:" + code);
            }
        });

        // Fetches the remote config off the main thread. Each key is read in its own try block, so
        // a missing or bad key leaves only that setting unchanged.
        new Thread(() -> {
            try {
                URL url = new URL(JSON_URL);
                StringBuffer sb = new StringBuffer("");
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                }
                // Lines are joined without newlines and parsed as one JSON object; a network or
                // parse error reaches the outer catch and every setting keeps its current value.
                JSONObject json = new JSONObject(sb.toString());
                try {
                    // Keys are the package name with the version code appended directly, e.g.
                    // "com.example.app12"; adOpen is true only for "1".
                    adOpen = json.getString(PACKAGE_NAME + versionCode).equals("1");
                } catch (Exception e) {
                }
                try {
                    // When present, this replaces the banner id set in the constructor, "h-"
                    // handling included.
                    bannerId = json.getString(PACKAGE_NAME + versionCode+"_bannerId");
                    log("bannerId:"+bannerId);
                } catch (Exception e) {
                    try {
                        log(PACKAGE_NAME + versionCode + "_bannerId-->error");
                    } catch (Exception ee) {

                    }
                }
                try {
                    String bannerParam=json.getString(PACKAGE_NAME + versionCode+"_banner");
                    // "-1" closes banners; any other value is kept in bannerType, where "0"
                    // selects the template banner.
                    bannerOpen=!(bannerParam.equals("-1"));
                    log("param:"+bannerParam+"-->"+bannerOpen);
                    // This runs on the background thread, so init and initBanner only see the
                    // remote mode if they run after this line.
                    bannerType=bannerParam;
                } catch (Exception e) {
                    log(PACKAGE_NAME + versionCode + "_banner-->error");
                }
                try {
                    String interParam=json.getString(PACKAGE_NAME + versionCode+"_inter");
                    // Accepts "-1", "0", "1" or "2" as described at interType; other strings act
                    // like "0" in showInterAd.
                    interType=interParam;
                } catch (Exception e) {

                }

                try {
                    // Seconds between interstitials; a non-numeric value throws and keeps the
                    // current INTER_TIME.
                    INTER_TIME=Integer.parseInt(json.getString(PACKAGE_NAME + versionCode+"_intime"));
                } catch (Exception e) {

                }

                try {
                    // commentOpen is true only for "1".
                    commentOpen = json.getString(PACKAGE_NAME + versionCode + "_comment").equals("1");

                } catch (Exception e) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

    }

    @Override
    public void init(Activity context, RelativeLayout bannerContainer) {
        super.init(context, bannerContainer);
        // Immersive full screen with hidden navigation; IMMERSIVE_STICKY hides the bars again
        // after a swipe shows them briefly.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        //设置使用延伸区域
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            // On Android 9 and later, content extends into the display cutout along the short
            // edges.
            mActivity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // point holds the display size in pixels, and isHorizon compares width to height.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        density = metrics.density;
        isHorizon = (point.x > point.y);

        mBannerContainer = bannerContainer;
        // Stays invisible until a banner callback reports that an ad was shown.
        mBannerContainer.setVisibility(View.INVISIBLE);
        bannerView = new RelativeLayout(mActivity);
        nativeView = new RelativeLayout(mActivity);
        nativeInterView = new RelativeLayout(mActivity);
        RelativeLayout nView = new RelativeLayout(mActivity);
        mFeedContainer = new RelativeLayout(mActivity);
        // Both overlays reuse the banner container's layout params. nView holds showNativeAd's
        // container, and mFeedContainer is added last so it draws above.
        mActivity.addContentView(nView, mBannerContainer.getLayoutParams());
        //信息流 插屏容器
        mActivity.addContentView(mFeedContainer, mBannerContainer.getLayoutParams());

        maskView = new ImageView(mActivity);
        maskView.setBackgroundResource(R.color.bg_loading);
        maskView.setVisibility(View.GONE);
        // The mask is the first child, so nativeInterView, added after it, draws on top of the
        // mask.
        mFeedContainer.addView(maskView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Example: a 2400x1080 landscape screen gives a box 1200px wide with wrap height; a
        // 1080x2400 portrait screen gives wrap width and 1200px height; both have 20dp margins on
        // every side.
        feedInterParam = new RelativeLayout.LayoutParams(isHorizon?(int) (point.x * 0.5):ViewGroup.LayoutParams.WRAP_CONTENT, isHorizon?ViewGroup.LayoutParams.WRAP_CONTENT:(int) (point.y * 0.5));
        feedInterParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        feedInterParam.addRule(RelativeLayout.CENTER_VERTICAL);
        feedInterParam.bottomMargin = dp2px(mActivity, 20);
        feedInterParam.topMargin = dp2px(mActivity, 20);
        feedInterParam.leftMargin = dp2px(mActivity, 20);
        feedInterParam.rightMargin = dp2px(mActivity, 20);
        nativeInterView.setBackgroundColor(0xffffffff);
        mFeedContainer.addView(nativeInterView, feedInterParam);
        //原生插屏广告关闭按钮
        btnNativeClose = new ImageView(mActivity);
        btnNativeClose.setImageResource(R.drawable.close);
        btnNativeClose.setAlpha(0.5f);
        closeParam = new RelativeLayout.LayoutParams(dp2px(mActivity, 20), dp2px(mActivity, 20));
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParam.topMargin = dp2px(mActivity, 8);
        closeParam.rightMargin = dp2px(mActivity, 8);
        // Same cleanup as the listener's onAdDismissed: drops templateAd, clears the container
        // (removing this button too), hides the mask and preloads the next template interstitial.
        btnNativeClose.setOnClickListener(v -> {
            templateAd = null;
            nativeInterView.removeAllViews();
            maskView.setVisibility(View.GONE);
            loadNativeInter();
        });
        // Default portrait height is 90dp, or 110dp with highBanner; at density 3 that is 270px or
        // 330px.
        int bannerHeight = (int) ((highBanner?110:90) * metrics.density);
        // The native banner is a 55dp strip 6.7 times as wide in landscape, e.g. 165px by 1105px
        // at density 3; in portrait it is full width.
        if(useNativeBanner()){
            if(isHorizon){
                int height = (int) (metrics.density * 55);
                bannerParams = new RelativeLayout.LayoutParams((int)(6.7f*height), height);
            }else {
                bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
            }
        }else {
            // The landscape standard banner is 66dp tall and 7.8 times as wide: 198px by 1544px at
            // density 3.
            if(isHorizon){
                bannerHeight = (int) (metrics.density * 66);
                bannerParams = new RelativeLayout.LayoutParams((int)(7.8f*bannerHeight), bannerHeight);
            }else{
                if(lowBanner) {
                    bannerHeight = (int) (metrics.density * 80);
                    bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
                }else {
                    bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            // The pivot at the banner's bottom edge keeps its base fixed while it shrinks: to 83%
            // in landscape, and to 94% around the horizontal center for low portrait banners.
            if(isHorizon){
                bannerView.setPivotY(bannerHeight);
                bannerView.setScaleY(0.83f);
            }else{
                if(lowBanner){
                    bannerView.setPivotX(point.x/2);
                    bannerView.setPivotY(bannerHeight);
                    bannerView.setScaleY(0.94f);
                }
            }
        }
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // addBanner sets the top or bottom rule on bannerParams, so it has to run before the view
        // is added with those params.
        addBanner(isBannerBottom);
        mBannerContainer.addView(bannerView, bannerParams);

        nativeParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (point.y * 0.5));
        nativeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nativeParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nativeParam.bottomMargin = dp2px(mActivity, 20);
        nativeParam.leftMargin = dp2px(mActivity, 20);
        nativeParam.rightMargin = dp2px(mActivity, 20);
        nativeView.setBackgroundColor(0xffffffff);
        nView.addView(nativeView, nativeParam);

        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Login starts as soon as the views exist; a failed or cancelled login exits the app
        // through loginFail.
        login();
    }
    /**
     * Rounds to the nearest pixel: 20dp at density 2.625 is 52.5, plus 0.5 gives 53.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * init is the only reader, so this has to be called before init to take effect.
     */
    public void setLowBanner(){
        lowBanner=true;
    }

    void login() {
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int status, MiAccountInfo accountInfo) {
                // Status 0 is success; -102, -12, -18006 and any other code show a toast and end
                // the game.
                switch (status) {
                    case 0:
                        isLoginIn = true;
                        log("登录成功！");
                        break;
                    case -102:
                        loginFail("登录失败，请重新登录！");
                        log("MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");
                        break;
                    case -12:
                        loginFail("登录取消，请重新登录！");
                        log("MI_XIAOMI_PAYMENT_ERROR_CANCEL");
                        break;
                    case -18006:
                        loginFail("登录失败，请重新登录！");
                        log("MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
                        break;
                    default:
                        loginFail("登录失败，请重新登录！");
                        log("other");
                        break;
                }
            }
        });
    }

    void loginFail(String msg) {
        // Posts the toast with runOnUiThread, then calls exitGame.
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show());
        exitGame();
    }

    @Override
    public void initAd() {
        // hasInit makes repeat calls do nothing, so ads are not loaded twice.
        if (hasInit) {
            return;
        }
        hasInit = true;
        canShowDialog = true;
        initBanner();
        loadInter();
        loadRewardVideo();
    }

    void loadBanner() {
        // Skipped when the remote config closed banners.
        if (!bannerOpen) {
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth=600;
        adConfig.viewHeight=90;
        adConfig.setBannerContainer(bannerView);
        adConfig.setBannerActivity(mActivity);
        MMAdBanner bannerAd = new MMAdBanner(mActivity, bannerId);
        bannerAd.onCreate();
        // Only the first ad in the list is shown; an empty list or a load error leaves the
        // container invisible and schedules no retry.
        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                if (list != null && list.size() > 0) {
                    mNewBannerAd = list.get(0);
                    mNewBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdShow() {
                            // The white background is applied only once an ad really shows; a
                            // render failure sets it back to transparent.
                            bannerView.setBackgroundColor(0xffffffff);
                            mBannerContainer.setVisibility(View.VISIBLE);
                            log("banner ad show");
                        }

                        @Override
                        public void onAdDismissed() {
                            // After dismissal, removeBanner blocks re-adding for 45 s and the
                            // container is emptied; nothing here reloads it, and
                            // changeBannerPosition re-adds bannerView only after the flag clears.
                            removeBanner = true;
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    removeBanner = false;
                                    log("banner Open again");
                                }
                            }, 45000);
                            mBannerContainer.removeAllViews();
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdRenderFail(int code, String msg) {
                            bannerView.setBackgroundColor(0x00000000);
                            log("banner ad render fail:" + code + " msg:" + msg);
                        }

                    });
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
            }
        });

    }

    void initBanner() {
        mActivity.runOnUiThread(() -> {
            // Template banner: first load after 100 ms, then every 30 s on the Timer thread;
            // otherwise a single standard banner load.
            if(useNativeBanner()){
                new Timer().schedule(new NativeBannerReloadTask(),100,30000);
            }else {
                loadBanner();
            }
        });
    }

    boolean useNativeBanner() {
        // Needs both mode "0" and a native banner id; without the id, mode "0" falls back to the
        // standard banner.
        return bannerType.equals("0")&& !TextUtils.isEmpty(nativeBannerId);
    }

    void addBanner(boolean isBottom) {
        if (isBottom) {
            // Swaps the top and bottom rules on the shared bannerParams; the old rule is removed
            // first so the two don't conflict.
            bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        } else {
            bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            if(!useNativeBanner()&&isHorizon){
                // For a landscape standard banner at the top, -35dp (-105px at density 3) pulls it
                // up past the top edge; this margin stays set after a later switch to bottom.
                bannerParams.topMargin=(int)(density*(-35));
            }
        }
    }

    @Override
    public void changeBannerPosition(boolean isBottom) {
        mActivity.runOnUiThread(() -> {
            // While removeBanner is set the banner stays out, but isBannerBottom is still updated
            // so a later call uses the new side.
            if (!removeBanner) {
                mBannerContainer.removeAllViews();
                addBanner(isBottom);
                mBannerContainer.addView(bannerView, bannerParams);
            }
            isBannerBottom = isBottom;
        });
    }


    void loadInter() {
        mActivity.runOnUiThread(() -> {
            // Mode "1" with an id preloads the template interstitial; otherwise a full-screen
            // interstitial is loaded in the screen's orientation.
            if (interType.equals("1")&& !TextUtils.isEmpty(nativeInterId)) {
                loadNativeInter();
            } else {
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageWidth = 1080;
                adConfig.imageHeight = 1920;
                adConfig.viewWidth = 1080;
                adConfig.viewHeight = 1920;
                if (isHorizon)
                    adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                else
                    adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                adConfig.setInsertActivity(mActivity);
                MMAdFullScreenInterstitial interstitialAd = new MMAdFullScreenInterstitial(mActivity, interId);
                interstitialAd.onCreate();
                interstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        // A null ad counts as no fill and sets the failure flag, the same as a
                        // load error.
                        if (mmFullScreenInterstitialAd != null) {
                            isInterAdLoadFail = false;
                            isInterAdReady = true;
                            mInterstitialAd = mmFullScreenInterstitialAd;
                            Log.e(TAG, "插屏加载成功");
                        } else {
                            isInterAdLoadFail = true;
                            Log.e(TAG, "插屏加载广告失败，无广告填充");
                        }
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                        isInterAdLoadFail = true;
                        Log.e(TAG, "插屏加载广告失败, " + mmAdError.toString());
                    }
                });
            }
        });
    }

    /**
     * Shared by every template interstitial shown through showNativeInter. Showing starts the
     * cooldown, shows the mask and adds the close button; dismissal, like the close button, clears
     * the ad and preloads the next one.
     */
    MMTemplateAd.TemplateAdInteractionListener templateAdInteractionListener = new MMTemplateAd.TemplateAdInteractionListener() {
        @Override
        public void onAdLoaded() {
            Log.e(TAG, "tempInter loaded");
        }

        @Override
        public void onAdShow() {
            isInterAdLoadFail = false;
            setInterLastTime(System.currentTimeMillis());
            maskView.setVisibility(View.VISIBLE);
            // The button is added on each show because removeAllViews on dismissal took it out of
            // the container.
            nativeInterView.addView(btnNativeClose, closeParam);
            Log.e(TAG, "tempInter show");
        }

        @Override
        public void onAdRenderFailed() {
            isInterAdLoadFail = true;
        }

        @Override
        public void onAdDismissed() {
            templateAd = null;
            nativeInterView.removeAllViews();
            maskView.setVisibility(View.GONE);
            loadNativeInter();
        }

        @Override
        public void onError(MMAdError error) {
            isInterAdLoadFail = true;
        }

        @Override
        public void onAdClicked() {

        }
    };

    /**
     * Loads into nativeInterView and keeps the first result in templateAd without showing it;
     * showNativeInter shows it later. An empty result only logs and leaves isInterAdLoadFail
     * unchanged.
     */
    final void loadNativeInter() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.setTemplateContainer(nativeInterView);
        MMAdTemplate templateAdLoader = new MMAdTemplate(mActivity, nativeInterId);
        templateAdLoader.onCreate();

        templateAdLoader.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && list.size() > 0) {
                    templateAd = list.get(0);
                    isInterAdLoadFail = false;
                } else {
                    log("tempInter 加载广告失败，无广告填充");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {

                isInterAdLoadFail = true;
                log("tempInter--加载广告失败, " + error.toString());
            }
        });
    }

    private boolean closeInter() {
        // Mode "-1" makes showInterAd return false before any other check.
        return interType.equals("-1");
    }

    private void showNativeInter() {
        // Does nothing without an id or a preloaded ad; nothing is loaded here.
        if (TextUtils.isEmpty(nativeInterId)) return;
        if (templateAd == null) return;
        mActivity.runOnUiThread(() -> templateAd.showAd(templateAdInteractionListener));
    }

    public void showNativeAd() {
        if (TextUtils.isEmpty(nativeInterId)) return;
        // Example: with INTER_TIME 60 and the last interstitial 20 s ago, 20000 < 60000, so only
        // fill-gap mode "2" goes on.
        if ((System.currentTimeMillis() - getInterLastTime()) < INTER_TIME * 1000) {
            if (!fillGapWithNativeAd()) return;
        }
        mActivity.runOnUiThread(() -> {
            // The visibility is saved before hiding so hideNativeAd can put back whatever state
            // the banner had.
            banner_container_status = mBannerContainer.getVisibility();
            mBannerContainer.setVisibility(View.GONE);
        });
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.setTemplateContainer(nativeView);
        // Each call builds a new loader and shows the first result right away; nothing is
        // preloaded.
        MMAdTemplate templateAdLoader = new MMAdTemplate(mActivity, nativeInterId);
        templateAdLoader.onCreate();

        templateAdLoader.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && list.size() > 0) {
                    MMTemplateAd templateAd = list.get(0);
                    templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e(TAG, "tempInter loaded");
                        }

                        @Override
                        public void onAdShow() {
                            // In fill-gap mode this ad does not reset the cooldown, so a real
                            // interstitial can still follow once INTER_TIME passes; in other modes
                            // it counts as the interstitial.
                            if (!fillGapWithNativeAd())
                                setInterLastTime(System.currentTimeMillis());
                            Log.e(TAG, "tempInter show");
                        }

                        @Override
                        public void onAdRenderFailed() {

                        }

                        @Override
                        public void onAdDismissed() {

                        }

                        @Override
                        public void onError(MMAdError error) {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
                } else {
                    Log.e(TAG, "tempInter 加载广告失败，无广告填充");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {

                Log.e(TAG, "tempInter--加载广告失败, " + error.toString());
            }
        });
    }
    public void loadNativeBannerAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // The clear is posted to the UI thread, while the load below starts on the calling thread,
        // which is the Timer thread when NativeBannerReloadTask calls it.
        mActivity.runOnUiThread(()-> bannerView.removeAllViews());
        adConfig.setTemplateContainer(bannerView);
        MMAdTemplate templateAdLoader = new MMAdTemplate(mActivity, nativeBannerId);
        templateAdLoader.onCreate();

        templateAdLoader.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && list.size() > 0) {
                    MMTemplateAd templateAd = list.get(0);
                    templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e(TAG, "nativeBanner loaded");
                        }

                        @Override
                        public void onAdShow() {
                            Log.e(TAG, "nativeBanner show");
                            mBannerContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdRenderFailed() {

                        }

                        @Override
                        public void onAdDismissed() {
                            // Dismissal sets removeBanner for 45 s, during which
                            // NativeBannerReloadTask skips reloads; the container itself is not
                            // emptied here.
                            removeBanner = true;
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    removeBanner = false;
                                    Log.e(TAG, "nativeBanner Open again");
                                }
                            }, 45000);
                        }

                        @Override
                        public void onError(MMAdError error) {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
                } else {
                    Log.e(TAG, "加载广告失败，无广告填充");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {

                Log.e(TAG, "加载广告失败, " + error.toString());
            }
        });
    }

    public void hideNativeAd() {
        mActivity.runOnUiThread(() -> {
            nativeView.removeAllViews();
            // If showNativeAd never ran, the default 0 equals View.VISIBLE, so the banner
            // container is shown.
            if (banner_container_status != View.GONE)
                mBannerContainer.setVisibility(banner_container_status);
        });
    }

    boolean fillGapWithNativeAd(){
        return interType.equals("2");
    }

    public void setFillGapWithNativeAd(){
        // Forces fill-gap mode; a remote _inter value that arrives later replaces it.
        interType="2";
    }

    @Override
    public boolean showInterAd() {
        // Checks run in order: the ad switch and mode "-1", the cooldown, template mode, then the
        // full-screen ad; the method returns false whenever nothing is shown.
        if (!isAdOpen() || closeInter()) return false;
        if (System.currentTimeMillis() - getInterLastTime() < INTER_TIME * 1000) {
            if (fillGapWithNativeAd()) {
                showNativeAd();
                return false;
            }else{
                return false;
            }
        }
        if (interType.equals("1")&& !TextUtils.isEmpty(nativeInterId)) {
            // Computed before showing or reloading, so it reports whether a usable preloaded
            // template existed.
            boolean nativeInterShown = !isInterAdLoadFail && templateAd != null;
            if(isInterAdLoadFail){
                loadNativeInter();
            }else{
                showNativeInter();
            }
            return nativeInterShown;
        }
        if (mInterstitialAd == null) {
            // Reloads only after a failure, so a load still in progress is not started again.
            if (isInterAdLoadFail) {
                loadInter();
            }
            if (fillGapWithNativeAd()) {
                showNativeAd();
                return false;
            }else{
                return false;
            }
        }

        // The listener is attached at show time. The cooldown starts from onAdShown rather than
        // from this call, and closing clears the ad and starts the next load.
        mActivity.runOnUiThread(() -> {
            mInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdShow");
                    setInterLastTime(System.currentTimeMillis());
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdClick");
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdComplete");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdClose");
                    mInterstitialAd = null;
                    isInterAdReady = false;
                    loadInter();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    log("onInterAdSkip");
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                    log("onInterAdFail");
                }
            });
            mInterstitialAd.showAd(mActivity);
        });


        return this.isInterAdReady;
    }

    void loadRewardVideo() {
        mActivity.runOnUiThread(() -> {
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Sizes swap with orientation: 1920x1080 in landscape, 1080x1920 in portrait.
            adConfig.imageHeight = isHorizon ? 1080 : 1920;
            adConfig.imageWidth = isHorizon ? 1920 : 1080;
            adConfig.viewWidth = isHorizon ? 1920 : 1080;
            adConfig.viewHeight = isHorizon ? 1080 : 1920;
            adConfig.rewardCount = 5;
            adConfig.setRewardVideoActivity(mActivity);
            MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(mActivity, rewardId);
            rewardVideoAd.onCreate();
            rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                    if (mmRewardVideoAd != null) {
                        isVideoAdLoadFail = false;
                        mRewardVideoAd = mmRewardVideoAd;
                        Log.e(TAG, "激励广告加载成功");
                    } else {
                        isVideoAdLoadFail = true;
                        Log.e(TAG, "激励广告请求成功，但无填充");
                    }
                }

                @Override
                public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                    isVideoAdLoadFail = true;
                    Log.e(TAG, "激励广告加载失败" + mmAdError.toString());
                }
            });
        });
    }

    @Override
    public boolean showRewardAd() {
        // Readiness is captured before the show is posted, and the method returns that value.
        boolean isRewardAdReady = mRewardVideoAd != null;
        // With ads switched off it returns true without showing an ad or calling videoCallBack.
        if (!isAdOpen()) return true;
        mActivity.runOnUiThread(() -> {
            if (isRewardAdReady) {
                mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdShow");
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdClick");
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                        log("onRewardAdError");
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdComplete");
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdClose");
                        // Closing drops the used ad and preloads another, so the next showRewardAd
                        // can succeed.
                        mRewardVideoAd = null;
                        loadRewardVideo();
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        Log.i(TAG, "onAdReward");
                        // The reward reaches the caller only through videoCallBack, on this
                        // callback rather than when the video completes.
                        if (videoCallBack != null) videoCallBack.onVideoFinished();
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                        log("onRewardAdSkip");
                    }
                });
                mRewardVideoAd.showAd(mActivity);
            } else {
                // Not ready: it retries only after a failed load, clearing the flag first so
                // repeated taps start just one retry, then tells the user to wait.
                if (isVideoAdLoadFail) {
                    isVideoAdLoadFail = false;
                    loadRewardVideo();
                }
                Toast.makeText(mActivity, "视频还没加载好，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        });
        return isRewardAdReady;
    }

    @Override
    public void esc() {
        // Ignored until initAd has run.
        if (!canShowDialog) {
            return;
        }
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 from the exit dialog ends the process; any other code keeps the
                // game running.
                if (code == 10001) {
                    //退出游戏
                    exitGame();
                }
            }
        });
    }

    void exitGame() {
        // Analytics are told about the exit before the processes are killed.
        MobclickAgent.onKillProcess(mActivity);
        exitGameProcess(mActivity);
    }

    /**
     * Collects the pids first, finishes the activity, kills each matching process, then calls
     * System.exit(0); any exception is swallowed.
     */
    public static void exitGameProcess(Context context) {
        try {
            List<Integer> pids = getGameProcessId(context);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (int pid : pids) {
                if (pid != 0) {
                    Process.killProcess(pid);
                }
            }
            System.exit(0);
        } catch (Exception e) {
        }
    }

    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> pids = new ArrayList<Integer>();
        Iterator<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = getRunningAppProcessInfos(context);
        if (runningAppProcessInfos != null) {
            String processName = context.getPackageName();
            while (runningAppProcessInfos.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = runningAppProcessInfos
                        .next();
                // Requires an exact name match, so processes named with a ":suffix" after the
                // package are not included.
                if (processInfo.processName.equals(processName)) {
                    pids.add(processInfo.pid);
                }
            }
        }
        return pids;
    }

    /**
     * Returns null for a null or empty list; getGameProcessId then returns an empty list.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses != null && !appProcesses.isEmpty()) {
            return appProcesses.iterator();
        }

        return null;
    }

    public static void showPermissionDialog(Context context, String permission) {
        // Gives the dialog a callback that opens the permission settings through
        // showPermissionSetting.
        KingExitDialog dialog = new KingExitDialog(context, permission, () -> showPermissionSetting(context));
        dialog.show();
    }

    public static void showPermissionSetting(Context context) {
        // Picks a vendor permission screen by a case-insensitive substring of Build.BRAND; a null
        // or unknown brand, or any exception such as a missing activity, falls back to the app
        // details page.
        String manufacturer = Build.BRAND;
        if (null == manufacturer) {
            gotoPackageDetailSetting(context);
            return;
        }

        try {
            if (manufacturer.toLowerCase().contains("redmi") || manufacturer.toLowerCase().contains("xiaomi")) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } else if (manufacturer.toLowerCase().contains("vivo")) {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                intent.setAction("secure.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());
                context.startActivity(intent);
            } else if (manufacturer.toLowerCase().contains("huawei") || manufacturer.toLowerCase().contains("honor")) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity"
                );
                intent.setComponent(comp);
                context.startActivity(intent);
            } else {
                gotoPackageDetailSetting(context);
            }
        } catch (Exception e) {
            gotoPackageDetailSetting(context);
        }
    }

    public static void gotoPackageDetailSetting(Context context) {
        // Opens the system App info page for this package; there is no catch here, unlike
        // showPermissionSetting.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        // isPause tracks the lifecycle, and MobclickAgent receives resume and pause for session
        // timing.
        isPause = false;
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        isPause = true;
        MobclickAgent.onPause(mActivity);
    }

    @Override
    public void onUmengExit(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * Same as onUmengExit(Context), using the current activity.
     */
    void onUmengExit() {
        onUmengExit(mActivity);
    }

    @Override
    public void onEvent(String event) {
        MobclickAgent.onEvent(mActivity, event);
    }

    @Override
    public void onEvent(String categoryValue, String event) {
        MobclickAgent.onEvent(mActivity, categoryValue, event);
    }

    @Override
    public boolean isSwitchOpen() {
        // Always false in this class.
        return false;
    }

    // Periodically reloads the native banner
    class NativeBannerReloadTask extends TimerTask {

        /**
         * Runs on the Timer thread and skips while removeBanner is set after a dismissal; the
         * clear is posted to the UI thread, and loadNativeBannerAd posts another before loading.
         */
        @Override
        public void run() {
            if (removeBanner) return;
            mActivity.runOnUiThread(()->bannerView.removeAllViews());
            loadNativeBannerAd();
        }
    }
}
