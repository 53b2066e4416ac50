// Stand-in for the Xiaomi game-center SDK (login and exit), which the game brings: only what XiaomiAds calls.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
