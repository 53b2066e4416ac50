// Stand-in for the Xiaomi game-center SDK (login and exit), which the game brings: only what XiaomiAds calls.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int status, MiAccountInfo account);
}
