/*
 * Describes the Google platform to the platform layer: its type is GOOGLE and its display name is
 * Google.
 */
package com.talratra.third.google.social;

import com.talratra.third.platform.PlatformConfig;

/**
 * Google descriptor.
 */
public class GooglePlatform implements PlatformConfig.Platform {
    @Override
    public PlatformConfig.Type getType() {
        return PlatformConfig.Type.GOOGLE;
    }

    @Override
    public String getName() {
        return "Google";
    }
}
