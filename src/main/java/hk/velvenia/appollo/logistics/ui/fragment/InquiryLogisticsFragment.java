/*
 * Shows one shipment's tracking history as a list page, with the view delegate set by the
 * annotation, an InquiryLogisticsAdapter as its list adapter and a fresh
 * InquiryLogisticsSubPresenter as its presenter. updateLogistics feeds a shipment in: it sets the
 * header, then either shows the empty state or adds the track rows.
 */
package hk.velvenia.appollo.logistics.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.logistics.bean.Logistics;
import hk.velvenia.appollo.logistics.presenter.InquiryLogisticsSubPresenter;
import hk.velvenia.appollo.logistics.ui.adapter.InquiryLogisticsAdapter;
import hk.velvenia.appollo.logistics.ui.delegate.ViewDelegateFragmentLogistic;
import hk.velvenia.appollo.common.ui.holder.FooterViewHolder;

import java.util.List;

@DelegateClass(ViewDelegateFragmentLogistic.class)
public class InquiryLogisticsFragment extends BaseMvpFragment {


    @Override
    public HybridAdapter createAdapter() {
        return this.createInquiryLogisticsAdapter();
    }

   
    /**
     * Arguments are attached before the fragment is returned, so they survive recreation by the
     * fragment manager.
     */
    public static InquiryLogisticsFragment newInstance(Bundle arguments) {
        InquiryLogisticsFragment fragment = new InquiryLogisticsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return this.createInquiryLogisticsPresenter();
    }

    public void updateLogistics(Logistics mLogistics) {
        // Updates act only while this page is the one visible to the user; calls for hidden pages
        // are dropped.
        if (getUserVisibleHint()) {
            ((InquiryLogisticsAdapter) getAdapter()).setHeader(((InquiryLogisticsSubPresenter) getTypedPresenter()).createHeader(mLogistics));
            List<Logistics.TrackDetails> mTrackDetails = mLogistics.getTrackDetails();
            if (mTrackDetails.isEmpty()) {
                Log.w(TAG, "No tracking data founded");
                ((InquiryLogisticsAdapter) getAdapter()).showEmpty();
            } else {
                // Flags the final track entry so its row draws the start icon instead of the
                // styles used for earlier rows.
                mTrackDetails.get(mTrackDetails.size()-1).setLastElement(true);
                ((InquiryLogisticsAdapter) getAdapter()).setSelectedIndex(mLogistics.getBusinessStatusIntVal());
                ((InquiryLogisticsAdapter) getAdapter()).showFooter(FooterViewHolder.STATE_BLANK_WHITE);
                ((InquiryLogisticsAdapter) getAdapter()).showHeader();
                ((InquiryLogisticsAdapter) getAdapter()).addData(mTrackDetails);
            }
        }
    }

    public InquiryLogisticsAdapter createInquiryLogisticsAdapter() {
        // Passes the fragment's context and typed presenter to the adapter.
        return new InquiryLogisticsAdapter(context, getTypedPresenter());
    }


    /**
     * Always returns a new sub-presenter, whatever the visibility.
     */
    protected InquiryLogisticsSubPresenter createInquiryLogisticsPresenter() {
        return new InquiryLogisticsSubPresenter();
    }


}
