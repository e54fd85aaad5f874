/*
 * Holds the network-error row and turns a tap anywhere on it into a ReloadClickListener.onReload
 * call. The listener is stored at construction but only attached to the view when
 * bindReloadListener runs, which HybridAdapter calls on every bind.
 */
package hk.velvenia.appollo.common.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.baozi.frame.R;

/**
 * The type Error view holder.
 */
public class ErrorViewHolder extends RecyclerView.ViewHolder {

    private ReloadClickListener reloadListener;

    /**
     * 点击重新加载接口
     */
    public interface ReloadClickListener {
        /**
         * On reload.
         */
        void onReload();
    }

    /**
     * Instantiates a new Error view holder.
     *
     * @param itemView       the item view
     * @param reloadListener the reload listener
     */
    public ErrorViewHolder(View itemView, ReloadClickListener reloadListener) {
        super(itemView);
        this.reloadListener = reloadListener;
    }

    /**
     * Bind reload listener.
     */
    public void bindReloadListener() {
        // Setting the click listener again on a rebind replaces the earlier one, so repeated binds
        // don't stack handlers; a null reload listener makes taps do nothing.
        itemView.setOnClickListener(v -> {
            if (reloadListener != null) {
                reloadListener.onReload();
            }
        });
    }

    /**
     * Show animation.
     *
     * @param itemView        the item view
     * @param animationEnable the animation enable
     */
    public void showAnimation(View itemView, boolean animationEnable) {
        if (animationEnable) {
            itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_recycler_view));
        }
    }

}
