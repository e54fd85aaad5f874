package hk.velvenia.appollo.common

import android.text.TextUtils
import com.baozi.application.MVPApplication
import com.example.lib_common_util.AppUtils

object CouponFormatUtils {

    /**
     * Any stored layout value other than "Left", including a missing key read as "Left", decides
     * placement; only an exact "Left" puts the symbol first.
     */
    fun formatPrice(value: Double, newSymbol: String): String {
        // The currency symbol goes before the amount unless the stored layout says otherwise
        return if (TextUtils.equals(MVPApplication.getString("DEFAULT_COIN_LAYOUT", "Left") as CharSequence?, "Left")) {
            String.format("%s%s", newSymbol, AppUtils.formatPrice(value))
        } else {
            String.format("%s%s", AppUtils.formatPrice(value), newSymbol)
        }
    }
}
