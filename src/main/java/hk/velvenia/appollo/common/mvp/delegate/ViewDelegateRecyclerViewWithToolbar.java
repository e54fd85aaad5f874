/*
 * Extends the recycler delegate with a tb_title toolbar whose content insets are zeroed and a back
 * control, ll_back, that finishes the container view.
 */
package hk.velvenia.appollo.common.mvp.delegate;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.baozi.mvp.view.UIView;

import hk.velvenia.appollo.common.helper.InspectHelper;
import hk.velvenia.appollo.order.R;

/**
 * description: package activity layout with default toolbar and rv
 * <p>
 */
public abstract class ViewDelegateRecyclerViewWithToolbar<U extends UIView, T> extends
        ViewDelegateRecyclerView<U, T> implements
        View.OnClickListener {


    protected ViewDelegateRecyclerViewWithToolbar(U view) {
        super(view);
    }

    @Override
    public Toolbar getToolbar() {

        // The toolbar is looked up on every call, and setupViewStub runs each time as well.
        Toolbar toolbar = InspectHelper.checkView(findView(R.id.tb_title));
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

        // Only the back control is handled; other clicks routed here are ignored.
        if (v.getId() == R.id.ll_back) {
            getUIView().finishView();
        }
    }
}
