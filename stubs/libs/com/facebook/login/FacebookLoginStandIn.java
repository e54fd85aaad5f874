// Stand-in for Facebook Login (the log-in of the Facebook Android SDK), written for this project;
// it holds only the members the app calls. It logs in a stand-in Facebook account.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collections;

/**
 * Logs in without a log-in screen. It has a name of its own because facebook-common, on the class
 * path, holds the real LoginManager; the LoginResult it answers with is that library's.
 */
public final class FacebookLoginStandIn {

    /** How the next log-in is refused: null when it succeeds, true for a cancel, false for an error. */
    private static Boolean nextRefusalIsCancel;

    private FacebookLoginStandIn() {
    }

    /** Makes the next log-in end in a cancel (true) or an error (false); later ones succeed again. */
    public static void refuseNextLogIn(boolean cancel) {
        nextRefusalIsCancel = cancel;
    }

    /** Logs the stand-in account in and answers the callback on the main thread. */
    public static void logIn(FacebookCallback<LoginResult> callback) {
        Boolean cancel = nextRefusalIsCancel;
        nextRefusalIsCancel = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancel == null) {
                AccessToken account = new AccessToken("stand-in-token", "stand-in-app", "stand-in-facebook-user",
                        null, null, null, null, null, null);
                // Both permission sets are empty here, while a real Facebook log-in reports the
                // permissions granted and declined.
                callback.onSuccess(new LoginResult(account, Collections.emptySet(), Collections.emptySet()));
            } else if (cancel) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("The stand-in refused the log-in"));
            }
        });
    }
}
