/*
 * View delegate for the fragment listing the user's own reviews. It uses the shared
 * fragment_common_delegate layout and adds an item decoration that puts a gap below every row of
 * Comments items.
 */
package hk.velvenia.appollo.review.ui.delegate;

import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.Comments;
import hk.velvenia.appollo.review.ui.fragment.ReviewMineFragment;

@Keep
public class ViewDelegateFragmentMine extends ViewDelegateRecyclerView<ReviewMineFragment,Comments> {

    public ViewDelegateFragmentMine(ReviewMineFragment fragment) {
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
                // Every row, the last included, gets a 10 dp bottom offset, converted to pixels by
                // Utils.dipToPx. If the view has no context, the offsets stay as the super call
                // set them.
                if (getUIView().getContext() != null) {
                    outRect.bottom = Utils.dipToPx(getUIView().getContext(),10.0F);
                }
            }
        };
    }
}
