// Stand-in for the Google Mobile Ads SDK, which is not served here: it shows no ads and fetches
// nothing; loads and shows report success at once.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
