package com.baozi.widget;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.frame.R;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.SimpleTreeItem;
import com.baozi.treerecyclerview.item.TreeItem;
import com.talratra.library.resource.constant.RouteConstant;

/**
 * The empty state of a list: a picture, a line of text and a button that goes back to the home
 * page to shop. It spans the whole row of a grid.
 */
public class GoShoppingItem extends TreeItem<Object> {

    private final int textRes;
    private final int imageRes;
    private SimpleTreeItem.Consumer<ViewHolder> bindConsumer;

    public GoShoppingItem(@StringRes int textRes, @DrawableRes int imageRes) {
        this.textRes = textRes;
        this.imageRes = imageRes;
    }

    /**
     * Runs after each bind, for a screen to adjust the views.
     */
    public GoShoppingItem setBindConsumer(SimpleTreeItem.Consumer<ViewHolder> bindConsumer) {
        this.bindConsumer = bindConsumer;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_empty_go_shop;
    }

    @Override
    public int getSpanSize(int spanCount) {
        return spanCount;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        View itemView = holder.itemView;
        ((ImageView) itemView.findViewById(R.id.iv_empty)).setImageResource(imageRes);
        ((TextView) itemView.findViewById(R.id.tv_empty)).setText(textRes);
        itemView.findViewById(R.id.tv_go_shopping).setOnClickListener(v ->
                ARouter.getInstance().build(RouteConstant.APP_MAIN_HOME_ROUTE).withInt("position", 0).navigation());
        if (bindConsumer != null) {
            bindConsumer.accept(holder);
        }
    }
}
