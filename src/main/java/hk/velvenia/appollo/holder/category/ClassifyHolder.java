/*
 * Draws one entry of a category list as a text label styled by CategoryInfo.isSelect(): selected
 * entries get the gray_body_title colour, fake bold and the category_background colour, others
 * color_414141, normal weight and white. init hands the label to setClickListeners.
 */
package hk.velvenia.appollo.holder.category;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.category.CategoryInfo;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;

public class ClassifyHolder extends BaseMvpHolder<CategoryInfo> {

    public ClassifyHolder(Context context, View rootView, OnItemClickListener<CategoryInfo> onItemClickListener) {
        super(context, rootView, onItemClickListener);
    }

    @Override
    public void bindData(int position, CategoryInfo data) {
        super.bindData(position, data);
        TextView textView = getTextView(R.id.tv_classify_title);
        // Both branches set every style, bold included, because the label is reused for other rows
        // and would otherwise keep the last row's look.
        TextPaint paint = textView.getPaint();
        if (data.isSelect()) {
            textView.setTextColor(context.getResources().getColor(R.color.gray_body_title));
            paint.setFakeBoldText(true);
            textView.setBackgroundResource(R.color.category_background);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_414141));
            paint.setFakeBoldText(false);
            textView.setBackgroundResource(R.color.white);
        }
        textView.setText(data.getShortName());
        // The position goes on as the tag, e.g. row 3 gets 3, and is rewritten on each bind.
        textView.setTag(position);
    }

    @Override
    public void init() {
        setClickListeners(this,
                R.id.tv_classify_title);
    }

}
