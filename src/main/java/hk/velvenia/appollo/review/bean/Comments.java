/*
 * Holds one of the user's reviews: the product details, the groups of review text and the product
 * image path. userName is the only field with a setter, so it is the one value code can change
 * after the object is filled.
 */
package hk.velvenia.appollo.review.bean;

import android.support.annotation.Keep;

import com.talratra.library.resource.bean.comment.CommentGroup;

import hk.velvenia.appollo.goods.bean.review.ProductImgPath;

import java.util.List;

/**
 * One review of the user's own: the product, the review texts and the product picture.
 */
@Keep
public class Comments {
    private String userName;
    private CommentProduct commentProduct;
    private List<CommentGroup> commentGroup;
    private ProductImgPath imgPath;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public CommentProduct getCommentProduct() {
        return commentProduct;
    }

    public List<CommentGroup> getCommentGroup() {
        return commentGroup;
    }

    public ProductImgPath getImgPath() {
        return imgPath;
    }
}
