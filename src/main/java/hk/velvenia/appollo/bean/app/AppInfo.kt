/*
 * Carries the app's update details: current version code, latest version, APK download path,
 * update flags, title, description and package size, passed around whole as Serializable.
 */
package hk.velvenia.appollo.bean.app

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class AppInfo : Serializable {
    /**
     * 版本号
     */
    var versionCode: Int = 0

    /**
     * 最新版本号
     */
    var latestVersion: String? = null

    /**
     * apk 下载路径
     */
    var apkPath: String? = null

    /**
     * 布尔值，是否弹框显示新版本信息及可更新框（强制更新要求）
     */
    @SerializedName("popUp")
    var isPopUp: Boolean = false

    /**
     * 布尔值，是否显示更新
     */
    @SerializedName("yn")
    var isYn: Boolean = false

    /**
     * 布尔值，是否强制更新
     */
    @SerializedName("forceUpdate")
    var isForceUpdate: Boolean = false

    /**
     * 描述
     */
    var description: String? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 包的大小
     */
    var size: Long = 0

    /*独立下载渠道*/
    var upChn: Int = 0

    private var packageName: String? = null

    companion object {

        /**
         * Fixed at 1; changing it breaks reading previously serialized instances.
         */
        private const val serialVersionUID = 1L
    }
}
