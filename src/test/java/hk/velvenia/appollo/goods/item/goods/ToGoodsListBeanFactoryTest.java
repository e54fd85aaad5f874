/*
 * Checks the shared factory that turns both ready-made list beans and loosely typed server maps
 * into a GoodsListBean. A bean is handed back as the same instance. A map is read by field name,
 * and the two map shapes differ in which keys carry the name, the SKU and the picture.
 */
package hk.velvenia.appollo.goods.item.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import hk.velvenia.appollo.goods.bean.goods.GoodsListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToGoodsListBeanFactoryTest {

    @Test
    public void aListBeanPassesThroughAndOtherCardsAreMappedByFieldName() {
        GoodsListBean listBean = new GoodsListBean();
        // assertSame, not assertEquals, because the factory must return the very object passed in
        // and not a copy.
        assertSame(listBean, ToGoodsListBeanFactory.INSTANCE.toGoodsListBean(listBean));

        // A search/recommend card: name, pictures.
        Map<String, Object> card = new HashMap<>();
        card.put("productId", 7);
        card.put("name", "Desk lamp");
        card.put("sku", "LAMP-1");
        card.put("originPrice", 20.0);
        card.put("activePrice", 15.5);
        card.put("pictureList", List.of(Map.of("smallImg", "s.png", "mediumImg", "m.png")));
        GoodsListBean fromCard = ToGoodsListBeanFactory.INSTANCE.toGoodsListBean(card);
        assertEquals(7, fromCard.getProductId());
        assertEquals("Desk lamp", fromCard.getProductName());
        assertEquals("LAMP-1", fromCard.getSku());
        // The first picture has both smallImg and mediumImg, and the picture URL is expected to
        // come from mediumImg, here m.png.
        assertEquals("m.png", fromCard.getPicUrl());
        assertEquals(15.5, fromCard.getActivePrice(), 0);

        // A custom-category or coupon product: productName and bestSku, its own picture kept.
        Map<String, Object> entry = new HashMap<>();
        entry.put("productName", "Chair");
        entry.put("bestSku", "CHAIR-2");
        entry.put("picUrl", "chair.png");
        entry.put("pictureList", List.of(Map.of("mediumImg", "other.png")));
        GoodsListBean fromEntry = ToGoodsListBeanFactory.INSTANCE.toGoodsListBean(entry);
        assertEquals("Chair", fromEntry.getProductName());
        assertEquals("CHAIR-2", fromEntry.getSku());
        // picUrl wins over the pictureList entry, so the result is chair.png and not other.png.
        assertEquals("chair.png", fromEntry.getPicUrl());
    }
}
