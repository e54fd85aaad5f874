/*
 * Fetches one page of product reviews from comment/product/comments and turns it into a list of
 * comment items with shortened user names. As a side effect, each page replaces the stored header
 * with that page's star summary, which the presenter reads through getCommentsHeader.
 */
package hk.velvenia.appollo.review.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.common.helper.CommonHelper;
import hk.velvenia.appollo.review.bean.CommentsHeader;
import hk.velvenia.appollo.review.bean.ReviewPage;
import hk.velvenia.appollo.review.contract.ReviewGoodsContract;
import hk.velvenia.appollo.review.presenter.ReviewGoodsPresenter;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class ReviewGoodsModel extends BaseModel<ReviewGoodsPresenter> implements ReviewGoodsContract.Model<ReviewPage.Comments> {

	/**
	 * Null until a page has been mapped; each mapped page replaces it.
	 */
	private CommentsHeader header;

	public ReviewGoodsModel(ReviewGoodsPresenter reviewGoodsPresenter) {
		super(reviewGoodsPresenter);
	}

	@Override
	public Observable<List<ReviewPage.Comments>> fetchData(SimpleParams params) {

		return JApiImpl.getApi()
				.basePost("comment/product/comments", params)
				.compose(new JsonParesTransformer<>(ReviewPage.class))
				.map(Page -> {
					header = new CommentsHeader();
					header.setStars(Page.getStars());
					header.setAverageStar(Page.getAverageStar());
					header.setTotalComments(Page.getTotalComments());
					// Comments are serialized back to JSON so the next step can parse them into a
					// typed ReviewPage.Comments list.
					return JSONFactory.toJson(Page.getComments());
				})
				.map(json -> {
					// ParameterTypeImpl describes List<ReviewPage.Comments> so the parser knows
					// the element class.
					List<ReviewPage.Comments> List = JSONFactory.fromJson(json, new ParameterTypeImpl(java.util.List.class, new Type[]{ReviewPage.Comments.class}));
					for (ReviewPage.Comments comments : List) {
						String userName = comments.getUserName();
						// Each name is passed through CommonHelper.ellipsize before the list is
						// emitted.
						userName = CommonHelper.ellipsize(userName);
						comments.setUserName(userName);
					}
					return List;
				});
	}

	@Override
	public CommentsHeader getCommentsHeader() {
		return header;
	}
}
