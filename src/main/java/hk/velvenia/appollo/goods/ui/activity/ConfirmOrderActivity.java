/*
 * Checkout screen reached through the "/goods/confirm" route. It inflates the order-confirmation
 * layout, turns on the template's loading view, and binds the content list, total, add-on amount
 * and continue views into public fields that code outside the class can read. Tapping continue
 * hands control to the ConfirmOrderPresenter, which shows the payment dialog.
 */
package hk.velvenia.appollo.goods.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateLoadingActivity;
import com.baozi.mvp.templet.options.ContentOptions;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.presenter.ConfirmOrderPresenter;

@Route(path ="/goods/confirm")
public class ConfirmOrderActivity extends TemplateLoadingActivity
{
    public RecyclerView contentList;
    public TextView totalText;
    public TextView continueButton;
    public TextView addOnAmountText;


    @Override
    protected BasePresenter createBasePresenter() {
        // Delegates to the typed createPresenter so a subclass can override the factory with a
        // more specific return type.
        return createPresenter();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_confirm_order;
    }

    protected ConfirmOrderPresenter createPresenter() {
        return new ConfirmOrderPresenter();
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getToolbarHelper().setTitle(R.string.check_out);
        contentList=(RecyclerView)findView(R.id.rv_confirm_order_content);
        totalText=(TextView)findView(R.id.tv_order_confirm_total);
        continueButton=(TextView)findView(R.id.tv_confirm_order_continue);
        // The cast assumes mPresenter is the ConfirmOrderPresenter from createPresenter. A
        // subclass that returns another type would throw ClassCastException on the first tap.
        continueButton.setOnClickListener((v)->{
            ((ConfirmOrderPresenter)mPresenter).showPaymentDialog();
        });
        addOnAmountText=(TextView)findView(R.id.tv_add_on_amount);
    }

    @Override
    protected ContentOptions getContentOptions() {
        // Keeps the template's default content options and only switches showLoading on.
        return super.getContentOptions().showLoading(true);
    }
}
