/*
 * Runtime annotation, inherited by subclasses, that gives the tree load screens their model class
 * and grid span; only TreeLoadFragment reads isResumeRefresh.
 */
package com.baozi.frame

import android.support.annotation.Keep
import com.baozi.treerecyclerview.item.TreeItem
import java.lang.annotation.Inherited
import kotlin.reflect.KClass

@Inherited
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@Keep
annotation class TreeLoadAnnotation(val isResumeRefresh: Boolean = false, val loadModel: KClass<out JLoadModel<TreeItem<*>>>, val spanSize: Int = 1)
