/*
 * A plain holder: productId and orderDetailId are public fields, and the rest go through
 * accessors, with sku and type having setters only. Values are kept as given: nothing here checks
 * the star range, the anonymous flag or the three status words.
 */
package hk.velvenia.appollo.review.bean;

import android.support.annotation.Keep;

/**
 * One review being written for one order line; a list of these is the commentDtos body of
 * comment/add. skuName, status and warnPos only drive the form and are cleared before sending,
 * so they stay out of the JSON.
 */
@Keep
public class CommentDtos {
    /**
     * Read and written directly, with no accessor.
     */
    public int productId;
    /** Id of the order line being reviewed. */
    public int orderDetailId;
    private String sku;
    private String skuName;
    private int type;
    /** 1 to 5. */
    private int star;
    /** 1 hides the author's name, 0 shows it. */
    private int anonymous;
    private String content;
    /** Check state of the content: "tooshort", "overflow" or "legal". */
    private String status;
    /** Position of the form row to mark, as text. */
    private String warnPos;

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Any length check shows only in status, which is set from outside.
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWarnPos() {
        return warnPos;
    }

    public void setWarnPos(String warnPos) {
        // warnPos stays text, so a reader must parse it to get the row.
        this.warnPos = warnPos;
    }
}
