/*
 * Builds a BadgeItem by passing true to its constructor, and adds nothing else.
 */
package com.talratra.library.resource.widget.bottom;

/**
 * A badge that shows as a plain dot until it is given text to show with showText.
 */
public class DotBadgeItem extends BadgeItem {

    public DotBadgeItem() {
        super(true);
    }
}
