/*
 * ViewModel holding a paged load call that takes start, count and a refresh flag and yields
 * nullable LiveData.
 */
package com.baozi.frame

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

class LiveLoadModel<T> : ViewModel() {

    fun loadLiveData(start: Int, count: Int, isRefresh: Boolean): LiveData<T>? {
        return null
    }

}
