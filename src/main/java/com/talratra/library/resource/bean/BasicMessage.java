/*
 * Holds one message record: timing fields, placement, type codes and online state, plus a
 * visibility flag and a detail object kept both as IdMap and as a raw string. Nothing here
 * converts between idMap and idMapStr; each is set on its own. copy takes over another record's
 * content while keeping this object's id and visibility flag.
 */
package com.talratra.library.resource.bean;

/**
 * 业务：
 * <pre>
 * description： 基本的消息 bean
 * </pre>
 */

public class BasicMessage {

    // 消息id 功能id
    private Long id;
    // 投放点
    private String putPlace;
    // 开始时间
    private long beginDate;
    // 模版样式
    private int modeType;
    // 功能分类
    private int moduleType;
    // 创建时间
    private long createTime;
    // 结束时间
    private long endDate;
    // 功能详情
    private IdMap idMap;
    // 更新时间
    private long updateTime;
    // 消息状态
    private int pointType;
    // 投放点详细描述
    private String putPlaceContent;
    // 是否在线
    private int onlineFlag;
    // 服务端时间
    private long timeNow;
    /**
     * Starts true with the no-arg constructor; the full constructor replaces it, and copy leaves
     * it untouched.
     */
    private boolean isShow=true;
    /**
     * The full constructor fills this string but never idMap, which stays null until setIdMap is
     * called.
     */
    private String idMapStr;

    public BasicMessage() {}

    /**
     * Sets every field except idMap, so a record built here returns null from getIdMap even when
     * idMapStr is filled.
     */
    public BasicMessage(Long id, String putPlace, long beginDate, int modeType,
                        int moduleType, long createTime, long endDate, long updateTime,
                        int pointType, String putPlaceContent, int onlineFlag, long timeNow,
                        boolean isShow, String idMapStr) {
        this.id = id;
        this.putPlace = putPlace;
        this.beginDate = beginDate;
        this.modeType = modeType;
        this.moduleType = moduleType;
        this.createTime = createTime;
        this.endDate = endDate;
        this.updateTime = updateTime;
        this.pointType = pointType;
        this.putPlaceContent = putPlaceContent;
        this.onlineFlag = onlineFlag;
        this.timeNow = timeNow;
        this.isShow = isShow;
        this.idMapStr = idMapStr;

    }

    public String getPutPlace() {
        return putPlace;
    }

    public void setPutPlace(String putPlace) {
        this.putPlace = putPlace;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public IdMap getIdMap() {
        return idMap;
    }

    public void setIdMap(IdMap idMap) {
        this.idMap = idMap;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public String getPutPlaceContent() {
        return putPlaceContent;
    }

    public void setPutPlaceContent(String putPlaceContent) {
        this.putPlaceContent = putPlaceContent;
    }

    public int getOnlineFlag() {
        return onlineFlag;
    }

    public void setOnlineFlag(int onlineFlag) {
        this.onlineFlag = onlineFlag;
    }

    public long getTimeNow() {
        return timeNow;
    }

    public void setTimeNow(long timeNow) {
        this.timeNow = timeNow;
    }

    /**
     * Two accessor pairs, isShow/setShow and getIsShow/setIsShow, share this one field, so a
     * change through either pair is seen by both.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean show) {
        isShow = show;
    }

    public String getIdMapStr() {
        return idMapStr;
    }

    public void setIdMapStr(String idMapStr) {
        this.idMapStr = idMapStr;
    }

    /**
     * Overwrites this record field by field from the argument; id and isShow are not copied, and a
     * null argument throws NullPointerException.
     */
    public void copy(BasicMessage basicMessage) {
        this.putPlace = basicMessage.getPutPlace();
        this.beginDate = basicMessage.getBeginDate();
        this.modeType = basicMessage.getModeType();
        this.moduleType = basicMessage.getModuleType();
        this.createTime = basicMessage.getCreateTime();
        this.endDate = basicMessage.getEndDate();
        // The IdMap reference is shared, not cloned, so changes made through either record's IdMap
        // show in both.
        this.idMap = basicMessage.getIdMap();
        this.updateTime = basicMessage.getUpdateTime();
        this.pointType = basicMessage.getPointType();
        this.putPlaceContent = basicMessage.getPutPlaceContent();
        this.onlineFlag = basicMessage.getOnlineFlag();
        this.timeNow = basicMessage.getTimeNow();
        this.idMapStr = basicMessage.getIdMapStr();
    }
}
