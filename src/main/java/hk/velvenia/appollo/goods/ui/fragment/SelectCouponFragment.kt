/*
 * Shows a bottom-sheet dialog listing coupons passed in as a serializable list and lets the user
 * claim one by tapping it. Each tap runs the login check and a one-second throttle, then posts a
 * claim request. The request's success or error code changes the tapped item's state and its
 * coupon data, then redraws the list. Requests are collected in a CompositeDisposable and disposed
 * in onDestroy, so results that arrive later are not delivered. The platform callbacks it
 * implements do nothing.
 */
package hk.velvenia.appollo.goods.ui.fragment

import android.os.Bundle
import android.support.v4.app.BaseDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.common.AppInfoUtils
import com.baozi.location.JApiImpl
import com.baozi.log.LogManager
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.aldevo.rx_retrofit_network.location.APIException
import com.aldevo.rx_retrofit_network.location.SimpleParams
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer
import com.talratra.library.resource.toast.ToastUtils
import com.talratra.third.platform.PlatformCallback
import com.talratra.third.platform.PlatformConfig
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.details.CouponCenterDtos
import hk.velvenia.appollo.goods.item.detail.CouponDetailItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_get_conpon.*

class SelectCouponFragment : BaseDialogFragment(), PlatformCallback {
    private val disposables = CompositeDisposable()
    // SHOW_ALL renders every tree item in a flat list. The adapter is created once in init and
    // reused by initView and by every claim result.
    val adapter: TreeRecyclerAdapter

    //点击时间
    var lastClickTime: Long = 0

    init {
        adapter = TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL)
        // Set in the constructor so the bottom slide animation and outside-tap cancel apply when
        // the dialog is built.
        setWindowAnimationsStyle(R.style.AnimBottom)
        setCanceledOnTouchOutside(true)
    }

    override fun initView(view: View?) {
        // Expects the serializable list put by newInstanceWithList. A fragment created with
        // newInstance() has no "list" argument and shows no coupons.
        val list = arguments?.getSerializable("list") as List<CouponCenterDtos>?
        rv_list?.layoutManager = LinearLayoutManager(mAppContext)
        rv_list?.adapter = adapter
        iv_close.setOnClickListener {
            dismiss()
        }
        //优惠券
        adapter.itemManager.replaceAllItem(ItemHelperFactory.createTreeItemList(list, CouponDetailItem::class.java, null))
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(holder: ViewHolder, position: Int) {
                val item = adapter.getItem(position) as TreeItem<*>
                // Only CouponDetailItem rows react to taps; other item types are ignored.
                when (item) {
                    is CouponDetailItem -> {
                        takeCoupon(item)
                    }
                }
            }
        })
    }

    private fun takeCoupon(mCouponDetailItem1: CouponDetailItem) {
        val coupon = mCouponDetailItem1.data
        val token = AppInfoUtils.getAccessToken()
        // An empty token means no logged-in user, so the login route opens and no request is sent;
        // the throttle is not touched.
        if (token.isEmpty()) {
            ARouter.getInstance()
                    .build("/app/login")
                    .withString("page_from", "/goods/detail")
                    .navigation()
        } else {
            val clickTime = System.currentTimeMillis()
            // ignore repeated clicks within one second
            if (clickTime - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis()
                val d = JApiImpl.getApi()
                        .basePost("coupon/takeCoupon", SimpleParams.create()
                                .putP("userId", AppInfoUtils.getUserId())
                                .putP("couponId", coupon.couponId))
                        .compose(NetWorkTransformer())
                        .subscribe(Consumer<String> {
                            LogManager.uploadAppEvent("commodity_coupon",
                                    SimpleParams.create().putP("status", "1").putP("c_id", "" + coupon.couponId))
                            // Success marks both the coupon data and the row as received before
                            // redrawing, so the row shows the new state.
                            coupon.received = true
                            mCouponDetailItem1.state = mCouponDetailItem1.stateReceived
                            adapter.itemManager.notifyDataChanged()
                            ToastUtils.show(context?.getString(R.string.txt_success))
                        }, Consumer { throwable ->
                            if (mCouponDetailItem1.state == mCouponDetailItem1.stateAvailable) {
                                LogManager.uploadAppEvent("commodity_coupon", SimpleParams.create().putP("status", "0").putP("c_id", "" + coupon.couponId))
                            }
                            if (throwable is APIException) {
                                // Each handled code rewrites the coupon data and the row state the
                                // same way, then redraws. 1601 gives the same result as success,
                                // 1602 sets amount to -1 and the finished state, and 1606 sets the
                                // expired state. Other codes only show the message.
                                when (throwable.code) {
                                    1601 -> {
                                        coupon.received = true
                                        mCouponDetailItem1.state = mCouponDetailItem1.stateReceived
                                        adapter.itemManager.notifyDataChanged()
                                    }
                                    1602 -> {
                                        coupon.amount = -1
                                        mCouponDetailItem1.state = mCouponDetailItem1.stateFinished
                                        adapter.itemManager.notifyDataChanged()
                                    }
                                    1606 -> {
                                        coupon.overdue = mCouponDetailItem1.stateExpired
                                        mCouponDetailItem1.state = mCouponDetailItem1.stateExpired
                                        adapter.itemManager.notifyDataChanged()
                                    }
                                }
                                // Only APIException errors show a toast; other failures show
                                // nothing to the user.
                                ToastUtils.show(throwable.message)
                            }
                        })
                // Kept so onDestroy can cancel a request that is still running.
                disposables.add(d)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, the CompositeDisposable stays disposed. Any later add disposes the new
        // subscription at once.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_get_conpon
    }

    override fun onStart() {
        super.onStart()
        //设置宽高
        setDialogWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.BOTTOM)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): SelectCouponFragment {
            return SelectCouponFragment()
        }

        /**
         * This is the factory initView expects, since it stores the list under "list" as a
         * Serializable. newInstance sets no arguments, so its dialog shows no coupons.
         */
        fun newInstanceWithList(list: ArrayList<CouponCenterDtos>?): SelectCouponFragment {
            var fragment = SelectCouponFragment()
            val args = Bundle()
            args.putSerializable("list", list)
            fragment.arguments
            fragment.arguments = args
            return fragment
        }
    }

    override fun onSuccess(platform: PlatformConfig.Type?, action: PlatformConfig.Action?) {
    }

    override fun onFailure(platform: PlatformConfig.Type?, action: PlatformConfig.Action?) {
    }

    override fun onCancel(platform: PlatformConfig.Type?, action: PlatformConfig.Action?) {
    }
}
