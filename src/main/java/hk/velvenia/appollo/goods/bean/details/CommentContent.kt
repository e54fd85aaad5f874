/*
 * Holds a comment summary: a has-comment flag, average star, total count and comment groups, made
 * parcelable by @Parcelize.
 */
package hk.velvenia.appollo.goods.bean.details

import android.os.Parcelable
import android.support.annotation.Keep
import com.talratra.library.resource.bean.comment.CommentGroup
import kotlinx.android.parcel.Parcelize

/**
 * Every field has a default, so a bare instance reads as no comments; comments starts as an empty
 * list but may still be null.
 */
@Keep
@Parcelize
data class CommentContent(
    val hasComment: Boolean = false,
    val averageStar: Float = 0f,
    val totalComments:Int = 0,
    val comments: List<CommentGroup>? = mutableListOf()
) : Parcelable
