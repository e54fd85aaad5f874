package com.baozi.manager;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A service found through ARouter by path, which other modules hand actions to without knowing
 * its class.
 */
public interface JRouteProvider extends IProvider {

    /**
     * Carries out action with its argument, which is JSON or a plain value as the action needs.
     */
    void route(String action, String json);
}
