/*
 * Builds the account tab: a header that switches between signed-in and signed-out layouts and
 * fades as the app bar collapses, and a 4-column grid of account entries that route to orders,
 * addresses, reviews, FAQ and similar screens. The grid's beans come from AccountModel and stay in
 * accountAdapter, where the order-count and message-badge loaders change them in place. initView
 * wires everything once the view exists. Each time the fragment becomes visible, through onResume
 * or onHiddenChanged, it refreshes the login header and setting badge and then reloads the badges.
 * Every badge path ends in loadMessages, which redraws the grid.
 */
package hk.velvenia.appollo.ui.fragment

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.frame.JBasePresenter
import com.baozi.location.JObserver
import com.baozi.log.LogManager
import com.baozi.manager.BindBadgeFactory
import com.baozi.mvp.StartFactory
import com.baozi.mvp.base.BaseFragment
import com.baozi.mvp.presenter.BasePresenter
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.ui.SimpleWebActivity
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.aldevo.imageloder.ImageLoaderUtil
import com.aldevo.rx_retrofit_network.location.SimpleParams
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus
import com.talratra.library.resource.bean.BasicMessage
import com.talratra.library.resource.manager.MessageDBManager
import com.talratra.library.resource.toast.ToastUtils

import hk.velvenia.appollo.BaseApplication
import hk.velvenia.appollo.R
import hk.velvenia.appollo.bean.order.EveryOrderCount
import hk.velvenia.appollo.goods.ui.activity.GoodsHistoryAt
import hk.velvenia.appollo.goods.ui.fragment.MainWishListFragment
import hk.velvenia.appollo.goods.ui.review.ReviewsAt
import hk.velvenia.appollo.order.ui.activity.OrderMainActivity
import hk.velvenia.appollo.ui.activity.MainActivity
import hk.velvenia.appollo.ui.activity.address.AddressActivity
import hk.velvenia.appollo.ui.activity.register.LoginActivity
import hk.velvenia.appollo.ui.activity.setting.SettingActivity
import hk.velvenia.appollo.ui.item.AccountItem
import hk.velvenia.appollo.ui.item.AccountItemBean

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class NewAccountFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * Shared by the grid and the badge loaders; the AccountItemBean objects inside its items are
     * mutated directly rather than replaced.
     */
    private val accountAdapter: TreeRecyclerAdapter = TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL)
    /**
     * The default head image serves as both placeholder and error image. RGB_565 uses 2 bytes per
     * pixel instead of ARGB_8888's 4, and dontAnimate stops Glide's transition on the avatar.
     */
    private val headOptions: RequestOptions = RequestOptions().placeholder(R.mipmap.ic_user_head).error(R.mipmap.ic_user_head)
                                                  .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate()
    /**
     * Records the last URL handed to the loader; it is written here but never read back.
     */
    private var headUrl: String? = null
    /**
     * Set by subscribeLoginEvent and released in onDestroyView, so the bus subscription lives only
     * as long as the view.
     */
    private var loginEventDisposable: Disposable? = null

    override fun createBasePresenter(): BasePresenter<*> {
        return newPresenter() as BasePresenter<*>
    }

    /**
     * If the view is already gone, the ImageView target passed to the loader is null.
     */
    private fun loadHeadImage(url: String) {
        headUrl = url
        ImageLoaderUtil.getInstance().loadImage(this, headUrl, view?.findViewById<ImageView>(R.id.user_head), headOptions)
    }

    protected fun newPresenter(): JBasePresenter<NewAccountFragment> {
        return JBasePresenter<NewAccountFragment>()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.fg_new_account
    }

    /**
     * initContentView runs first so the adapter is attached before any badge data arrives.
     * refreshLoginState uses requireView, so it must run here, after the view exists, and not
     * earlier.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initContentView()
        subscribeLoginEvent()
        refreshLoginState()
        requireView().findViewById<ImageView>(R.id.iv_set).setOnClickListener {
            val bundle = Bundle()
            // Assumes the host is MainActivity; the cast throws for any other context.
            val activity = context as MainActivity
            // Passes the value from startUpdate to the settings screen as version_code.
            bundle.putInt("version_code", activity.startUpdate())
            StartFactory.start(activity, SettingActivity::class.java, bundle)
        }
        requireView().findViewById<ImageView>(R.id.user_head).setOnClickListener {
            ARouter.getInstance().build("/app/user/info").navigation()
        }
        requireView().findViewById<TextView>(R.id.tv_account_sign_in).setOnClickListener {
            openActivity(LoginActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_coupon).setOnClickListener {
            if (requireLogin()) {
                ARouter.getInstance().build("/order/coupon/mine").navigation()
            }
        }
        // Unlike coupons and history, the wishlist opens without a login check.
        requireView().findViewById<TextView>(R.id.tv_wishlist).setOnClickListener {
            openFragment(MainWishListFragment() as Fragment)
        }
        requireView().findViewById<TextView>(R.id.tv_history).setOnClickListener {
            if (requireLogin()) {
                openActivity(GoodsHistoryAt::class.java)
            }
        }
        requireView().findViewById<AppBarLayout>(R.id.abl_account).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            // Maps the collapse offset to 1..0. With totalScrollRange 200 and verticalOffset -50,
            // alpha = 1 - 50/200 = 0.75; fully collapsed at -200 it reaches 0.
            val alpha = 1 - Math.abs(verticalOffset).toFloat() / totalScrollRange
            // The same value drives both scale axes, so the avatar shrinks evenly while the name
            // and the signed-out block fade.
            requireView().findViewById<ImageView>(R.id.user_head).scaleY = alpha
            requireView().findViewById<ImageView>(R.id.user_head).scaleX = alpha
            requireView().findViewById<TextView>(R.id.tv_account_name).alpha = alpha
            requireView().findViewById<LinearLayout>(R.id.ll_no_login).alpha = alpha
        })
    }

    private fun subscribeLoginEvent() {
        // Reloads the message badges whenever code 401 is posted on the bus
        loginEventDisposable = RxBus.getInstance().toCodedObservable(401, Int::class.java).compose(SimpleTransformer())
            .subscribe(Consumer { t: Int? ->
                if (t != null) loadMessages()
            })
    }

    override fun onDestroyView() {
        // Disposed before the view is torn down, so later bus events cannot reach loadMessages,
        // which reads the adapter tied to this view.
        loginEventDisposable?.dispose()
        loginEventDisposable = null
        super.onDestroyView()
    }

    private fun initContentView() {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.rv_content)
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = accountAdapter
        // Each bean from AccountModel.getAccountItems is wrapped in an AccountItem. The beans keep
        // their content resource id, which the click router and the badge loaders both match on.
        val treeItemList = ItemHelperFactory.createTreeItemList(AccountModel.getAccountItems(), AccountItem::class.java, null)
        accountAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(viewHolder: ViewHolder, position: Int) {
                val item = accountAdapter.getItem(position) as TreeItem?
                val data = item?.getData()
                if (data is AccountItemBean) {
                    val treeItem = accountAdapter.getItem(position) as TreeItem?
                    treeItem?.onClick(viewHolder)
                    // Routes by the entry's string resource id. The four order entries open
                    // OrderMainActivity with order_status 0 to 3: all orders, unpaid, preparing
                    // and shipped, in that order.
                    when (data.content) {
                        R.string.my_orders -> {
                            if (requireLogin()) {
                                val bundle = Bundle()
                                bundle.putInt("order_status", 0)
                                openActivity(OrderMainActivity::class.java, bundle)
                            }
                        }
                        R.string.unpaid -> {
                            if (requireLogin()) {
                                val bundle = Bundle()
                                bundle.putInt("order_status", 1)
                                openActivity(OrderMainActivity::class.java, bundle)
                            }
                        }
                        R.string.preparing -> {
                            if (requireLogin()) {
                                val bundle = Bundle()
                                bundle.putInt("order_status", 2)
                                openActivity(OrderMainActivity::class.java, bundle)
                            }
                        }
                        R.string.shipped -> {
                            if (requireLogin()) {
                                val bundle = Bundle()
                                bundle.putInt("order_status", 3)
                                openActivity(OrderMainActivity::class.java, bundle)
                            }
                        }
                        // The online entry only shows an under-development toast; it still
                        // receives message badges below.
                        R.string.account_online -> {
                            ToastUtils.show(MVPApplication.getResourceString(R.string.under_development))
                        }
                        R.string.my_address_book -> {
                            if (requireLogin()) {
                                openActivity(AddressActivity::class.java)
                            }
                        }
                        R.string.contact_us -> {
                            ARouter.getInstance().build("/app/contact/us").navigation()
                        }
                        R.string.my_review -> {
                            if (requireLogin()) {
                                openActivity(ReviewsAt::class.java)
                            }
                        }
                        R.string.faq -> {
                            val start = System.currentTimeMillis()
                            // The current time in milliseconds is appended as parameter a, so
                            // every tap builds a different URL.
                            val urlString = "https://www.store.example/personalcenter/faq/?navHide=false&a=" + start
                            SimpleWebActivity.startWithUrl(context, urlString, MVPApplication.getResourceString(R.string.faq))
                        }
                    }
                }
            }
        })
        // Fills the grid only after the listener is set. Badge loaders read
        // accountAdapter.getData, so they see entries only once this has run.
        accountAdapter.getItemManager().replaceAllItem(treeItemList)
    }

    override fun onResume() {
        super.onResume()
        // Skipped while hidden because onHiddenChanged(false) runs the same refresh when the
        // fragment is shown through a show/hide transaction.
        if (!isHidden) {
            onAccountVisible()
            loadBadgeData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onAccountVisible()
            loadBadgeData()
        }
    }

    private fun onAccountVisible() {
        LogManager.uploadAppAction("account_click")
        refreshLoginState()
        updateSettingBadge()
    }

    /**
     * Returns the login flag and, when logged out, shows the login hint toast, so callers only
     * need to test the result.
     */
    private fun requireLogin(): Boolean {
        val loggedIn = AppInfoUtils.isLoggedIn()
        if (!loggedIn) {
            ToastUtils.show(MVPApplication.getResourceString(R.string.account_login_hint))
        }
        return loggedIn
    }

    private fun refreshLoginState() {
        // The header depends on a stored accessToken, while requireLogin and loadBadgeData use
        // AppInfoUtils.isLoggedIn; the two checks are separate.
        val accessToken = BaseApplication.getString("accessToken", "")
        if (TextUtils.isEmpty(accessToken)) {
            requireView().findViewById<LinearLayout>(R.id.ll_sign_in).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_login).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_no_login).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_sign_in).visibility = View.VISIBLE
            loadHeadImage(BaseApplication.getString("head", ""))
            var name = BaseApplication.getString("displayName", getString(R.string.txt_welcome))
            // Names with "@" are shown in full. Other names longer than 10 characters are cut, so
            // "abcdefghijklmn" becomes "abcdefghij..".
            if (name.contains("@")) {
                requireView().findViewById<TextView>(R.id.tv_account_name).text = name
            } else {
                if (name.length > 10) {
                    name = name.substring(0, 10) + ".."
                }
                requireView().findViewById<TextView>(R.id.tv_account_name).text = name
            }
        }
    }

    private fun updateSettingBadge() {
        val context = this.context as? MainActivity
        // Does nothing unless the host is a MainActivity that is not finishing.
        if (context == null || context.isFinish) return
        val code = context.startUpdate()
        BindBadgeFactory.showBadge(view?.findViewById<ImageView>(R.id.iv_set), 8f,
            badgeText = if (code > 45) "" else null)
    }

    private fun loadCouponCount() {
        val params = SimpleParams.create()
        params.putP("userId", BaseApplication.getString("userId", ""))
        // On success it sets the coupon badge number and then refreshes message badges. The userId
        // comes from BaseApplication with "" as the default, while loadOrderCount uses
        // AppInfoUtils.getUserId.
        AccountModel.fetchCouponCount(params).subscribe(JObserver<Int>(presenter, true,
            {
                BindBadgeFactory.showBadge(view?.findViewById<TextView>(R.id.tv_coupon), 8.0f, badgeNumber = it)
                loadMessages()
            }))
    }

    private fun loadBadgeData() {
        // When logged in, the coupon and order requests each call loadMessages on success, so
        // message badges are applied once per finished request. When logged out, the coupon badge
        // is cleared to 0 and messages are applied at once.
        if (AppInfoUtils.isLoggedIn()) {
            loadCouponCount()
            loadOrderCount()
        } else {
            BindBadgeFactory.showBadge(view?.findViewById<TextView>(R.id.tv_coupon), 8f, badgeNumber = 0)
            loadMessages()
        }
    }

    private fun loadMessages() {
        // Only messages of type 3 from the local database are used for the entry badges.
        val messages: List<BasicMessage> = MessageDBManager.instance.getMessagesByType(3)
        applyMessageBadges(messages)
    }

    private fun loadOrderCount() {
        val params = SimpleParams.create().putP("userId", AppInfoUtils.getUserId())
        AccountModel.fetchOrderCount(params)
            .subscribe(JObserver<EveryOrderCount>(this.presenter, true, { bean ->
                val unpayCount = bean.unpaidCount
                val paidCount = bean.preparingCount
                val shippedCount = bean.shippedCount
                val treeItems = accountAdapter.getData()

                // Only the unpaid, preparing and shipped beans get counts. Nothing is redrawn
                // here; the change shows once loadMessages reaches notifyDataChanged below.
                treeItems.forEach { treeItem ->
                    val accountBean = treeItem.getData() as? AccountItemBean
                    if (accountBean != null) {
                        when (accountBean.content) {
                            R.string.unpaid -> accountBean.count = unpayCount
                            R.string.preparing -> accountBean.count = paidCount
                            R.string.shipped -> accountBean.count = shippedCount
                        }
                    }
                }
                loadMessages()
            }))
    }

    private fun applyMessageBadges(messages: List<BasicMessage>) {
        val treeItems = accountAdapter.getData()
        // Checks every message against every entry. If several messages match one entry, the last
        // one in the list wins. An entry with no matching message keeps whatever message it held
        // before.
        messages.forEach { message ->
            treeItems.forEach { treeItem ->
                val accountBean = treeItem.getData() as? AccountItemBean
                if (accountBean != null) {
                    // Pairs the message's placement key with the entry's resource id, so only the
                    // four listed combinations attach a message.
                    val key = Pair(message.putPlaceContent, accountBean.content)
                    when (key) {
                        Pair("contactUs", R.string.contact_us),
                        Pair("address", R.string.my_address_book),
                        Pair("share", R.string.share_with_friends),
                        Pair("onlineService", R.string.account_online) -> accountBean.message = message
                    }
                }
            }
        }
        // One redraw covers both the message changes here and any counts just written by
        // loadOrderCount.
        accountAdapter.getItemManager().notifyDataChanged()
    }

}
