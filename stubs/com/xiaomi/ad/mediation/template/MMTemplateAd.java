// Stand-in for the Xiaomi ad mediation SDK, which the game brings: only what XiaomiAds calls; callbacks on the main thread.
package com.xiaomi.ad.mediation.template;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final MMAdConfig config;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    /** Puts one plain view into the template container set on the config, then tells it loaded and shown. */
    public void showAd(TemplateAdInteractionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView ad = new TextView(config.templateContainer.getContext());
            ad.setText("template ad");
            config.templateContainer.addView(ad);
            listener.onAdLoaded();
            listener.onAdShow();
        });
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdShow();

        void onAdRenderFailed();

        void onAdDismissed();

        void onError(MMAdError error);

        void onAdClicked();
    }
}
