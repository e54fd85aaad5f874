/*
 * Static specifications screen. It inflates its layout and sets its title, and it has no route
 * annotation. An EmptyPresenter fills the template's presenter slot because the screen has no
 * presenter logic.
 */
package hk.velvenia.appollo.goods.ui.activity;

import android.os.Bundle;

import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;
import com.baozi.mvp.templet.TemplateActivity;

import hk.velvenia.appollo.goods.R;

public class SpecificationsActivity extends TemplateActivity
{
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.specifications);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_specifications;
    }

    @Override
    protected BasePresenter createBasePresenter() {
        // The template requires a presenter, so an empty one is supplied.
        return new EmptyPresenter();
    }
}
