/*
 * Feeds account-screen rows to a RecyclerView and picks one of two holder kinds for each row.
 * getItemType checks whether the item at a position is an AccountBadgeItem. The base adapter
 * passes that type to createItemViewHolder, which inflates the badge layout or the red-point
 * layout. bindItemViewHolder runs the same check to cast the holder and give it the item. Both
 * holders receive this adapter, so their row events reach the adapter contract.
 */
package hk.velvenia.appollo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.home.AccountBadgeItem;
import hk.velvenia.appollo.bean.home.AccountBean;
import hk.velvenia.appollo.common.mvp.base.BaseMvpAdapter;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickCallback;
import hk.velvenia.appollo.contract.AccountContract;
import hk.velvenia.appollo.holder.account.AccountBadgeHolder;
import hk.velvenia.appollo.holder.account.AccountRedPointHolder;

/**
 * <p>描述：我的界面的Adapter</p>
 */
public class AccountAdapter extends BaseMvpAdapter<AccountBean> implements AccountContract.Adapter {

    /**
     * The two codes only need to differ from each other. Any type other than BADGE_VIEW_TYPE takes
     * the red-point branch, in both create and bind.
     */
    private static final int BADGE_VIEW_TYPE = 0x10;

    private static final int RED_POINT_VIEW_TYPE = 0x20;


    public AccountAdapter(Context context, BasePresenter presenter, OnItemClickCallback<AccountBean> callBack) {
        super(context, presenter, callBack);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseMvpHolder<AccountBean> holder;
        if (viewType == BADGE_VIEW_TYPE) {
            View view = inflater.inflate(R.layout.account_content_badge_layout, parent, false);
            holder = new AccountBadgeHolder(parent.getContext(), view, this);
        } else {
            View view = inflater.inflate(R.layout.account_content_red_point_layout, parent, false);
            holder = new AccountRedPointHolder(parent.getContext(), view, this);
        }
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item, not from the holder. The cast therefore
        // matches only while the item at this position keeps the class it had when the holder was
        // created.
        if (getItemType(position) == BADGE_VIEW_TYPE) {
            ((AccountBadgeHolder) holder).bindData(position, items.get(position));
        } else {
            ((AccountRedPointHolder) holder).bindData(position, items.get(position));
        }
    }

    @Override
    public int getItemType(int position) {
        return items.get(position) instanceof AccountBadgeItem ? BADGE_VIEW_TYPE : RED_POINT_VIEW_TYPE;
    }
}
