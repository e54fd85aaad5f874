/*
 * Shows a product detail page with a toolbar, an image pager, a favorite heart, a cart badge and
 * an add-to-cart button, and hands every action to NewGoodDetailPresenter. Clicks on the toolbar
 * menu, cart, heart and add button go to ARouter routes or presenter methods. Other code updates
 * the images through refreshGoodsDetail and the heart through setHeartChecked. As an
 * AttributeDialog callback, a chosen SKU swaps the main picture, and a successful add to cart
 * refreshes the count, shows a toast and logs the price. initView must run first, because it
 * creates the image holder those methods use.
 */
package hk.velvenia.appollo.goods.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.application.MVPApplication
import com.baozi.enums.GoodsStatus
import com.baozi.log.LogManager
import com.baozi.log.LogUtils
import com.baozi.mvp.base.BaseFragment
import com.baozi.mvp.templet.helper.ToolbarHelper
import com.baozi.mvp.view.UIView
import com.example.lib_common_util.AppUtils
import com.talratra.library.resource.bean.SkuInfo
import com.talratra.library.resource.helper.NullCheckHelper
import com.talratra.library.resource.toast.ToastUtils
import com.talratra.library.resource.widget.bottom.BadgeItem
import hk.velvenia.appollo.goods.AttributeDialog
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean
import hk.velvenia.appollo.goods.bean.details.SkuPicture
import hk.velvenia.appollo.goods.item.detail.GoodsDetailImageHolder
import hk.velvenia.appollo.goods.presenter.NewGoodDetailPresenter
import java.math.BigDecimal
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.fragment_new_good_detail.*

class NewGoodDetailFragment : BaseFragment<NewGoodDetailPresenter>(), AttributeDialog.AddCartCallback {
    // Built on first access from tv_detail_badge, so it must not be read before the layout is
    // inflated; it stays visible when selected.
    val mBadgeItem: BadgeItem by lazy {
        BadgeItem()
                .setTextView(tv_detail_badge)
                .setTextColorResource(android.R.color.white)
                .setBackgroundColorResource(android.R.color.holo_red_light)
                .setHideOnSelect(false)
    }
    private var detailLoaded: Boolean = false

    // Filled by ARouter's autowiring, which writes the field directly and so needs @JvmField. It
    // defaults to 0.
    @Autowired
    @JvmField
    var id: Int? = 0

    private lateinit var goodDetailImageHolder: GoodsDetailImageHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A nonzero id is copied into mBundle under "product_id", where the fragment's arguments
        // carry it on.
        if (id == null || !id!!.equals(0)) {
            mBundle.putInt("product_id", id!!)
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_new_good_detail
    }

    override fun createBasePresenter(): NewGoodDetailPresenter {
        return NewGoodDetailPresenter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        LogManager.uploadEvent("app", "c_viewm_click")
        bindClickListeners()
        val machineSwitchView = roll_pager_goods_detail
        // Wraps the pager that later shows the product and SKU images; refreshGoodsDetail and
        // onSkuSelected depend on this lateinit field being set here.
        goodDetailImageHolder = GoodsDetailImageHolder(machineSwitchView, context, "")

        initToolbar()
    }

    @SuppressLint("RestrictedApi")
    private fun initToolbar() {
        ToolbarHelper.setupToolbar(context, tl_custom, true)
        setHasOptionsMenu(true)
        tl_custom.popupTheme = R.style.popup_theme
        tl_custom.inflateMenu(R.menu.menu_goods_details)
        tl_custom.setNavigationOnClickListener { onBackPressed() }
        getSupportActionBar().setDisplayShowTitleEnabled(false)
        tl_custom.setBackgroundResource(R.drawable.bg_toolbar_gray)
        // On API 21 and later, adds top padding equal to the status bar height so the toolbar
        // items sit below the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            tl_custom.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0)
        }
    }

    // The heart animation plays only when it turns on; turning it off just clears the check.
    fun setHeartChecked(checked: Boolean) {
        sb_heart.isChecked = checked
        if (checked) {
            sb_heart.playAnimation()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_goods_details, menu)
    }

    // Handled items still fall through to super, so the result is whatever the base class returns.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.go_home -> {
                LogManager.uploadEvent("app", "chome_click")
                // Opens the home route at tab 0 with NEW_TASK and CLEAR_TOP, so activities above
                // the existing home are cleared.
                ARouter.getInstance().build("/app/main/home")
                        .withInt("position", 0)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
            }
            R.id.share -> {
                LogManager.uploadEvent("app", "share_click ")
                mPresenter.showShareDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun bindClickListeners() {
        fl_detail_cart.setOnClickListener {
            LogManager.uploadEvent("app", "gocarlist_click")
            // page_father_log carries the presenter's pageFrom value, which ties the cart visit to
            // how this page was reached.
            ARouter.getInstance().build("/app/cart")
                    .withString("page_from_log", "commodity_detail")
                    .withString("page_father_log", mPresenter.pageFrom)
                    .navigation()
        }
        ll_detail_heart.setOnClickListener { mPresenter.toggleFavorite() }
        sb_heart.setOnClickListener { mPresenter.toggleFavorite() }
        tv_goods_detail_add_cart.setOnClickListener { mPresenter.addToCart(getString(R.string.add_to_cart)) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the badge count is current again after returning from the cart
        // or another page.
        mPresenter.refreshCartCount()
    }

    // Delegates to the host only if it implements UIView; otherwise the press is ignored.
    override fun onBackPressed() {
        (context as? UIView)?.onBackPressed()
    }

    fun refreshGoodsDetail(goodsDetail: NewGoodsDetailBean?, activeSku: String) {
        goodDetailImageHolder.setActiveSku(activeSku)
        goodDetailImageHolder.loadImages(goodsDetail)
    }

    override fun onCartChanged(quantity: Int, skuInfo: SkuInfo) {
        mPresenter.refreshCartCount()
        val bundle = mBundle
        // paused, stopped or non-activity goods are priced at the origin price
        val price: BigDecimal? = if (skuInfo.activityStatus == GoodsStatus.ORIGIN.statusCode ||
                skuInfo.activityStatus == GoodsStatus.PAUSE.statusCode ||
                skuInfo.activityStatus == GoodsStatus.STOP.statusCode) {
            skuInfo.originPrice
        } else {
            skuInfo.activePrice
        }
        // The toast uses the application context, so it still shows if this fragment's context is
        // gone.
        ToastUtils.show(MVPApplication.getContext(), R.string.add_success)
        // The purchase is logged only when the arguments carry "goods_from". A null price is
        // logged as 0.0. For example, a STOP sku with origin price 12.50 and quantity 2 logs 12.5
        // and 2.
        if (NullCheckHelper.hasBundleKey(bundle, "goods_from")) {
            val productsId = mPresenter.productId
            val goodsFrom = bundle!!.getString("goods_from")
            LogManager.uploadAppEvent("jc_click",
                    LogUtils.buildCommodityParams(productsId, goodsFrom, skuInfo.skuId, price?.toDouble() ?: 0.0, quantity))
        }
    }

    override fun onSkuSelected(skuInfo: SkuInfo?, image: SkuPicture?) {
        detailLoaded = true
        goodDetailImageHolder.setMainPicture(image)

        // A null skuInfo clears the header's active sku.
        mPresenter.goodsDetailHeadView.activeSku = skuInfo?.sku
    }
}
