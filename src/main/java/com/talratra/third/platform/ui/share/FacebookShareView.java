/*
 * Share item for Facebook: passes a null attribute set to the base view and stores the callback
 * that the base view forwards on click.
 */
package com.talratra.third.platform.ui.share;

import android.content.Context;

import com.talratra.third.platform.PlatformCallback;
import com.talratra.third.platform.PlatformConfig;

public class FacebookShareView extends ShareView {

    public FacebookShareView(Context context, PlatformCallback callback) {
        super(context, null);
        this.callback = callback;
    }

    @Override
    public PlatformConfig.Type getPlatformType() {
        return PlatformConfig.Type.FACEBOOK;
    }

}
