/*
 * Declares the contact page contract. The Model loads a ContactWay and submits a title, content
 * and email. The Presenter validates the form fields and tracks focus and touch events. The View
 * shows the loaded ContactWay and is itself a focus and touch listener.
 */
package hk.velvenia.appollo.contract;

import android.view.MotionEvent;
import android.view.View;

import hk.velvenia.appollo.cod.bean.ContactWay;

import io.reactivex.Observable;

/**
 * description: 联系契约类
 */

public class ContactContract {

    public interface IView extends View.OnFocusChangeListener, View.OnTouchListener {

        void showContactWay(ContactWay item);
    }

    public interface Presenter {

        void validateForm(android.view.View view, String name, String phoneNum, String content);

        void setFocusState(android.view.View view, boolean state);

        boolean onTouch(android.view.View view, MotionEvent motionEvent);
    }

    public interface Model {

        Observable<ContactWay> getContactWay();

        Observable<Void> submitContact(String title, String content, String email);
    }
}
