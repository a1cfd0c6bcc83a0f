// Stand-in for the Google Consent SDK, which is not served here: nobody can choose, so a shown
// form closes with NON_PERSONALIZED.
package com.google.ads.consent;

import android.content.Context;

/**
 * Holds the consent status of one application: UNKNOWN until a consent form closes.
 */
public class ConsentInformation {
    private static ConsentInformation instance;
    private final Context application;
    ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation(Context application) {
        this.application = application;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new ConsentInformation(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Answers at once; the SDK first asks its server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(consentStatus);
    }
}
