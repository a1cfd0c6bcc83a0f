/*
 * Loads and shows an app open ad when the process comes to the foreground. The constructor
 * registers the manager for activity callbacks, which track the activity to show on, and for
 * process lifecycle events. onStart either shows the cached ad through an AppOpenAdCallback or
 * calls loadAd. That callback clears appOpenAd and calls loadAd again once the ad is dismissed.
 * The static isShowingAd flag is set and cleared by the callback and checked here, so a second
 * show is not started over a visible ad.
 */
package fi.beltavio.invoice2pdf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Package-private so AppOpenAdCallback can clear it after dismissal; null means no ad is
     * cached.
     */
    AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication application;
    private Activity currentActivity;
    // Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
    private long loadTime = 0;
    /**
     * Static and shared with AppOpenAdCallback, which sets it when an ad appears and clears it on
     * dismissal.
     */
    static boolean isShowingAd = false;
    boolean personalizedAds;

    /**
     * Constructor.
     */
    public AppOpenManager(MyApplication myApplication, boolean personalized) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        this.personalizedAds = personalized;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        // A new callback replaces the field on each load. Only its success path changes state, so
        // after a failure appOpenAd stays as it was and the next onStart tries again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };

        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The 'npa' extra set to '1' asks the AdMob adapter for non-personalized ads.
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        AppOpenAd.load(
                application, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Checks whether a loaded ad exists and is less than four hours old.
     */
    public boolean isAdAvailable() {
        // 14400000 ms is 4 × 3600 × 1000. An ad loaded at time t is usable at t + 14399999 ms but
        // not at t + 14400000 ms.
        return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground,
     * or loads a new one when none can be shown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            AppOpenAdCallback fullScreenContentCallback = new AppOpenAdCallback(this);

            appOpenAd.show(currentActivity, fullScreenContentCallback);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // loadAd returns at once when an unexpired ad is cached, so this only requests an ad
            // when nothing usable is held.
            loadAd();
        }
        Log.d(LOG_TAG, "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }
}
