/*
 * Shows CoinInfo entries in a RecyclerView, each row with an image, a name and a selected state,
 * and reports row taps by position. The adapter passes creation and binding to createHolder and
 * bindItem. bind stores the row position as a tag on the row container, and clickEvent reads that
 * tag back to tell the listener which row was tapped.
 */
package hk.velvenia.appollo.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.bean.CoinInfo;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.listener.RecyclerClickListener;
import hk.velvenia.appollo.ui.base.BaseAdapter;
import hk.velvenia.appollo.ui.base.BaseHolder;

public class CoinAdapter extends BaseAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CoinAdapter(Context context, RecyclerClickListener recyclerClickListener) {
        super(context);
        // The listener goes into the inherited clickListener field and is handed to every holder
        // that createHolder makes.
        clickListener = recyclerClickListener;
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_coin, parent, false);
        CoinAdapter.CoinHolder holder = new CoinAdapter.CoinHolder(view, context);

        holder.setClickListener(clickListener);
        return holder;
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        super.bindItem(holder, position);
        // items is the inherited list, and position must lie within it.
        holder.bind(position, items.get(position));
    }


    class CoinHolder extends BaseHolder<CoinInfo> {
        @BindView(R.id.iv_coin)
        ImageView mImageView;
        @BindView(R.id.tv_coin_name)
        TextView tvName;
        @BindView(R.id.iv_coin_checked)
        ImageView ivSelect;

        @BindView(R.id.rl_coin_item)
        LinearLayoutCompat rlCoin;

        public CoinHolder(View view, Context context) {
            super(view, context);
        }

        @Override
        public void bind(int position, CoinInfo model) {
            super.bind(position, model);
            ImageLoaderUtil.getInstance().loadImage(model.getImgUrl(), mImageView);
            tvName.setText(model.getCoin());
            // The selected flag sets the check image's state, so its look for the selected and
            // unselected cases comes from the drawable.
            ivSelect.setSelected(model.isSelect());

            // The tag is set again on each bind, because a recycled row would otherwise report the
            // position of the item it showed before.
            rlCoin.setTag(R.id.position_tag, position);

        }

        @OnClick(R.id.rl_coin_item)
        public void clickEvent(View view) {
            // With no listener, a tap does nothing.
            if (listener != null) {
                // The view here is the row container, so the tag is the position stored by bind.
                // The first argument to onItemClick is always null.
                Integer position = (Integer) view.getTag(R.id.position_tag);
                listener.onItemClick(null, position);
            }

        }
    }
}
