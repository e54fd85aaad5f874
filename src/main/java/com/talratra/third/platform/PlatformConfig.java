/*
 * Holds the fixed set of supported platforms, the actions and share media they work with, and a
 * registry that maps each platform type to one descriptor object built once when the class loads.
 */
package com.talratra.third.platform;

import com.talratra.third.facebook.social.FaceBookPlatform;
import com.talratra.third.google.social.GooglePlatform;
import com.talratra.third.twitter.social.TwitterPlatform;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    /**
     * Filled once by the static block below; getPlatform returns null for any type without an
     * entry, including null.
     */
    private static final Map<Type, Platform> platforms = new HashMap<Type, Platform>();

    static {
        platforms.put(Type.GOOGLE, new GooglePlatform());
        platforms.put(Type.FACEBOOK, new FaceBookPlatform());
        platforms.put(Type.TWITTER, new TwitterPlatform());
    }

    public enum Type {
        FACEBOOK,
        GOOGLE,
        TWITTER
    }

    public enum Action {
        LOGIN,
        SHARE
    }

    public static Platform getPlatform(Type type) {
        return platforms.get(type);
    }

    public interface Platform {
        Type getType();

        String getName();
    }

    public enum Media {
        URL,
        PHOTO,
        CALLBACK,
    }
}
