/*
 * Shows a category list that mixes two kinds of rows in one RecyclerView, picking the row type
 * from the class of each item. Items that are CategoryChild instances get TYPE_PARENT and a
 * ParentCategoryHolder. Every other item gets TYPE_CHILD and a ChildCategoryHolder, whose layout
 * is wrapped in a CategoryRedPointView. getItemType drives both creation and binding, so the two
 * must agree for each position.
 */
package hk.velvenia.appollo.adapter.category;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;
import com.talratra.library.resource.widget.redpoint.CategoryRedPointView;
import com.talratra.library.resource.widget.redpoint.RedPointView;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.category.AblCategoryBannerDetailDtoList;
import hk.velvenia.appollo.bean.category.CategoryChild;
import hk.velvenia.appollo.common.mvp.base.BaseMvpAdapter;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickCallback;
import hk.velvenia.appollo.contract.CategoryContract;
import hk.velvenia.appollo.holder.category.ChildCategoryHolder;
import hk.velvenia.appollo.holder.category.ParentCategoryHolder;

import java.util.ArrayList;
import java.util.List;

public class CategorySubAdapter extends BaseMvpAdapter<Parcelable> implements CategoryContract.Adapter {
    /**
     * The two type values only need to differ from each other.
     */
    public static final int TYPE_CHILD = 32;
    private static final int TYPE_PARENT = 16;
    private List<AblCategoryBannerDetailDtoList> categories = new ArrayList<>();
    public CategorySubAdapter(Context context,BasePresenter presenter, OnItemClickCallback<Parcelable> callback) {
        super(context,presenter, callback);
    }

    @Override
    protected void onBindEmpty(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseMvpHolder<Parcelable> holder ;
        // Any view type other than TYPE_PARENT, unknown ones included, gets a child holder.
        if (viewType == TYPE_PARENT){
            View view = inflater.inflate(R.layout.item_parent_category, parent, false);
            holder = new ParentCategoryHolder(parent.getContext(), view);
        }else{
            View view = inflater.inflate(R.layout.item_child_category, parent, false);
            // The row layout is placed inside the red point view, and that wrapper becomes the
            // holder's root view.
            RedPointView redPointView = new CategoryRedPointView(parent.getContext());
            redPointView.addContent(view);
            // The child holder also gets this adapter, unlike the parent holder.
            holder = new ChildCategoryHolder(parent.getContext(), redPointView,this);
        }
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item. The cast matches the holder chosen in
        // createItemViewHolder as long as the item at this position has not changed class since
        // then.
        if (getItemType(position) == TYPE_PARENT){
            ((ParentCategoryHolder)holder).bindData(position,items.get(position));
        }else{
            ((ChildCategoryHolder)holder).bindData(position,items.get(position));
        }

    }

    @Override
    public int getItemType(int position) {
        // Example: a CategoryChild at position 0 yields 16 and is drawn with item_parent_category.
        // Any other Parcelable yields 32 and uses item_child_category.
        return items.get(position) instanceof CategoryChild ? TYPE_PARENT : TYPE_CHILD ;
    }

    @Override
    public void setCategories(List<AblCategoryBannerDetailDtoList> categories) {
        if (this.categories != null){

        }
    }
}
