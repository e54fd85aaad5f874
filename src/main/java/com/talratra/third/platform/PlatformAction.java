/*
 * Base for each platform's social action: every hook is empty, so a subclass overrides only what
 * it supports, and tag holds the subclass's simple name for logs.
 */
package com.talratra.third.platform;

import android.content.Context;

import java.util.Map;

public abstract class PlatformAction<T extends PlatformConfig.Platform> {

    protected final String tag = getClass().getSimpleName();

    public void init(Context context, T platform) {

    }

    public void setCallback(PlatformCallback callback) {

    }

    public void share(Map<PlatformConfig.Media, Object> shareParam, PlatformCallback callback) {

    }

}
