// Stand-in for Google's consent SDK (not served here): parameters with no settings.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        /**
         * No setters here, unlike the SDK's Builder.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
