/*
 * Read-only review data that can be passed in a Parcel. The Parcel constructor and writeToParcel
 * share one field order: name, time, text, stars, product id.
 */
package com.talratra.library.resource.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One review of a product: who wrote it and when (epoch milliseconds), the text and the stars.
 */
public class CommentGroup implements Parcelable {

    private String userName;
    private long createTime;
    private String content;
    private float star;
    /**
     * Boxed so it can be null; writeValue records the value's type, so a null product id survives
     * the Parcel round trip.
     */
    private Integer productId;

    public CommentGroup() {
    }

    protected CommentGroup(Parcel in) {
        userName = in.readString();
        createTime = in.readLong();
        content = in.readString();
        // Stars are a float, written with writeFloat and read back with readFloat in the same
        // slot.
        star = in.readFloat();
        // readValue returns an Object that the cast turns back into an Integer, and null stays
        // null; it must stay the fifth read to match writeToParcel.
        productId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getUserName() {
        return userName;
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

    public Integer getProductId() {
        return productId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeLong(createTime);
        dest.writeString(content);
        dest.writeFloat(star);
        dest.writeValue(productId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentGroup> CREATOR = new Creator<CommentGroup>() {
        @Override
        public CommentGroup createFromParcel(Parcel in) {
            return new CommentGroup(in);
        }

        @Override
        public CommentGroup[] newArray(int size) {
            return new CommentGroup[size];
        }
    };
}
