/*
 * Plain header data for a tracking view: push notice time, texts and contact phone, plus a carrier
 * name and tracking number, each with a getter and setter that store values as given. Unlike
 * Logistics it is not Serializable.
 */
package hk.velvenia.appollo.logistics.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class LogisticsHeader {

    /**
     * 推送
     */
    private String notifyTime;
    private List<String> notifyTexts;
    private String contactPhone;

    /**
     * 物流单号头数据
     */
    private String trackingName;
    /**
     * Named trackingNo here but trackingNumber in Logistics, so copying between the two needs an
     * explicit assignment.
     */
    private String trackingNo;


    public String getTrackingName() {
        return trackingName;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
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

    public void setNotifyTexts(List<String> notifyTexts) {
        this.notifyTexts = notifyTexts;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

}
