/*
 * Supplies one shared callback for the ads SDK's initialization result, and that callback ignores
 * the status it receives.
 */
package fi.beltavio.invoice2pdf;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

    /**
     * The constructor is private, so this is the only instance; pass it wherever an initialization
     * listener is needed.
     */
    public static final AdsInitListener INSTANCE = new AdsInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus it) {
        // No action needed once ads are initialized
    }

    private AdsInitListener() {}
}
