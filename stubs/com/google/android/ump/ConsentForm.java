package com.google.android.ump;

import androidx.annotation.Nullable;

/**
 * Stand-in for the consent SDK (user-messaging-platform, not served): only the listener told
 * when the consent form is done (null when no error).
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
