// Stand-in for the Google Mobile Ads SDK (not served here): a configuration with no settings.
package com.google.android.gms.ads;

public class RequestConfiguration {

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
