/*
 * Backs one logistics tab. It takes the Logistics record from the fragment arguments and pushes it
 * to the fragment when a page is requested. It also copies the record's notice, contact and
 * tracking fields into a LogisticsHeader for the list header.
 */
package hk.velvenia.appollo.logistics.presenter;

import android.os.Bundle;

import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.logistics.bean.Logistics;
import hk.velvenia.appollo.logistics.bean.LogisticsHeader;
import hk.velvenia.appollo.logistics.contract.InquiryLogisticsContract;
import hk.velvenia.appollo.logistics.ui.fragment.InquiryLogisticsFragment;

public class InquiryLogisticsSubPresenter extends BaseMvpPresenter<InquiryLogisticsFragment, Logistics> implements
        InquiryLogisticsContract.SubPresenter<Logistics> {

    private Logistics logistics;

    @Override
    public void onFragmentReady() {
        Bundle arguments = mView.getArguments();
        if (arguments != null) {
            // The key matches the one LogisticsPagerAdapter writes; without it the field stays
            // null, and that null is what updateLogistics receives.
            if (arguments.containsKey("logistics"))
                logistics = (Logistics) arguments.getSerializable("logistics");
        }
    }

    @Override
    public void requestPage(int page) {
        // Page 3 is skipped; every other page value shows the same stored record.
        if (page != 3) {
            mView.updateLogistics(logistics);
        }
    }

    @Override
    public LogisticsHeader createHeader(Logistics logistics) {
        LogisticsHeader header = new LogisticsHeader();
        header.setNotifyTexts(logistics.getNotifyTexts());
        header.setNotifyTime(logistics.getNotifyTime());
        header.setContactPhone(logistics.getContactPhone());
        header.setTrackingName(logistics.getTrackingName());
        header.setTrackingNo(logistics.getTrackingNumber());
        return header;
    }
}
