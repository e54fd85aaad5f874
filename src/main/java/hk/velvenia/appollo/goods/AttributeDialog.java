/*
 * A bottom dialog where the user picks a product's attribute combination (its SKU) and a quantity,
 * then adds it to the cart, buys it at once, or changes an existing cart line. The goods come in
 * through the arguments bundle: initView reads them, and showGoods picks an in-stock SKU and fills
 * the attribute adapter, the price and the count buttons. The adapter reports attribute picks
 * through onSelectedWithCount and onSelected. A matched SKU is stored as the confirm button's tag
 * and sets maxCount. On confirm, onClick reads that tag and the count on screen, then picks a path
 * by comparing the text given to setAction with the three cached button texts. Results reach the
 * host through AddCartCallback.
 */
package hk.velvenia.appollo.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.common.AppInfoUtils;
import com.baozi.common.JKotlinUtils;
import com.baozi.enums.GoodsStatus;
import com.baozi.location.JObserver;
import com.baozi.log.LogManager;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.utils.zoom.ZoomAnimationUtils;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.bean.PicturesInfo;
import com.talratra.library.resource.bean.SkuAttrEntity;
import com.talratra.library.resource.bean.SkuInfo;
import com.talratra.library.resource.bean.goods.Attrs;
import com.talratra.library.resource.helper.NullCheckHelper;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.third.appsflyer.FirebaseManager;

import hk.velvenia.appollo.goods.bean.Detail;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean;
import hk.velvenia.appollo.goods.bean.details.SkuPicture;
import hk.velvenia.appollo.goods.model.GoodsModel;
import hk.velvenia.appollo.goods.presenter.AttributeAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * 商品详情属性弹窗
 */
public class AttributeDialog extends BaseDialogFragment implements View.OnClickListener, AttributeAdapter.SkuSelectListener {
	
	private ImageView subButton;
	private ImageView addButton;
	private ImageView goodsImage;
	private TextView quantityText;
	private TextView priceText;
	private TextView addCartButton;
	private RecyclerView attributeList;
	
	/**
	 * Upper bound for the quantity, taken from the chosen SKU's stock; it stays 0 until an
	 * in-stock SKU is found, and while it is 0 the plus button is disabled.
	 */
	private int maxCount = 0;
	/**
	 * Lowest quantity allowed; the minus button is disabled at or below it.
	 */
	private int minCount = 1;
	private int selectedCount; //当前选中SKU的购买数量
	private Integer productId;
	/**
	 * Set by showFrom and forwarded to the confirm page by buyNow as "page_father_log".
	 */
	private String pageFatherLog;
	/**
	 * SKU code of the cart line being edited, set by setSelection; updateCart treats it as the old
	 * code. The showGoods parameter of the same name shadows it, so showGoods never changes this
	 * field.
	 */
	private String selectedSku;
	/**
	 * Must equal one of shopNowText, addToCartText or sureText, or the confirm click does nothing.
	 */
	private String action;
	private String shopNowText;
	private String addToCartText;
	private String sureText;
	/**
	 * Set to true when updateCart sends a change; the host reads and resets it through the getter
	 * and setter.
	 */
	private boolean cartUpdating = false;
	private NewGoodsDetailBean goodsDetail;
	private AddCartCallback addCartCallback;
	private AttributeAdapter adapter;
	
	/**
	 * Uses the bottom slide animation and dismisses on an outside touch; callers build instances
	 * through newInstance so the arguments survive re-creation.
	 */
	public AttributeDialog(){
		setWindowAnimationsStyle(R.style.AnimBottom);
		setCanceledOnTouchOutside(true);
	}

	public static AttributeDialog newInstance(Bundle bundle) {
		AttributeDialog fragment = new AttributeDialog();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Puts the goods under "goods" and the optional code under "sku", the keys that initView reads
	 * back.
	 */
	public static AttributeDialog newInstanceWithGoods(NewGoodsDetailBean goods, @Nullable String selectedSku) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("goods", goods);
		if(selectedSku != null) bundle.putString("sku", selectedSku);
		return newInstance(bundle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_goods_property;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Applied in onStart, when the dialog window exists, so the sheet sits at the bottom at
		// full width with its height wrapping the content.
		setGravity(Gravity.BOTTOM);
		setDialogWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void initView(View view) {
		
		goodsImage = view.findViewById(R.id.window_goods_detail_img);
		
		View closeDialog = view.findViewById(R.id.iv_window_close);
		closeDialog.setOnClickListener(this);
		
		priceText = view.findViewById(R.id.tv_price);
		attributeList = view.findViewById(R.id.rv_attribute);
		
		subButton = view.findViewById(R.id.item_count_alter_sub);
		subButton.setOnClickListener(this);
		
		quantityText = view.findViewById(R.id.tv_goods_num);
		addButton = view.findViewById(R.id.item_count_alter_add);
		addButton.setOnClickListener(this);
		
		addCartButton = view.findViewById(R.id.tv_add_cart);
		addCartButton.setOnClickListener(this);
		goodsImage.setOnClickListener(this);
		
		shopNowText = getString(R.string.shop_now);
		addToCartText = getString(R.string.add_to_cart);
		sureText = getString(R.string.sure);

		// The adapter has to be attached before showGoods runs, because showGoods fetches it back
		// through attributeList.getAdapter().
		adapter = new AttributeAdapter(getContext(), this);
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		attributeList.setLayoutManager(manager);
		attributeList.setAdapter(adapter);
		Bundle bundle = getArguments();
		if(bundle != null) {
			goodsDetail = bundle.getParcelable("goods");
			String sku =  bundle.getString("sku");
			showGoods(goodsDetail, sku);
		}
	}

	public void showGoods(NewGoodsDetailBean goodsDetail, @Nullable String selectedSku) {
		
		// Only the first goods picture is used as the thumbnail; with no pictures the image view
		// keeps whatever it showed.
		List<PicturesInfo> images = goodsDetail.getPictures();
		if(goodsImage != null && images != null && images.size() > 0) {
			PicturesInfo picture = images.get(0);
			ImageLoaderUtil.getInstance().loadImage(picture.getSmallImg(), goodsImage);
		}
		
		AttributeAdapter adapter = (AttributeAdapter) attributeList.getAdapter();
		List<hk.velvenia.appollo.goods.bean.details.AttrsInfo> attrs = goodsDetail.getAttrs(); //获取所有属性
		adapter.setAttrs(attrs); //RV数据重设
		
		ArrayList<SkuInfo> skuList = goodsDetail.getSkuInfo(); //获取所有SKU
		SkuInfo selectedSkuInfo = findSku(skuList, selectedSku);
		
		//使用实际选中的SKU编号
		if(selectedSkuInfo != null) {
			// This swaps the requested code for the one actually chosen. For example, if "A" was
			// requested but is out of stock and findSku returns "B", the adapter highlights "B".
			// Only the local parameter changes.
			selectedSku = selectedSkuInfo.getSku();
		}
		
		// The count defaults to 1 rather than the stock maximum, unless setSelection gave one. When
		// no SKU is in stock, maxCount keeps its previous value (0 on first show), so the add
		// button is disabled.
		if(selectedCount < minCount) selectedCount = 1; //默认不使用库存最大的
		if(selectedSkuInfo != null && selectedSkuInfo.getQuantity() > 0) {
			maxCount = selectedSkuInfo.getQuantity();
			addCartButton.setEnabled(true);
			// The tag carries the SKU to the confirm branch of onClick.
			addCartButton.setTag(R.id.view_object_tag, selectedSkuInfo);
		}else{
			addCartButton.setEnabled(false);
		}
		
		adapter.setSkuInfo(skuList, selectedSku, goodsImage);
		updatePrice(selectedSkuInfo);
		updateCountViews();
	}

	/**
	 * 查找与skuCode相同且有库存的SKU，找不到时返回第一个有库存的SKU
	 * @param skuCode 商品SKU
	 * @param skuList SKU列表
	 * @return first available sku info
	 */
	private SkuInfo findSku(List<SkuInfo> skuList, String skuCode) {
		
		// The first loop takes the first in-stock SKU when no code is given, or else the in-stock
		// SKU whose code matches. For example, with [A qty 0, B qty 3, C qty 5], code "C" gives C.
		// Code "A" finds no match in the first loop, so the second loop returns B. If every
		// quantity is 0, or the list is null or empty, the result is null.
		SkuInfo selectedSkuInfo = null;
		if(NullCheckHelper.isListNotEmpty(skuList)) {
			for (SkuInfo skuInfo : skuList) {
				Integer status = skuInfo.getQuantity();
				String goodsSku = skuInfo.getSku();
				if(TextUtils.isEmpty(skuCode) && status != null && status >= 1) {
					selectedSkuInfo = skuInfo;
					break;
				}
				
				if(TextUtils.equals(skuCode, goodsSku) && status != null && status >= 1) {
					selectedSkuInfo = skuInfo;
					break;
				}
			}
			if(selectedSkuInfo == null) {
				for (SkuInfo skuInfo : skuList) {
					Integer status = skuInfo.getQuantity();
					if(status != null && status >= 1) {
						selectedSkuInfo = skuInfo;
						break;
					}
				}
			}
		}
		return selectedSkuInfo;
	}

	/**
	 * 设置商品选中的sku和该sku的购买数量
	 * @param id 商品ID
	 * @param sku 选中商品的SKU 编号
	 * @param count 选中的SKU 购买数量
	 */
	public void setSelection(Integer id, String sku, int count) {
		// Call this before the dialog is shown: initView's showGoods reads selectedCount, and
		// updateCart compares both stored values against the final choice.
		this.productId = id;
		this.selectedSku = sku;
		this.selectedCount = count;
	}

	/**
	 * 更新界面的数量、加减
	 */
	private void updateCountViews() {
		// For example, with minCount 1 and maxCount 5, a count of 1 disables minus and a count of
		// 5 disables plus; with maxCount 0, plus stays disabled.
		if(selectedCount <= minCount) {
			subButton.setEnabled(false);
		} else {
			subButton.setEnabled(true);
		}
		if (selectedCount >= maxCount) {
			addButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
		}
		String countStr = String.valueOf(selectedCount);
		quantityText.setText(countStr);
	}

	/**
	 * 更新SKU的价格
	 * @param info SKU 信息
	 */
	private void updatePrice(SkuInfo info) {
		// A null SKU leaves the previous price text in place.
		if(info != null) {
			Integer status = info.getActivityStatus();
			// When the activity status is original, paused or stopped, the origin price is shown;
			// any other status shows the active price.
			boolean isPutaway = status == GoodsStatus.ORIGIN.getStatusCode() ||
					status == GoodsStatus.PAUSE.getStatusCode() ||
					status == GoodsStatus.STOP.getStatusCode();
			String priceStr = isPutaway ? AppUtils.formatPrice(info.getOriginPrice()) : AppUtils.formatPrice(info.getActivePrice());
			priceStr = AppInfoUtils.wrapWithCommonParams(priceStr);
			priceText.setText(priceStr);
		}
	}

	/**
	 * 商品属性点选事件
	 * @param selection 选择的商品属性
	 * @param selectedCount 已经选择的商品属性个数
	 */
	@Override
	public void onSelectedWithCount(SparseIntArray selection, int selectedCount) {
		// A SKU is looked up only when the number of chosen groups in selection equals the count
		// the adapter passes; otherwise confirm is disabled.
		int selectGroupCount = selection.size();
		if(selectGroupCount != selectedCount) {
			addCartButton.setEnabled(false);
		} else {
			SkuInfo sku = findSkuByAttrs(selection);
			if(sku != null) {
				addCartButton.setEnabled(true);
				addCartButton.setTag(R.id.view_object_tag, sku);
				// The quantity is not clamped here; updateCountViews only toggles the buttons. For
				// example, a shown count of 4 with new stock 2 keeps 4 and disables plus.
				maxCount = sku.getQuantity();
				updatePrice(sku);
				updateCountViews();

				if(addCartCallback != null) {
					// Passes the adapter's first picture along with the matched SKU.
					List<SkuPicture> pictures = adapter.getPictures();
					SkuPicture skuPicture = pictures.get(0);
					addCartCallback.onSkuSelected(sku, skuPicture);
				}
			}
		}
	}

	/**
	 * 商品属性重置事件
	 * @param selection  选择的商品属性
	 */
	@Override
	public void onSelected(SparseIntArray selection) {
		// A reset disables confirm until a full combination matches again.
		addCartButton.setEnabled(false);
	}

	/**
	 * For each SKU, counts its attributes whose value equals the selected value for that key, and
	 * returns the first SKU whose count equals the selection size. For example, selection {color:
	 * red, size: M} matches a SKU with red and M, count 2. SparseIntArray.get returns 0 for keys
	 * that were not selected. Stock is not checked here.
	 */
	private SkuInfo findSkuByAttrs(SparseIntArray selection) {
		AttributeAdapter adapter = (AttributeAdapter) attributeList.getAdapter();
		List<SkuInfo> skuList = adapter.getSkuList();
		for (SkuInfo skuInfo : skuList) {
			int selectedCount = 0;
			for (SkuAttrEntity entity : skuInfo.getAttrs()) {
				Integer keyId = entity.getKeyId();
				Integer valueId = entity.getValueId();
				if(selection.get(keyId) == valueId) {
					selectedCount++;
				}
			}
			if(selectedCount == selection.size()) {
				return skuInfo;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// The quantity is read from the text view, so the count on screen is what gets submitted.
		// Plus and minus change only that text, never the selectedCount field, which keeps the
		// value set by setSelection for updateCart's comparison.
		int vId = v.getId();
		String itemCountStr = quantityText.getText().toString();
		int itemCount = Integer.parseInt(itemCountStr);
		if(vId == R.id.window_goods_detail_img) {
			List<SkuPicture> pictures = adapter.getPictures();
			showZoomImage(pictures, v);
		} else if (vId == R.id.iv_window_close) {
			dismiss();
		} else if(vId == R.id.item_count_alter_add) { //增加数量
			// For example, with maxCount 3 and a shown count of 2, tapping plus shows 3 and
			// disables plus.
			subButton.setEnabled(true); //解除滞后效应，数量+1，说明减号必可用
			itemCount = itemCount + 1;
			if (maxCount <= itemCount) {
				v.setEnabled(false);
			}else{
				v.setEnabled(true); //未到极限
			}
			if (itemCount <= minCount) {
				subButton.setEnabled(false);
			}
			//为了保持视图和用户手指一致，视图同步更新
			itemCountStr = String.valueOf(itemCount);
			quantityText.setText(itemCountStr);
		} else if(vId == R.id.item_count_alter_sub) { //用户减少购买数量
			// For example, with minCount 1 and a shown count of 2, tapping minus shows 1 and
			// disables minus.
			addButton.setEnabled(true); //数量减号，说明加号必可用
			itemCount = itemCount - 1;
			if (itemCount <= minCount) {
				v.setEnabled(false);
			}else{
				v.setEnabled(true);
			}
			if (itemCount >= maxCount) {
				addButton.setEnabled(false);
			}
			itemCountStr = String.valueOf(itemCount);
			quantityText.setText(itemCountStr);
		} else if (vId == R.id.tv_add_cart) {
			// The SKU was tagged by showGoods or onSelectedWithCount.
			SkuInfo sku = (SkuInfo) v.getTag(R.id.view_object_tag);
			// What the confirm button does depends on which text was passed to setAction.
			if(TextUtils.equals(this.action, addToCartText)) {
				addToCart(itemCount, sku);
			} else if (TextUtils.equals(this.action, shopNowText)) {
				buyNow(itemCount, sku);
			} else if (TextUtils.equals(this.action, sureText)) {
				updateCart(itemCount, sku);
			}
		}
	}

	/**
	 * 显示大图
	 * @param selectedPic 选中的图片
	 * @param view 大图事件触发控件
	 */
	private void showZoomImage(List<SkuPicture> selectedPic, View view) {
		// Opens the image detail route with only the first SKU picture's large image, starting at
		// position 0. The zoom info captured from the tapped view goes along for the transition.
		// Nothing happens unless the goods have at least one picture.
		if(selectedPic != null) {
			List<PicturesInfo> images = goodsDetail.getPictures();
			if(goodsImage != null && images != null && images.size() > 0) {
				
				Bundle bundle = new Bundle();
				bundle.putInt("image_position", 0); //从第一张开始
				SkuPicture skuPicture = selectedPic.get(0);
				ArrayList<String> dataArrays = new ArrayList<>();
				dataArrays.add(skuPicture.getLargeImg());
				bundle.putStringArrayList("image_urls", dataArrays);
				bundle.putParcelable("zoom_info", ZoomAnimationUtils.captureZoomInfo(view));
				ARouter.getInstance().build("/app/image/detail")
						.with(bundle)
						.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION)
						.navigation();
			}
		}
	}

	/**
	 * 立即购买
	 * @param itemCount 购买数量
	 * @param sku 选中的商品SKU
	 */
	private void buyNow(int itemCount, SkuInfo sku) {

		// Builds a one-item cart entry from the SKU and the goods, and sends it to the confirm
		// page as a direct purchase ("is_direct" 1).
		CartDetail cartDetail = new CartDetail();
		cartDetail.setQuantity(itemCount);
		cartDetail.setSku(sku.getSku());
		Detail detail = new Detail();
		detail.setSku(sku.getSku());
		detail.setProductId(goodsDetail.getId());
		detail.setName(goodsDetail.getName());
		detail.setFavorite(goodsDetail.getFavorite());
		detail.setFavoriteCount(goodsDetail.getFavoriteCount());
		SkuPicture picture = new SkuPicture();
		// The picture comes from the goods' first picture, not from the SKU's picture.
		PicturesInfo pic1 = goodsDetail.getPictures().get(0);
		picture.setLargeImg(pic1.getLargeImg());
		picture.setMediumImg(pic1.getMediumImg());
		picture.setSmallImg(pic1.getSmallImg());
		detail.setPicture(picture);

		List<Attrs> skuAttrs = new ArrayList<>();
		detail.setQuantity(sku.getQuantity());
		detail.setSkuId(sku.getSkuId());
		detail.setOriginPrice(sku.getOriginPrice());
		detail.setActivePrice(sku.getActivePrice());
		detail.setActivityStatus(sku.getActivityStatus());
		detail.setDiscount(sku.getDiscount());
		List<SkuAttrEntity> attrs = sku.getAttrs();
		for (SkuAttrEntity attr : attrs) {
			Attrs skuAttr = new Attrs();
			skuAttr.setAttrKey(attr.getKeyName());
			skuAttr.setAttrValue(attr.getValueName());
			skuAttrs.add(skuAttr);
		}
		detail.setAttrs(skuAttrs);
		cartDetail.setDetail(detail);
		Bundle bundle = new Bundle();
		List<CartDetail> selectedGoods = new ArrayList<>();
		selectedGoods.add(cartDetail);
		bundle.putSerializable("select_goods", (ArrayList<CartDetail>) selectedGoods);
		bundle.putInt("is_direct", 1);
		Integer status = detail.getActivityStatus();
		boolean isPutaway = status == GoodsStatus.ORIGIN.getStatusCode() ||
				status == GoodsStatus.PAUSE.getStatusCode() ||
				status == GoodsStatus.STOP.getStatusCode();
		// The order price is the quantity times the price that updatePrice would show. For
		// example, 2 × 19.90 gives 39.80.
		bundle.putDouble("order_price", cartDetail.getQuantity() *
				(isPutaway ? detail.getOriginPrice().doubleValue() : detail.getActivePrice().doubleValue()));
		bundle.putString("page_from_log", "sub_commodity");
		bundle.putString("page_father_log", this.pageFatherLog);
		ARouter.getInstance().build("/goods/confirm").with(bundle).navigation();
		dismiss();
	}

	/**
	 * 添加到购物车
	 * @param itemCount 购买数量
	 * @param sku 选中的商品SKU
	 */
	private void addToCart(int itemCount, SkuInfo sku) {
		// The analytics event with item id and quantity is logged before either cart path.
		Pair<String, Object> skuPair = new Pair<>("item_id", sku.getSku());
		Pair<String, Object> countPair = new Pair<>("quantity", itemCount);
		FirebaseManager.logEvent("add_to_cart", JKotlinUtils.INSTANCE.bundleOf(skuPair, countPair));
		String accessToken = AppInfoUtils.getAccessToken();
		// With a non-empty access token, the server cart is updated and the dialog closes once a
		// result arrives. Otherwise the SKU goes into the local DaoManager cart and the dialog
		// closes at once.
		if (!TextUtils.isEmpty(accessToken)) {
			GoodsModel.addToCart(itemCount, sku.getSku()).subscribe(new JObserver<String>() {
				@Override
				public void onResult(String result) {
					if(addCartCallback != null) addCartCallback.onCartChanged(itemCount, sku);
					AttributeDialog.this.dismiss();
				}
			});
		} else {
			DaoManager.getInstance().addCartSku(sku.getSku(), itemCount);
			if(addCartCallback != null) addCartCallback.onCartChanged(itemCount, sku);
			dismiss();
		}
	}

	/**
	 * 更新购物车中的SKU和数量
	 * @param itemCount 购买数量
	 * @param sku 选中的商品SKU
	 */
	private void updateCart(int itemCount, SkuInfo sku) {
		// For example, a line opened with ("A", 2) and confirmed as A with count 2 just closes.
		// Switching to B, or to count 3, replaces the cart line coded selectedSku with the new
		// code and count.
		String nextSkuCode = sku.getSku();
		if(TextUtils.equals(nextSkuCode, selectedSku)
				&& itemCount == selectedCount) {
			dismiss();
		} else {
			String accessToken = AppInfoUtils.getAccessToken();
			cartUpdating = true;
			// The token decides between the server call and the local DaoManager change, the same
			// split as in addToCart.
			if(!TextUtils.isEmpty(accessToken)) {
				GoodsModel.changeCartSku(selectedSku, nextSkuCode, itemCount).subscribe(new JObserver<Void>() {
					@Override
					public void onResult(Void aVoid) {
						if(addCartCallback != null) addCartCallback.onCartChanged(itemCount, sku);
						AttributeDialog.this.dismiss();
					}
				});
			} else {
				DaoManager.getInstance().changeCartSku(selectedSku, nextSkuCode, itemCount);
				if(addCartCallback != null) addCartCallback.onCartChanged(itemCount, sku);
				dismiss();
			}
		}
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getSelectedSku() {
		return selectedSku;
	}

	public boolean isCartUpdating() {
		return cartUpdating;
	}

	public void setCartUpdating(boolean cartUpdating) {
		this.cartUpdating = cartUpdating;
	}

	public void setAddCartCallback(AddCartCallback callback) {
		this.addCartCallback = callback;
	}

	/**
	 * 显示Dialog
	 * @param activity 弹出上下文
	 * @param tag TAG
	 */
	@Override
	public void show(AppCompatActivity activity, String tag) {
		// Delegates unchanged to the base dialog.
		super.show(activity, tag);
	}

	/**
	 * 显示弹窗并上报点击日志
	 * @param activity 入口
	 * @param tag tag
	 * @param pageFatherLog page log
	 */
	public void showFrom(AppCompatActivity activity, String tag, String pageFatherLog) {
		// Call setAction before this, because the logged status comes from it: "1" for add to
		// cart, "0" for shop now, and empty for any other action such as sure.
		this.show(activity, tag);
		this.pageFatherLog = pageFatherLog;
		String status = ""; // 状态 (1-点击加入购物车 0-点击立即购买)
		if(TextUtils.equals(this.action, activity.getString(R.string.add_to_cart))) {
			status = "1";
		} else if(TextUtils.equals(this.action, activity.getString(R.string.shop_now))) {
			status = "0";
		}
		// name-点击子商品弹窗
		LogManager.uploadWidgetClick("commodity_detail", "sub_commodity",
				pageFatherLog, status);
	}

	/**
	 * sku 选择回调
	 */
	public interface AddCartCallback {

		/**
		 * Called after a successful add or update, just before the dialog is dismissed;
		 * onSkuSelected fires whenever a full attribute combination matches a SKU.
		 */
		void onCartChanged(int quantity, SkuInfo skuInfo);

		void onSkuSelected(SkuInfo skuInfo, SkuPicture skuPicture);
	}
}
