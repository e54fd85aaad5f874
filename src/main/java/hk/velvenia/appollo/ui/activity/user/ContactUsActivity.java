/*
 * Contact-us screen in which the activity is only the view side and ContactUsPresenter does the
 * work. The presenter hands a ContactWay back through showContactWay, which shows or hides the
 * phone row. The submit button passes the clicked view and the trimmed subject, message and e-mail
 * to validateForm. Focus and touch events of the three fields go straight to the presenter, and
 * getScrollView exposes the scroll view found in initView.
 */
package hk.velvenia.appollo.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.common.AppInfoUtils;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;
import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.cod.bean.ContactWay;
import hk.velvenia.appollo.contract.ContactContract;
import hk.velvenia.appollo.presenter.ContactUsPresenter;

import java.util.List;

/**
 * Contact us: the shop's phone numbers and a message form (subject, message, e-mail for the
 * answer). ContactUsPresenter loads the numbers, checks and sends the form.
 */
@Route(path = "/app/contact/us")
public class ContactUsActivity extends TemplateActivity<ContactUsPresenter> implements ContactContract.IView {

    private ScrollView scrollView;
    private View phoneRow;
    private TextView phones;
    private EditText titleField;
    private EditText contentField;
    private EditText emailField;

    @Override
    protected BasePresenter createBasePresenter() {
        return new ContactUsPresenter();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.contact_us);
        scrollView = findViewById(R.id.sv_contact_us);
        phoneRow = findViewById(R.id.ll_contact_us_phone);
        phones = findViewById(R.id.tv_contact_us_phone);
        titleField = findViewById(R.id.et_contact_us_title);
        contentField = findViewById(R.id.et_contact_us_content);
        emailField = findViewById(R.id.et_contact_us_email);
        // The activity listens for focus and touch on all three fields, and the handlers below
        // forward each event with its view, so the presenter receives which field is involved.
        for (EditText field : new EditText[]{titleField, contentField, emailField}) {
            field.setOnFocusChangeListener(this);
            field.setOnTouchListener(this);
        }
        // A signed-in user's account name is usually the address for the answer.
        String userName = AppInfoUtils.getUserName();
        // The field is prefilled only when the stored user name passes Utils.isEmail; any other
        // name leaves the field as the layout has it.
        if (Utils.isEmail(userName)) {
            emailField.setText(userName);
        }
        findViewById(R.id.bt_contact_us_submit).setOnClickListener(v -> getPresenter().validateForm(v,
                textOf(titleField), textOf(contentField), textOf(emailField)));
    }

    @Override
    public void showContactWay(ContactWay item) {
        // A null item and a null or empty phone list both hide the row and clear the text.
        // Otherwise the numbers are joined one per line, so ["123","456"] shows as two lines.
        List<String> numbers = item == null ? null : item.getContactPhones();
        boolean hasNumbers = numbers != null && !numbers.isEmpty();
        phoneRow.setVisibility(hasNumbers ? View.VISIBLE : View.GONE);
        phones.setText(hasNumbers ? TextUtils.join("\n", numbers) : "");
    }

    /**
     * Returns the scroll view found in initView; it is null if called before initView has run.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every focus gain and loss of the three fields reaches the presenter with the field and
        // its new state.
        getPresenter().setFocusState(v, hasFocus);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The presenter's answer is returned unchanged, so the presenter decides whether the touch
        // is consumed and the field's own handling skipped.
        return getPresenter().onTouch(v, event);
    }

    private static String textOf(EditText field) {
        // Trims leading and trailing whitespace, so a field holding only spaces yields an empty
        // string.
        return field.getText().toString().trim();
    }
}
