/*
 * Handles the contact screen's server calls: getContactWay loads the available contact channels,
 * and submitContact posts a message. Both replies pass through SimpleTransformer before JSON
 * parsing.
 */
package hk.velvenia.appollo.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer;

import hk.velvenia.appollo.cod.bean.ContactWay;
import hk.velvenia.appollo.contract.ContactContract;
import hk.velvenia.appollo.presenter.ContactUsPresenter;

import io.reactivex.Observable;

public class ContactWayModel extends BaseModel<ContactUsPresenter> implements ContactContract.Model {
    public ContactWayModel(ContactUsPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ContactWay> getContactWay() {
        return JApiImpl.getApi().basePost("v1/contactUs/contact/way", SimpleParams.create())
                .compose(new SimpleTransformer())
                .compose(new JsonParesTransformer<ContactWay>(ContactWay.class));
    }

    @Override
    public Observable<Void> submitContact(String title, String content, String email) {
        SimpleParams params = SimpleParams.create();
        params.put("title", title);
        params.put("content", content);
        params.put("email", email);
        return JApiImpl.getApi().basePost("v1/contactUs/add", params)
                .compose(new SimpleTransformer())
                .compose(new JsonParesTransformer<>(Void.class));
    }
}
