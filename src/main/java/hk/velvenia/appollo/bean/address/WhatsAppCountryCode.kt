package hk.velvenia.appollo.bean.address

import android.os.Parcelable
import android.support.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * One entry of the bundled dial code list (assets/country/counties.json). Parcelable, because the
 * picker hands the chosen entry back in its result intent.
 */
@Keep
@Parcelize
data class WhatsAppCountryCode(
        /** Dial code without the plus sign, e.g. "966". */
        var code: String? = null,
        /** Name in the country's own language. */
        var countryName: String? = null,
        /** English name. */
        var name: String? = null,
        /** Allowed number lengths, comma separated, e.g. "8,9". */
        var phoneLength: String? = null
) : Parcelable
