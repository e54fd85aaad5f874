/*
 * Describes the Twitter platform for the registry; its type is TWITTER and getName returns null.
 */
package com.talratra.third.twitter.social;

import com.talratra.third.platform.PlatformConfig;

public class TwitterPlatform implements PlatformConfig.Platform {
    @Override
    public PlatformConfig.Type getType() {
        return PlatformConfig.Type.TWITTER;
    }

    @Override
    public String getName() {
        return null;
    }
}
