/*
 * Describes the Facebook platform to the platform layer: its type is FACEBOOK and its display name
 * is Facebook.
 */
package com.talratra.third.facebook.social;

import com.talratra.third.platform.PlatformConfig;

/**
 * Facebook descriptor.
 */
public class FaceBookPlatform implements PlatformConfig.Platform {
    @Override
    public PlatformConfig.Type getType() {
        return PlatformConfig.Type.FACEBOOK;
    }

    @Override
    public String getName() {
        return "Facebook";
    }
}
