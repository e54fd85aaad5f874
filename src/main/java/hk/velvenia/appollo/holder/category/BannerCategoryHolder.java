/*
 * Shows one category banner: bindData loads the item's picture URL into iv_category_banner through
 * the shared ImageLoaderUtil instance, and init hands that image view to setClickListeners.
 */
package hk.velvenia.appollo.holder.category;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import com.aldevo.imageloder.ImageLoaderUtil;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.category.AblCategoryBannerDetailDtoList;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;

public class BannerCategoryHolder extends BaseMvpHolder<Parcelable> {

    public BannerCategoryHolder(Context context, View rootView, OnItemClickListener<Parcelable> onItemClickListener) {
        super(context, rootView, onItemClickListener);
    }

    @Override
    public void bindData(int position, Parcelable data) {
        super.bindData(position, data);
        // Reads the holder's data field, not the parameter, and casts it to
        // AblCategoryBannerDetailDtoList; any other Parcelable fails with ClassCastException.
        ImageLoaderUtil.getInstance().loadImage(((AblCategoryBannerDetailDtoList) this.data).getPicUrl(), getImageView(R.id.iv_category_banner));
    }

    @Override
    public void init() {
        setClickListeners(this,
                R.id.iv_category_banner);
    }
}
