// Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android:tweet-composer), written for
// this project; it holds only the members the app calls.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Tweet composer. The stand-in has no Twitter app integration: it hands the tweet text to any app
 * that accepts a plain-text ACTION_SEND.
 */
public class TweetComposer {

    private static final String TAG = "TweetComposer";

    private TweetComposer() {
    }

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        /** Sets the tweet text. */
        public Builder text(String text) {
            if (text == null) {
                throw new IllegalArgumentException("text must not be null.");
            }
            this.text = text;
            return this;
        }

        /** Starts a plain-text ACTION_SEND carrying the text. */
        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "No app can share text", e);
            }
        }
    }
}
