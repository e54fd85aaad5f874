/*
 * Declares the interfaces for publishing reviews of an order's items. The activity's presenter
 * gathers comment DTOs and submits them through the model. A sub-presenter owns the per-item list,
 * sets the anonymous flag on every item and finds the first item still in a warning state. The
 * view reports that as a flag plus a position.
 */
package hk.velvenia.appollo.review.contract;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Pair;

import com.example.lib_common_util.widget.ratingbar.BaseRatingBar;
import com.example.lib_common_util.widget.ratingbar.ScaleRatingBar;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.animation.SubmitAnimation;
import hk.velvenia.appollo.common.mvp.IAdapter;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;

import io.reactivex.Observable;

import java.util.List;

public class ReviewPublishContract {
	public interface Adapter<M> extends IAdapter<M> {

	}

	public interface SubPresenter {

		void setAnonymous(int anonymous);

		Pair<Boolean, Integer> checkWarningPosition();
	}

	/**
	 * Each item holder listens to text edits, focus, touch and rating changes on its own widgets.
	 */
	public interface Holder extends TextWatcher, android.view.View.OnFocusChangeListener,
			android.view.View.OnTouchListener, BaseRatingBar.OnRatingChangeListener {

		ScaleRatingBar getRatingBar(int whichRatingBar);

		boolean validateContent(TextInputEditText edtReviewContent);
	}

	public interface View<M> {

		RecyclerView getRecyclerView();

		HybridAdapter<M> getAdapter();

        void showAnimation(SubmitAnimation.AnimationCallback callback);

		/**
		 * First value says whether any item needs attention; second is that item's index in the
		 * list.
		 */
		Pair<Boolean, Integer> checkWarningItem();
	}

	public interface Presenter<M> {

		void loadOrderId();

		void submitComment();

		List<M> getCommentDtos();
	}

	public interface Model<M> {
		Observable<M> submitComment(SimpleParams params);
	}
}
