/*
 * Receives the outcome of a login or share, and each report names the platform type and the
 * action.
 */
package com.talratra.third.platform;

public interface PlatformCallback {
    void onSuccess(PlatformConfig.Type platformType, PlatformConfig.Action action);

    void onFailure(PlatformConfig.Type platformType, PlatformConfig.Action action);

    void onCancel(PlatformConfig.Type platformType, PlatformConfig.Action action);
}
