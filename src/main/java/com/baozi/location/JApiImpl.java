/*
 * Returns a JApi service created through RetrofitUtil.createService on each call.
 */
package com.baozi.location;

import com.aldevo.rx_retrofit_network.location.retrofit.RetrofitUtil;

public final class JApiImpl {

    public static JApi getApi() {
        return RetrofitUtil.createService(JApi.class);
    }
}
