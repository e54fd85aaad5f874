// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), written for this
// project; it holds only the members the app calls, plus setToken.
package com.google.firebase.iid;

/**
 * The app instance's registration token. There is no token server behind the stand-in:
 * getToken() answers null until a token has been set with setToken.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The current token, or null when none has been set. */
    public String getToken() {
        return token;
    }

    /** Stand-in only: stores the token getToken() answers (null clears it). */
    public void setToken(String token) {
        this.token = token;
    }
}
