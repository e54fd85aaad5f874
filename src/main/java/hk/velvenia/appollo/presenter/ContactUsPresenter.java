/*
 * Backs the contact-us form. It loads the contact details for display, checks the title, content
 * and email before sending them through ContactWayModel, and opens the success screen once the
 * submission emits. It also handles touches on the form's inputs, so a touched field takes the
 * gesture from its scrolling parent and the scroll view moves to its bottom.
 */
package hk.velvenia.appollo.presenter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.example.lib_common_util.utils.Utils;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleObserver;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.cod.bean.ContactWay;
import hk.velvenia.appollo.contract.ContactContract;
import hk.velvenia.appollo.model.ContactWayModel;
import hk.velvenia.appollo.ui.activity.user.ContactUsActivity;

public class ContactUsPresenter extends JBasePresenter<ContactUsActivity> implements ContactContract.Presenter {
    private ContactWayModel contactModel;
    /**
     * Stays true until the first ACTION_DOWN handled by onTouch, so the first touch scrolls even
     * when the view is not yet focused.
     */
    private boolean firstFocus;

    @Override
    public void onCreate() {
        firstFocus = true;
        contactModel = new ContactWayModel(this);
    }

    @Override
    public void onRefreshData() {
        contactModel.getContactWay().subscribe(new JObserver<ContactWay>(this) {
            @Override
            public void onSuccess(ContactWay bean) {
                mView.showContactWay(bean);
            }
        });
    }

    @Override
    public void setFocusState(View view, boolean state) {
    }

    @Override
    public void validateForm(View view, String title, String content, String email) {
        // Checks run in order and stop at the first failure, each with its own toast: empty title,
        // empty content, empty email, then email format. Only when all pass is the form submitted.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(mView.getString(R.string.txt_title_null));
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.show(mView.getString(R.string.txt_content_null));
        } else if (TextUtils.isEmpty(email)) {
            ToastUtils.show(mView.getString(R.string.txt_email_null));
        } else if (!Utils.isEmail(email)) {
            ToastUtils.show(mView.getString(R.string.contact_email_error_hint));
        } else {
            contactModel.submitContact(title, content, email).subscribe(new SimpleObserver<Void>() {
                @Override
                public void onNext(Void t) {
                    super.onNext(t);
                    // Navigation sits in onNext, so it runs only if the submit call emits a value.
                    ARouter.getInstance().build("/app/contact/success").navigation();
                }

                @Override
                public void onResult(Void t) {
                }
            });
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (view.isFocused() || firstFocus) {
                    firstFocus = false;
                    // Keeps the parent from intercepting the gesture while this view is touched;
                    // ACTION_UP gives interception back.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // The jump to the bottom of the scroll view is posted to run 300 ms later
                    // rather than during the touch itself.
                    mView.getScrollView().postDelayed(() -> mView.getScrollView().fullScroll(View.FOCUS_DOWN), 300);
                }
                break;
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it as usual.
        return false;
    }
}
