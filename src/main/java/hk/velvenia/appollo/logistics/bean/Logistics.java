/*
 * Serializable record of one shipment's tracking state: order ids, the carrier's tracking number
 * and name, the latest location, content and signer with their Lang companions, consignee details,
 * the business status in string, Lang and int form, a list of TrackDetails entries, push notice
 * fields and a position. Each field has a plain getter and setter that store and return values as
 * they are, with no checks or copies. TrackDetails repeats a subset of these fields for a single
 * entry.
 */
package hk.velvenia.appollo.logistics.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class Logistics implements Serializable {

    /**
     * 推送
     */
    private String notifyTime;
    /**
     * Stays null until set; nothing here fills in an empty list, so a reader can get null back.
     */
    private List<String> notifyTexts;
    /**
     * Stored as given; no format check is made on the number.
     */
    private String contactPhone;

    /**
     * Primitive fields such as id, trackDate and businessStatusIntVal default to 0 when never set,
     * so 0 cannot be told apart from a missing value.
     */
    private int id;
    private String orderId;
    private String orderSn;
    private String trackingNumber;
    private String trackingName;
    private String trackSignperson;
    private String trackLocation;
    /**
     * A long here, while ctime and utime below are Strings; TrackDetails keeps its ctime and utime
     * as longs instead.
     */
    private long trackDate;
    private String referenceNumber;
    private String productKindName;
    private String businessId;
    /**
     * The status is held three ways, this string, businessStatusLang and businessStatusIntVal;
     * each has its own setter and nothing keeps them in step.
     */
    private String businessStatus;
    private String consigneeCountry;
    private String consigneeAddress;
    private String consigneeName;
    private String businessPieces;
    private String businessSeqinvoicecode;
    /**
     * Plain Strings: their format is whatever the setter was given, and nothing here parses them.
     */
    private String ctime;
    private String utime;
    /**
     * Each Lang field sits beside a plain field of the same base name and is stored on its own;
     * neither is derived from the other.
     */
    private String trackLocationLang;
    private String trackContentLang;
    private String trackContent;
    private String businessStatusLang;
    private String productKindNameLang;
    private int businessStatusIntVal;
    /**
     * Null until set; getTrackDetails hands back this same list, so changes a caller makes to it
     * show up in this object.
     */
    private List<TrackDetails> trackDetails;

    /**
     * Not tied to any other field here; it defaults to 0 and changes only through setPosition.
     */
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getTrackSignperson() {
        return trackSignperson;
    }

    public void setTrackSignperson(String trackSignperson) {
        this.trackSignperson = trackSignperson;
    }

    public String getTrackLocation() {
        return trackLocation;
    }

    public void setTrackLocation(String trackLocation) {
        this.trackLocation = trackLocation;
    }

    /**
     * Returns the raw long as stored; no unit or time zone is applied here.
     */
    public long getTrackDate() {
        return trackDate;
    }

    public void setTrackDate(long trackDate) {
        this.trackDate = trackDate;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getProductKindName() {
        return productKindName;
    }

    public void setProductKindName(String productKindName) {
        this.productKindName = productKindName;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getConsigneeCountry() {
        return consigneeCountry;
    }

    public void setConsigneeCountry(String consigneeCountry) {
        this.consigneeCountry = consigneeCountry;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getBusinessPieces() {
        return businessPieces;
    }

    public void setBusinessPieces(String businessPieces) {
        this.businessPieces = businessPieces;
    }

    public String getBusinessSeqinvoicecode() {
        return businessSeqinvoicecode;
    }

    public void setBusinessSeqinvoicecode(String businessSeqinvoicecode) {
        this.businessSeqinvoicecode = businessSeqinvoicecode;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getTrackLocationLang() {
        return trackLocationLang;
    }

    public void setTrackLocationLang(String trackLocationLang) {
        this.trackLocationLang = trackLocationLang;
    }

    public String getTrackContentLang() {
        return trackContentLang;
    }

    public void setTrackContentLang(String trackContentLang) {
        this.trackContentLang = trackContentLang;
    }

    public String getBusinessStatusLang() {
        return businessStatusLang;
    }

    public void setBusinessStatusLang(String businessStatusLang) {
        this.businessStatusLang = businessStatusLang;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public void setTrackContent(String trackContent) {
        this.trackContent = trackContent;
    }

    public List<TrackDetails> getTrackDetails() {
        return trackDetails;
    }

    /**
     * Replaces the whole list; passing null clears it, and later getTrackDetails calls return
     * null.
     */
    public void setTrackDetails(List<TrackDetails> trackDetails) {
        this.trackDetails = trackDetails;
    }

    public int getBusinessStatusIntVal() {
        return businessStatusIntVal;
    }

    public void setBusinessStatusIntVal(int businessStatusIntVal) {
        this.businessStatusIntVal = businessStatusIntVal;
    }

    public String getProductKindNameLang() {
        return productKindNameLang;
    }

    public void setProductKindNameLang(String productKindNameLang) {
        this.productKindNameLang = productKindNameLang;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public List<String> getNotifyTexts() {
        return notifyTexts;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setNotifyTexts(List<String> notifyTexts) {
        this.notifyTexts = notifyTexts;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getTrackingName() {
        return trackingName;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A non-static inner class: each instance needs an enclosing Logistics to be created, e.g.
     * logistics.new TrackDetails(), and Java serialization of one entry writes that enclosing
     * Logistics along with it.
     */
    @Keep
    public class TrackDetails implements Serializable {

        /**
         * Mirrors several Logistics fields, such as id, businessId, trackLocation, trackContent
         * and their Lang pairs, for a single entry; values are set per entry and never copied from
         * the outer record here.
         */
        private int id;
        private String businessId;
        /**
         * Numeric ids and times in this class are longs, unlike Logistics where ctime and utime
         * are Strings; trackId and trackSigndate stay Strings.
         */
        private long transportId;
        private String trackKind;
        private String trackLocation;
        /**
         * A String, while trackCreatedate and trackDate just below are longs, so the two kinds of
         * date need different handling.
         */
        private String trackSigndate;
        private String trackSignperson;
        private long trackCreatedate;
        private long trackDate;
        private String trackContent;
        private long systemId;
        private long ctime;
        private long utime;
        private String trackLocationLang;
        private String trackContentLang;
        private String trackId;
        /**
         * Defaults to false; setLastElement is the only method here that changes it.
         */
        private boolean isLastElement;

        /**
         * The getter takes the field's name, isLastElement, while the setter is setLastElement, so
         * bean tools see a property named lastElement.
         */
        public boolean isLastElement() {
            return isLastElement;
        }

        public void setLastElement(boolean lastElement) {
            isLastElement = lastElement;
        }

        public long getTransportId() {
            return transportId;
        }

        public void setTransportId(long transportId) {
            this.transportId = transportId;
        }

        public long getSystemId() {
            return systemId;
        }

        public void setSystemId(long systemId) {
            this.systemId = systemId;
        }

        public String getTrackContent() {
            return trackContent;
        }

        public void setTrackContent(String trackContent) {
            this.trackContent = trackContent;
        }

        public long getTrackCreatedate() {
            return trackCreatedate;
        }

        public void setTrackCreatedate(long trackCreatedate) {
            this.trackCreatedate = trackCreatedate;
        }

        public long getTrackDate() {
            return trackDate;
        }

        public void setTrackDate(long trackDate) {
            this.trackDate = trackDate;
        }

        public String getTrackId() {
            return trackId;
        }

        /**
         * trackId is a String even though id is an int, so the two are not interchangeable.
         */
        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }

        public String getTrackKind() {
            return trackKind;
        }

        public void setTrackKind(String trackKind) {
            this.trackKind = trackKind;
        }

        public String getTrackLocation() {
            return trackLocation;
        }

        public void setTrackLocation(String trackLocation) {
            this.trackLocation = trackLocation;
        }

        public String getTrackSigndate() {
            return trackSigndate;
        }

        public void setTrackSigndate(String trackSigndate) {
            this.trackSigndate = trackSigndate;
        }

        public String getTrackSignperson() {
            return trackSignperson;
        }

        public void setTrackSignperson(String trackSignperson) {
            this.trackSignperson = trackSignperson;
        }

        /**
         * Unlike getCtime in Logistics, this returns a long.
         */
        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public long getUtime() {
            return utime;
        }

        public void setUtime(long utime) {
            this.utime = utime;
        }

        public String getTrackContentLang() {
            return trackContentLang;
        }

        public void setTrackContentLang(String trackContentLang) {
            this.trackContentLang = trackContentLang;
        }

        public String getTrackLocationLang() {
            return trackLocationLang;
        }

        public void setTrackLocationLang(String trackLocationLang) {
            this.trackLocationLang = trackLocationLang;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }
    }
}
