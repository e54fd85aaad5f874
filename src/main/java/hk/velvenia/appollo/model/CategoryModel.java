/*
 * Fetches the category tree with one POST and parses the JSON array reply into CategoryInfo
 * objects for the presenter.
 */
package hk.velvenia.appollo.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;

import hk.velvenia.appollo.bean.category.CategoryInfo;
import hk.velvenia.appollo.contract.CategoryContract;
import hk.velvenia.appollo.presenter.CategoryPresenter;

import io.reactivex.Observable;

import java.util.List;

public class CategoryModel extends BaseModel<CategoryPresenter> implements CategoryContract.Model<CategoryInfo> {
    public CategoryModel(CategoryPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<List<CategoryInfo>> fetchData(SimpleParams simpleParams) {

        return JApiImpl.getApi().basePost("category/tree", simpleParams)
                .compose(new JsonArrayParesTransformer<>(CategoryInfo.class));
    }
}
