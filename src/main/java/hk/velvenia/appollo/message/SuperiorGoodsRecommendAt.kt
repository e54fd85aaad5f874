/*
 * Screen opened through the router path "/message/superior". It shows the common RecyclerView
 * layout under a scrollable toolbar with a fixed title. It has no presenter logic of its own:
 * createBasePresenter hands the template a new EmptyPresenter each time it is called.
 */
package hk.velvenia.appollo.message

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.baozi.mvp.presenter.BasePresenter
import com.baozi.mvp.presenter.EmptyPresenter
import com.baozi.mvp.templet.TemplateActivity
import hk.velvenia.appollo.messsage.R

@Route(path = "/message/superior")
class SuperiorGoodsRecommendAt : TemplateActivity<BasePresenter<*>>(){
    override fun createBasePresenter(): BasePresenter<*> {
        return createPresenter()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.layout_recyclerview_common
    }

    protected fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        getToolbarHelper().setTitle("优品推荐")
    }

    override fun isToolbarScrollable(): Boolean {
        return true
    }
}
