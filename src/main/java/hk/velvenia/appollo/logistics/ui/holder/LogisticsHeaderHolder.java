/*
 * Binds the header above a shipment's tracking list: carrier name, waybill number, contact phones,
 * an optional expected-time row and a list of notice rows built at runtime. The constructor
 * converts fixed dip sizes to pixels once, so each bind reuses them.
 */
package hk.velvenia.appollo.logistics.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.logistics.bean.LogisticsHeader;
import hk.velvenia.appollo.order.R;

public class LogisticsHeaderHolder extends BaseMvpHolder  {
    private final int itemPaddingH;
    private final int itemPaddingV;
    private final int itemTopMargin;

    public LogisticsHeaderHolder(Context context, View itemView) {
        super(context, itemView);

        // scale is pixels per dip. At 3.0 the top margin is 1 px (0.4 × 3 = 1.2, truncated), the
        // vertical padding 36 px and the horizontal padding 54 px. At 2.0 the margin truncates to
        // 0.
        float scale = Utils.dipToPxFloat(context, 1.0f);
        itemTopMargin = (int) (0.4f * scale);
        itemPaddingV = (int) (12f * scale);
        itemPaddingH = (int) (18f * scale);
    }
    
    public void bindHeader(LogisticsHeader header) {
       // A null header changes nothing, leaving whatever the views showed before.
       if (header != null) {
           setTextValue(R.id.tv_logistics_tracing_name, String.format("%s%s", context.getString(R.string.logistics_agent), header.getTrackingName()));
           setTextValue(R.id.tv_logistics_tracing_no, String.format("%s%s", context.getString(R.string.waybill_number), header.getTrackingNo()));

           if (header.getContactPhone() != null) {
               // Comma-separated numbers are put one per line, so "a,b" shows as two lines.
               setTextValue(R.id.tv_logistics_tracing_phone, header.getContactPhone().replaceAll(",", "\n"));
           }
           if (header.getNotifyTime() == null || TextUtils.isEmpty(header.getNotifyTime())) {
               findChildView(R.id.ll_logistics_expect_time).setVisibility(View.GONE);
           } else {
               setTextValue(R.id.tv_logistics_tracing_time, header.getNotifyTime());
               findChildView(R.id.ll_logistics_expect_time).setVisibility(View.VISIBLE);
           }
           try {
               // Any non-empty notice list counts as unusual. The container is emptied first so
               // repeated binds don't stack rows.
               boolean isUnusual = header.getNotifyTexts() != null && !header.getNotifyTexts().isEmpty();
               if (isUnusual) {
                   getLinearLayout(R.id.ll_logistics_delay_content).removeAllViews();
                   for(String text : header.getNotifyTexts()) {
                           TextView child = new TextView(context);
                       child.setPadding(itemPaddingH, itemPaddingV, itemPaddingH, itemPaddingV);
                       // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each notice fills the width
                       // and is as tall as its text.
                       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
                       layoutParams.topMargin = itemTopMargin;
                       child.setLayoutParams(layoutParams);
                       child.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                       child.setBackgroundResource(R.color.blue_b3d5f6);
                       child.setTextColor(Color.WHITE);
                       child.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
                       child.setText(text);
                           getLinearLayout(R.id.ll_logistics_delay_content).addView(child);
                   }
                   getLinearLayout(R.id.ll_logistics_delay_content).setVisibility(View.VISIBLE);
               } else {
                   getLinearLayout(R.id.ll_logistics_delay_content).setVisibility(View.GONE);
               }
               // The divider shows only when no notices are shown.
               findChildView(R.id.v_logistics_divider).setVisibility(isUnusual ? View.GONE : View.VISIBLE);
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
    }
    
}
