/*
 * Builds the header in code as a vertical LinearLayout and exposes it as contentView. Its three
 * sections start hidden, and each update method shows its section only when it has data. Banner
 * beans live in bannerItems for the loop adapter, and notices become TextViews in a ViewFlipper.
 * Categories become icon-and-title entries wrapped in red-point views, kept with their beans in
 * categoryEntries so refreshCustomCategory can redraw the points without rebuilding the row. Every
 * click hands its bean to GoodsMainClickRoute.openHomeItem.
 */
package hk.velvenia.appollo.goods.item.main

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.aldevo.imageloder.ImageLoaderUtil
import com.baozi.bean.GoodsHomeBaseBean
import com.example.lib_common_util.utils.Utils
import com.jude.rollviewpager.RollPagerView
import com.jude.rollviewpager.adapter.LoopPagerAdapter
import com.jude.rollviewpager.hintview.ColorPointHintView
import com.talratra.library.resource.manager.MessageDBManager
import com.talratra.library.resource.widget.redpoint.CustomCategoryRedPointView

import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

/**
 * Header above the home feed, built in code: a looping banner, a flipping notice line and a row of
 * custom category entries carrying red points. Every entry opens like any home item, and a
 * section without data is hidden.
 */
class GoodsHomeHeadView(private val context: Context) {

    val contentView = LinearLayout(context)
    private val banner = RollPagerView(context)
    private val notice = ViewFlipper(context)
    private val categoryRow = LinearLayout(context)
    private val bannerItems = ArrayList<GoodsHomeBaseBean>()
    private val categoryEntries = ArrayList<Pair<CustomCategoryRedPointView, GoodsHomeBaseBean>>()
    /**
     * 8 dp in pixels, used as the padding of notice lines and the vertical padding of category
     * entries.
     */
    private val padding = Utils.dipToPx(context, 8f)

    private val bannerAdapter = object : LoopPagerAdapter(banner) {
        override fun getRealCount() = bannerItems.size

        override fun getView(container: ViewGroup?, position: Int): View {
            val bean = bannerItems[position]
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            ImageLoaderUtil.getInstance().loadImage(bean.picUrl, image)
            // Each page captures its own bean, so a tap opens the banner item shown.
            image.setOnClickListener { GoodsMainClickRoute.openHomeItem(bean) }
            return image
        }
    }

    init {
        contentView.orientation = LinearLayout.VERTICAL
        contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The banner keeps the 15:8 ratio of the home images at full screen width.
        val bannerHeight = context.resources.displayMetrics.widthPixels * 8 / 15
        // At a screen width of 1080 px the banner is 1080 * 8 / 15 = 576 px high; integer division
        // drops any fraction.
        contentView.addView(banner, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight))
        banner.setHintView(ColorPointHintView(context, Color.WHITE, 0x80FFFFFF.toInt()))
        banner.setAdapter(bannerAdapter)
        // 3000 ms between flips; flipping starts only once there is more than one line.
        notice.setFlipInterval(3000)
        contentView.addView(notice, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        categoryRow.orientation = LinearLayout.HORIZONTAL
        contentView.addView(categoryRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        banner.visibility = View.GONE
        notice.visibility = View.GONE
        categoryRow.visibility = View.GONE
    }

    fun setBannerData(list: List<GoodsHomeBaseBean>?) {
        // The beans are copied into bannerItems, so later changes to the caller's list don't reach
        // the banner; null empties and hides it.
        bannerItems.clear()
        list?.let { bannerItems.addAll(it) }
        banner.visibility = if (bannerItems.isEmpty()) View.GONE else View.VISIBLE
        bannerAdapter.notifyDataSetChanged()
    }

    /** One line per notice; with more than one the lines take turns every 3 seconds. */
    fun updateAblHomeNotice(list: List<GoodsHomeBaseBean>?) {
        // Stopping first keeps the flipper from running while its children are replaced, and it
        // leaves a single new line standing still.
        notice.stopFlipping()
        notice.removeAllViews()
        list?.forEach { bean ->
            val line = TextView(context)
            line.text = bean.title
            line.setSingleLine()
            line.ellipsize = TextUtils.TruncateAt.END
            line.setPadding(padding, padding, padding, padding)
            line.setOnClickListener { GoodsMainClickRoute.openHomeItem(bean) }
            notice.addView(line)
        }
        // Two notices give two lines that flip, one notice shows still, and null or empty hides
        // the flipper.
        notice.visibility = if (notice.childCount == 0) View.GONE else View.VISIBLE
        if (notice.childCount > 1) {
            notice.startFlipping()
        }
    }

    /** Entries share the row equally: an icon above the title. */
    fun updateCustomCategory(list: List<GoodsHomeBaseBean>?) {
        // Both the views and the pairs are dropped, so refreshCustomCategory never touches entries
        // of an earlier list.
        categoryRow.removeAllViews()
        categoryEntries.clear()
        // Icons are a fixed 44 dp square, converted once for all entries.
        val iconSize = Utils.dipToPx(context, 44f)
        list?.forEach { bean ->
            val entry = LinearLayout(context)
            entry.orientation = LinearLayout.VERTICAL
            entry.gravity = Gravity.CENTER_HORIZONTAL
            entry.setPadding(0, padding, 0, padding)
            val icon = ImageView(context)
            entry.addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
            ImageLoaderUtil.getInstance().loadImage(bean.picUrl, icon)
            val title = TextView(context)
            title.text = bean.title
            title.gravity = Gravity.CENTER
            title.maxLines = 1
            title.ellipsize = TextUtils.TruncateAt.END
            entry.addView(title)
            val redPoint = CustomCategoryRedPointView(context)
            // The entry goes inside the red-point view, and that view is what the row holds.
            redPoint.addContent(entry)
            entry.setOnClickListener {
                // Opening the entry marks its red point read.
                redPoint.consumeCurrentMessage()
                GoodsMainClickRoute.openHomeItem(bean)
            }
            // Width 0 with weight 1 splits the row equally: four entries each get a quarter.
            categoryRow.addView(redPoint, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            categoryEntries.add(Pair(redPoint, bean))
        }
        categoryRow.visibility = if (categoryEntries.isEmpty()) View.GONE else View.VISIBLE
        // Points are drawn right after building, so new entries show stored messages at once.
        refreshCustomCategory()
    }

    /**
     * Shows on each entry the stored red-point message of module type 1 (home custom category)
     * whose put-place content is the entry's content, the custom category id.
     */
    fun refreshCustomCategory() {
        // Skips the database read when there are no entries.
        if (categoryEntries.isEmpty()) return
        // Read once and given to every entry; each entry picks the message matching its own
        // content.
        val messages = MessageDBManager.instance.getMessagesByType(1)
        for ((redPoint, bean) in categoryEntries) {
            redPoint.setMessages(messages)
            redPoint.showByPutPlaceContent(bean.content)
        }
    }
}
