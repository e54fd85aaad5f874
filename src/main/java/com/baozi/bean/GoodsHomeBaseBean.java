/*
 * Holds the text, tap target and picture of one home or advert entry. title, type and content have
 * setters, so an entry can be built or redirected on the client, while subTitle and picUrl can
 * only be read.
 */
package com.baozi.bean;

/**
 * An entry of the home page (banner, notice, template position or its content) and of the start
 * page advert. type says what a tap opens and content carries the id or URL it opens with.
 */
public class GoodsHomeBaseBean {

    /** The item type of an entry that has no home template of its own. */
    private static final int NO_ITEM_TYPE = -1;

    private String title;
    private String subTitle;
    private String type;
    private String content;
    private String picUrl;

    /**
     * The tree-list item type this entry is shown with; subclasses map their template to one.
     */
    public int getViewItemType() {
        // Always -1 for this class; only a subclass override changes it.
        return NO_ITEM_TYPE;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
