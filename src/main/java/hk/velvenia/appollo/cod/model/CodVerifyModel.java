/*
 * Builds the three network requests of the cod verify flow as Observables. Each is a POST through
 * JApiImpl whose JSON answer a transformer parses into a bean. The model keeps no state between
 * calls, and the presenter passed in goes to BaseModel.
 */
package hk.velvenia.appollo.cod.model;

import android.text.TextUtils;

import com.baozi.constants.ApiConstant;
import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.cod.bean.VerifyPrompt;
import hk.velvenia.appollo.cod.bean.VerifySuccess;
import hk.velvenia.appollo.cod.presenter.CodVerifyPresenter;

import io.reactivex.Observable;

import java.util.NoSuchElementException;

/**
 * Requests of the cod SMS verification screen: the country of a dial code, sending the code and
 * checking it.
 */
public class CodVerifyModel extends BaseModel<CodVerifyPresenter> {

    public CodVerifyModel(CodVerifyPresenter presenter) {
        super(presenter);
    }

    /**
     * The area among those of params' level whose dial code is phoneCode; an error when none has
     * it.
     */
    public Observable<Area> fetchArea(SimpleParams params, String phoneCode) {
        return JApiImpl.getApi().basePost(ApiConstant.areaByLevelPath, params)
                .compose(new JsonArrayParesTransformer<>(Area.class))
                .map(areas -> {
                    // The first area with a matching dial code wins. TextUtils.equals also counts
                    // two nulls as equal.
                    for (Area area : areas) {
                        if (TextUtils.equals(area.getCountryPhoneCode(), phoneCode)) {
                            return area;
                        }
                    }
                    // Thrown inside map, so the subscriber gets it through onError rather than an
                    // empty result. Example: with areas coded 966 and 971, phoneCode 971 returns
                    // the second area and phoneCode 20 ends here.
                    throw new NoSuchElementException("No area with dial code " + phoneCode);
                });
    }

    /** Sends the verification code for the order to the number in params. */
    public Observable<VerifyPrompt> sendSms(SimpleParams params) {
        // The answer is parsed as VerifyPrompt, whose flag and randomCode come from this response.
        return JApiImpl.getApi().basePost(ApiConstant.sendSmsPayCashPath, params)
                .compose(new JsonParesTransformer<>(VerifyPrompt.class));
    }

    /** Checks the code; a right one confirms the cod order. */
    public Observable<VerifySuccess> verifySms(SimpleParams params) {
        return JApiImpl.getApi().basePost(ApiConstant.payCashPath, params)
                .compose(new JsonParesTransformer<>(VerifySuccess.class));
    }
}
