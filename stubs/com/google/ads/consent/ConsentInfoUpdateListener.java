// Stand-in for the Google Consent SDK, which is not served here: nobody can choose, so a shown
// form closes with NON_PERSONALIZED.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);
}
