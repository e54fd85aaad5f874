/*
 * The empty-state row of a list: it shows the given picture and text and wires the button to open
 * the home route with position 0. It asks for the full span count, so in a grid it takes a whole
 * row. The views are filled before super's bind runs, so later changes made during the bind can
 * override these defaults.
 */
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
import com.talratra.library.resource.constant.RouteConstant;

/**
 * The empty state of a list: a picture, a line of text and a button that goes back to the home
 * page to shop. It spans the whole row of a grid. A screen adjusts the views with
 * setBindHandler, which runs after each bind.
 */
public class GoShoppingItem extends SimpleTreeItem {

    private final int textRes;
    private final int imageRes;

    public GoShoppingItem(@StringRes int textRes, @DrawableRes int imageRes) {
        super(R.layout.layout_empty_go_shop);
        this.textRes = textRes;
        this.imageRes = imageRes;
    }

    @Override
    public int getSpanSize(int spanCount) {
        // Returning the span count itself fills every column of the grid, whatever its width.
        return spanCount;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        View itemView = holder.itemView;
        ((ImageView) itemView.findViewById(R.id.iv_empty)).setImageResource(imageRes);
        ((TextView) itemView.findViewById(R.id.tv_empty)).setText(textRes);
        // A new listener is set on every bind, which replaces the one set by the previous bind of
        // a recycled row.
        itemView.findViewById(R.id.tv_go_shopping).setOnClickListener(v ->
                ARouter.getInstance().build(RouteConstant.APP_MAIN_HOME_ROUTE).withInt("position", 0).navigation());
        // This runs last, so anything done in super's bind sees the views already filled.
        super.onBindViewHolder(holder);
    }
}
