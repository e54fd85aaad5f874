/*
 * Holds one goods entry's prices as BigDecimal, along with its discount, favorite state, text and
 * image URL; every field is nullable except discount, which defaults to 0.0.
 */
package hk.velvenia.appollo.bean.home

import android.support.annotation.Keep

import java.math.BigDecimal

@Keep
class HomeGoods{
	var activePrice:BigDecimal? = null
	var activityStatus:Int? = null
	var content:String? = null
	var discount:Double = 0.0
	var favorite:Boolean? = null
	var favoriteCount:Int? = null
	var maxRealPrice:BigDecimal? = null
	var minRealPrice:BigDecimal? = null
	var originPrice:BigDecimal? = null
	var picUrl:String? = null
	var title:String? = null
	/**
	 * The getter lowercases the stored value on each read using the default locale, so "SALE"
	 * reads back as "sale"; null stays null.
	 */
	var type:String? = null
		get() = field?.toLowerCase()
}
