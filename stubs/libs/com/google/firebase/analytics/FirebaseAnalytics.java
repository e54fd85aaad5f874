// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), written for this
// project; it holds only the members the app uses (the Param names) and the two calls an
// analytics wrapper needs (getInstance, logEvent).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Event logging. The stand-in sends nothing anywhere: events are only written to logcat. */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static volatile FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Each event reaches logcat only when the "FirebaseAnalytics" tag is loggable at DEBUG, so by
     * default nothing shows; the real class instead queues every event for upload to Firebase.
     */
    public void logEvent(String name, Bundle params) {
        if (name == null || name.isEmpty()) {
            return;
        }
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "event " + name + " " + params);
        }
    }

    /** Standard event parameter names. */
    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String QUANTITY = "quantity";

        protected Param() {
        }
    }
}
