/*
 * Reshapes any product card into a GoodsListBean by a JSON round trip: the card is serialised with
 * JSONFactory, adjusted as a Gson tree and parsed back as the bean. Every copy fills only a field
 * the card lacks, so a card with its own productName, sku or picUrl keeps it.
 */
package hk.velvenia.appollo.goods.item.goods

import com.aldevo.rx_retrofit_network.factory.JSONFactory
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import hk.velvenia.appollo.goods.bean.goods.GoodsListBean

/**
 * Turns the different product cards the lists receive into the GoodsListBean that
 * GoodsCategoryItem binds.
 */
object ToGoodsListBeanFactory {

    /**
     * A GoodsListBean (or subclass) is returned as it is. Any other card (search and recommend
     * cards, custom-category and coupon products) is mapped by its JSON field names, carrying over
     * the fields those cards name differently: name → productName, bestSku → sku, and the first
     * picture's mediumImg → picUrl.
     */
    fun toGoodsListBean(data: Any): GoodsListBean {
        if (data is GoodsListBean) return data
        val json = JsonParser().parse(JSONFactory.toJson(data)).asJsonObject
        // Coupon products carry their SKU as an object (CouponProductList.sku); the bean takes its code.
        if (json.get("sku")?.isJsonObject == true) {
            // Done before the bestSku copy, so a flattened sku already counts as present and
            // bestSku doesn't replace it.
            json.add("sku", json.getAsJsonObject("sku").get("sku"))
        }
        copyIfAbsent(json, "name", "productName")
        copyIfAbsent(json, "bestSku", "sku")
        val pictures = json.getAsJsonArray("pictureList")
        if (pictures != null && pictures.size() > 0) {
            // Only the first picture counts; a missing or empty pictureList leaves picUrl unset.
            copyIfAbsent(pictures[0].asJsonObject, json, "mediumImg", "picUrl")
        }
        return JSONFactory.fromJson(json.toString(), GoodsListBean::class.java)
    }

    private fun copyIfAbsent(json: JsonObject, from: String, to: String) = copyIfAbsent(json, json, from, to)

    private fun copyIfAbsent(source: JsonObject, target: JsonObject, from: String, to: String) {
        if (!target.has(to) && source.has(from)) {
            target.add(to, source.get(from))
        }
    }
}
