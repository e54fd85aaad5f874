/*
 * Shares to Twitter by opening the SDK's tweet composer, using the context and platform descriptor
 * stored by init. init has to run before share, because share reads both.
 */
package com.talratra.third.twitter.social;

import android.content.Context;
import android.util.Log;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.talratra.third.platform.PlatformAction;
import com.talratra.third.platform.PlatformCallback;
import com.talratra.third.platform.PlatformConfig;

import java.util.Map;

public class TwitterSocialAction extends PlatformAction<TwitterPlatform> {

    private Context mContext;
    private TwitterPlatform platform;

    @Override
    public void init(Context context, TwitterPlatform platform) {
        mContext = context;
        this.platform = platform;
    }

    /**
     * The callback is not stored here; share receives its callback on each call.
     */
    @Override
    public void setCallback(PlatformCallback callback) {
    }

    @Override
    public void share(Map<PlatformConfig.Media, Object> shareParam, PlatformCallback callback) {
        if (shareParam == null) {
            Log.e(tag, "Param is null, just return");
            return;
        }
        composeTweet(shareParam, callback);
    }

    private void composeTweet(Map<PlatformConfig.Media, Object> content, PlatformCallback callback) {
        // Only the URL entry is used, cast to String as the tweet text; without that entry no
        // composer is shown and no callback fires.
        if (content.containsKey(PlatformConfig.Media.URL)) {
            new TweetComposer.Builder(mContext)
                    .text((String) content.get(PlatformConfig.Media.URL))
                    .show();
            // Success is reported as soon as the composer is shown, not when a tweet is posted,
            // because show only opens the composer.
            if (callback != null) callback.onSuccess(platform.getType(), PlatformConfig.Action.SHARE);
        }

    }
}
