/*
 * Shows one logistics record as a list with a header row followed by TrackDetails rows. The header
 * and selected index are stored through the contract's Adapter methods and read when holders are
 * created or bound. Both must therefore be set before the list is laid out, or the holders see
 * null and 0.
 */
package hk.velvenia.appollo.logistics.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.logistics.bean.Logistics;
import hk.velvenia.appollo.logistics.bean.LogisticsHeader;
import hk.velvenia.appollo.logistics.contract.InquiryLogisticsContract;
import hk.velvenia.appollo.logistics.ui.holder.LogisticsContentHolder;
import hk.velvenia.appollo.logistics.ui.holder.LogisticsEmptyViewHolder;
import hk.velvenia.appollo.logistics.ui.holder.LogisticsHeaderHolder;
import hk.velvenia.appollo.order.R;

@HybridAdapter.EmptyView(viewClass = LogisticsEmptyViewHolder.class)
public class InquiryLogisticsAdapter extends HybridAdapter<Logistics.TrackDetails> implements InquiryLogisticsContract.Adapter {

    private LogisticsHeader header;
    private int selectedIndex;

    public InquiryLogisticsAdapter(Context context, BasePresenter presenter) {
        super(context, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int hander) {
        View view = inflater.inflate(R.layout.item_inquiry_logistics_header, parent, false);
        return new LogisticsHeaderHolder(view.getContext(), view);
    }

    /**
     * Binds whatever header was last set; setHeader alone does not refresh a header row that is
     * already bound.
     */
    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((LogisticsHeaderHolder) viewHolder).bindHeader(header);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_inquiry_logistics_content, parent, false);
        // The selected index is passed only at creation, so a holder created earlier keeps the old
        // value after setSelectedIndex, and rebinding does not update it.
        return new LogisticsContentHolder(contextRef.get(), view, selectedIndex);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        ((LogisticsContentHolder) viewHolder).bindData(index, items.get(index));
    }

    @Override
    public void setHeader(LogisticsHeader header) {
        this.header = header;
    }

    @Override
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
