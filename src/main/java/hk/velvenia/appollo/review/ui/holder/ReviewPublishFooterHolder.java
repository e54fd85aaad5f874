/*
 * Footer toggle on the review-publishing list that reflects and flips an anonymous flag. Binding
 * marks the layout selected when anonymous is non-zero. Each click inverts the selection and sends
 * 1 or 0 to the listener.
 */
package hk.velvenia.appollo.review.ui.holder;

import android.view.View;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.CommentDtos;

public class ReviewPublishFooterHolder extends BaseMvpHolder<CommentDtos> {

    public ReviewPublishFooterHolder(View view,
                                     OnItemClickListener<CommentDtos> listener) {
        super(view,listener);
    }

    @Override
    public void bindData(CommentDtos data) {
        // Any non-zero anonymous value, not just 1, shows as selected.
        getLinearLayout(R.id.ll_review_publish_footer).setSelected(data.getAnonymous() != 0);

    }

    @Override
    public void init() {
        setClickListeners(this, R.id.ll_review_publish_footer);
    }

    @Override
    public void onClick(View v) {
        // Only the view state is flipped here; the bound CommentDtos is not changed, and the
        // listener receives the new value as 1 for selected or 0 for cleared.
        boolean selected = !getLinearLayout(R.id.ll_review_publish_footer).isSelected();
        getLinearLayout(R.id.ll_review_publish_footer).setSelected(selected);
        if (listener != null) {
            listener.onItemClick(getLinearLayout(R.id.ll_review_publish_footer), null, selected ? 1 : 0);
        }
    }
}
