// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), written for this
// project; it holds only the members the app calls. It signs in a stand-in Google account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

/**
 * Signs in without a sign-in screen; the account is play-services-base's GoogleSignInAccount,
 * on the class path.
 */
public final class GoogleSignInStandIn {

    /** How the next sign-in is refused: null when it succeeds, true for a cancel, false for an error. */
    private static Boolean nextRefusalIsCancel;

    private GoogleSignInStandIn() {
    }

    /** Makes the next sign-in end in a cancel (true) or an error (false); later ones succeed again. */
    public static void refuseNextSignIn(boolean cancel) {
        nextRefusalIsCancel = cancel;
    }

    /** A finished task: the stand-in account, cancelled, or failed with an ApiException. */
    public static Task<GoogleSignInAccount> signIn() {
        Boolean cancel = nextRefusalIsCancel;
        nextRefusalIsCancel = null;
        if (cancel == null) {
            return Tasks.forResult(GoogleSignInAccount.create("stand-in-google-user", null, "stand-in@gmail.com",
                    "Stand-in", null, null, "stand-in-google-user", Collections.emptySet()));
        }
        // A cancel gives a cancelled task here. GoogleSignIn.getSignedInAccountFromIntent instead
        // reports a cancel as a failed task with an ApiException of status SIGN_IN_CANCELLED.
        return cancel ? Tasks.forCanceled() : Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR)));
    }
}
