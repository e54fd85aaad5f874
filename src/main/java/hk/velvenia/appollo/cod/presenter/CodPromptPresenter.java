/*
 * Loads the feedback reasons and the support phone when the screen is created, and sends the
 * user's feedback on submitPrompt. Reasons from the server pass through keepReasons, which both
 * checks and caches them. Any failure there or in the request falls back to the model's cached
 * list. The verification details sent with the feedback come from the screen's intent, not from a
 * request.
 */
package hk.velvenia.appollo.cod.presenter;

import android.app.Activity;

import com.baozi.application.MVPApplication;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.google.gson.reflect.TypeToken;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.library.resource.constant.Constants;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.cod.bean.CodPrompt;
import hk.velvenia.appollo.cod.bean.ContactWay;
import hk.velvenia.appollo.cod.bean.VerifyPrompt;
import hk.velvenia.appollo.cod.model.CodPromptModel;
import hk.velvenia.appollo.cod.ui.activity.CodPromptActivity;
import hk.velvenia.appollo.order.R;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Drives the cod feedback screen: the reasons to choose from, the support phone, and sending the
 * feedback for the order being verified.
 */
public class CodPromptPresenter extends JBasePresenter<CodPromptActivity> {

    /** The verify screen passes its order and phone under this extra. */
    private static final String EXTRA_VERIFY_PROMPT = "product_id";

    private CodPromptModel model;

    @Override
    public void onCreate() {
        // The model must exist before either request below, and submitPrompt relies on it too.
        model = new CodPromptModel(this);
        // The server's reasons are shown; without them, the ones kept from last time or the
        // built-in ones.
        model.fetchFeedbackOptions(SimpleParams.create())
                .map(this::keepReasons)
                .subscribe(new JObserver<List<CodPrompt>>(this, false, reasons -> mView.showCodPrompts(reasons)) {
                    @Override
                    public void onError(Throwable e) {
                        // Reached both by a failed request and by keepReasons throwing on an empty
                        // answer.
                        mView.showCodPrompts(model.getCachedCancelReasons());
                    }
                });
        // Independent of the reasons request, so either may finish first.
        model.fetchContactWay().subscribe(new JObserver<ContactWay>(this, false, contactWay -> {
            // The screen shows the first phone, so an answer without phones leaves it as it is.
            if (contactWay.getContactPhones() != null && !contactWay.getContactPhones().isEmpty()) {
                mView.showContactPhone(contactWay);
            }
        }));
    }

    /** Parses the server's reasons and keeps them for the next time; an empty list counts as none. */
    private List<CodPrompt> keepReasons(String json) {
        List<CodPrompt> reasons = JSONFactory.fromJson(json, new TypeToken<List<CodPrompt>>() {
        }.getType());
        // Throwing turns an empty list into an error, so an empty answer never overwrites the
        // cached reasons.
        if (reasons == null || reasons.isEmpty()) {
            throw new NoSuchElementException("No feedback options");
        }
        // The raw JSON is stored rather than the parsed list, so the cache holds what the server
        // sent.
        MVPApplication.saveString(Constants.LOCAL_COD_PROMPT, json);
        return reasons;
    }

    /**
     * Sends the chosen reason (-1: none) and the text with the order's verification details; once
     * stored, the screen closes with RESULT_OK, which closes the verify screen too.
     */
    public void submitPrompt(int optionId, String text) {
        SimpleParams params = SimpleParams.create();
        // -1 leaves optionId out of the request altogether.
        if (optionId != -1) {
            params.putP("optionId", optionId);
        }
        params.putP("content", text);
        VerifyPrompt prompt = (VerifyPrompt) mView.getIntent().getSerializableExtra(EXTRA_VERIFY_PROMPT);
        // Without the extra, the feedback is sent with only the reason and the text.
        if (prompt != null) {
            params.putP("orderId", prompt.getOrderId())
                    .putP("numberPrefix", prompt.getNumberPrefix())
                    .putP("number", prompt.getNumber())
                    .putP("userId", prompt.getUserId());
        }
        model.submitFeedback(params).subscribe(new JObserver<Boolean>(this, stored -> {
            // A false answer leaves the screen open and shows no message.
            if (stored) {
                ToastUtils.show(getString(R.string.txt_success));
                mView.setResult(Activity.RESULT_OK);
                mView.finish();
            }
        }));
    }
}
