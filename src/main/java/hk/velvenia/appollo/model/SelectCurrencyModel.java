/*
 * Fetches the list of currencies for the currency picker with one POST and parses the JSON array
 * reply into SplashCoinInfo objects.
 */
package hk.velvenia.appollo.model;

import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;

import hk.velvenia.appollo.bean.common.SplashCoinInfo;
import hk.velvenia.appollo.presenter.SelectCurrencyPresenter;

import io.reactivex.Observable;

import java.util.List;

public class SelectCurrencyModel extends BaseModel<SelectCurrencyPresenter>{

    public SelectCurrencyModel(SelectCurrencyPresenter presenter) {
        super(presenter);
    }

    public Observable<List<SplashCoinInfo>> getCoinList() {
        // Sends only what JParams.create() supplies; the endpoint decides the order of the list.
        return JApiImpl.getApi().basePost("v1/coin/sort/list", JParams.create())
                .compose(new JsonArrayParesTransformer<>(SplashCoinInfo.class));
    }
}
