/*
 * Fetches one page of the current user's own reviews from comment/user/comments. The page carries
 * one user name for all its comments. The first map step pairs the comments JSON with that name.
 * The second parses the list and stamps the shortened name onto every item.
 */
package hk.velvenia.appollo.review.model;

import android.util.Pair;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.common.helper.CommonHelper;
import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.review.bean.CommentPage;
import hk.velvenia.appollo.review.bean.Comments;
import hk.velvenia.appollo.review.presenter.ReviewMinePresenter;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class ReviewMineModel extends BaseModel<ReviewMinePresenter> implements BaseMvpContract.Model<Comments> {

	public ReviewMineModel(ReviewMinePresenter reviewMinePresenter) {
		super(reviewMinePresenter);
	}

	@Override
	public Observable<List<Comments>> fetchData(SimpleParams params) {

		return JApiImpl.getApi()
				.basePost("comment/user/comments", params)
				.compose(new JsonParesTransformer<>(CommentPage.class))
				.map(page -> {
					String commentJson = JSONFactory.toJson(page.getComments());
					String anonymous = page.getUserName();
					return new Pair<>(commentJson, anonymous);
				})
				.map(pair -> {
					// The parameterized type gives the parser Comments as the element class of the
					// list.
					ParameterTypeImpl type = new ParameterTypeImpl(java.util.List.class, new Type[]{Comments.class});

					List<Comments> list = JSONFactory.fromJson(pair.first, type);
					for (Comments comments : list) {
						// Every comment gets the same page-level name, overwriting whatever name
						// was parsed with the item.
						String name = pair.second;
						name = CommonHelper.ellipsize(name);
						comments.setUserName(name);
					}
					return list;
				});
	}
}
