/*
 * Hosts a stack of goods detail fragments in a full-screen activity with a transparent status bar,
 * opening the first one with the launching intent's extras. addFragment records each fragment in
 * the fragments list and trims that list past maxFragments. onBackPressed removes the newest
 * tracked fragment and shows the one before it, so back handling only sees fragments passed to
 * addFragment.
 */
package hk.velvenia.appollo.goods.ui.activity

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baozi.mvp.MVPManager
import com.baozi.mvp.base.BaseActivity
import com.baozi.mvp.presenter.EmptyPresenter
import com.example.lib_common_util.AppUtils
import hk.velvenia.appollo.goods.ui.fragment.NewGoodDetailFragment

@Route(path = "/goods/detail")
class NewGoodDetailActivity : BaseActivity<EmptyPresenter>() {

    override fun getLayoutId(bundle: Bundle?): Int {
        return 0
    }

    private val fragments = ArrayList<Fragment>()
    private val maxFragments = 4
    override fun onCreate(bundle: Bundle?) {
        // The status bar colour and these layout flags need API 21, so older devices keep their
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView

            // The content is laid out under the status bar, and the stable flag keeps the insets
            // the same whether system bars show or hide.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            window.statusBarColor = AppUtils.getColor(this, android.R.color.transparent)

        }

        super.onCreate(bundle)
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        val fragment = NewGoodDetailFragment()
        // The detail fragment receives the whole extras bundle of the intent that opened this
        // route.
        fragment.arguments = intent.extras

        startFragment(fragment, null, 0, MVPManager.getExitAnim(), false)

        // The fragment is recorded after it is started so that onBackPressed can later find it.
        addFragment(fragment)
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)

        // Keep only a limited number of detail pages
        if (fragments.size > maxFragments) {
            // With maxFragments = 4, adding a fifth fragment makes the size 5. A
            // NewGoodDetailFragment at index 0 is then removed from both the list and the fragment
            // manager. Any other first entry stays, and the entry at index 1 is dropped from the
            // list only, with no fragment transaction.
            val firstFragment = fragments[0]
            if (firstFragment is NewGoodDetailFragment) {
                fragments.remove(firstFragment)
                supportFragmentManager.beginTransaction().remove(firstFragment).commitAllowingStateLoss()
            } else {
                fragments.removeAt(1)
            }
        }
    }


    override fun onBackPressed() {
        val manager = supportFragmentManager
        // The pop stays inside this activity only while the manager's back-stack count is not
        // exactly 1 and at least two fragments are tracked. For example, with three tracked
        // fragments, back removes the third and shows the second again.
        if (manager.backStackEntryCount != 1 && fragments.size > 1) {
            val pop = fragments.last()
            fragments.remove(pop)
            manager.beginTransaction()
                    .setCustomAnimations(MVPManager.getEnterAnim(), MVPManager.getExitAnim(), MVPManager.getPopEnterAnim(), MVPManager.getPopExitAnim()).remove(pop).show(fragments.last()).commitAllowingStateLoss()
        } else {
            // Otherwise the tracked list is emptied and the default back handling runs.
            fragments.clear()
            super.onBackPressed()
        }
    }

    override fun createBasePresenter(): EmptyPresenter {
        return EmptyPresenter()
    }
}
