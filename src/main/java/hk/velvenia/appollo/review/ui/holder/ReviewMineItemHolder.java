/*
 * Binds one of the user's own reviews: product name, quantity and price, then the date and text of
 * the first comment group, the product image and the user name. The first comment group also
 * supplies the product id. A click on the product area sends that id to the item listener.
 */
package hk.velvenia.appollo.review.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.Language;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.utils.DateUtils;
import com.example.lib_common_util.utils.Utils;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.bean.comment.CommentGroup;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.CommentProduct;
import hk.velvenia.appollo.review.bean.Comments;

import java.util.List;

public class ReviewMineItemHolder extends BaseMvpHolder<Comments> {

    /**
     * Set only when the review has a comment group; null otherwise.
     */
    private Integer productId;


    public ReviewMineItemHolder(View view, Context context,
                                OnItemClickListener<Comments> listener) {
        super(context,view, listener);
    }

    @Override
    public void bindData(int position, Comments data) {
        super.bindData(position, data);

        CommentProduct commentProduct = data.getCommentProduct();
        if (commentProduct != null){
            float price = commentProduct.getPrice();
            setTextValue(R.id.tv_mine_name,commentProduct.getProductName());
            // Arabic puts the marker after the quantity, e.g. count 3 shows "3X"; other languages
            // show "X3".
            if (AppInfoUtils.getDefaultLanguageId() == Language.AR.getLanguageId()) {
                setTextValue(R.id.tv_mine_count, String.format("%s%s",commentProduct.getCount(), "X"));
            } else {
                setTextValue(R.id.tv_mine_count, String.format("%s%s", "X",commentProduct.getCount()));
            }
            setTextValue(R.id.tv_mine_price, AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(price)));
        }

        // Cleared on every bind because holders are reused, so a row without a comment group
        // cannot pass on the product id of a row it showed before.
        productId = null;
        List<CommentGroup> commentGroup = data.getCommentGroup();
        if (commentGroup != null && commentGroup.size() > 0){
            // Only the first group is read; any further groups are ignored.
            CommentGroup commentGroup1 = commentGroup.get(0);
            String content = commentGroup1.getContent();
            setTextValue(R.id.tv_mine_time, DateUtils.formatDate(commentGroup1.getCreateTime()));
            // Null or empty content falls back to the review_empty_tip placeholder.
            setTextValue(R.id.tv_mine_content,TextUtils.isEmpty(content)?context.getString(R.string.review_empty_tip):commentGroup1.getContent());
            productId = commentGroup1.getProductId();
        }

        // Without an image path the image view is not reloaded.
        if (data.getImgPath() != null){
            ImageLoaderUtil.getInstance()
                    .loadRoundImage(context,data.getImgPath().getSmallImg(), getImageView(R.id.tv_mine_img), Utils.dipToPx(context,(float) Utils.dipToPx(context,3f)));
        }
        setTextValue(R.id.tv_mine_username, data.getUserName());
    }

    @Override
    public void init() {
        // Only the product area is registered for clicks.
        setClickListeners(this, R.id.rl_mine_product);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing when there is no listener or when the bound review had no comment
        // group; the item argument is passed as null.
        if (listener != null && productId != null){
            listener.onItemClick(v,null,productId);
        }
    }
}
