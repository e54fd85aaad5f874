/*
 * Confirmation screen reached through its router path once the contact form has been sent. It has
 * no logic of its own: an EmptyPresenter fills the template's presenter slot, and the layout
 * supplies the message and a home button. initView titles the screen with the contact-us string
 * and makes that button open the application's main activity class.
 */
package hk.velvenia.appollo.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.application.MVPApplication;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;
import com.baozi.mvp.templet.TemplateActivity;

import hk.velvenia.appollo.R;

/**
 * Thanks the user once the contact form is sent.
 */
@Route(path = "/app/contact/success")
public class ContactSuccessActivity extends TemplateActivity<BasePresenter> {

    @Override
    protected BasePresenter createBasePresenter() {
        // Nothing is loaded or sent on this screen, so the presenter has no work to do.
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_contact_success;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.contact_us);
        // The main screen is single-task: opening it closes the screens above it.
        findView(R.id.tv_contact_success_home).setOnClickListener(v ->
                startActivity(new Intent(this, MVPApplication.getInstance().getMainActivityClass())));
    }
}
