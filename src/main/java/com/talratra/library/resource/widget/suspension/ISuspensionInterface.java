/*
 * Lets an item say whether it has a suspension bar and give that bar's key.
 */
package com.talratra.library.resource.widget.suspension;

public interface ISuspensionInterface {

    /**
     * 是否有悬浮栏
     */
    boolean isSuspended();

    /**
     * 悬浮栏对应的key
     */
    String getSuspensionKey();
}
