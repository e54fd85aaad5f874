/*
 * Renders a sub-category tile, logo and short name, inside the CategoryRedPointView that is its
 * root view. The constructor gives that view the type-2 messages; each bind serialises the
 * grandparent, parent and own ids as an IdMap to JSON for showByIdMapStr, and a click consumes the
 * current message and opens the child-category page.
 */
package hk.velvenia.appollo.holder.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.talratra.library.resource.bean.IdMap;
import com.talratra.library.resource.manager.MessageDBManager;
import com.talratra.library.resource.widget.redpoint.CategoryRedPointView;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.category.CategoryGrandChild;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;

public class ChildCategoryHolder extends BaseMvpHolder<Parcelable> {

    private CategoryRedPointView redPointView;

    public ChildCategoryHolder(Context context, View rootView, OnItemClickListener<Parcelable> onItemClickListener) {
        super(context, rootView, onItemClickListener);
        // Needs the item layout's root to be a CategoryRedPointView, or construction fails with
        // ClassCastException.
        redPointView = (CategoryRedPointView) rootView;
        // Messages are read once per holder, so a recycled holder keeps the list it got when it
        // was created.
        redPointView.setMessages(MessageDBManager.instance.getMessagesByType(2));
    }

    @Override
    public void bindData(int position, final Parcelable data) {
        super.bindData(position, data);
        final CategoryGrandChild child = (CategoryGrandChild) data;
        String logo = child.getLogo();
        ImageLoaderUtil.getInstance().loadImage(logo, getImageView(R.id.iv_item_sub_categories));
        String shortName = child.getShortName();
        getTextView(R.id.tv_item_sub_categories).setText(shortName);
        // These ids are boxed Integers; a null one makes toString below throw
        // NullPointerException.
        Integer grandId = child.getGrandParentId();
        Integer parentId = child.getParentId();
        final Integer childId = child.getCategoryId();
        // A new listener replaces the old one on every bind, so the click always acts on the item
        // bound last.
        getLinearLayout(R.id.item_list_sub_category_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redPointView.consumeCurrentMessage();
                CategoryGrandChild child = (CategoryGrandChild) data;
                Bundle mBundle = new Bundle();
                mBundle.putInt("category_id", child.getCategoryId());
                mBundle.putString("category_name", child.getShortName());
                mBundle.putString("page_from_log", "goods_category");
                ARouter.getInstance().build("/goods/category/child").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).with(mBundle).navigation();
            }
        });

        // E.g. ids 3, 31 and 310 become an IdMap with id1 "3", id2 "31" and id3 "310".
        IdMap map = new IdMap();
        map.setId1(grandId.toString());
        map.setId2(parentId.toString());
        map.setId3(childId.toString());
        String mapStr = JSONFactory.toJson(map);
        redPointView.showByIdMapStr(mapStr);
    }

    @Override
    public void init() {
        setClickListeners(this,
                R.id.item_list_sub_category_container);
    }

}
