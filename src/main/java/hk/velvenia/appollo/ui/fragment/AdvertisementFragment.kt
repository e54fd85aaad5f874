/*
 * Shows a full-screen start-page advert on top of the activity's content, with the image taken
 * from a cached file and its settings from JSON stored under "ABL_START_PAGE". A countdown of
 * displayTime seconds updates the skip label every second. Tapping skip, tapping the image, or
 * reaching the end of the countdown all lead to onBackPressed. That method removes the fragment
 * with a fade and posts code 1003 on RxBus. initView creates the countdown subscription, and
 * onDestroyView disposes it.
 */
package hk.velvenia.appollo.ui.fragment

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.baozi.bean.GoodsHomeBaseBean
import com.baozi.log.LogManager
import com.baozi.mvp.base.BaseFragment
import com.baozi.mvp.presenter.BasePresenter
import com.baozi.mvp.presenter.EmptyPresenter
import com.aldevo.imageloder.ImageLoaderUtil
import com.aldevo.rx_retrofit_network.factory.JSONFactory
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus
import hk.velvenia.appollo.BaseApplication
import hk.velvenia.appollo.R
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute
import hk.velvenia.appollo.model.AblStartPageBean
import hk.velvenia.appollo.model.AdvertisementModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 广告
 * 暂时不上线
 */
@Deprecated("暂时不上线")
class AdvertisementFragment : BaseFragment<EmptyPresenter>() {
    /**
     * Assigned only in startCountdown, which initView calls; onDestroyView reads it, so reaching
     * onDestroyView before initView has run throws UninitializedPropertyAccessException.
     */
    lateinit var subscribe: Disposable
    /**
     * Parsed once when the fragment instance is created, so this instance does not see later
     * changes to the stored value.
     */
    private val startPage = JSONFactory.fromJson(
        BaseApplication.getString("ABL_START_PAGE", ""), AblStartPageBean::class.java)

    override fun createBasePresenter(): BasePresenter<*> {
        return createPresenter()
    }

    protected fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }


    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_advertisement
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The cached file may be null, in which case a null path is handed to the image loader.
        var file = AdvertisementModel.getCachedImageFile()
        ImageLoaderUtil.getInstance().loadImage(file?.path, requireView().findViewById<ImageView>(R.id.iv_content))
        requireView().findViewById<TextView>(R.id.tv_time).setOnClickListener {
            LogManager.uploadEvent("app", "spage_skip_click")
            onBackPressed() // 跳过按钮
        }
        // Copies the start-page target into a GoodsHomeBaseBean, with viewTypeId converted to a
        // String for type, routes to it, and then dismisses the advert.
        requireView().findViewById<ImageView>(R.id.iv_content).setOnClickListener {
            LogManager.uploadEvent("app", "spage_image_click")
            // 点击startpage
            val bean = GoodsHomeBaseBean()
            bean.title = startPage.title
            bean.content = startPage.viewContent
            bean.type = startPage.viewTypeId.toString()
            GoodsMainClickRoute.openHomeItem(bean)
            onBackPressed()

        }
        startCountdown(startPage.displayTime.toLong())
    }

    companion object {
        fun show(activity: AppCompatActivity) {
            val fm = activity.supportFragmentManager
            val trans = fm.beginTransaction()
            // Adding into android.R.id.content overlays the whole activity without a layout
            // container, and commitAllowingStateLoss lets show run even after the activity's state
            // has been saved.
            trans.add(android.R.id.content, AdvertisementFragment(), null)
            trans.commitAllowingStateLoss()
        }
    }

    private fun startCountdown(time: Long) {
        // This emits 1..time, the first value at once and then one per second. For example, with
        // time 3 it emits 1, 2 and 3, so the label reads (2s), (1s), (0s), and then completion
        // dismisses. With time 0 it completes immediately.
        subscribe = Observable.intervalRange(
            1, time,
            0, 1, TimeUnit.SECONDS
        ).take(time)
            .compose(SimpleTransformer())
            .doOnComplete { onBackPressed() }
            .subscribe(Consumer {
                requireView().findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.skip) + "(" + (time - it) + "s)"
            }, Consumer {
                it.printStackTrace()
            })
    }

    override fun onBackPressed() {
        val activity = appcompatActivity
        val fm = activity.supportFragmentManager
        val trans = fm.beginTransaction()
        // Enter animation 0 means none; the exit animation fades the fragment out as it is
        // removed.
        trans.setCustomAnimations(0, R.animator.anim_alpha0_1000)
        trans.remove(this)
        trans.commitAllowingStateLoss()
        // Tells RxBus subscribers listening for code 1003 that the advert has closed, on every
        // dismissal path.
        RxBus.getInstance().postCoded(1003, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops the countdown so its callback no longer calls requireView on a destroyed
        // view.
        subscribe.dispose()
    }
}
