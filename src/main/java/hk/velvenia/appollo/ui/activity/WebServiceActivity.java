/*
 * Shows the online service page in the shared web screen, titled by the account_online string; the
 * URL resource has the app's common parameters added before it loads.
 */
package hk.velvenia.appollo.ui.activity;

import android.support.annotation.Nullable;

import com.baozi.common.AppInfoUtils;
import com.baozi.ui.SimpleWebActivity;

import hk.velvenia.appollo.R;

/**
 * The online service page of the account tab, with the user's language and currency.
 */
public class WebServiceActivity extends SimpleWebActivity {

    @Nullable
    @Override
    public String getTitleExtra() {
        return getString(R.string.account_online);
    }

    @Override
    public String getUrlExtra() {
        return AppInfoUtils.appendCommonParams(getString(R.string.online_service_url));
    }
}
