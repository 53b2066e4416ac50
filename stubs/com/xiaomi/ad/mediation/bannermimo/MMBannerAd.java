// Stand-in for the Xiaomi ad mediation SDK, which the game brings: only what XiaomiAds calls; callbacks on the main thread.
package com.xiaomi.ad.mediation.bannermimo;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final MMAdConfig config;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    /** Puts one plain view into the banner container set on the config, then tells it shown. */
    public void show(AdBannerActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView ad = new TextView(config.bannerContainer.getContext());
            ad.setText("banner ad");
            config.bannerContainer.addView(ad);
            listener.onAdShow();
        });
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdRenderFail(int code, String msg);
    }
}
