// Stand-in for the Xiaomi game-center SDK (login and exit), which the game brings: only what XiaomiAds calls.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** A login dialog: log in -> 0 with an account, cancel -> -12. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("小米账号登录")
                .setCancelable(false)
                .setPositiveButton("登录", (d, w) -> listener.finishLoginProcess(0, new MiAccountInfo()))
                .setNegativeButton("取消", (d, w) -> listener.finishLoginProcess(-12, null))
                .show());
    }

    /** An exit dialog: exit -> 10001, stay -> 10002. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> listener.onExit(10001))
                .setNegativeButton("继续游戏", (d, w) -> listener.onExit(10002))
                .show());
    }
}
