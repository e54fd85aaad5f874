/*
 * Plain holder for a product's review summary: average star, per-star entries and total comment
 * count. ReviewGoodsModel builds a new one from each fetched page. The presenter then hands it
 * out.
 */
package hk.velvenia.appollo.review.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CommentsHeader {
    private float averageStar;
    private List<ReviewPage.Stars> stars;
    private int totalComments;

    public float getAverageStar() {
        return averageStar;
    }

    public void setAverageStar(float averageStar) {
        this.averageStar = averageStar;
    }

    public List<ReviewPage.Stars> getStars() {
        return stars;
    }

    public void setStars(List<ReviewPage.Stars> stars) {
        this.stars = stars;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }
}
