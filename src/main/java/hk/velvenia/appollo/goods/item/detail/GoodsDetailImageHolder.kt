/*
 * Drives the product image carousel: a looping pager adapter shows each URL in the shared
 * imageUrls list, and tapping an image opens the image detail route with the whole list and the
 * tapped position. The list is filled in stages. The constructor's string is added first, then
 * loadImages appends the large images of the active SKU's main attribute value and after them the
 * product's general pictures. setMainPicture can overwrite the first slot, and each change to the
 * list is followed by notifyDataSetChanged so the pager re-reads its count and views. setActiveSku
 * must be called before loadImages for SKU pictures to be picked up.
 */
package hk.velvenia.appollo.goods.item.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.example.lib_common_util.utils.zoom.ZoomAnimationUtils
import com.jude.rollviewpager.RollPagerView
import com.jude.rollviewpager.adapter.LoopPagerAdapter
import com.jude.rollviewpager.hintview.ColorPointHintView
import com.aldevo.imageloder.ImageLoaderUtil
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer
import com.talratra.library.resource.bean.PicturesInfo
import com.talratra.library.resource.bean.SkuInfo

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.details.AttrValuesEntity
import hk.velvenia.appollo.goods.bean.details.AttrsInfo
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean
import hk.velvenia.appollo.goods.bean.details.SkuPicture

import io.reactivex.Observable

/**
 *
 * @brief 详情 轮播图跟换
 */
class GoodsDetailImageHolder(private val rollPagerView: RollPagerView, context: Context,
                             private val initialSku: String?) {
    /**
     * Shared by the adapter, the click handler and all the loaders; the order of this list is the
     * order of the pages.
     */
    private var imageUrls: ArrayList<String?> = ArrayList()
    private var adapter: LoopPagerAdapter
    /**
     * Null or empty means loadImages skips the SKU picture step.
     */
    private var activeSku: String? = null

    init {
        this.adapter = object : LoopPagerAdapter(rollPagerView) {


            // The looping count is the list size, so the pager shows nothing until a URL is added.
            override fun getRealCount(): Int {
                return imageUrls.size
            }

            override fun getView(container: ViewGroup?, position: Int): View {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_rollbar_view, container, false)
                val rollImageView = view.findViewById(R.id.roll_image_view) as ImageView
                // The position is read back from the tag set below, keyed by the view's id, which
                // is roll_image_view because the view was found by that id.
                rollImageView.setOnClickListener { v ->
                    val bundle = Bundle()
                    bundle.putInt("image_position", v.getTag(v.id) as Int)
                    bundle.putStringArrayList("image_urls", imageUrls)
                    // The captured zoom info lets the detail screen animate from this image's
                    // on-screen bounds.
                    bundle.putParcelable("zoom_info", ZoomAnimationUtils.captureZoomInfo(v))
                    ARouter.getInstance()
                            .build("/app/image/detail")
                            .with(bundle)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            .navigation()
                }
                ImageLoaderUtil.getInstance().loadImage(imageUrls[position], rollImageView)
                rollImageView.setTag(R.id.roll_image_view, position)
                return view
            }
        }
        // The dots start transparent and only get visible colours in applyPictures, once the
        // pictures have loaded.
        rollPagerView.setHintView(ColorPointHintView(context, Color.TRANSPARENT, Color.TRANSPARENT))
        rollPagerView.setAdapter(adapter)
        // The string is treated as an image URL and becomes page 0.
        if (!TextUtils.isEmpty(initialSku)) {
            addImageUrl(initialSku!!)
        }
    }

    fun loadImages(bean: NewGoodsDetailBean?) {
        if (bean == null) return
        // Uses the count before any loading; applyPictures sets it again afterwards.
        rollPagerView.viewPager.setScroll(imageUrls.size > 1)
        // The parameter is not read; the work is a side effect on imageUrls, and the return value
        // is the product's general picture list for the next step.
        fun pickPictures(it: List<*>): ArrayList<PicturesInfo>? {
            if (!TextUtils.isEmpty(activeSku)) {
                // For the SKU matching activeSku, each attribute flagged mainAttrFlag is matched
                // by keyId to the SKU's own attribute. The value with the same valueId adds its
                // large images, skipping any URL equal to the constructor's string or already in
                // the list.
                val skuInfo: SkuInfo? = bean.skuInfo?.firstOrNull { it.sku.equals(activeSku) }
                val attrs: ArrayList<AttrsInfo> = bean.attrs ?: arrayListOf()
                if (skuInfo != null) {
                    val skuAttrs = skuInfo.attrs
                    for (attr in attrs) {
                        if (attr.mainAttrFlag) {
                            val keyId = attr.keyId
                            val attrValues = attr.attrValues ?: arrayListOf<AttrValuesEntity>()
                            for (skuAttr in skuAttrs) {
                                if (keyId == skuAttr.keyId) {
                                    val valueId = skuAttr.valueId
                                    for (attrValue in attrValues) {
                                        val skuPictures = attrValue.skuPictures
                                        // Values with no pictures are skipped; the values after
                                        // them are still checked against valueId.
                                        if (skuPictures != null && skuPictures.isNotEmpty()) {
                                            val value_Id = attrValue.valueId
                                            // A null SKU valueId never matches, so that SKU adds
                                            // no pictures.
                                            if (valueId != null && valueId == value_Id) {
                                                for (skuPicture in skuPictures) {
                                                    val imageUrl = skuPicture.largeImg
                                                    if (!TextUtils.equals(imageUrl, initialSku) && !imageUrls.contains(imageUrl)) {
                                                        imageUrls.add(imageUrl)
                                                    }
                                                }
                                            }
                                        } else {
                                            continue
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // RxJava 2 does not accept a null result from map
            return bean.pictures ?: arrayListOf()
        }
        // General pictures are added after the SKU pictures, so they follow them in the pager.
        fun applyPictures(it: ArrayList<PicturesInfo>?) {
            if (it != null) {
                for (pic in it) {
                    val largeImg = pic.largeImg
                    // An add is allowed only while the list holds at most five entries, so it
                    // stops at six; if six or more SKU images are already present, no general
                    // picture is added.
                    if (!imageUrls.contains(largeImg) && imageUrls.size <= 5) {
                        imageUrls.add(largeImg)
                    }
                }
            }
            rollPagerView.viewPager.setScroll(imageUrls.size > 1)
            // The active dot is a fixed blue and the inactive ones are grey.
            rollPagerView.setHintView(ColorPointHintView(rollPagerView.context, Color.parseColor("#0084ff"), Color.GRAY))
            // Resets to the first page before notifying, so the refreshed pager starts at index 0.
            setPagerCurrentItem(0, rollPagerView.viewPager)
            adapter.notifyDataSetChanged()
        }
        // map runs pickPictures, then the subscriber runs applyPictures on its result; the list
        // passed in is the same object the adapter reads.
        Observable.just(imageUrls)
                .compose(SimpleTransformer())
                .map {
                    pickPictures(it)
                }
                .subscribe {
                    applyPictures(it)
                }
    }

    /**
     * Writes ViewPager's private mCurItem field by reflection, which changes the stored page index
     * without scrolling or page-change callbacks. If the field is missing or inaccessible, the
     * stack trace is printed and the index stays as it was.
     */
    private fun setPagerCurrentItem(i: Int, pager: ViewPager) {
        try {
            val field = ViewPager::class.java.getDeclaredField("mCurItem")
            field.isAccessible = true
            field.set(pager, i)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * Appends one URL as the last page; duplicates are not checked here.
     */
    fun addImageUrl(urls: String) {
        imageUrls.add(urls)
        adapter.notifyDataSetChanged()
    }

    fun setActiveSku(activeSku: String) {
        this.activeSku = activeSku
    }

    /**
     * Replaces page 0 with the picture's large image, or with null if the picture is null. On an
     * empty list nothing is replaced, but the adapter is still notified.
     */
    fun setMainPicture(picture: SkuPicture?) {
        if (!imageUrls.isEmpty()) {
            imageUrls[0] = picture?.largeImg
        }
        adapter.notifyDataSetChanged()
    }
}
