/*
 * One key and value attribute pair of a SKU, with both ids and display names plus the SKU code.
 * The only way to fill it is the Parcel constructor or field-level deserialisation, since there
 * are no setters. writeToParcel and the Parcel constructor must keep the same order of two ints
 * followed by three strings.
 */
package com.talratra.library.resource.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attribute value of a SKU, e.g. key "Color" (keyId) with value "Red" (valueId); the
 * attribute dialog matches the chosen key and value ids against these to find the SKU.
 */
public class SkuAttrEntity implements Parcelable {

    /**
     * Primitive ints read as 0 when the value was never filled in.
     */
    private int keyId;
    private int valueId;
    private String keyName;
    private String valueName;
    private String sku;

    public SkuAttrEntity() {
    }

    /**
     * Reads the two ints and then the three strings, mirroring writeToParcel; a mismatch would
     * shift every later field.
     */
    protected SkuAttrEntity(Parcel in) {
        keyId = in.readInt();
        valueId = in.readInt();
        keyName = in.readString();
        valueName = in.readString();
        sku = in.readString();
    }

    public int getKeyId() {
        return keyId;
    }

    public int getValueId() {
        return valueId;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getValueName() {
        return valueName;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyId);
        dest.writeInt(valueId);
        dest.writeString(keyName);
        dest.writeString(valueName);
        dest.writeString(sku);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SkuAttrEntity> CREATOR = new Creator<SkuAttrEntity>() {
        @Override
        public SkuAttrEntity createFromParcel(Parcel in) {
            return new SkuAttrEntity(in);
        }

        @Override
        public SkuAttrEntity[] newArray(int size) {
            return new SkuAttrEntity[size];
        }
    };
}
