/*
 * Binds one recommended goods row on the order-success list: picture, favourite button and count,
 * name, and a price block laid out by activity status. bindData takes the picture from the SKU
 * medium image or the first list picture. Only when there is no SKU image does it choose a SKU to
 * supply the prices and status. The bound bean and the shown price are kept in fields for onClick,
 * which forwards row taps to the listener and toggles the favourite state and count locally on
 * favourite taps.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.bean.GoodsPicture;
import com.baozi.bean.GoodsSku;
import com.baozi.common.AppInfoUtils;
import com.baozi.enums.GoodsStatus;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.widget.spark.SparkButton;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.order.R;

import java.math.BigDecimal;
import java.util.List;

public class OrderSuccessContentHolder extends
		BaseMvpHolder<GoodsCategoryBean> {
	/**
	 * Set at the end of each bindData and read and changed by onClick, so a tap before the first
	 * bind finds it null.
	 */
	private GoodsCategoryBean goods ;
	/**
	 * Price last shown by bindData; onClick passes it to the listener when the goods is newly
	 * favourited.
	 */
	private BigDecimal price;
	public OrderSuccessContentHolder(Context mContext,
			View itemView,
			OnItemClickListener<GoodsCategoryBean> onItemClickListener) {
		super(mContext, itemView, onItemClickListener);
	}

	@Override
	public void bindData(int position, GoodsCategoryBean bean) {

		String picUrl = bean.getSkuMediumImg();
		if (TextUtils.isEmpty(picUrl)){
			if (bean.getPictureList() != null && bean.getPictureList().size() > 0) {
				GoodsPicture goodsPicture = bean.getPictureList().get(0);
				ImageLoaderUtil.getInstance().loadImage(goodsPicture.getMediumImg(),getImageView(R.id.iv_goods));
			}
		}else {
			ImageLoaderUtil.getInstance().loadImage(picUrl,getImageView(R.id.iv_goods));
		}
		SparkButton sparkButton = getSparkButton(R.id.spark_view_collect);
		// A local collect record wins over the server flag: the button is checked and the bean
		// marked favourite, so the next tap in onClick counts as un-favouriting.
		if(DaoManager.getInstance().findCollectProduct(bean.getProductId())==null){
			sparkButton.setChecked(bean.isFavorite());
		}else{
			sparkButton.setChecked(true);
			bean.setFavorite(true);
		}
		setTextValue(R.id.tv_collection, String.valueOf(bean.getFavoriteCount()));
		setTextValue(R.id.tv_good_name, bean.getName());
		TextView tv_recommend_old_price = getTextView(R.id.tv_recommend_old_price);
		// setPaintFlags replaces every paint flag with strike-through alone, which is why
		// anti-aliasing is switched back on just after.
		tv_recommend_old_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_recommend_old_price.getPaint().setAntiAlias(true);

		// Starts as the goods-level status and is replaced by the chosen SKU's status; its final
		// value drives the visibility block below.
		int activityStatus = bean.getActivityStatus();

		//无sku图片时按默认sku显示价格 否则按商品显示
		GoodsSku goodsSku = null;
		if (TextUtils.isEmpty(picUrl)) {
			List<GoodsSku> skuList = bean.getSkuList();
			if (skuList != null) {
				for (GoodsSku sku : skuList) {
					//匹配默认sku
					if (sku.getSku().equals(bean.getSku())) {
						goodsSku = sku;
					}
				}
				// If no SKU matches the default sku, the first one is used; with an empty or null
				// list the goods' own prices are used.
				if(goodsSku==null){
					// 否则选择第一个
					if (skuList.size() > 0) {
						goodsSku = skuList.get(0);
					}
				}
			}
			if (goodsSku != null) {
				//正常与停售 显示原价
				activityStatus = goodsSku.getActivityStatus();
				if (activityStatus == GoodsStatus.ACTIVE.getStatusCode()) {
					tv_recommend_old_price.setText(AppUtils.formatPrice(goodsSku.getOriginPrice()));
					price = goodsSku.getActivePrice();
				} else if (activityStatus == GoodsStatus.SPECIAL.getStatusCode()) {
					// The discount fraction becomes a whole percentage, e.g. 0.25 gives 25 and the
					// text "25%", a line break, then "OFF"; the int cast truncates, so 0.255 also
					// shows 25.
					double discount = goodsSku.getDiscount() * 100;
					setTextValue(R.id.tv_discount, String.format("%s%s\r\nOFF",(int)discount,"%"));
					tv_recommend_old_price.setText(AppUtils.formatPrice(goodsSku.getOriginPrice()));
					price = goodsSku.getActivePrice();
				}else{
					price = goodsSku.getOriginPrice();
				}
			}
		}
		// Without a SKU picture, or with no SKU to show, the goods' own prices are shown.
		if (goodsSku == null) {
			if (activityStatus == GoodsStatus.ACTIVE.getStatusCode()) {
				tv_recommend_old_price.setText(AppUtils.formatPrice(bean.getOriginPrice()));
				price = bean.getActivePrice();
			} else if (activityStatus == GoodsStatus.SPECIAL.getStatusCode()) {
				double discount = bean.getDiscount() * 100;
				setTextValue(R.id.tv_discount, String.format("%s%s\r\nOFF",(int)discount,"%"));
				tv_recommend_old_price.setText(AppUtils.formatPrice(bean.getOriginPrice()));
				price = bean.getActivePrice();
			}else{
				price = bean.getOriginPrice();
			}
		}
		// Visibility is set on every bind for all three branches, so a recycled row never keeps
		// the views shown for its previous item.
		if (activityStatus == GoodsStatus.ACTIVE.getStatusCode()) {
			findChildView(R.id.tv_discount).setVisibility(View.GONE);
			tv_recommend_old_price.setVisibility(View.VISIBLE);
		} else if (activityStatus == GoodsStatus.SPECIAL.getStatusCode()) {
			findChildView(R.id.tv_discount).setVisibility(View.VISIBLE);
			tv_recommend_old_price.setVisibility(View.VISIBLE);
		} else {
			findChildView(R.id.tv_discount).setVisibility(View.GONE);
			tv_recommend_old_price.setVisibility(View.GONE);
		}

		setTextValue(R.id.tv_recommend_new_price, formatPrice(price));
		goods = bean;
	}

	/**
	 * The number is formatted first, then placed into the two-slot coin pattern.
	 */
	private String formatPrice(BigDecimal price) {
		return AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(price));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_order_success_item) {
			if (listener != null) {
				listener.onItemClick(view, goods,
						getImageView(R.id.iv_goods));
			}
		} else if (id == R.id.spark_view_collect) {
			Integer favoriteCount = goods.getFavoriteCount();
			boolean favorite = goods.isFavorite();
			// Un-favouriting only lowers the count; the animation and the type-1 listener call
			// happen only when adding a favourite.
			if (favorite) {
				favoriteCount = favoriteCount - 1;
			} else {
				getSparkButton(R.id.spark_view_collect).playAnimation();
				favoriteCount = favoriteCount + 1;
				StringBuilder tags = new StringBuilder("");
				if (!TextUtils.isEmpty(""))
					tags.append("@").append("");
				if (listener != null) {
					listener.onItemClick(view, goods,
							1, tags.toString(),price.doubleValue());
				}
			}
			// Button, bean flag and count are all flipped for either direction, then the listener
			// gets a type-2 call with the new state.
			getSparkButton(R.id.spark_view_collect).setChecked(!favorite);
			goods.setFavorite(!favorite);
			goods.setFavoriteCount(favoriteCount);
			if (listener != null) {
				listener.onItemClick(view, goods,
						2, !favorite);
			}

			setTextValue(R.id.tv_collection, String.valueOf(favoriteCount));
		}
	}

	@Override
	public void init() {
		// Without this registration neither clickable view reaches onClick.
		setClickListeners(this, R.id.tv_order_success_item, R.id.spark_view_collect);
	}

	private SparkButton getSparkButton(int id) {
		return (SparkButton) findChildView(id);
	}

}
