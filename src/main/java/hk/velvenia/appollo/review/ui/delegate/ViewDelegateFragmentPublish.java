/*
 * View delegate for the review-writing fragment. It shows CommentDtos items in the shared
 * fragment_common_delegate layout, with the same 10 dp gap under each row as the my-reviews list.
 */
package hk.velvenia.appollo.review.ui.delegate;

import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.CommentDtos;
import hk.velvenia.appollo.review.ui.fragment.ReviewPublishFragment;

@Keep
public class ViewDelegateFragmentPublish extends ViewDelegateRecyclerView<ReviewPublishFragment, CommentDtos> {

    private ViewDelegateFragmentPublish(ReviewPublishFragment fragment) {
        super(fragment);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_common_delegate;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // When no context is available, the bottom offset stays as super set it; otherwise
                // each row, the last included, gets 10 dp converted to pixels.
                if (getUIView().getContext() != null) {
                    outRect.bottom = Utils.dipToPx(getUIView().getContext(),10.0F);
                }
            }
        };
    }


}
