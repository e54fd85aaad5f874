/*
 * A page of the user's own reviews: one shared user name and the list of reviews, filled from data
 * and read only through getters.
 */
package hk.velvenia.appollo.review.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The user's own reviews in the older shape (comment/user/comments): one user name for the page
 * and the reviews.
 */
@Keep
public class CommentPage {
    private String userName;
    private List<Comments> comments;

    public String getUserName() {
        return userName;
    }

    public List<Comments> getComments() {
        return comments;
    }
}
