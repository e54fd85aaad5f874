/*
 * Keeps at most one snackbar at a time. showError builds a bar for a server error or a connection
 * failure and dismisses the previous one before showing the new one. The snackbar and
 * networkSnackbar fields travel with the current bar. The networkAvailable setter reads both to
 * close a connection bar once a response comes back; it posts the dismiss to the bar's view, so
 * the setter can be called from any thread.
 */
package com.baozi

import android.support.design.widget.Snackbar
import com.aldevo.rx_retrofit_network.location.APIException
import com.baozi.frame.R
import com.baozi.mvp.presenter.BasePresenter
import java.io.IOException
import java.util.concurrent.TimeoutException

/**
 * Shows request failures as a snackbar over the presenter's page: the server's message for a
 * server error, and a "no network" bar with a retry action for a connection failure. The network
 * bar goes away by itself once a response arrives again.
 */
object SnackUtils {

    private var snackbar: Snackbar? = null
    private var networkSnackbar = false

    /**
     * Set from the HTTP stack: true whenever a response arrives, false when a request fails for
     * want of a connection.
     */
    @Volatile
    var networkAvailable = true
        set(available) {
            field = available
            val bar = snackbar
            if (available && networkSnackbar && bar != null) {
                bar.view.post { bar.dismiss() }
            }
        }

    fun showError(presenter: BasePresenter<*>, e: Throwable) {
        val view = presenter.contentView ?: return
        // Only IOException and TimeoutException count as connection failures. Any other error that
        // is not an APIException gets a null message and shows nothing.
        val isNetworkError = e is IOException || e is TimeoutException
        val message = when {
            e is APIException -> e.message
            isNetworkError -> view.context.getString(R.string.snack_network_unavailable)
            else -> null
        }
        if (message.isNullOrEmpty()) return
        if (isNetworkError) networkAvailable = false
        val bar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        if (isNetworkError) {
            bar.setAction(R.string.snack_retry) { presenter.onRefreshData() }
        }
        // The bar is forgotten once it is gone, so the page it was shown on is not kept alive.
        bar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(dismissed: Snackbar?, event: Int) {
                if (snackbar === dismissed) snackbar = null
            }
        })
        // The old bar's onDismissed fires later, when snackbar already holds the new bar. That is
        // why the callback compares identity before clearing.
        snackbar?.dismiss()
        snackbar = bar
        networkSnackbar = isNetworkError
        bar.show()
    }

    fun isShowing(): Boolean = snackbar?.isShownOrQueued == true
}
