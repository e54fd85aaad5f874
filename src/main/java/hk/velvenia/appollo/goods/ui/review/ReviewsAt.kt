/*
 * Hosts two review tabs in a ViewPager: order items awaiting a review, and the user's own reviews.
 * The activity is its own PagerFragmentView, so PagerFragmentPresenter builds the pager from the
 * getters here. The fragment classes and the titles are paired by array index, and tab 0 opens
 * first.
 */
package hk.velvenia.appollo.goods.ui.review

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baozi.application.MVPApplication
import com.baozi.frame.JBasePresenter
import com.baozi.mvp.presenter.BasePresenter
import com.baozi.mvp.presenter.PagerFragmentPresenter
import com.baozi.mvp.templet.TemplateActivity
import com.baozi.mvp.view.PagerFragmentView
import hk.velvenia.appollo.goods.R

/**
 *  评论中心
 */
class ReviewsAt : TemplateActivity<BasePresenter<*>>(), PagerFragmentView {
    override fun createBasePresenter(): BasePresenter<*> {
        // createPresenter returns a JBasePresenter, which is cast to the BasePresenter type the
        // template expects.
        return createPresenter() as BasePresenter<*>
    }

    override fun getIgnoreIds(): IntArray? {
        return null
    }

    override fun isSlidingEnabled(): Boolean {
        return false
    }

    override fun getFragmentClasses(): Array<Class<out Fragment>> {
        // The order must match getTitles. Index 0 is ReviewsFragment under R.string.reviews, and
        // index 1 is MyReviewsFragment under R.string.my_review.
        return arrayOf(ReviewsFragment::class.java, MyReviewsFragment::class.java)
    }

    override fun getViewPager(): ViewPager {
        // This looks up the view on every call rather than caching it.
        return findViewById(R.id.vp_content)
    }

    override fun getFixedViews(): List<View>? {
        return null
    }

    override fun getTabLayout(): TabLayout {
        return findViewById(R.id.tab_layout)
    }

    override fun getTitles(): Array<String> {
        return arrayOf(this.getString(R.string.reviews), this.getString(R.string.my_review))
    }

    override fun getDefaultTab(): Int {
        return 0
    }

    override fun getPagerFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    protected fun createPresenter(): JBasePresenter<ReviewsAt> {
        return JBasePresenter<ReviewsAt>()
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.at_order_my_reviews
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // The header always reads my_review, whichever tab is selected.
        findViewById<TextView>(R.id.tv_title).text = MVPApplication.getResourceString(R.string.my_review)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        // This is called last in initView, once the title and back button are wired. The presenter
        // gets this activity and reads the pager, tabs, fragments and titles from it.
        PagerFragmentPresenter(this).initPager()
    }


    override fun getStartPage(): Int {
        return 0
    }
}
