/*
 * Drives the product-review list fragment. When the fragment is ready, it reads the product id
 * from the arguments. onCreate creates the model. Each page request is built from product id, sort
 * type and the base presenter's page number. The rating header is read from the model after a page
 * has loaded.
 */
package hk.velvenia.appollo.review.presenter;

import android.os.Bundle;

import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.review.bean.CommentsHeader;
import hk.velvenia.appollo.review.bean.ReviewPage;
import hk.velvenia.appollo.review.contract.ReviewGoodsContract;
import hk.velvenia.appollo.review.model.ReviewGoodsModel;
import hk.velvenia.appollo.review.ui.fragment.ReviewGoodsFragment;

public class ReviewGoodsPresenter extends BaseMvpPresenter<ReviewGoodsFragment, ReviewPage.Comments> implements ReviewGoodsContract.Presenter {
	public static final int SORT_BY_NEW = 1;
	public static final int SORT_BY_HOT = 2;

	/**
	 * Defaults to SORT_BY_NEW (1); a new value only takes effect the next time createParams builds
	 * a request.
	 */
	private int sortType = SORT_BY_NEW;

	/**
	 * Stays 0 when the arguments lack product_id.
	 */
	private int productId;

	@Override
	public void onFragmentReady() {
		Bundle arguments = mView.getArguments();
		if (arguments != null && arguments.containsKey("product_id")) {
			productId = arguments.getInt("product_id");
		}
	}

	@Override
	public void onCreate() {
		model = new ReviewGoodsModel(this);
	}

	@Override
	protected SimpleParams createParams() {
		SimpleParams params = SimpleParams.create();
		params.putP("productId", productId);
		params.putP("sortName", sortType);
		params.putP("pageNum", page);
		return params;
	}

	@Override
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	@Override
	public int getSortType() {
		return sortType;
	}

	@Override
	public CommentsHeader getCommentsHeader() {
		return ((ReviewGoodsModel) model).getCommentsHeader();
	}

}
