/*
 * Wires a search box, a list of past searches and a list of hot words, and every path (the
 * keyboard search key, the search button, a tapped word) ends in search. A keyword that is not
 * blank moves to the front of the saved history, which is stored as one preference string joined
 * by newlines and capped at HISTORY_SIZE; then the results route opens. The hot words are
 * requested once, with this activity as the callback listener, and onResponse rebuilds that list.
 */
package hk.velvenia.appollo.ui.activity.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;
import com.baozi.mvp.templet.TemplateActivity;
import com.talratra.library.resource.bean.Page;
import com.talratra.library.resource.constant.Constants;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.bean.Goods;
import hk.velvenia.appollo.goods.bean.GoodsHomeBean;
import hk.velvenia.appollo.goods.route.GoodsSearchRoute;
import hk.velvenia.appollo.net.BaseCallback;
import hk.velvenia.appollo.net.RetrofitClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search screen (/app/search), opened from the search bars of the home tab, the category tab
 * and the category goods list with the search tip shown there ("search_tip"). A keyword opens the
 * results (/goods/search/result); with no keyword the tip's own target opens (GoodsSearchRoute),
 * and with neither nothing is searched. Shows the words searched before (prefs "search_history")
 * and the hot search words (v1/hotSearch/list); a tap on one searches it.
 */
@Route(path = "/app/search")
public class SearchActivity extends TemplateActivity<BasePresenter> implements BaseCallback.CallListener {

    /**
     * The cap on saved words; once ten are saved, the oldest one drops off at the next search.
     */
    private static final int HISTORY_SIZE = 10;
    /**
     * Null when the opener passed no search_tip; the hint then stays as the layout sets it, and a
     * blank search hands null on to GoodsSearchRoute.
     */
    private GoodsHomeBean.Tips.ListBean tip;

    @Override
    protected BasePresenter createBasePresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getToolbarLayout() {
        // No template toolbar: the layout has its own back button and search field.
        return 0;
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tip = (GoodsHomeBean.Tips.ListBean) getIntent().getSerializableExtra(Constants.SEARCH_TIP);
        EditText input = findViewById(R.id.et_search_content);
        if (tip != null) {
            input.setHint(tip.getKeyword());
        }
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the search key; other actions get the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(input.getText().toString());
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search(input.getText().toString()));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        showWords(R.id.ll_search_history, history());
        // Only the first page of hot words is requested.
        Goods page = new Goods();
        page.setPageNum(1);
        RetrofitClient.getService((BaseApplication) getApplication()).getHotSearchTag(page)
                .enqueue(new BaseCallback<>(this, 0));
    }

    private void search(String text) {
        // Trimmed, so " shoes " and "shoes" count as the same word.
        String keyword = text.trim();
        if (keyword.isEmpty()) {
            // Blank input opens the tip's target instead.
            GoodsSearchRoute.INSTANCE.openRelatedContent(tip, "search");
            return;
        }
        List<String> words = history();
        // Removing the word first keeps each word in the history only once; history [a, b, c] with
        // keyword b becomes [b, a, c].
        words.remove(keyword);
        words.add(0, keyword);
        MVPApplication.saveString(Constants.SEARCH_HISTORY,
                String.join("\n", words.subList(0, Math.min(HISTORY_SIZE, words.size()))));
        showWords(R.id.ll_search_history, words);
        ARouter.getInstance().build("/goods/search/result").withString("skw", keyword)
                .withString("page_from_log", "search").navigation(this);
    }

    private List<String> history() {
        String saved = MVPApplication.getString(Constants.SEARCH_HISTORY, "");
        // An empty preference gives an empty list, not a list with one empty word. The ArrayList
        // copy is needed because Arrays.asList has a fixed size and search adds and removes words.
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    private void showWords(int containerId, List<String> words) {
        LinearLayout container = findViewById(containerId);
        // Cleared first, so redrawing after each search does not stack duplicate rows.
        container.removeAllViews();
        for (String word : words) {
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_search_word, container, false);
            view.setText(word);
            // A tapped word runs search again, so it also moves to the front of the history.
            view.setOnClickListener(v -> search(word));
            container.addView(view);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(int type, Object responseData) {
        List<String> words = new ArrayList<>();
        // An unchecked cast: this request's response is read as a Page of tip beans.
        List<GoodsHomeBean.Tips.ListBean> hot = ((Page<GoodsHomeBean.Tips.ListBean>) responseData).getLists();
        // A null list still clears the hot word area, by showing an empty list.
        if (hot != null) {
            for (GoodsHomeBean.Tips.ListBean bean : hot) {
                words.add(bean.getKeyword());
            }
        }
        showWords(R.id.ll_search_hot, words);
    }

    @Override
    public void onSuccess(int type, String message) {
    }

    @Override
    public void onFailure(int type, int code, String desc) {
    }

    @Override
    public void onFailure(int type, Throwable t) {
    }

    @Override
    public boolean isFinish() {
        // Reports whether this screen is going away. The success and failure callbacks do nothing,
        // so a failed request leaves the hot word list empty.
        return isFinishing() || isDestroyed();
    }
}
