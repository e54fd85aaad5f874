/*
 * Binds the review summary header for a product. It fills in the total count, the average score as
 * text and as a rating bar, and a percentage bar plus a capped count for each star level from 5
 * down to 1. The per-level rating bars are fixed decorations. Only star levels in the header's
 * list update their rows; levels missing from the list leave their views unchanged.
 */
package hk.velvenia.appollo.review.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.baozi.common.AppInfoUtils;
import com.example.lib_common_util.widget.ratingbar.ScaleRatingBar;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.CommentsHeader;
import hk.velvenia.appollo.review.bean.ReviewPage;

import java.util.List;

public class ReviewGoodsHeaderHolder extends BaseMvpHolder<CommentsHeader> {


    public ReviewGoodsHeaderHolder(View view, Context context) {
        super(context, view);
    }

    @Override
    public void bindData(CommentsHeader commentsHeader) {
        List<ReviewPage.Stars> stars = commentsHeader.getStars();
        int totalComments = commentsHeader.getTotalComments();
        // When the default country name equals "Left", the count goes before the label, e.g. 12
        // gives "(12)" plus the label; otherwise the label comes first and "(12)" follows it.
        if (TextUtils.equals(AppInfoUtils.getDefaultCountryName(), "Left")){
            setTextValue(R.id.tv_review_amount, String.format("(%s)"+context.getString(R.string.txt_review),totalComments));
        }else {
            setTextValue(R.id.tv_review_amount, String.format(context.getString(R.string.txt_review)+"(%s)",totalComments));
        }


        float averageStar = commentsHeader.getAverageStar();
        // The average is shown as Java prints the float, e.g. 4.5 becomes "4.5".
        setTextValue(R.id.tv_review_header_rank_average, String.valueOf(averageStar));
        // Entries whose star value is outside 1 to 5 match no case and are skipped.
        for (ReviewPage.Stars s : stars) {
            int count = s.getCount();
            switch (s.getStar()) {
                case 5:
                    // Integer percentage, e.g. 3 of 8 reviews gives 300 / 8 = 37. A total of zero
                    // gives 0.
                    findProgressBar(R.id.pb_progress_bar_five).setProgress(totalComments == 0 ? 0 : count * 100 / totalComments);
                    setTextValue(R.id.tv_review_rank_five_amount, formatCount(count));
                    break;
                case 4:
                    findProgressBar(R.id.pb_progress_bar_four).setProgress(totalComments == 0 ? 0 : count * 100 / totalComments);
                    setTextValue(R.id.tv_review_rank_four_amount, formatCount(count));
                    break;
                case 3:
                    findProgressBar(R.id.pb_progress_bar_three).setProgress(totalComments == 0 ? 0 : count * 100 / totalComments);
                    setTextValue(R.id.tv_review_rank_three_amount, formatCount(count));
                    break;
                case 2:
                    findProgressBar(R.id.pb_progress_bar_two).setProgress(totalComments == 0 ? 0 : count * 100 / totalComments);
                    setTextValue(R.id.tv_review_rank_two_amount, formatCount(count));
                    break;
                case 1:
                    findProgressBar(R.id.pb_progress_bar_one).setProgress(totalComments == 0 ? 0 : count * 100 / totalComments);
                    setTextValue(R.id.tv_review_rank_one_amount, formatCount(count));
                    break;
            }
        }
        // Only rb_rating shows data; each per-level bar shows its own number of stars, 5 to 1.
        findRatingBar(R.id.rb_rating).setRating(averageStar);
        findRatingBar(R.id.rb_rating_five).setRating(5f);
        findRatingBar(R.id.rb_rating_four).setRating(4f);
        findRatingBar(R.id.rb_rating_three).setRating(3f);
        findRatingBar(R.id.rb_rating_two).setRating(2f);
        findRatingBar(R.id.rb_rating_one).setRating(1f);
    }

    /**
     * Caps the shown count: 999 stays "999", 1000 or more becomes "999+".
     */
    private String formatCount(int count) {
        return count > 999 ? "999+" : "" + count;
    }

    private ProgressBar findProgressBar(int resid) {
        return (ProgressBar) findChildView(resid);
    }

    private ScaleRatingBar findRatingBar(int resid) {
        return (ScaleRatingBar) findChildView(resid);
    }
}
