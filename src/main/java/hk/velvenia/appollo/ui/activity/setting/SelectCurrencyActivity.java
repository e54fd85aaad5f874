package hk.velvenia.appollo.ui.activity.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.presenter.SelectCurrencyPresenter;

/**
 * The currency list of the first run, opened by the guide: the presenter loads the currencies and
 * marks the tapped one; confirming goes on to the main screen with the launch extras.
 */
public class SelectCurrencyActivity extends TemplateActivity<SelectCurrencyPresenter> {

    @Override
    protected BasePresenter createBasePresenter() {
        return new SelectCurrencyPresenter();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_select_currency;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RecyclerView currencies = findView(R.id.rv_select_currency);
        currencies.setLayoutManager(new LinearLayoutManager(this));
        // The list exists before the presenter's first load, which fills it.
        currencies.setAdapter(getPresenter().getLoadingWrapper());
        findView(R.id.tv_select_currency_confirm).setOnClickListener(v -> getPresenter().confirmSelection());
    }
}
