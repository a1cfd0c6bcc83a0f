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
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            MyApplication.createAppOpenManager(true);
        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            MyApplication.createAppOpenManager(false);
        } else {
            MainActivity.loadConsentForm(activity);
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        MyApplication.createAppOpenManager(false);
    }

    public ConsentUpdateListener(MainActivity activity) {
        this.activity = activity;
    }
}
