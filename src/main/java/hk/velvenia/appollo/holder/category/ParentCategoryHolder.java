/*
 * Shows a parent-category header: the short name in bold and a tv_to_all view that opens the
 * child-category page for this parent. Bold is set once in the constructor; each bind sets the
 * title and a new click listener.
 */
package hk.velvenia.appollo.holder.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.category.CategoryChild;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;

public class ParentCategoryHolder extends BaseMvpHolder<Parcelable> {

    /**
     * Assigned by ParentCategoryHolder_ViewBinding; the code here reaches the same view through
     * getTextView instead.
     */
    @BindView(R.id.tv_parent_title)
    TextView tvTitle;

    public ParentCategoryHolder(Context context, View rootView) {
        super(context, rootView);
        getTextView(R.id.tv_parent_title).getPaint().setFakeBoldText(true);
    }

    @Override
    public void bindData(int position, final Parcelable data) {
        super.bindData(position, data);
        CategoryChild child = (CategoryChild) data;
        getTextView(R.id.tv_parent_title).setText(child.getShortName());
        getTextView(R.id.tv_to_all).setOnClickListener(v -> {
            CategoryChild child1 = (CategoryChild) data;
            Bundle mBundle = new Bundle();
            // The id goes under category_parent_id, whereas ChildCategoryHolder sends category_id
            // to the same route.
            mBundle.putInt("category_parent_id", child1.getCategoryId());
            mBundle.putString("category_name", child1.getShortName());
            mBundle.putString("page_from_log", "goods_category");
            ARouter.getInstance().build("/goods/category/child").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).with(mBundle).navigation();
        });
    }
}
