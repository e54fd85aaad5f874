package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Test set-up: numbered copies of a seeded product ("Lamp 01", "Lamp 02" ...) put on the shelf in a
 * category, each a little dearer and a day newer than the one before, so that lists can be paged and
 * sorted; remove() takes them off again (the server lives for the whole test run).
 */
public final class ExtraGoods {

    private final Catalog catalog;
    private final List<Catalog.Product> added = new ArrayList<>();

    /** Adds count copies of product sourceId named prefix + two-digit number, in the category. */
    public ExtraGoods(ShopServer server, int sourceId, int categoryId, String prefix, int count) {
        catalog = server.state().catalog;
        Catalog.Product source = catalog.product(sourceId);
        for (int i = 1; i <= count; i++) {
            Catalog.Product copy = ShopServer.GSON.fromJson(ShopServer.GSON.toJson(source), Catalog.Product.class);
            copy.productId = 9000 + categoryId * 100 + i;
            copy.categoryId = categoryId;
            copy.onShelf = true;
            copy.clickCount = 0;
            copy.favoriteCount = 0;
            copy.name = new Catalog.Text();
            copy.name.put("1", String.format("%s %02d", prefix, i));
            copy.createTime = catalog.startedAt - (count - i) * Catalog.DAY;
            copy.order = catalog.products.size();
            for (Catalog.Sku sku : copy.skus) {
                sku.product = copy;
                sku.sku = "X" + copy.productId + "_" + sku.sku;
                sku.skuId = copy.productId * 10 + copy.skus.indexOf(sku);
                sku.stock = 50;
                sku.originPrice = BigDecimal.valueOf(10 + i);
                sku.activePrice = null;
            }
            catalog.products.add(copy);
            added.add(copy);
        }
    }

    /** A seeded activity's start and end time, as the server set them. */
    public static long[] activityTimes(ShopServer server, int activityId) {
        Catalog.Activity activity = server.state().catalog.activity(activityId);
        return new long[] {activity.startTime, activity.endTime};
    }

    /** Takes the attributes off seeded products, as a product with one plain SKU has none; the action puts them back. */
    public static Runnable withoutAttributes(ShopServer server, int... productIds) {
        List<Runnable> restore = new ArrayList<>();
        for (int productId : productIds) {
            List<Catalog.Attr> attrs = server.state().catalog.product(productId).attrs;
            List<Catalog.Attr> kept = new ArrayList<>(attrs);
            attrs.clear();
            restore.add(() -> attrs.addAll(kept));
        }
        return () -> restore.forEach(Runnable::run);
    }

    /** Gives a seeded product's attribute count more values that no SKU carries; the action takes them off again. */
    public static Runnable withMoreValues(ShopServer server, int productId, int keyId, String prefix, int count) {
        for (Catalog.Attr attr : server.state().catalog.product(productId).attrs) {
            if (attr.keyId == keyId) {
                List<Catalog.Value> added = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    Catalog.Value value = new Catalog.Value();
                    value.valueId = productId * 1000 + i;
                    value.value = new Catalog.Text();
                    value.value.put("1", String.format("%s %02d", prefix, i));
                    added.add(value);
                }
                attr.values.addAll(added);
                return () -> attr.values.removeAll(added);
            }
        }
        throw new IllegalArgumentException("product " + productId + " has no attribute " + keyId);
    }

    public void remove() {
        catalog.products.removeAll(added);
    }
}
