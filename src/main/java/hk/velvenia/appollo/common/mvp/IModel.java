package hk.velvenia.appollo.common.mvp;

import com.aldevo.rx_retrofit_network.location.SimpleParams;

import io.reactivex.Observable;

import java.util.List;

/**
 * @desc Model 顶级接口
 *      其目的:
 *      1. 标识数据层
 *      2. 统一数据层数据的操作
 */
public interface IModel<M> {

    /**
     *  返回对应数据层数据
     * @param params 请求参数
     */
    Observable<List<M>> fetchData(SimpleParams params);
}
