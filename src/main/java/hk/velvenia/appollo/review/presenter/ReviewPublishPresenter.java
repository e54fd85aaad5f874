/*
 * Submits the reviews written for one order. onCreate builds the model and reads orderId from the
 * activity intent. submitComment sends the access token, the cleaned comment DTOs from the view's
 * adapter and that order id. On success the activity returns RESULT_OK and closes. On error the
 * loading dialog is dismissed; network failures show a check-network toast and other errors go to
 * the observer's default handling.
 */
package hk.velvenia.appollo.review.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.baozi.common.AppInfoUtils;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.CommentDtos;
import hk.velvenia.appollo.review.contract.ReviewPublishContract;
import hk.velvenia.appollo.review.model.ReviewPublishModel;
import hk.velvenia.appollo.review.ui.activity.ReviewPublishActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ReviewPublishPresenter extends JBasePresenter<ReviewPublishActivity> implements ReviewPublishContract.Presenter<CommentDtos> {
	/**
	 * Stays 0 if the intent extras lack orderId.
	 */
	private int orderId;

	private ReviewPublishModel model;

	@Override
	public void onCreate() {
		model = new ReviewPublishModel(this);
		loadOrderId();
	}

	@Override
	public void loadOrderId() {
		Bundle extras = mView.getIntent().getExtras();
		if (extras != null && extras.containsKey("orderId")) {
			orderId = extras.getInt("orderId");
		}
	}

	@Override
	public void submitComment() {
		SimpleParams params = SimpleParams.create();
		params.putP("accessToken", AppInfoUtils.getAccessToken());
		params.putP("commentDtos", getCommentDtos());
		params.putP("orderId", orderId);

		model.submitComment(params)
				.subscribe(new JObserver<Object>(this, true) {

					@Override
					public void onSuccess(Object integer) {

						mView.setResult(Activity.RESULT_OK);
						mView.dismissLoadingDialog();
						mView.finish();
					}

					@Override
					public void onError(@NotNull Throwable e) {
						// The activity may already be gone when the request fails, so nothing
						// touches it then.
						if (mView == null || mView.isViewDestroyed()) return;
						// Exact class match: subclasses of these exceptions fall through to
						// super.onError.
						Class cl = e.getClass();
						// 若遇到网络不可用问题, 统一处理；
						if (cl.equals(UnknownHostException.class)
								|| cl.equals(SocketTimeoutException.class)
								|| cl.equals(ConnectException.class)) {
							ToastUtils.show(mView.getString(R.string.base_check_net));
						} else {
							super.onError(e);
						}
						mView.dismissLoadingDialog();

					}
				});
	}

	@Override
	public List<CommentDtos> getCommentDtos() {

		List<CommentDtos> list = new ArrayList<>();
		for (CommentDtos dto : mView.getViewDelegate().getAdapter().getItems()) {
			// Trims the content and clears the warning position, sku name and status before the
			// DTO is added to the request list.
			dto.setContent(dto.getContent().trim());
			dto.setWarnPos(null);
			dto.setSkuName(null);
			dto.setStatus(null);
			list.add(dto);
		}
		return list;
	}
}
