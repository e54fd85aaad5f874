/*
 * Lets LoadingTransformer show and hide one cancelable LoadingDialog, which is created on first
 * use.
 */
package hk.velvenia.appollo.common

import android.content.Context
import android.content.DialogInterface
import com.aldevo.rx_retrofit_network.location.rxandroid.LoadingTransformer
import com.talratra.library.resource.widget.dialog.LoadingDialog

class OrderILoadingImpl(var context: Context, var mOnDismissListener: DialogInterface.OnDismissListener? = null) :
        LoadingTransformer.ILoading {

    /**
     * Created on the first show or hide, so changes to context or listener after that are not
     * applied.
     */
    private val mDialog by lazy {
        LoadingDialog(context).apply {
            setCancelable(true)
            setOnDismissListener(mOnDismissListener)
        }
    }

    override fun hide() {
        mDialog.dismiss()
    }

    override fun show() {
        mDialog.show()
    }

}
