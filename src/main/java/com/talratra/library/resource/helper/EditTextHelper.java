package com.talratra.library.resource.helper;

import android.view.View;

import com.talratra.library.resource.widget.address.LinearLayoutAddressItem;

/**
 * EditText辅助类
 */

public class EditTextHelper {

    /**
     * 设置文本内容
     *
     * @param itemComplate 输入框控件
     * @param text         文本内容
     */
    public static void setValue(LinearLayoutAddressItem itemComplate, String text) {
        itemComplate.setValueText(text);
    }

    /**
     * 设置多个文本相同的内容
     *
     * @param text   输入框文本内容
     * @param others 多个控件
     */
    public static void setValueAll(String text, LinearLayoutAddressItem... others) {
        // A null or empty varargs array returns without touching any item. Otherwise text is
        // passed unchanged to every item, even when it is null.
        if (others == null || others.length == 0) {
            return;
        }
        for (LinearLayoutAddressItem itemComplate : others) {
            setValue(itemComplate, text);
        }
    }


    /**
     * 设置输入框文本的长度
     *
     * @param editText 输入框控件
     * @param text     文本内容
     */
    public static void setLimitText(LinearLayoutAddressItem editText, String text) {
        // Any exception is swallowed, including the NumberFormatException from a null or
        // non-numeric string such as "abc". In that case the item's limit stays as it was.
        try {
            editText.setLimitEditView(Integer.parseInt(text));
        } catch (Exception e) {

        }
    }

    /**
     * 设置输入框文本的长度
     *
     * @param text   文本内容
     * @param others 多输入框控件
     */
    public static void setLimitTextAll(String text, LinearLayoutAddressItem... others) {
        if (others == null || others.length == 0) {
            return;
        }
        for (LinearLayoutAddressItem textView : others) {
            setLimitText(textView, text);
        }
    }

    /**
     * 设置输入框可输入的长度
     *
     * @param maxLength 可输入长度
     * @param others     输入框控件
     */
    public static void setLimitAll(int maxLength, LinearLayoutAddressItem... others) {
        if (others == null || others.length == 0) {
            return;
        }
        for (LinearLayoutAddressItem editText : others) {
            editText.setLimitEditView(maxLength);
        }
    }

    /**
     * 设置控件的现实标志
     *
     * @param view View
     * @param flag View.VISIBLE or View.GONE or View.INVISIBLE
     */
    public static void setVisibilityFlag(View view, int flag) {
        // Only VISIBLE, INVISIBLE and GONE are applied. Any other flag value leaves the view's
        // visibility unchanged.
        if (flag == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else if (flag == View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        } else if (flag == View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 重置输入框
     *
     * @param items LinearLayoutAddressItem 输入控件，可同时有多个
     */
    public static void resetItems(LinearLayoutAddressItem... items) {
        // Unlike the other varargs helpers there is no null check here, so passing a null array
        // throws NullPointerException.
        for (LinearLayoutAddressItem item : items) {
            item.reset();
        }
    }

    public static String getValue(LinearLayoutAddressItem item){
        return item.getValueText();
    }


}
