// Stand-in for the Google Consent SDK, which is not served here: nobody can choose, so a shown
// form closes with NON_PERSONALIZED.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {}

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {}
}
