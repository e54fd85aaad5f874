package com.talratra.library.resource.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.talratra.library.resource.R;

/**
 * <b> AlertDialogHelper </b>
 * 快速创建 {@link AlertDialog.Builder}
 */
public class AlertDialogHelper {

    //region public static method.

    /**
     * 创建一个 {@link AlertDialog.Builder} 的单项选择框，选中 checkedItem 指定的项
     */
    public static AlertDialog.Builder createSingleChoiceDialog(Context context, @StringRes int title, @ArrayRes int items, int checkedItem, DialogInterface.OnClickListener listener) {
        // The list opens with the entry at checkedItem selected.
        return createTitledBuilder(context, title)
                .setSingleChoiceItems(items, checkedItem, listener);
    }

    /**
     * 创建一个 {@link AlertDialog.Builder} 的确认对话框
     */
    public static AlertDialog.Builder createConfirmDialog(Context context, @StringRes int title
            , @StringRes int content, DialogInterface.OnClickListener listener) {
        // The cancel button only dismisses; the listener is wired to the confirm button alone.
        return createTitledBuilder(context, title)
                .setMessage(content)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.txt_confirm, listener);
    }

    /**
     * 根据标题构建 {@link AlertDialog.Builder}
     */
    public static AlertDialog.Builder createTitledBuilder(Context context, @StringRes int title) {
        // Shared starting point for the other builders; each further setter call returns the same
        // builder.
        return new AlertDialog.Builder(context).setTitle(title);
    }
    //endregion

}
