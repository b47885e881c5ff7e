// Stand-in for Google Mobile Ads' AdListener (no ad is ever served).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
