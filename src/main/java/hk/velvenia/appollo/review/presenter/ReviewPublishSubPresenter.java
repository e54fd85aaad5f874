/*
 * Builds and inspects the per-item review list for one order detail. onFragmentReady reads the
 * order strings, product id and order detail id from the fragment arguments. onRefreshData turns
 * each string into a five-star, non-anonymous DTO marked tooshort. It hands the list to the
 * adapter, then shows the footer. setAnonymous and checkWarningPosition later work on the
 * adapter's items.
 */
package hk.velvenia.appollo.review.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.review.bean.CommentDtos;
import hk.velvenia.appollo.review.contract.ReviewPublishContract;
import hk.velvenia.appollo.review.ui.adapter.ReviewPublishAdapter;
import hk.velvenia.appollo.review.ui.fragment.ReviewPublishFragment;

import java.util.ArrayList;
import java.util.List;

public class ReviewPublishSubPresenter extends BaseMvpPresenter<ReviewPublishFragment, CommentDtos> implements ReviewPublishContract.SubPresenter {

    private List<String> orderList = new ArrayList<>();
    private int productId;
    private int orderDetailId;

    @Override
    public void onFragmentReady() {
        Bundle arguments = mView.getArguments();
        if (arguments != null) {
            // Replaces the empty default list; becomes null if the arguments have no orderList
            // key.
            orderList = arguments.getStringArrayList("orderList");
            productId = arguments.getInt("productId");
            orderDetailId = arguments.getInt("orderDetailId");
        }
    }

    @Override
    public void onRefreshData() {
        List<CommentDtos> List = new ArrayList<>();
        for (String order : orderList) {
            try {
                // Each string is split at its first hyphen into sku and sku name; for example
                // "A1-Red-L" gives sku "A1" and name "Red-L". A string with no hyphen throws at
                // split[1], so that item is skipped.
                String[] split = order.split("-", 2);
                CommentDtos dto = new CommentDtos();
                dto.setSkuName(split[1]);
                dto.productId = productId;
                dto.orderDetailId = orderDetailId;
                dto.setSku(split[0]);
                dto.setType(3);
                dto.setStar(5);
	            dto.setAnonymous(0);
	            // 初始状态
                dto.setStatus("tooshort");
                List.add(dto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((ReviewPublishAdapter) mView.getAdapter()).addData(List);
        ((ReviewPublishAdapter) mView.getAdapter()).showFooter();
    }

    @Override
    public void setAnonymous(int anonymous) {
        List<CommentDtos> List = ((ReviewPublishAdapter) mView.getAdapter()).getItems();
        for (CommentDtos dto : List) {
            dto.setAnonymous(anonymous);
        }
    }

    @Override
    public Pair<Boolean, Integer> checkWarningPosition() {
        List<CommentDtos> items = ((ReviewPublishAdapter) mView.getAdapter()).getItems();
	    boolean warning = false;
	    int warnPos = 0;
	    for (int i = 0; i < items.size(); i++) {
		    CommentDtos dtos = items.get(i);
		    String status = dtos.getStatus();
		    // Stops at the first item whose status is overflow or tooshort and returns its index.
		    // With no such item the pair is (false, 0), so the position only means something when
		    // the flag is true.
		    if (TextUtils.equals(status, "overflow") || TextUtils.equals(status, "tooshort")) {
			    warning = true;
			    warnPos = i;
			    break;
		    }
	    }

        return new Pair<>(warning, warnPos);
    }
}
