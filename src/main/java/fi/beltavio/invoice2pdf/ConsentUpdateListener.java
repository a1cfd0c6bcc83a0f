package fi.beltavio.invoice2pdf;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Creates the app open ad manager once the consent is known, or asks for it with the consent
 * form while it is unknown.
 */
public final class ConsentUpdateListener implements ConsentInfoUpdateListener {

    public final MainActivity activity;

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // Only UNKNOWN asks again; every other status creates the manager now, personalized only
        // for PERSONALIZED.
        if (consentStatus == ConsentStatus.UNKNOWN) {
            MainActivity.loadConsentForm(activity);
        } else {
            MyApplication.createAppOpenManager(consentStatus == ConsentStatus.PERSONALIZED);
        }
    }

    public ConsentUpdateListener(MainActivity activity) {
        this.activity = activity;
    }
}
