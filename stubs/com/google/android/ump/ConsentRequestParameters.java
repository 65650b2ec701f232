package com.google.android.ump;

/**
 * Stand-in for the consent SDK (user-messaging-platform, not served): the parameters of a
 * consent request; the stand-in has none to set.
 */
public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
