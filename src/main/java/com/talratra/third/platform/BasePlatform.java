/*
 * Lazily builds one shared platform facade and caches one social action per platform type, so
 * repeated login or share requests for the same type reuse the same action object. The static
 * accessor creates the concrete PlatformManager, and subclasses reach actions through getAction
 * before calling init, setCallback or share on them.
 */
package com.talratra.third.platform;

import android.content.Context;

import com.talratra.third.facebook.social.FacebookSocialAction;
import com.talratra.third.google.social.GoogleSocialAction;
import com.talratra.third.platform.ui.share.ShareView;
import com.talratra.third.twitter.social.TwitterSocialAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePlatform {

    private static BasePlatform instance;

    /**
     * One action per type, created on first request and kept for as long as this instance lives.
     */
    private final Map<PlatformConfig.Type, PlatformAction> actions = new HashMap<>();

    public static BasePlatform getInstance() {
        if (instance == null) instance = new PlatformManager();
        return instance;
    }

    protected PlatformAction getAction(PlatformConfig.Type type) {
        // A null type is not in the map, so the switch that follows throws NullPointerException.
        if (!actions.containsKey(type)) {
            switch (type) {
                case GOOGLE:
                    actions.put(type, new GoogleSocialAction());
                    break;
                case FACEBOOK:
                    actions.put(type, new FacebookSocialAction());
                    break;
                case TWITTER:
                    actions.put(type, new TwitterSocialAction());
                    break;
            }
        }
        return actions.get(type);
    }

    public abstract void execute(Context context, PlatformConfig.Type type, PlatformCallback callback);

    public abstract void share(Context context, Map<PlatformConfig.Media, Object> shareParam, PlatformConfig.Type type, PlatformCallback callback);

    public abstract List<ShareView> getShareViews(Context context, PlatformCallback callback);
}
