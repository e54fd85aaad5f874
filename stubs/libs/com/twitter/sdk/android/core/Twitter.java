// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), written for this project;
// it holds only the members the app calls.
package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Kit entry point. The stand-in talks to no Twitter server: initialising only remembers the
 * application context.
 */
public class Twitter {

    private static volatile Context appContext;

    private Twitter() {
    }

    /** Sets the kit up for the given context; calling it again replaces the stored context. */
    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }
}
