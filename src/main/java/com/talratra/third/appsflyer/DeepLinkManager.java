/*
 * Reads the extras of an intent for the main screen. When they name a target path, it opens that
 * page through ARouter with the visitor bundle attached, then returns the requested tab position.
 * The single, eagerly created instance keeps no state, so calls need no order.
 */
package com.talratra.third.appsflyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talratra.library.resource.constant.Constants;

/**
 * Handles the intent that opens the main screen from a deep link: a visitor's target page
 * (extras path_from_deep_link_visitor, with its extras in bundle_from_visitor) is opened through
 * the router, and the tab to show comes from the "position" extra.
 */
public class DeepLinkManager {

    private static final DeepLinkManager instance = new DeepLinkManager();

    private DeepLinkManager() {
    }

    public static DeepLinkManager getInstance() {
        return instance;
    }

    /**
     * Opens the visitor's target page if the intent names one, and returns the tab position the
     * intent asks for, 0 (home) when it asks for none.
     */
    public int handleVisitorIntent(Intent intent) {
        // A null intent and an intent without extras both end at tab 0.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return 0;
        }
        String path = extras.getString(Constants.PATH_FROM_DEEP_LINK_VISITOR);
        // A missing or empty path skips navigation, but the position is still read.
        if (!TextUtils.isEmpty(path)) {
            ARouter.getInstance().build(path)
                    .with(extras.getBundle(Constants.BUNDLE_FROM_VISITOR))
                    .navigation();
        }
        return extras.getInt(Constants.POSITION, 0);
    }
}
