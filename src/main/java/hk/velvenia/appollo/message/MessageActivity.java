/*
 * Screen routed at /app/message that shows a fixed layout under a title and loads nothing, since
 * its presenter is an EmptyPresenter.
 */
package hk.velvenia.appollo.message;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;
import com.baozi.mvp.templet.TemplateActivity;

import hk.velvenia.appollo.R;

/**
 * The messages of the home page's message icon. The app keeps no messages on the device and its
 * server offers none, so the screen says there are none.
 */
@Route(path = "/app/message")
public class MessageActivity extends TemplateActivity<BasePresenter> {

    @Override
    protected BasePresenter createBasePresenter() {
        // There is no data to fetch, so an empty presenter fills the slot the template requires.
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Set after the template's own setup in super.initView.
        setTitle(R.string.message_title);
    }
}
