/*
 * Lists CategoryInfo entries with one ClassifyHolder per row, using no presenter, and lets callers
 * clear every entry's selected flag.
 */
package hk.velvenia.appollo.adapter.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.category.CategoryInfo;
import hk.velvenia.appollo.common.mvp.base.BaseMvpAdapter;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickCallback;
import hk.velvenia.appollo.holder.category.ClassifyHolder;

public class ClassifyAdapter extends BaseMvpAdapter<CategoryInfo> {

    public ClassifyAdapter(Context context, OnItemClickCallback<CategoryInfo> callback) {
        super(context, null, callback);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_classify,parent,false);
        // The holder gets this adapter along with the row view.
        return new ClassifyHolder(parent.getContext(),view,this);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ClassifyHolder)holder).bindData(position,items.get(position));
    }

    public void clearSelection(){
        // 重置选中
        if (items == null || items.isEmpty()) {
            // A null or empty list returns early, so the loop never runs on null.
            return;
        }

        // Only the models change here. Rows already on screen keep their look until they are bound
        // again or the caller refreshes the adapter.
        for (CategoryInfo categoryInfo : items){
            categoryInfo.setSelect(false);
        }
    }
}
