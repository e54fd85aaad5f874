/*
 * Routes a tip entry from the goods home data to a screen based on its integer relatedContentType,
 * using numbering that differs from GoodsMainClickRoute. Category, topic, web and search codes
 * each map to one route. Topic codes are first translated into the string type code the topic
 * screen expects. getSearchType and getAltSearchType expose codes 8 and 9 for callers to compare
 * against, but openRelatedContent has no branch for 9, so that code opens nothing here.
 */
package hk.velvenia.appollo.goods.route

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter

import hk.velvenia.appollo.goods.bean.GoodsHomeBean

object GoodsSearchRoute {
    private val webTypeOne = 1
    private val webTypeSeven = 7
    private val topicTypeTwo = 2
    private val topicTypeThree = 3
    private val categoryType = 4
    private val topicTypeFive = 5
    private val topicTypeSix = 6

    private val searchType = 8//搜索
    private val altSearchType = 9

    fun getSearchType(): Int {
        return searchType
    }
    fun getAltSearchType(): Int {
        return altSearchType
    }

    /**
     * from is used only by the search branch, where it becomes page_father_log. A null bean, or an
     * unmatched code, does nothing.
     */
    fun openRelatedContent(bean: GoodsHomeBean.Tips.ListBean?,from:String) {
        if (bean != null) {
            val bundle = Bundle()
            bundle.putString("page_from_log", "home_page")
            when (bean.relatedContentType) {
                categoryType -> {
                    // relatedContent!! throws NullPointerException when the content is null, and
                    // toInt throws NumberFormatException when it is not numeric.
                    bundle.putInt("category_id", bean.relatedContent!!.toInt())
                    ARouter.getInstance().build("/goods/category/child").with(bundle).navigation()
                }
                topicTypeSix -> {
                    var type= ""
                    // Inside each topic branch this inner when re-checks a code that is already
                    // fixed, so it always yields a single value. For example, search code 6
                    // becomes topic type "2", 2 becomes "3", 5 becomes "7", and 3 becomes "8".
                    when(bean.relatedContentType){
                        topicTypeSix -> type="2"
                        topicTypeTwo -> type="3"
                        topicTypeFive -> type="7"
                        topicTypeThree -> type="8"
                    }
                    bundle.putString("type",type)
                    bundle.putString("content", bean.relatedContent)
                    ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation()
                }
                topicTypeTwo -> {
                    var type= ""
                    when(bean.relatedContentType){
                        topicTypeSix -> type="2"
                        topicTypeTwo -> type="3"
                        topicTypeFive -> type="7"
                        topicTypeThree -> type="8"
                    }
                    bundle.putString("type",type)
                    bundle.putString("content", bean.relatedContent)
                    ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation()
                }
                topicTypeFive -> {
                    var type= ""
                    when(bean.relatedContentType){
                        topicTypeSix -> type="2"
                        topicTypeTwo -> type="3"
                        topicTypeFive -> type="7"
                        topicTypeThree -> type="8"
                    }
                    bundle.putString("type",type)
                    bundle.putString("content", bean.relatedContent)
                    ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation()
                }
                topicTypeThree -> {
                    var type= ""
                    when(bean.relatedContentType){
                        topicTypeSix -> type="2"
                        topicTypeTwo -> type="3"
                        topicTypeFive -> type="7"
                        topicTypeThree -> type="8"
                    }
                    bundle.putString("type",type)
                    bundle.putString("content", bean.relatedContent)
                    ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation()
                }
                // Codes 1 and 7 both open the web screen with relatedContent as the url and no
                // web_title.
                webTypeOne -> {
                    bundle.putString("url", bean.relatedContent)
                    ARouter.getInstance().build("/web/details").with(bundle).navigation()
                }
                webTypeSeven -> {
                    bundle.putString("url", bean.relatedContent)
                    ARouter.getInstance().build("/web/details").with(bundle).navigation()
                }
                searchType -> {
                    // This branch builds its extras with withString rather than the prepared
                    // bundle, so "home_page" is not sent and page_from_log is "search" instead.
                    ARouter.getInstance().build("/goods/search/result").withString("skw",bean.keyword).withString("page_from_log","search").withString("page_father_log",from).navigation()
                }
            }
        }
    }

}
