/*
 * Narrows LoadDataModel so that each load emits an RxJava Observable of item lists.
 */
package com.baozi.frame

import com.baozi.mvp.model.LoadDataModel
import io.reactivex.Observable

interface JLoadModel<T> : LoadDataModel<Observable<List<T>>>
