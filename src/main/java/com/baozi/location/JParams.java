/*
 * Subclass of SimpleParams whose putP overrides cast the parent's return value to JParams, so
 * chained putP calls keep the JParams type for callers.
 */
package com.baozi.location;

import android.content.Context;

import com.aldevo.rx_retrofit_network.location.SimpleParams;

public class JParams extends SimpleParams {

    public static JParams create(Context context) {

        return new JParams();

    }

    @Override
    public JParams putP(String key, Object value) {
        return (JParams) super.putP(key, value);
    }

    @Override
    public JParams putP(String key, Object value, String depictSub) {
        return (JParams) super.putP(key, value, depictSub);
    }
}
