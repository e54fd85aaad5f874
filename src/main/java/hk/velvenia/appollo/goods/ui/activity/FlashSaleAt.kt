/*
 * Shows flash-sale rounds as a ViewPager of FlashSaleTabFg pages under a tab strip that shows each
 * round's start time and date. initView installs the pager adapter, then refreshData fetches the
 * round list through FlashSaleMode.getFlashSales(1). For a non-null list, refreshData replaces
 * activityList and refreshes both the tab strip and the pager. The first touch of the lazy
 * commonNavigator happens inside that callback, and that first touch is what builds the tabs and
 * binds them to tb_layout and vp_content. Pages are cached by position in tabFragments, and each
 * page finds its round through getActivityDto.
 */
package hk.velvenia.appollo.goods.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.baozi.application.MVPApplication
import com.baozi.common.JKotlinUtils
import com.baozi.frame.JBasePresenter
import com.baozi.location.JObserver
import com.baozi.mvp.templet.TemplateActivity
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.Utils

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.flash.AblActivLimitedTimeInfoDto
import hk.velvenia.appollo.goods.model.flashsale.FlashSaleMode
import hk.velvenia.appollo.goods.ui.fragment.FlashSaleTabFg
import hk.velvenia.appollo.goods.ui.widget.MyIndicator
import hk.velvenia.appollo.goods.ui.widget.PagerTitleGroup

import java.util.TimeZone

import kotlinx.android.synthetic.main.at_flash_sale.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

@Route(path = "/goods/flash_sale")
class FlashSaleAt :TemplateActivity<JBasePresenter<*>>(){

    /**
     * Maps pager position to the fragment created for it. getItem uses it as a cache, and
     * getActivityDto uses it as a reverse lookup.
     */
    private val tabFragments = SparseArray<FlashSaleTabFg>()
    /**
     * Starts empty, so the pager reports zero pages until the first load arrives.
     */
    private var activityList: ArrayList<AblActivLimitedTimeInfoDto> = arrayListOf()

    override fun createBasePresenter(): JBasePresenter<FlashSaleAt> {
        return JBasePresenter()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.at_flash_sale
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        toolbarHelper.setTitle(R.string.flash_sale)
        vp_content.adapter = object : FragmentStatePagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                // Returns the cached fragment for this position, or creates one whose "content"
                // argument is the round's activityId and caches it.
                return tabFragments[position]?:let {
                    val fg = FlashSaleTabFg::class.java.newInstance()
                    fg.arguments = JKotlinUtils.bundleOf("content" to activityList[position].activityId)
                    tabFragments.put(position, fg)
                    fg
                }
            }

            // POSITION_NONE makes the pager re-request every page after notifyDataSetChanged, and
            // those requests are then served from tabFragments.
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }

            override fun getCount(): Int =activityList.size

        }
        refreshData()
    }

    /**
     * SparseArray.indexOfValue compares by reference, so only a fragment instance stored by
     * getItem is found. Any other fragment gets null.
     */
    fun getActivityDto(fragment: FlashSaleTabFg): AblActivLimitedTimeInfoDto? {
        val indexOfValue = tabFragments.indexOfValue(fragment)
        return if(indexOfValue==-1) null else activityList[indexOfValue]
    }

    private fun refreshData() {
        FlashSaleMode.getFlashSales(1)
            .subscribe(JObserver(onNextConsumer = {
                val list = it.ablActivLimitedTimeInfoDtos
                if (list != null) {
                    activityList = list
                    // This is the first access to the lazy commonNavigator, so its setup and its
                    // binding to tb_layout and vp_content run here, after the layout exists.
                    commonNavigator.notifyDataSetChanged()
                    vp_content?.adapter?.notifyDataSetChanged()
                    // Keeps every round's page alive at once. For example, 3 rounds give a limit
                    // of 3.
                    vp_content.offscreenPageLimit = activityList.size
                }
            }))
    }
    private val commonNavigator by lazy {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode combined with getTitleWeight returning 1 gives every title an equal share of
        // the strip's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        commonNavigator.scrollPivotX = 0.15f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The strip always shows three titles, whatever activityList holds. With 2 rounds, the
            // third title shows the coming_soon text, has no date line and ignores clicks.
            override fun getCount(): Int = 3
            override fun getTitleWeight(context: Context?, index: Int): Float = 1f

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // info is null for any index past the end of activityList. The start time and the
                // date line are both derived from info.
                val info = if (index > activityList.size - 1) null else activityList[index]
                val startTimeStr = info?.run { AppUtils.formatTime(startTime, "HH:mm", TimeZone.getDefault()) }
                val dateStr = info?.run{
                    // A round whose startTime is earlier than currentSystemTime shows the on_going
                    // text. Otherwise it shows its start day as dd/MM, such as "05/03".
                    if(currentSystemTime > startTime) MVPApplication.getResourceString(R.string.on_going) else AppUtils.formatTime(startTime, "dd/MM", TimeZone.getDefault()) //回合进行中显示当前会场进行中
                }
                val padding = Utils.dipToPxFloat(context, 4f).toInt()
                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.setPadding(0, padding, 0, padding)
                clipPagerTitleView.textColor = resources.getColor(R.color.gray_time_invalid)
                clipPagerTitleView.setClipColor(Color.WHITE)
                clipPagerTitleView.text = startTimeStr ?: MVPApplication.getResourceString(R.string.coming_soon)
                clipPagerTitleView.textSize = Utils.dipToPxFloat(context, 15f)
                clipPagerTitleView.paint.isFakeBoldText = true
                val clipPagerTitleView2 = ClipPagerTitleView(context)
                clipPagerTitleView2.setPadding(0, padding, 0, padding)
                clipPagerTitleView2.textColor = resources.getColor(R.color.gray_time_invalid)
                clipPagerTitleView2.setClipColor(Color.WHITE)
                // dateStr.toString() gives "null" when there is no round, but the next line hides
                // this view in that case.
                clipPagerTitleView2.text = dateStr.toString()
                clipPagerTitleView2.textSize = Utils.dipToPxFloat(context, 12f)
                clipPagerTitleView2.visibility = if (dateStr.isNullOrEmpty()) View.GONE else View.VISIBLE
                val container = PagerTitleGroup(context)
                container.orientation = LinearLayout.VERTICAL
                container.gravity = Gravity.CENTER
                container.addView(clipPagerTitleView)
                container.addView(clipPagerTitleView2)
                // Only titles backed by a round switch the pager when tapped.
                if(info!=null) container.setOnClickListener { vp_content.currentItem = index }
                return container
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = MyIndicator(context)
                indicator.lineHeight = Utils.dipToPx(context, 56f).toFloat()
                indicator.triangleColor = Color.parseColor("#ffffff")
                indicator.setColors(Color.parseColor("#0084ff"))
                return indicator
            }
        }
        // Because this assignment sits inside the lazy block, the strip is attached to tb_layout
        // only once, on first access.
        tb_layout.navigator = commonNavigator
        vp_content.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

        })
        // Links tab scrolling and selection to the pager so the two stay in step.
        ViewPagerHelper.bind(tb_layout, vp_content)
        // The lazy block's value is the configured navigator.
        commonNavigator
    }
}
