/*
 * Connects the platform layer to Google sign-in and link sharing. init stores the context and
 * platform that the other methods read, so it must run first. Sign-in reports through the
 * completion of the returned task. Sharing reports through whether the share activity could be
 * started.
 */
package com.talratra.third.google.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.android.gms.plus.PlusShare;
import com.talratra.third.platform.PlatformAction;
import com.talratra.third.platform.PlatformCallback;
import com.talratra.third.platform.PlatformConfig;

import java.util.Map;

/**
 * Signs in through the Google Sign-In stand-in and shares a link through the Google+ share
 * intent, using the context and platform stored by init().
 */
public class GoogleSocialAction extends PlatformAction<GooglePlatform> {

    private Context mContext;
    private GooglePlatform platform;

    @Override
    public void init(Context context, GooglePlatform platform) {
        mContext = context;
        this.platform = platform;
    }

    /**
     * Starts the sign-in through the Google Sign-In stand-in (no sign-in screen) and reports its
     * answer on the main thread: success, cancel or failure.
     */
    @Override
    public void setCallback(PlatformCallback callback) {
        if (callback != null) {
            GoogleSignInStandIn.signIn().addOnCompleteListener(task -> {
                // A canceled task is not successful, so this order reports cancel rather than
                // failure. Anything else, including an error, is reported as failure.
                if (task.isSuccessful()) {
                    callback.onSuccess(platform.getType(), PlatformConfig.Action.LOGIN);
                } else if (task.isCanceled()) {
                    callback.onCancel(platform.getType(), PlatformConfig.Action.LOGIN);
                } else {
                    callback.onFailure(platform.getType(), PlatformConfig.Action.LOGIN);
                }
            });
        }
    }

    /**
     * Only the URL entry is shared. Success is reported once the share screen is launched, not
     * after the post is made.
     */
    @Override
    public void share(Map<PlatformConfig.Media, Object> shareParam, PlatformCallback callback) {
        // With no parameters, nothing is started and the callback hears nothing.
        if (shareParam == null) {
            Log.e(tag, "Param is null, just return");
            return;
        }
        String url = (String) shareParam.get(PlatformConfig.Media.URL);
        PlusShare.Builder builder = new PlusShare.Builder(mContext).setType("text/plain");
        // A null URL still starts the share, just without a content URL.
        if (url != null) {
            builder.setContentUrl(Uri.parse(url));
        }
        Intent shareIntent = builder.getIntent();
        // Android requires NEW_TASK to start an activity from a context that is not an Activity,
        // such as the application context.
        if (!(mContext instanceof Activity)) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onFailure(platform.getType(), PlatformConfig.Action.SHARE);
            return;
        }
        if (callback != null) callback.onSuccess(platform.getType(), PlatformConfig.Action.SHARE);
    }
}
