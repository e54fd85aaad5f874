/*
 * Declares the interfaces for the product-review list: presenter and scope share the sort-type
 * getter and setter, and the model exposes the header built from the last fetched page.
 */
package hk.velvenia.appollo.review.contract;

import hk.velvenia.appollo.common.mvp.IModel;
import hk.velvenia.appollo.review.bean.CommentsHeader;

public class ReviewGoodsContract {
    public interface Presenter {
		void setSortType(int sortType);

		int getSortType();

        CommentsHeader getCommentsHeader();
    }

    public interface View {
	    boolean isOrderByNew(int orderByNew);
    }

	public interface Scope {
		void setSortType(int sortType);

		int getSortType();
	}

    public interface Model<M> extends IModel<M> {
        CommentsHeader getCommentsHeader();
    }
}
