/*
 * A shell screen for the dial code picker: it inflates the layout and finds the list, and
 * CountryCodePresenter does the rest through getRecyclerView. No adapter, data or result handling
 * is set up here. The list exists only once initView has run, so the presenter must not reach for
 * it earlier.
 */
package hk.velvenia.appollo.ui.activity.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.presenter.CountryCodePresenter;

/**
 * Dial code picker of the WhatsApp number: lists the bundled countries with their codes and
 * returns the tapped one under "country_code" (the code shown checked comes in under the same
 * key).
 */
@Route(path = "/app/address/country")
public class CountryCodeActivity extends TemplateActivity<CountryCodePresenter> {

    private RecyclerView recyclerView;

    @Override
    protected BasePresenter createBasePresenter() {
        return new CountryCodePresenter();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_country_code;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = findView(R.id.rv_country_code);
    }

    /**
     * Null until initView has run.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
