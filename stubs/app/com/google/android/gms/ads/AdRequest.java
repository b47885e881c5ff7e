// Stand-in for Google Mobile Ads' AdRequest (no ad is ever served).
package com.google.android.gms.ads;

public class AdRequest {
    /** Code of the "no fill" failure that every load ends in. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
