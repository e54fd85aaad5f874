/*
 * Binds a cart section-title row from a CartDetail: the row at position 0 sits flush at the top
 * and later rows get a 10dp top margin, while the title type picks either the out-of-stock title
 * with the tv_empty_invalid view, or the centred title alone. init hands tv_empty_invalid to
 * setClickListeners with this holder as listener.
 */
package hk.velvenia.appollo.holder.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;

public class CartTitleHolder extends BaseMvpHolder<CartDetail> {

    public CartTitleHolder(Context context, View rootView, OnItemClickListener onItemClickListener) {
        super(context, rootView, onItemClickListener);
    }

    @Override
    public void bindData(int position, CartDetail cartDetail) {
        super.bindData(position, cartDetail);
        // Fresh params are built on every bind, so a recycled row moved to another position never
        // keeps its old margin.
        FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            frame.setMargins(0, 0, 0, 0);
        } else {
            frame.setMargins(0, Utils.dipToPx(context, 10f), 0, 0);
        }
        getLinearLayout(R.id.ll).setLayoutParams(frame);
        int type = cartDetail.getTitleType();
        // Types 0 and 1 share one layout; any other value, e.g. 2, hides the out-of-stock parts
        // and shows tv_title_center, whose text is not set here.
        if (type == 0 || type == 1) {
            //绑定数据
            findChildView(R.id.tv_empty_invalid).setTag(5);
            findChildView(R.id.tv_empty_invalid).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_title_item).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_title_center).setVisibility(View.GONE);
            getTextView(R.id.tv_title_item).setText(context.getString(R.string.cart_out_of_stock));
        } else {
            findChildView(R.id.tv_empty_invalid).setVisibility(View.GONE);
            getTextView(R.id.tv_title_item).setVisibility(View.GONE);
            getTextView(R.id.tv_title_center).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        setClickListeners(this,
                R.id.tv_empty_invalid);
    }
}
