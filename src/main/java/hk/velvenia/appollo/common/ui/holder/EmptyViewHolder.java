/*
 * Holds the empty-list row: it finds the text, image and go-shopping views in the layout and
 * forwards taps on the go-shopping view to a GoShopingClickListener. HybridAdapter builds this
 * class, or a subclass named by its EmptyView annotation, through the two-argument constructor. It
 * then calls binData(presenter) and showAnimation on each bind. Subclasses change the row by
 * overriding binData() and using the protected getters for the three views.
 */
package hk.velvenia.appollo.common.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baozi.frame.R;
import com.baozi.mvp.presenter.BasePresenter;

/**
 * 加载空界面
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    private TextView mTvEmpty;
    private ImageView mIvEmpty;
    /**
     * Go shopping view
     */
    private TextView mTvGoShoping;
    /**
     * 跳转到购物界面的listener
     */
    protected GoShopingClickListener mListener;

    /**
     * 跳转到购物界面的点击事件
     */
    public interface GoShopingClickListener {
        /**
         * On go shopping.
         */
        void onGoShopping();
    }

    /**
     * Instantiates a new Empty view holder.
     *
     * @param view     the view
     * @param listener the listener
     */
    public EmptyViewHolder(View view, GoShopingClickListener listener) {
        super(view);
        // The click lambda reads mListener at tap time, so a subclass may replace it later; a null
        // listener makes taps do nothing.
        mListener = listener;
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mIvEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        mTvGoShoping = (TextView) view.findViewById(R.id.tv_go_shopping);
        mTvGoShoping.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onGoShopping();
            }
        });
    }

    /**
     * Instantiates a new Empty view holder.
     *
     * @param view the view
     */
    public EmptyViewHolder(View view) {
        super(view);
        // Hides all three views without keeping references to them, so the getters return null for
        // a holder built this way.
        view.findViewById(R.id.tv_empty).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.iv_empty).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.tv_go_shopping).setVisibility(View.INVISIBLE);
    }

    /**
     * Bin data.
     *
     * @param presenter the presenter
     */
    public void binData(BasePresenter presenter) {
        // Ignores the presenter and calls the no-argument hook, which does nothing unless a
        // subclass overrides it.
        binData();
    }

    /**
     * 空界面数据绑定
     */
    public void binData() {
    }

    /**
     * Gets shopping view.
     *
     * @return the shopping view
     */
    protected View getShoppingView() {
        return mTvGoShoping;
    }

    /**
     * Gets empty text view.
     *
     * @return the empty text view
     */
    protected TextView getEmptyTextView() {
        return mTvEmpty;
    }

    /**
     * Gets empty image view.
     *
     * @return the empty image view
     */
    protected ImageView getEmptyImageView() {
        return mIvEmpty;
    }

    /**
     * 设置加载动画
     *
     * @param itemView        the item view
     * @param animationEnable the animation enable
     */
    public void showAnimation(View itemView, boolean animationEnable) {
        if (animationEnable) {

            // Plays the list-entry animation on the whole row only when the caller enables it.
            itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_recycler_view));
        }
    }

}
