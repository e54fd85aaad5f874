/*
 * Declares the category screen's MVP interfaces. The Adapter is fed banner category lists, and the
 * View redraws the classify list, the search area and the empty state. The Presenter handles
 * category selection and supplies a tips item. Model and Scope add nothing to their base
 * interfaces.
 */
package hk.velvenia.appollo.contract;

import hk.velvenia.appollo.bean.category.AblCategoryBannerDetailDtoList;
import hk.velvenia.appollo.bean.category.CategoryInfo;
import hk.velvenia.appollo.common.mvp.IModel;
import hk.velvenia.appollo.common.mvp.IView;
import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.goods.bean.GoodsHomeBean;

import java.util.List;

/**
 * description: 分类契约类
 */

public class CategoryContract {

    public interface Model<M> extends IModel<M> {
        
    }

    public interface Adapter {
        void setCategories(List<AblCategoryBannerDetailDtoList> categories);
    }

    public interface Scope<M> extends BaseMvpContract.Scope<M> {
        
    }

    public interface View extends IView {
        void updateClassifyView(List<CategoryInfo> data);

        void updateSearchView();

        void updateEmptyView(boolean visible);
    }

    public interface Presenter {
        void selectCategory(CategoryInfo item);

        GoodsHomeBean.Tips.ListBean getTipsItem();
    }
}
