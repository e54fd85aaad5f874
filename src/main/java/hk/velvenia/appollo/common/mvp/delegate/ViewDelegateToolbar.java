/*
 * Delegate for layouts that have only a toolbar. getToolbar looks up tb_title, zeroes its content
 * insets and runs the setupViewStub hook, and setListener wires ll_back to close the container
 * view.
 */
package hk.velvenia.appollo.common.mvp.delegate;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.baozi.mvp.view.UIView;

import hk.velvenia.appollo.common.helper.InspectHelper;
import hk.velvenia.appollo.order.R;

/**
 * description: package activity layout with default just toolbar
 * <p>
 */
public abstract class ViewDelegateToolbar<U extends UIView, T> extends
        ViewDelegateWrapper<U, T> implements View.OnClickListener {

    protected ViewDelegateToolbar(U view) {
        super(view);
    }

    @Override
    public Toolbar getToolbar() {

        Toolbar toolbar = InspectHelper.checkView(findView(R.id.tb_title));
        // Removing the default start and end insets lets content line up with the toolbar edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setupViewStub();
        return toolbar;
    }

    protected void setupViewStub() {
    }

    @Override
    public void setListener() {
        setOnClickListener(this, R.id.ll_back);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_back) {
            getUIView().finishView();
        }
    }


}
