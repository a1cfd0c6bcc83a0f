package fi.beltavio.invoice2pdf;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Shows the consent form once it has loaded and creates the app open ad manager when it closes:
 * personalized only when the user chose so.
 */
public final class ConsentFormCallback extends ConsentFormListener {

    public final MainActivity activity;

    @Override
    public void onConsentFormLoaded() {
        // Relies on activity.consentForm being assigned before the form finishes loading.
        activity.consentForm.show();
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // Every status but PERSONALIZED gives a non-personalized manager; userPrefersAdFree is not
        // read.
        MyApplication.createAppOpenManager(consentStatus == ConsentStatus.PERSONALIZED);
    }

    public ConsentFormCallback(MainActivity activity) {
        this.activity = activity;
    }
}
