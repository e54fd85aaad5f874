/*
 * Fetches the start-page entry for the current language and stores it as JSON under startPageKey.
 * It then caches the entry's picture as a PNG in an "AblStartPage" folder in the app cache.
 * loadAblStartPage does the request and the download, and getCachedImageFile reads the cached
 * picture back. Each new save first deletes the file that getCachedImageFile returns, so the
 * folder holds one image at a time.
 */
package hk.velvenia.appollo.model

import android.graphics.Bitmap
import com.baozi.common.AppInfoUtils
import com.baozi.location.JApiImpl
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.aldevo.imageloder.ImageLoaderUtil
import com.aldevo.rx_retrofit_network.factory.JSONFactory
import com.aldevo.rx_retrofit_network.location.SimpleParams
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer
import hk.velvenia.appollo.BaseApplication
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileOutputStream

@Deprecated(message = "暂时不上线")
class AdvertisementModel {
    companion object {
        var loaded = false
        /**
         * Resolved once, when the companion object is first used, so BaseApplication's context
         * must already exist at that point.
         */
        private val cachePath =
                BaseApplication.getContext().cacheDir.toString() + "/AblStartPage"
        const val startPageKey = "ABL_START_PAGE"

        /**
         * Creates the folder if needed and returns the first file listed, or null when the folder
         * is empty. Since only one picture is kept, that file is the current one.
         */
        fun getCachedImageFile(): File? {
            val cacheFile = File(cachePath)
            if (!cacheFile.exists()) {
                cacheFile.mkdirs()
            }
            val cachedFiles = cacheFile.listFiles()
            return if (cachedFiles.isEmpty()) null else cachedFiles.get(0)
        }

        /**
         * The caller holds the returned Disposable and can dispose it to drop the response.
         * Request or parse errors are only printed.
         */
        fun loadAblStartPage(): Disposable {
            return JApiImpl.getApi()
                    .basePost(
                            "noactk/ablStartPage/list",
                            SimpleParams.create().putP("languageId", AppInfoUtils.getDefaultLanguageId())
                    )
                    .compose(JsonParesTransformer<AblStartPageBean>(AblStartPageBean::class.java))
                    .subscribe(
                            Consumer<AblStartPageBean> { bean ->
                                BaseApplication.saveString(startPageKey, JSONFactory.toJson(bean))
                                // The name pairs entry id and language id; for example, id 12 and
                                // language 3 give "12_3". A new entry or language therefore
                                // downloads again, while a repeat of a saved pair skips the
                                // download.
                                val file = File(cachePath, "${bean.id}_${AppInfoUtils.getDefaultLanguageId()}")
                                if (!file.exists())
                                    Glide
                                            .with(BaseApplication.getContext())
                                            .asBitmap()
                                            .load(bean.picUrl)
                                            .apply(ImageLoaderUtil.getRequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                            .into(object : SimpleTarget<Bitmap>() {
                                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                    // Removing the old picture before writing the new
                                                    // one keeps a single file in the folder, so
                                                    // getCachedImageFile then finds the new picture.
                                                    getCachedImageFile()?.delete()
                                                    file.createNewFile()
                                                    val fos = FileOutputStream(file)
                                                    // PNG is lossless, so the quality value 100 has no
                                                    // effect on the output.
                                                    resource.compress(Bitmap.CompressFormat.PNG, 100, fos)
                                                    fos.flush()
                                                    fos.close()
                                                    // The bitmap is recycled once saved; the request
                                                    // keeps it out of the memory cache, so no later
                                                    // load gets it.
                                                    resource.recycle()
                                                }
                                            })
                            },
                            Consumer<Throwable> { it.printStackTrace() }
                    )
        }
    }
}
