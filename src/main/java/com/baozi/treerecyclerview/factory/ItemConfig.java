/*
 * Holds one process-wide static map from view type to item class. register fills it, and
 * ItemHelperFactory reads it for data that does not name its item class with TreeItemClass.
 */
package com.baozi.treerecyclerview.factory;

import android.util.SparseArray;

import com.baozi.treerecyclerview.annotation.TreeItemType;
import com.baozi.treerecyclerview.item.TreeItem;

/**
 * The item classes that data picks by view type, each registered under the type of its
 * TreeItemType annotation.
 */
public class ItemConfig {

    private static final SparseArray<Class<? extends TreeItem>> itemClasses = new SparseArray<>();

    private ItemConfig() {
    }

    /**
     * Registers an item class under its @TreeItemType(type = ...); a class without one is ignored.
     */
    public static void register(Class<? extends TreeItem> itemClass) {
        TreeItemType itemType = itemClass.getAnnotation(TreeItemType.class);
        if (itemType != null && itemType.type() != -1) {
            // A type of -1 is never stored, and registering a type a second time keeps the class
            // registered last.
            itemClasses.put(itemType.type(), itemClass);
        }
    }

    public static Class<? extends TreeItem> getItemClass(int type) {
        return itemClasses.get(type);
    }
}
