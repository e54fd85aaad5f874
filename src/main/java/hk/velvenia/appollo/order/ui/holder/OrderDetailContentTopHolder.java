/*
 * Shows one package's summary at the top of an order-detail section: a package label with its id,
 * the SKU count, a status text chosen from the package status, and an optional rejection reason.
 * The caller uses isShowTop to decide whether the section title and first divider appear, or
 * whether the second divider replaces them, so exactly one of the two dividers is visible after a
 * bind.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderContentData;

import java.util.Locale;

public class OrderDetailContentTopHolder extends BaseMvpHolder<OrderContentData> {

    public OrderDetailContentTopHolder(Context context, View view) {
        super(context, view);
    }

    public void bindTopInfo(OrderContentData data, boolean isShowTop) {
        // The label is the localized prefix followed immediately by the numeric id with no
        // separator, so id 12 gives the prefix text then 12.
        getTextView(R.id.tv_order_detail_top_package).setText(String.format(Locale.getDefault(), "%s%d",
                context.getString(R.string.order_inquiry_package), data.getPackageId()));
        getTextView(R.id.tv_order_detail_top_count).setText(context.getString(R.string.sku_sum, String.valueOf(data.getPackageSkuSum())));
        // Each status branch also sets the rejection row's visibility, so a row shown for one bind
        // does not stay visible on the next. A status outside 0 to 3 changes neither the status
        // text nor that row.
        switch (data.getPackageStatus()) {
            case 0://已发货
                getTextView(R.id.tv_order_detail_top_status).setText(context.getString(R.string.txt_delivered));
                findChildView(R.id.ll_order_detail_top_reject).setVisibility(View.GONE);
                break;
            case 1://交易成功
                getTextView(R.id.tv_order_detail_top_status).setText(context.getString(R.string.txt_completed_done));
                findChildView(R.id.ll_order_detail_top_reject).setVisibility(View.GONE);
                break;
            case 2://交易失败
                getTextView(R.id.tv_order_detail_top_status).setText(context.getString(R.string.txt_completed_failed));
                String memo = data.getMemo();//拒签原因
                // The rejection row appears only when a memo is present; a null or empty memo
                // hides it.
                if (!(TextUtils.isEmpty(memo))) {
                    findChildView(R.id.ll_order_detail_top_reject).setVisibility(View.VISIBLE);
                    getTextView(R.id.tv_order_detail_memo).setText(memo);
                } else {
                    findChildView(R.id.ll_order_detail_top_reject).setVisibility(View.GONE);
                }
                break;
            case 3://待发货
                // For this status the package label and count written at the start are blanked
                // again, so these writes must stay after the generic ones above.
                getTextView(R.id.tv_order_detail_top_package).setText("");
                getTextView(R.id.tv_order_detail_top_count).setText("");
                getTextView(R.id.tv_order_detail_top_status).setText(context.getString(R.string.txt_not_shipped));
                findChildView(R.id.ll_order_detail_top_reject).setVisibility(View.GONE);
                break;
        }


        if (isShowTop) {
            findChildView(R.id.ll_order_detail_top_title).setVisibility(View.VISIBLE);
            findChildView(R.id.v_order_detail_divider1).setVisibility(View.VISIBLE);
            findChildView(R.id.v_order_detail_divider2).setVisibility(View.GONE);
        } else {
            findChildView(R.id.ll_order_detail_top_title).setVisibility(View.GONE);
            findChildView(R.id.v_order_detail_divider1).setVisibility(View.GONE);
            findChildView(R.id.v_order_detail_divider2).setVisibility(View.VISIBLE);
        }

    }

}
