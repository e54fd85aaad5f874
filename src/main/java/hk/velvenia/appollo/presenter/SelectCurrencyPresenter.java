/*
 * Shows a list of coins, lets the user pick one, stores it as the default coin and then opens the
 * main screen. onCreate creates the model and seeds the local coin table. onRefreshData fills the
 * list from the network, or from the bundled coin.json on error, and both paths select the first
 * row. The row binder and the click listener share selectedPosition and selectedIcon so that
 * exactly one check mark shows. confirmSelection reads the row at selectedPosition and saves its
 * id, symbol and layout.
 */
package hk.velvenia.appollo.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baozi.frame.JBasePresenter;
import com.baozi.treerecyclerview.adpater.wrapper.LoadingWrapper;
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.example.lib_common_util.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleObserver;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.constant.Constants;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.common.SplashCoinInfo;
import hk.velvenia.appollo.model.SelectCurrencyModel;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.activity.setting.SelectCurrencyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 初次使用选择倾向币种
 * 此界面已废弃
 */

@Deprecated
public class SelectCurrencyPresenter extends JBasePresenter<SelectCurrencyActivity> {

    /**
     * The check mark currently shown. It is set while binding the selected row, and the click
     * handler hides it before showing the new one.
     */
    private ImageView selectedIcon;
    private SelectCurrencyModel model;

    /**
     * -1 means nothing is chosen, and confirmSelection then does nothing. Both load paths set it
     * to 0.
     */
    private int selectedPosition = -1;

    private LoadingWrapper<SplashCoinInfo> loadingWrapper;

    @Override
    public void onCreate() {
        model = new SelectCurrencyModel(this);
        mView.getToolbarHelper().setTitle(R.string.title_select_currency);
        loadDefaultCoins((BaseApplication) mView.getApplication());
    }

    @Override
    public void onRefreshData() {
        // Reads the loadingWrapper field directly, so getLoadingWrapper must have been called
        // before this runs.
        loadingWrapper.setType(LoadingWrapper.Type.LOADING);
        // The observer is tied to the presenter's composite disposable.
        model.getCoinList().subscribe(new SimpleObserver<List<SplashCoinInfo>>(mCompositeDisposable) {
            @Override
            public void onResult(List<SplashCoinInfo> splashCoinInfos) {
                selectedPosition = 0;
                getLoadingWrapper().setType(LoadingWrapper.Type.REFRESH_OVER);
                getLoadingWrapper().getItemManager().replaceAllItem(splashCoinInfos);
            }

            @Override
            public void showError(Throwable e, String msg) {
                selectedPosition = 0;
                // On any error the list is parsed from the coin.json asset as SplashCoinInfo
                // entries, so the screen still offers choices.
                ArrayList list = JSONFactory.fromJsonList(Utils.readAssetFileAsString(BaseApplication.getInstance(), "coin.json"), SplashCoinInfo.class);
                getLoadingWrapper().setType(LoadingWrapper.Type.REFRESH_OVER);
                getLoadingWrapper().getItemManager().replaceAllItem(list);
            }
        });
    }

    public LoadingWrapper<SplashCoinInfo> getLoadingWrapper() {
        // Built once; later calls return the same wrapper and adapter.
        if (loadingWrapper == null) {
            BaseRecyclerAdapter<SplashCoinInfo> mAdapter = new BaseRecyclerAdapter<SplashCoinInfo>() {
                @Override
                public int getItemLayout(int viewType) {
                    return R.layout.item_select_currency;
                }

                @Override
                public void convert(ViewHolder holder, SplashCoinInfo splashCoinInfo, int position) {
                    ImageView select = holder.getView(R.id.iv_select);
                    ImageView ivIcon = holder.getView(R.id.iv_icon);
                    // Only the selected row shows its mark. That row's view is remembered so a
                    // click can hide it without rebinding the list.
                    if (position == selectedPosition) {
                        select.setVisibility(View.VISIBLE);
                        selectedIcon = select;
                    } else {
                        select.setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_currency, splashCoinInfo.getShortName());
                    ImageLoaderUtil.getInstance().loadImage(splashCoinInfo.getImgUrl(), ivIcon);
                }
            };

            mAdapter.setOnItemClickListener((holder, position) -> {
                selectedPosition = position;
                // The old mark is hidden and the new one shown directly on the views instead of
                // notifying the adapter.
                selectedIcon.setVisibility(View.GONE);
                selectedIcon = holder.getView(R.id.iv_select);
                selectedIcon.setVisibility(View.VISIBLE);
            });
            loadingWrapper = new LoadingWrapper<>(mAdapter);
            // This layout is shown while the wrapper's type is LOADING.
            loadingWrapper.setLoadingView(R.layout.layout_net_loading);
        }
        return loadingWrapper;
    }

    /**
     * The chosen currency becomes the default one. Extras from the launching intent are passed on
     * to the main screen. The flag "is_select_currency" is cleared so this screen is skipped next
     * time.
     */
    public void confirmSelection() {
        if (selectedPosition != -1) {
            // Extras are copied into a new bundle, so the main screen gets an empty bundle when
            // the intent has no extras.
            Bundle intent = mView.getIntent().getExtras();
            Bundle bundle = new Bundle();
            if (intent != null) {
                bundle.putAll(intent);
            }
            // The position indexes the wrapper's items, the same positions used when rows are
            // bound.
            SplashCoinInfo coin = getLoadingWrapper().getItem(selectedPosition);
            BaseApplication.saveInt(Constants.DEFAULT_COIN_ID, coin.getCoinId());
            BaseApplication.saveString(Constants.DEFAULT_COIN_SYMBOL_KEY, coin.getCoinAb());
            BaseApplication.saveString(Constants.DEFAULT_COIN_LAYOUT_KEY, coin.getLayout());
            BaseApplication.saveBoolean("is_select_currency", false);
            mView.openActivity(MainActivity.class, bundle);
            mView.finish();
        }
    }

    /**
     * Seeds the local coin table from coin.json only when the table is empty, so saved coins are
     * never overwritten. An empty file or an empty list leaves the table untouched. The app's
     * start calls it too.
     */
    public static void loadDefaultCoins(BaseApplication mContext) {
        if (DaoManager.getInstance().getCoinInfoCount() == 0) {
            //保存默认币种
            String data = Utils.readAssetFileAsString(mContext, "coin.json");
            if (!TextUtils.isEmpty(data)) {
                // Parsed here as CoinInfo for storage, unlike the SplashCoinInfo rows shown on the
                // screen.
                List<CoinInfo> list = new Gson().fromJson((data), new TypeToken<List<CoinInfo>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    DaoManager.getInstance().replaceCoinInfos(list);
                }
            }
        }
    }
}
