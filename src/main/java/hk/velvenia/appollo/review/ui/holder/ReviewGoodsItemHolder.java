/*
 * Binds one product review row: user name, formatted creation time, text content and a star rating
 * set without animation.
 */
package hk.velvenia.appollo.review.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.lib_common_util.utils.DateUtils;
import com.example.lib_common_util.widget.ratingbar.ScaleRatingBar;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.ReviewPage;

public class ReviewGoodsItemHolder extends BaseMvpHolder<ReviewPage.Comments> {


    public ReviewGoodsItemHolder(View convertView, Context context) {
        super(context, convertView);
    }

    @Override
    public void bindData(int position, ReviewPage.Comments data) {
        super.bindData(position, data);

        setTextValue(R.id.tv_review_username, data.getUserName());
        setTextValue(R.id.tv_review_time, DateUtils.formatDate(data.getCreateTime()));
        // A review with null or empty content shows the review_empty_tip placeholder instead of
        // blank text.
        setTextValue(R.id.tv_review_content, TextUtils.isEmpty(data.getContent()) ? context.getString(R.string.review_empty_tip) : data.getContent());
        // The star value is applied directly, with no animation, so recycled rows do not replay
        // the fill effect.
        findRatingBar(R.id.rb_review_rating).setRatingWithNoAnimation(data.getStar());

    }

    private ScaleRatingBar findRatingBar(int resid) {
        return (ScaleRatingBar) findChildView(resid);
    }
}
