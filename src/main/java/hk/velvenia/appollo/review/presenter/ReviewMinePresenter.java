/*
 * Drives the user's own review list. onCreate creates the model, and each page request carries the
 * page number as its only parameter.
 */
package hk.velvenia.appollo.review.presenter;

import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.review.bean.Comments;
import hk.velvenia.appollo.review.model.ReviewMineModel;
import hk.velvenia.appollo.review.ui.fragment.ReviewMineFragment;

public class ReviewMinePresenter extends BaseMvpPresenter<ReviewMineFragment, Comments> implements BaseMvpContract.Presenter {
	@Override
	public void onCreate() {
		model = new ReviewMineModel(this);
	}

	@Override
	protected SimpleParams createParams() {
		SimpleParams params = SimpleParams.create();
		params.putP("pageNum", page);
		return params;
	}
}
