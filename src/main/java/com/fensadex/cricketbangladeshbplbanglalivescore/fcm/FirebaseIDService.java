/*
 * Reads the current Firebase instance-ID token once, in a field initializer when the service
 * object is built, and writes it to the log from the constructor; onCreate only logs that it ran.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIDService";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context = this;
    /**
     * Concatenating "" turns a null token into the text "null".
     */
    String refreshedToken = FirebaseInstanceId.getInstance().getToken() + "";


    public FirebaseIDService() {
        // Field initializers run before this constructor body, so refreshedToken is already set
        // when it is logged here.
        Log.e(TAG, "Refreshed token: " + refreshedToken);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("onCreate", "call");

    }

    @Override
    public void onTokenRefresh() {
    }
}
