// Stand-in for Google+ sharing (com.google.android.gms:play-services-plus), written for this
// project; it holds only the members the app calls.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Google+ share helper. The stand-in targets no particular app: the Intent it builds is a plain
 * ACTION_SEND that any sharing app can take.
 */
public final class PlusShare {

    private PlusShare() {
    }

    public static class Builder {
        private final Context context;
        private String type;
        private Uri contentUrl;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context must not be null");
            }
            this.context = context;
        }

        /** MIME type of the shared content; "text/plain" when never set. */
        public Builder setType(String mimeType) {
            this.type = mimeType;
            return this;
        }

        /** The link to share; it travels as the share text. */
        public Builder setContentUrl(Uri uri) {
            this.contentUrl = uri;
            return this;
        }

        /** Builds the ACTION_SEND Intent; the caller starts it. */
        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type != null ? type : "text/plain");
            if (contentUrl != null) {
                intent.putExtra(Intent.EXTRA_TEXT, contentUrl.toString());
            }
            return intent;
        }
    }
}
