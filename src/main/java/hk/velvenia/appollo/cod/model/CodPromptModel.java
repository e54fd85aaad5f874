/*
 * Supplies data for a prompt screen: a list of cancel reasons built from string resources, or a
 * JSON copy read from app storage when one exists, plus three network calls for feedback options,
 * feedback submission and contact details. The network methods return observables that are not yet
 * subscribed, so the presenter decides when each request runs. Resources are read through the
 * presenter's view, which must therefore be a Context.
 */
package hk.velvenia.appollo.cod.model;

import android.content.Context;
import android.text.TextUtils;

import com.baozi.application.MVPApplication;
import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.google.gson.reflect.TypeToken;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer;

import hk.velvenia.appollo.cod.bean.CodPrompt;
import hk.velvenia.appollo.cod.bean.ContactWay;
import hk.velvenia.appollo.cod.presenter.CodPromptPresenter;
import hk.velvenia.appollo.order.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CodPromptModel extends BaseModel<CodPromptPresenter> {
    public CodPromptModel(CodPromptPresenter presenter) {
        super(presenter);
    }

    /**
     * Builds a new list on each call. Ids stay paired with their strings but are placed in the
     * order 4, 1, 2, 3, 5, so a reason's position in the list is not its id.
     */
    public List<CodPrompt> getCancelReasons() {
        List<CodPrompt> list = new ArrayList<>();
        Context context = presenter.getView();
        list.add(new CodPrompt(4, context.getString(R.string.cod_prompt_cancel_reason4)));
        list.add(new CodPrompt(1, context.getString(R.string.cod_prompt_cancel_reason1)));
        list.add(new CodPrompt(2, context.getString(R.string.cod_prompt_cancel_reason2)));
        list.add(new CodPrompt(3, context.getString(R.string.cod_prompt_cancel_reason3)));
        list.add(new CodPrompt(5, context.getString(R.string.cod_prompt_cancel_reason5)));
        return list;
    }

    /**
     * Nothing here writes the "local_cod_prompt" key. When it holds any non-empty JSON, the parsed
     * list is returned instead of the resource defaults; otherwise getCancelReasons supplies them.
     */
    public List<CodPrompt> getCachedCancelReasons() {
        String key = "local_cod_prompt";
        String cached = MVPApplication.getString(key, null);
        if (!TextUtils.isEmpty(cached)) {
            return (List) JSONFactory.fromJson(cached, new TypeToken<List<CodPrompt>>() {
            }.getType());
        }
        return getCancelReasons();
    }

    public Observable<String> fetchFeedbackOptions(SimpleParams simpleParams) {
        return JApiImpl.getApi().basePost("v1/feedback/option/options", simpleParams).compose(new NetWorkTransformer());
    }

    public Observable<Boolean> submitFeedback(SimpleParams simpleParams) {
        // The raw response is parsed into a Boolean by JsonParesTransformer.
        return JApiImpl.getApi().basePost("v1/feedback/add", simpleParams).compose(new JsonParesTransformer(Boolean.class));
    }

    public Observable<ContactWay> fetchContactWay() {
        // SimpleTransformer runs before JsonParesTransformer, so the response passes that step
        // before it is parsed into a ContactWay; an empty parameter set is posted.
        return JApiImpl.getApi().basePost("v1/contactUs/contact/way", SimpleParams.create()).compose(new SimpleTransformer()).compose(new JsonParesTransformer(ContactWay.class));
    }
}
