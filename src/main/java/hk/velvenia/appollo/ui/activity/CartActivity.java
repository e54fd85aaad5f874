/*
 * Hosts CartFragment as a screen of its own. On first creation, it builds the fragment from the
 * launching intent's extras and adds it under its class name as the tag. After recreation, the
 * fragment manager has already restored that fragment, so it is found by the tag and not added a
 * second time. On either path, the activity registers itself as the fragment's listener, and both
 * listener callbacks here are left empty.
 */
package hk.velvenia.appollo.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.base.BaseActivity;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;
import com.talratra.library.resource.constant.RouteConstant;

import hk.velvenia.appollo.listener.FragmentListener;
import hk.velvenia.appollo.ui.fragment.CartFragment;

/**
 * The cart as a screen of its own (/app/cart), opened from the category goods list and the goods
 * detail: the main screen's cart tab, CartFragment, given the extras the screen was opened with.
 */
@Route(path = RouteConstant.APP_CART_ROUTE)
public class CartActivity extends BaseActivity<EmptyPresenter> implements FragmentListener {

    @Override
    protected BasePresenter createBasePresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        // No layout of its own: the fragment fills the content.
        return 0;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String tag = CartFragment.class.getSimpleName();
        CartFragment cart = (CartFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (cart == null) {
            cart = CartFragment.newInstance(getIntent().getExtras());
            startFragment(cart, tag, 0, 0, false);
        }
        // Set on both paths, so a fragment found by its tag also reports to this activity instance
        // and not to one that is gone.
        cart.setFragmentListener(this);
    }

    /** The main screen redraws its cart badge here; this screen has none. */
    @Override
    public void onFragmentRefresh() {
    }

    /** The main screen changes tabs here; this screen has none. */
    @Override
    public void onFragmentPageChanged(int page) {
    }
}
