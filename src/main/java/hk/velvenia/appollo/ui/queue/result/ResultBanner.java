/*
 * Shows the home popup ad at most once per ad id within a rolling day. onResult checks that the ad
 * detail and its picture URL exist and then asks shouldShow. On a yes it logs an event, shows the
 * dialog, records the id and holds the queue; otherwise it moves to the next step. Shown ids are
 * kept as a JSON list in preferences, together with the time of the last save.
 */
package hk.velvenia.appollo.ui.queue.result;

import android.app.Activity;
import android.text.TextUtils;

import com.baozi.application.MVPApplication;
import com.baozi.log.LogManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.velvenia.appollo.bean.category.AblAdDetail;
import hk.velvenia.appollo.bean.category.AblCategoryBannerDetailDtoList;
import hk.velvenia.appollo.common.queue.action.result.BaseResult;
import hk.velvenia.appollo.ui.queue.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页弹窗广告结果
 */
@Deprecated
public class ResultBanner extends BaseResult<AblAdDetail> {

    /**
     * Filled by shouldShow, so saveShownId relies on shouldShow having run first in the same
     * onResult.
     */
    private List<Integer> shownIds;

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, which fits in int arithmetic before it is widened to long.
     */
    private static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;

    @Override
    public void onResult(Activity activity, AblAdDetail data) {
        super.onResult(activity, data);
        if (data != null && data.getAblAdDetail() != null && data.getAblAdDetail().getPicUrl() != null) {

            AblCategoryBannerDetailDtoList ablCategoryBannerDetailDtoList = data.getAblAdDetail();
            int ablId = ablCategoryBannerDetailDtoList.getAblId();
            if (shouldShow(ablId)) {
                LogManager.upload(LogManager.buildAppEvent("hpopad_show", new HashMap<>()));
                DialogFactory.showHomeBanner(activity, ablCategoryBannerDetailDtoList);
                saveShownId(ablId);
                getCallback().hold();
            } else {
                getCallback().next();
            }

        } else {
            getCallback().next();
        }
    }

    private void saveShownId(Integer id) {
        shownIds.add(id);
        MVPApplication.saveString("home_banner_id", new Gson().toJson(shownIds));
        MVPApplication.saveLong("home_banner_timestamp", System.currentTimeMillis());
    }

    /**
     * 是否需要弹出首页广告
     */
    private boolean shouldShow(int ablId) {
        boolean shouldShow = false;
        long lastSavedTimestamp = MVPApplication.getLong("home_banner_timestamp", 0);
        // A missing timestamp reads as 0, so the first run always counts as expired. saveShownId
        // rewrites the timestamp on every show, so the day is counted from the latest show: a show
        // at 09:00 keeps all ids until 09:00 the next day.
        boolean shouldClearId = System.currentTimeMillis() - lastSavedTimestamp > ONE_DAY_MILLIS;
        shownIds = loadShownIds();
        if (shouldClearId) {
            shownIds.clear();
        }

        if (shouldClearId || !shownIds.contains(ablId)) {
            shouldShow = true;
        }
        return shouldShow;
    }

    private List<Integer> loadShownIds() {
        String ids = MVPApplication.getString("home_banner_id", null);
        if (TextUtils.isEmpty(ids)) {
            return new ArrayList<Integer>();
        } else {
            return new Gson().fromJson(ids, new TypeToken<List<Integer>>() {
            }.getType());
        }
    }
}
