/*
 * Initializes mobile ads at process start and keeps a static self-reference, so
 * createAppOpenManager can build an AppOpenManager.
 */
package fi.beltavio.invoice2pdf;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static final int NONE = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this, AdsInitListener.INSTANCE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * The manager is not stored. Its constructor registers it for lifecycle callbacks, so each
     * call adds another active manager.
     */
    public static void createAppOpenManager(boolean personalizedAds) {
        new AppOpenManager(
                instance,
                personalizedAds
        );
    }
}
