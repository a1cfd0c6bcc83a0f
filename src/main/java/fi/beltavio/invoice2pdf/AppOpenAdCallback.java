package fi.beltavio.invoice2pdf;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Handles full-screen events for one shown app open ad and keeps the manager's showing flag in
 * step.
 */
class AppOpenAdCallback extends FullScreenContentCallback {
    final AppOpenManager manager;

    AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    /**
     * Called when the ad is dismissed.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // Load the next App Open Ad.
        this.manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.manager.loadAd();
    }

    /**
     * Called when fullscreen content failed to show.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /**
     * Called when fullscreen content is shown.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        // Blocks onStart from showing a second ad while this one is on screen.
        AppOpenManager.isShowingAd = true;
    }
}
