// Stand-in for the User Messaging Platform, which no registry here serves: only what MyApp calls.
// The consent update always succeeds.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // The activity and params are ignored, and onFailure is never called, unlike the
        // platform's fetch.
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
