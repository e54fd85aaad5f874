/*
 * Builds TreeItems from plain data by reflection. Each item is made with its class's no-argument
 * constructor, given the parent group, and then given its datum. The class is either given by the
 * caller or picked per datum: first from a TreeItemClass annotation on the datum's class (a class,
 * or else a class name), and failing that from the view type its getViewItemType method returns,
 * looked up in ItemConfig. Data that picks no class is dropped and does not fail the call.
 */
package com.baozi.treerecyclerview.factory;

import com.baozi.treerecyclerview.annotation.TreeItemClass;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns data into tree items: one item a datum, given the data and the parent group.
 */
public class ItemHelperFactory {

    /**
     * The method a datum names its view type with, for the classes registered in ItemConfig.
     */
    private static final String VIEW_TYPE_METHOD = "getViewItemType";

    private ItemHelperFactory() {
    }

    /**
     * One item of itemClass for each datum; null data gives an empty list.
     */
    public static List<TreeItem> createTreeItemList(List<?> data, Class<? extends TreeItem> itemClass, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        if (data != null) {
            for (Object datum : data) {
                // A null datum still gets an item here, whose data is null.
                items.add(createTreeItem(datum, itemClass, parent));
            }
        }
        return items;
    }

    /**
     * One item for each datum, of the class the datum picks: the class its own class names with
     * TreeItemClass, or else the class registered in ItemConfig for its view type. Data that picks
     * no class is left out.
     */
    public static List<TreeItem> createTreeItemList(List<?> data, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        if (data != null) {
            for (Object datum : data) {
                // Returns null for a null datum, for a datum without the method, or for a view
                // type that ItemConfig has no class for.
                Class<? extends TreeItem> itemClass = getItemClass(datum);
                if (itemClass != null) {
                    items.add(createTreeItem(datum, itemClass, parent));
                }
            }
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static TreeItem createTreeItem(Object data, Class<? extends TreeItem> itemClass, TreeItemGroup parent) {
        TreeItem item;
        try {
            // newInstance needs a no-argument constructor that is accessible from here, and a
            // failure surfaces as IllegalArgumentException.
            item = itemClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(itemClass + " needs a public no-argument constructor", e);
        }
        // The parent is set before setData, so it is already known while a group's setData builds
        // its children.
        item.setParentItem(parent);
        item.setData(data);
        return item;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends TreeItem> getItemClass(Object data) {
        if (data == null) {
            return null;
        }
        TreeItemClass itemClass = data.getClass().getAnnotation(TreeItemClass.class);
        if (itemClass != null) {
            // Object.class marks that no class was given, so the name is tried next.
            if (itemClass.itemClass() != Object.class) {
                return itemClass.itemClass();
            }
            try {
                // An unknown name throws, unlike a datum with no annotation, which is just
                // skipped.
                return (Class<? extends TreeItem>) Class.forName(itemClass.itemName());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("No item class " + itemClass.itemName(), e);
            }
        }
        try {
            // getMethod finds only a public method with no arguments, and that method may be
            // inherited.
            Method viewType = data.getClass().getMethod(VIEW_TYPE_METHOD);
            return ItemConfig.getItemClass(((Number) viewType.invoke(data)).intValue());
        } catch (ReflectiveOperationException | ClassCastException e) {
            // Both a missing method and a return value that is not a Number make the datum pick no
            // class.
            return null;
        }
    }
}
