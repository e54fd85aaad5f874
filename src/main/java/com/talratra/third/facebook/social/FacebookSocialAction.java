/*
 * Connects the platform layer to Facebook sign-in and link sharing. init stores the context and
 * platform that the other methods read, so it must run first. Sign-in and share answers both pass
 * through reporting, which turns Facebook's callback into success, cancel or failure of the given
 * action on the PlatformCallback.
 */
package com.talratra.third.facebook.social;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.FacebookLoginStandIn;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.talratra.third.platform.PlatformAction;
import com.talratra.third.platform.PlatformCallback;
import com.talratra.third.platform.PlatformConfig;

import java.util.Map;

/**
 * Signs in through the Facebook Login stand-in and shares a link through the Facebook share
 * dialog. The share's result arrives in the CallbackManager passed as the CALLBACK share
 * parameter, which the host feeds from onActivityResult.
 */
public class FacebookSocialAction extends PlatformAction<FaceBookPlatform> {

    /**
     * May be any Context, because share looks through its wrappers for an Activity.
     */
    private Context mContext;
    private FaceBookPlatform platform;

    @Override
    public void init(Context context, FaceBookPlatform platform) {
        mContext = context;
        this.platform = platform;
    }

    /**
     * Starts the sign-in through the Facebook Login stand-in (no log-in screen) and reports its
     * answer on the main thread: success, cancel or failure.
     */
    @Override
    public void setCallback(PlatformCallback callback) {
        if (callback != null) {
            // Nothing starts when callback is null.
            FacebookLoginStandIn.logIn(reporting(callback, PlatformConfig.Action.LOGIN));
        }
    }

    @Override
    public void share(Map<PlatformConfig.Media, Object> shareParam, final PlatformCallback callback) {
        // With no parameters, nothing is shown and the callback hears nothing.
        if (shareParam == null) {
            Log.e(tag, "Param is null, just return");
            return;
        }
        Activity activity = findActivity(mContext);
        // Reports failure at once when there is no Activity to host the dialog or the dialog
        // cannot show link content.
        if (activity == null || !ShareDialog.canShow(ShareLinkContent.class)) {
            if (callback != null) callback.onFailure(platform.getType(), PlatformConfig.Action.SHARE);
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        Object callbackManager = shareParam.get(PlatformConfig.Media.CALLBACK);
        // Without both a callback and a CallbackManager, the dialog still opens but its outcome is
        // never reported.
        if (callback != null && callbackManager instanceof CallbackManager) {
            shareDialog.registerCallback((CallbackManager) callbackManager, reporting(callback, PlatformConfig.Action.SHARE));
        }
        // The URL entry must be a String or absent, and a missing one gives content with no URL.
        String url = (String) shareParam.get(PlatformConfig.Media.URL);
        shareDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(url == null ? null : Uri.parse(url))
                .build());
    }

    /** Passes Facebook's answer to the callback as this platform's outcome of the action. */
    private <R> FacebookCallback<R> reporting(PlatformCallback callback, PlatformConfig.Action action) {
        return new FacebookCallback<R>() {
            @Override
            public void onSuccess(R result) {
                callback.onSuccess(platform.getType(), action);
            }

            @Override
            public void onCancel() {
                callback.onCancel(platform.getType(), action);
            }

            @Override
            public void onError(FacebookException error) {
                callback.onFailure(platform.getType(), action);
            }
        };
    }

    private static Activity findActivity(Context context) {
        // Walks down getBaseContext until it meets an Activity. A chain that ends in a context
        // that is not a wrapper, as an application context does, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
