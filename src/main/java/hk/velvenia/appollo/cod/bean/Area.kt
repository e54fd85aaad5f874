/*
 * Describes an area placed in a hierarchy by parentId and level, with phone-code data, coinChar,
 * quota, rate and freight, and it supports Java serialization. equals and hashCode are written out
 * over all twenty constructor properties, so equal objects get equal hash codes.
 */
package hk.velvenia.appollo.cod.bean

import android.support.annotation.Keep

import java.io.Serializable
import java.math.BigDecimal

@Keep
data class Area(
    var parentId: Int = 0,
    var level: Int = 0,
    var areaId: Int = 0,
    var coinChar: String? = null,
    var name: String? = null,
    var code: String? = null,
    var shortName: String? = null,
    var languageId: Int = 0,
    var sortLetters: String? = null,
    var countryPhoneCode: String? = null,
    var countryShort: String? = null, //缩写
    var phoneLen: Int = 0,
    val seriesNum: Int = 0,
    val remoteArea: Int = 0,
    val areaFlag: Int = 0,
    val needZipcode: Int = 0,
    val quota: BigDecimal = BigDecimal(0),
    val rate: Double = 0.0,
    val freight: Double = 0.0,
    val quotaCoinChar: String = "0"
) : Serializable {

    /**
     * Builds an Area from only an id and a name. Every other property takes its default, so level
     * is 0, quota is BigDecimal(0) and quotaCoinChar is "0".
     */
    constructor(areaId: Int, name: String?) : this(parentId = 0, areaId = areaId, name = name)

    /**
     * Two Areas are equal only when they are of exactly the same class and every property matches;
     * Strings compare by value, and two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class)  return false

        other as Area

        if (parentId != other.parentId) return false
        if (level != other.level) return false
        if (areaId != other.areaId) return false
        if (coinChar != other.coinChar) return false
        if (name != other.name) return false
        if (code != other.code) return false
        if (shortName != other.shortName) return false
        if (languageId != other.languageId) return false
        if (sortLetters != other.sortLetters) return false
        if (countryPhoneCode != other.countryPhoneCode) return false
        if (countryShort != other.countryShort) return false
        if (phoneLen != other.phoneLen) return false
        if (seriesNum != other.seriesNum) return false
        if (remoteArea != other.remoteArea) return false
        if (areaFlag != other.areaFlag) return false
        if (needZipcode != other.needZipcode) return false
        // BigDecimal equality counts scale, so a quota of 1.0 differs from 1.00, and the hash in
        // hashCode is scale-aware in the same way.
        if (quota != other.quota) return false
        // Comparing with compareTo treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which matches Double.hashCode, so equals and hashCode agree.
        if (rate.compareTo(other.rate) != 0) return false
        if (freight.compareTo(other.freight) != 0) return false
        if (quotaCoinChar != other.quotaCoinChar) return false

        return true
    }

    /**
     * Each step multiplies the result by 31 and adds the next property's hash, with a null String
     * counting as 0. For parentId 1, level 2 and areaId 5, the steps give 1, then 33, then 1028.
     * Int overflow wraps around.
     */
    override fun hashCode(): Int {
        var result = parentId
        result = 31 * result + level
        result = 31 * result + areaId
        result = 31 * result + (coinChar?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (shortName?.hashCode() ?: 0)
        result = 31 * result + languageId
        result = 31 * result + (sortLetters?.hashCode() ?: 0)
        result = 31 * result + (countryPhoneCode?.hashCode() ?: 0)
        result = 31 * result + (countryShort?.hashCode() ?: 0)
        result = 31 * result + phoneLen
        result = 31 * result + seriesNum
        result = 31 * result + remoteArea
        result = 31 * result + areaFlag
        result = 31 * result + needZipcode
        result = 31 * result + quota.hashCode()
        result = 31 * result + rate.hashCode()
        result = 31 * result + freight.hashCode()
        result = 31 * result + quotaCoinChar.hashCode()
        return result
    }


}
