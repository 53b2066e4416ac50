package com.jallerel.sdk;

import android.app.AlertDialog;
import android.content.Context;

/** Tells the player which permission the game lacks; confirm runs the handed-in action (the settings screen). */
public class KingExitDialog extends AlertDialog {

    public KingExitDialog(Context context, String permission, Runnable onConfirm) {
        super(context);
        setTitle("权限提示");
        setMessage("游戏需要" + permission + "权限才能正常运行，请在设置中开启。");
        setButton(BUTTON_POSITIVE, "去设置", (dialog, which) -> onConfirm.run());
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
    }
}
