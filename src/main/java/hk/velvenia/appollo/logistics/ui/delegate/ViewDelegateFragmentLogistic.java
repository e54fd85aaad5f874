/*
 * Supplies the view for one logistics page fragment: it names the fragment's layout and answers
 * false when the shared recycler-view base asks whether the list can refresh.
 */
package hk.velvenia.appollo.logistics.ui.delegate;

import android.support.annotation.Keep;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.logistics.bean.Logistics;
import hk.velvenia.appollo.logistics.ui.fragment.InquiryLogisticsFragment;
import hk.velvenia.appollo.order.R;

@Keep
public class ViewDelegateFragmentLogistic extends ViewDelegateRecyclerView<InquiryLogisticsFragment, Logistics> {
    public ViewDelegateFragmentLogistic(InquiryLogisticsFragment getInstence) {
        super(getInstence);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_inquiry_logistics;
    }

    @Override
    protected boolean isRefreshAble() {
        return false;
    }
}
