/*
 * A web screen whose title comes straight from the web_title extra; that title may be null, and
 * the page itself is left to SimpleWebActivity.
 */
package hk.velvenia.appollo.ui.activity.goods;

import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.ui.SimpleWebActivity;
import com.talratra.library.resource.constant.Constants;

/**
 * A promotion's web page: "url", titled by "web_title" as the home, category, search, coupon and
 * push routes pass it.
 */
@Route(path = "/web/details")
public class SalesPromotionActivity extends SimpleWebActivity {

    @Nullable
    @Override
    public String getTitleExtra() {
        return getIntent().getStringExtra(Constants.WEB_TITLE);
    }
}
