/*
 * Turns a category banner entry into navigation: the entry's view type picks an ARouter path, and
 * its content, extended content and title are packed into a Bundle under the keys that destination
 * reads. The class holds no state and has a single static entry point. A null entry or an
 * unrecognised type navigates nowhere.
 */
package hk.velvenia.appollo.route;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import hk.velvenia.appollo.bean.category.AblCategoryBannerDetailDtoList;

@SuppressWarnings("WeakerAccess")
public class CategoryRoute {

    /**
     * These are the view type ids carried by the banner entry; types 2, 3 and 7 open the same
     * topic page and differ only in the "type" string passed to it.
     */
    private static final int GOODS_DETAIL_TYPE = 1;
    private static final int TOPIC_TYPE_2 = 2;
    private static final int TOPIC_TYPE_3 = 3;
    private static final int CATEGORY_TYPE = 4;
    private static final int WEB_TYPE = 5;
    private static final int COUPON_DETAIL_TYPE = 6;
    private static final int TOPIC_TYPE_7 = 7;
    private static final int COUPON_CENTER_TYPE = 8;

    public static void route(AblCategoryBannerDetailDtoList dto) {
        if (dto == null) return;
        Bundle bundle = new Bundle();
        String title = dto.getTitle();
        String content = dto.getViewContent();
        int type = dto.getViewTypeId();
        // For types 1, 4 and 6 the content is a number parsed with Integer.parseInt. Null or empty
        // content skips that int extra, while non-numeric content throws NumberFormatException out
        // to the caller before any navigation happens.
        switch (type) {
            case GOODS_DETAIL_TYPE:
                // The sku comes from the extended content, while the product id comes from the
                // main content.
                bundle.putString("sku", dto.getViewContentExtend());
                if (!TextUtils.isEmpty(content)) {
                    bundle.putInt("product_id", Integer.parseInt(content));
                }
                bundle.putString("goods_from", "home_page");
                ARouter.getInstance().build("/goods/detail").with(bundle).navigation();
                break;
            case TOPIC_TYPE_2:
                bundle.putString("type", "2");
                bundle.putString("content", content);
                ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation();
                break;
            case TOPIC_TYPE_3:
                bundle.putString("type", "3");
                bundle.putString("content", content);
                ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation();
                break;
            case CATEGORY_TYPE:
                if (!TextUtils.isEmpty(content)) {
                    bundle.putInt("category_id", Integer.parseInt(content));
                }
                bundle.putString("category_name", title);
                // Only the category path also adds page_from_log, here as an empty string.
                ARouter.getInstance().build("/goods/category/child").withString("page_from_log", "").with(bundle).navigation();
                break;
            case WEB_TYPE:
                bundle.putString("url", content);
                bundle.putString("web_title", title);// 指定标题
                ARouter.getInstance().build("/web/details").with(bundle).navigation();
                break;
            case COUPON_DETAIL_TYPE:
                if (!TextUtils.isEmpty(content)) {
                    bundle.putInt("couponId", Integer.parseInt(content));
                }
                ARouter.getInstance().build("/order/coupon/detail").with(bundle).navigation();
                break;
            case TOPIC_TYPE_7:
                bundle.putString("type", "7");
                bundle.putString("content", content);
                ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation();
                break;
            case COUPON_CENTER_TYPE:
                // The coupon center gets an empty bundle; nothing from the entry is passed.
                ARouter.getInstance().build("/order/coupon/center").with(bundle).navigation();
                break;
            default:
        }
    }

}
