/*
 * Pages through a list of image URLs, one zoomable PhotoView per page, for a full-screen image
 * viewer. setImages replaces the list and refreshes the pager. instantiateItem inflates a page,
 * loads its image and adds it to the container, and destroyItem removes it again. Tapping any
 * photo closes the host screen when that screen is an ImageDetailActivity.
 */
package hk.velvenia.appollo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.aldevo.imageloder.ImageLoaderUtil;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.ui.activity.goods.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看
 */

public class ImageDetailPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> imageUrls;

    public ImageDetailPagerAdapter(Context context) {
        this.context = context;
        this.imageUrls = new ArrayList<>();
    }

    /**
     * The given list is copied into the adapter's own list, so later changes to it by the caller
     * do not reach the pager.
     */
    public void setImages(List<String> items) {
        this.imageUrls.clear();
        this.imageUrls.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_photo_view, container, false);
        PhotoView mPhotoView = (PhotoView) view.findViewById(R.id.photo_view);
        mPhotoView.setOnClickListener(v -> {
            // In any other context the tap does nothing.
            if (context instanceof ImageDetailActivity) {
                ((ImageDetailActivity) context).finish();
            }
        });

        ImageLoaderUtil.getInstance().loadImage(imageUrls.get(position), mPhotoView);
        mPhotoView.setTag(R.id.photo_view, position);

        // The page is added to the container by hand, as PagerAdapter requires, and removed again
        // in destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
