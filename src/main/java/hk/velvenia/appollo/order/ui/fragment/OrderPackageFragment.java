/*
 * Bottom-anchored dialog that shows the multi-package layout at full width and content height, and
 * closes from its close icon or a tap outside.
 */
package hk.velvenia.appollo.order.ui.fragment;

import android.support.v4.app.BaseDialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import hk.velvenia.appollo.order.R;

public class OrderPackageFragment extends BaseDialogFragment {

    public static OrderPackageFragment newInstance() {
        return new OrderPackageFragment();
    }

    public OrderPackageFragment() {
        setWindowAnimationsStyle(R.style.AnimBottom);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_multi_package;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size and gravity are applied in onStart, after super.onStart, each time the dialog
        // starts.
        applyDialogSize();
    }

    private void applyDialogSize() {
        setDialogWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
    }
}
