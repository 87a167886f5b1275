/*
 * Receives Firebase token refreshes and stores the new messaging token in shared preferences,
 * where Wdapp.login later reads it and sends it with the credentials.
 */
package com.tordavel.wdapp;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.tordavel.wdapp.utils.SharedPreferenceUtils;

public class WdInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "WdFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");
        sendRegistrationToServer(refreshedToken);
    }
    private void sendRegistrationToServer(String token) {
        // Stored under the firebase_cloud_messaging_token key, so each later refresh overwrites
        // the previous token.
        SharedPreferenceUtils.getInstance(this).setValue(getString(R.string.firebase_cloud_messaging_token), token);
        SharedPreferenceUtils.getInstance(this).getStringValue(getString(R.string.auth_token),"");
    }
}
