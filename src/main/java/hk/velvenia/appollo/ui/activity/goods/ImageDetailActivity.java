/*
 * Shows the pictures in a ViewPager and, when the opener passed zoom_info, runs the
 * ZoomAnimationUtils zoom in both directions. The zoom-in is posted until the pager is laid out
 * and stores the points it returns. finish reads those points to run the zoom-out and only really
 * finishes once the zoom-out ends. The closing flag lets a second finish call during the zoom-out
 * go straight through.
 */
package hk.velvenia.appollo.ui.activity.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.base.BaseActivity;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;
import com.example.lib_common_util.utils.zoom.ZoomAnimationUtils;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.ImageDetailPagerAdapter;

/**
 * The goods pictures full screen, one a page ("image_urls"), from "image_position" on. With
 * "zoom_info" (the tapped picture's place on screen) the pages grow out of that picture and shrink
 * back into it on closing; a tap on a picture closes the screen.
 */
@Route(path = "/app/image/detail")
public class ImageDetailActivity extends BaseActivity<BasePresenter> {

    private ViewPager pager;
    /** The scale and translation the pages grew from; null without zoom_info. */
    private float[] zoomPoints;
    private boolean closing;

    @Override
    protected BasePresenter createBasePresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_image_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        pager = findView(R.id.vp_image_detail);
        ImageDetailPagerAdapter adapter = new ImageDetailPagerAdapter(this);
        adapter.setImages(getIntent().getStringArrayListExtra("image_urls"));
        pager.setAdapter(adapter);
        // Starts at the first picture when image_position is absent.
        pager.setCurrentItem(getIntent().getIntExtra("image_position", 0));
        ZoomAnimationUtils.ZoomInfo zoomInfo = getIntent().getParcelableExtra("zoom_info");
        if (zoomInfo != null) {
            // The zoom needs the pager's size, known once it is laid out.
            pager.post(() -> zoomPoints = ZoomAnimationUtils.zoomIn(zoomInfo, pager, new AnimatorListenerAdapter() {
            }));
        }
    }

    @Override
    public void finish() {
        // Finishes at once when there was no zoom_info, when the posted zoom-in has not run yet,
        // or on a repeat call during the zoom-out.
        if (zoomPoints == null || closing) {
            super.finish();
            return;
        }
        closing = true;
        ZoomAnimationUtils.zoomOut(zoomPoints, pager, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The qualified super reaches Activity.finish from inside the anonymous listener;
                // calling finish again would pass through this override.
                ImageDetailActivity.super.finish();
            }
        });
    }
}
