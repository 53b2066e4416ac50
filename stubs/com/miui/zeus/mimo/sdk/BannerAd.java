// Stand-in for the MiMo ad SDK's banner type, which the game brings: XiaomiAds only declares a field of it.
package com.miui.zeus.mimo.sdk;

public class BannerAd {
}
