/*
 * Posts the collected review parameters to comment/add. The response is parsed only as a plain
 * Object, because the caller acts just on success or error and reads nothing from the result.
 */
package hk.velvenia.appollo.review.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.review.contract.ReviewPublishContract;
import hk.velvenia.appollo.review.presenter.ReviewPublishPresenter;

import io.reactivex.Observable;

public class ReviewPublishModel extends BaseModel<ReviewPublishPresenter> implements ReviewPublishContract.Model {

	public ReviewPublishModel(ReviewPublishPresenter reviewPublishPresenter) {
		super(reviewPublishPresenter);
	}

	@Override
	public Observable<Object> submitComment(SimpleParams params) {
		return JApiImpl.getApi()
				.basePost("comment/add", params)
				.compose(new JsonParesTransformer<>(Object.class));
	}
}
