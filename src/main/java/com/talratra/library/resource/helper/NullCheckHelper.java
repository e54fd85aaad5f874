/*
 * Null-tolerant emptiness and key checks; each returns false for a null argument instead of
 * throwing.
 */
package com.talratra.library.resource.helper;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class NullCheckHelper {

    /**
     * 集合是否不为空
     */
    public static <T> boolean isListNotEmpty(List<T> datas) {
        return datas != null && datas.size() != 0;
    }

    /**
     * Map是否不为空
     */
    public static <K, V> boolean isMapNotEmpty(Map<K, V> datas) {
        return datas != null && datas.size() != 0;
    }


    /**
     * 执行getXXX前判断是否存在key
     * @param bundle Bundle
     * @param key key
     * @return 是否有该key
     */
    public static boolean hasBundleKey(Bundle bundle, String key) {
        // containsKey is true even when the stored value is null, so a following getXXX can still
        // return null.
        return bundle != null && bundle.containsKey(key);
    }


}
