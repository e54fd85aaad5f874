package com.aldevo.rx_retrofit_network.location;

import com.aldevo.rx_retrofit_network.location.model.BaseResponse;

/**接口返回处理
 * */

public interface APICallBack {
    /**
     * 处理返回数据
     * @param resultCode 后台返回的自定义错误码  考虑到大部分项目都有对后台数据进行处理的需求 需要使用者定义错误码进行判断
     * @param response 返回的数据实体
     */
    String onResult(int resultCode, BaseResponse response);
}
