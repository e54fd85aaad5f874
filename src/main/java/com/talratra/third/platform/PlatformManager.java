/*
 * Routes a platform type to its cached action. execute prepares the action with the context,
 * platform descriptor and callback, while share prepares it and then passes on the share
 * parameters. Both do nothing when no action exists for the type.
 */
package com.talratra.third.platform;

import android.content.Context;

import com.talratra.third.platform.ui.share.FacebookShareView;
import com.talratra.third.platform.ui.share.GoogleShareView;
import com.talratra.third.platform.ui.share.ShareView;
import com.talratra.third.platform.ui.share.TwitterShareView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PlatformManager extends BasePlatform {

    @Override
    public void execute(Context context, PlatformConfig.Type type, PlatformCallback callback) {
        PlatformAction action = getAction(type);
        if (action != null) {
            // init runs again on every call because the action object is cached and would
            // otherwise keep the context from an earlier call.
            action.init(context, PlatformConfig.getPlatform(type));
            action.setCallback(callback);
        }
    }

    @Override
    public void share(Context context, Map<PlatformConfig.Media, Object> shareParam, PlatformConfig.Type type, PlatformCallback callback) {
        PlatformAction action = getAction(type);
        if (action != null) {
            action.init(context, PlatformConfig.getPlatform(type));
            action.share(shareParam, callback);
        }
    }

    @Override
    public List<ShareView> getShareViews(Context context, PlatformCallback callback) {
        // Builds new views in a fixed order (Facebook, Google, Twitter), all sharing one callback;
        // Arrays.asList returns a list whose size cannot change.
        return Arrays.asList(
                new FacebookShareView(context, callback),
                new GoogleShareView(context, callback),
                new TwitterShareView(context, callback)
        );
    }

}
