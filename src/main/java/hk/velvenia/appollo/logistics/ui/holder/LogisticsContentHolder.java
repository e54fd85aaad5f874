/*
 * Binds one tracking entry into a timeline row. The date and time both come from its track date,
 * and a "location,content" line follows. The status icon and the top and bottom divider segments
 * depend on the row's position.
 */
package hk.velvenia.appollo.logistics.ui.holder;

import android.content.Context;
import android.view.View;

import com.example.lib_common_util.utils.DateUtils;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.logistics.bean.Logistics;
import hk.velvenia.appollo.order.R;

public class LogisticsContentHolder extends BaseMvpHolder<Logistics.TrackDetails> {

    /**
     * When 1, the first row shows the cart icon instead of the location icon.
     */
    private final int kind;

    public LogisticsContentHolder(Context context, View itemView, int kind) {
        super(context, itemView);
        this.kind = kind;
    }

    @Override
    public void bindData(int i, Logistics.TrackDetails trackDetails) {
        setTextValue(R.id.tv_logistics_date, DateUtils.formatDate(trackDetails.getTrackDate()));
        setTextValue(R.id.tv_logistics_time, DateUtils.formatTime(trackDetails.getTrackDate()));
        setTextValue(R.id.tv_logistics_going, String.format("%s,%s", trackDetails.getTrackLocationLang(), trackDetails.getTrackContentLang()));
        // The last-entry flag wins over position: with a single entry, row 0 takes this branch and
        // draws the start icon with only the top divider.
        if (trackDetails.isLastElement()) {
            findChildView(R.id.v_logistics_divider_top).setVisibility(View.VISIBLE);
            findChildView(R.id.v_logistics_divider_bottom).setVisibility(View.GONE);
            setImageRes(R.id.iv_logistics_status, R.mipmap.ic_logistics_start);
        } else {
            // The first row opens the timeline, so only its bottom divider shows.
            if (i == 0) {
                findChildView(R.id.v_logistics_divider_top).setVisibility(View.GONE);
                findChildView(R.id.v_logistics_divider_bottom).setVisibility(View.VISIBLE);
                if(kind == 1) {
                    setImageRes(R.id.iv_logistics_status, R.mipmap.ic_cart_selected);
                }else {
                    setImageRes(R.id.iv_logistics_status, R.mipmap.ic_logistics_location);
                }
            } else {
                findChildView(R.id.v_logistics_divider_top).setVisibility(View.VISIBLE);
                findChildView(R.id.v_logistics_divider_bottom).setVisibility(View.VISIBLE);
                setImageRes(R.id.iv_logistics_status, R.mipmap.ic_logistics_onbroad);
            }
        }
        // Only row 0 is marked selected, whichever icon it got.
        findChildView(R.id.rl_logistics_content).setSelected(i == 0);
    }

}
