/*
 * Carries the small, medium and large URLs of one picture and can be passed through a Parcel, for
 * example in Intent extras. The Parcel constructor reads the three strings in the same order that
 * writeToParcel writes them. Changing one order without the other would swap the sizes.
 */
package com.talratra.library.resource.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The three sizes of one product picture, as image URLs.
 */
public class PicturesInfo implements Parcelable {

    private String smallImg;
    private String mediumImg;
    private String largeImg;

    public PicturesInfo() {
    }

    /**
     * Must read in exactly the order of writeToParcel: small, medium, large.
     */
    protected PicturesInfo(Parcel in) {
        smallImg = in.readString();
        mediumImg = in.readString();
        largeImg = in.readString();
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getMediumImg() {
        return mediumImg;
    }

    public void setMediumImg(String mediumImg) {
        this.mediumImg = mediumImg;
    }

    public String getLargeImg() {
        return largeImg;
    }

    public void setLargeImg(String largeImg) {
        this.largeImg = largeImg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and read back as null by readString, so unset sizes
        // survive the round trip.
        dest.writeString(smallImg);
        dest.writeString(mediumImg);
        dest.writeString(largeImg);
    }

    @Override
    public int describeContents() {
        // Returns 0 because there are no file descriptors inside, so no special content flags
        // apply.
        return 0;
    }

    /**
     * Required by Parcelable: Android looks up this static field by name to recreate instances and
     * arrays.
     */
    public static final Creator<PicturesInfo> CREATOR = new Creator<PicturesInfo>() {
        @Override
        public PicturesInfo createFromParcel(Parcel in) {
            return new PicturesInfo(in);
        }

        @Override
        public PicturesInfo[] newArray(int size) {
            return new PicturesInfo[size];
        }
    };
}
