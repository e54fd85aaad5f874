/*
 * Reports whether the external storage state equals the mounted state constant from Environment.
 */
package com.talratra.library.resource.helper;

import android.os.Environment;

public class FileCheckHelper {

    /**
     * SD卡是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
