/*
 * Holds a product's review page: the count of reviews at each star level, the average rating, the
 * total count and the reviews on this page. Its nested Comments is a different type from the
 * Comments in this package: it carries a creation time, text and star rating but no product.
 * Inside this class, the name Comments means the nested type.
 */
package hk.velvenia.appollo.review.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * A page of a product's reviews (comment/product/comments) with the rating summary.
 */
@Keep
public class ReviewPage {
    /** Review count per star level. */
    private List<Stars> stars;
    private float averageStar;
    private int totalComments;
    private List<Comments> comments;

    public List<Stars> getStars() {
        return stars;
    }

    public float getAverageStar() {
        return averageStar;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public List<Comments> getComments() {
        return comments;
    }

    @Keep
    public static class Comments {
        private String userName;
        /** Epoch milliseconds. */
        private long createTime;
        private String content;
        /**
         * A float, like averageStar, so a rating need not be a whole star.
         */
        private float star;

        public String getUserName() {
            return userName;
        }

        /**
         * The only setter in the nested types; every other field stays as filled.
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public float getStar() {
            return star;
        }
    }

    @Keep
    public static class Stars {
        /** 1 to 5. */
        private int star;
        private int count;

        public int getStar() {
            return star;
        }

        public int getCount() {
            return count;
        }
    }
}
