// Part of the shop server stand-in (see ShopServer): the catalogue seeded from shop-data.json
// (categories, products and their SKUs, activities, topics, custom categories, coupons, hot words,
// banners) with its live counters, and View, which builds the beans the app reads for one request.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Catalog {

    /** GoodsStatus: the activityStatus of a product or SKU. */
    static final int ORIGIN = 0, ACTIVE = 1, SPECIAL = 2, PAUSE = 3, STOP = 4;
    /** CartStatus: a cart line's detail.status (anything else is available). */
    static final int CART_INVALID = 1, CART_OUT_OF_STOCK = 2, CART_AVAILABLE = 0;
    static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    /** A string per languageId ("1" English, "2" Arabic); English stands in for a missing one. */
    static final class Text extends LinkedHashMap<String, String> {
        String in(int languageId) {
            String text = get(String.valueOf(languageId));
            return text != null ? text : getOrDefault("1", "");
        }
    }

    static final class Category {
        int categoryId, parentId, sort;
        Text name;
        transient Category parent;
        transient final List<Category> children = new ArrayList<>();
    }

    static final class Attr {
        int keyId;
        Text name;
        List<Value> values;
    }

    static final class Value {
        int valueId;
        Text value;
    }

    static final class Sku {
        int skuId, stock;
        String sku;
        List<Integer> valueIds = new ArrayList<>();
        BigDecimal originPrice, activePrice;
        transient Product product;
    }

    static final class Product {
        int productId, categoryId, clickCount, favoriteCount, createdDaysAgo, pictures = 1;
        /** A fixed activityStatus (e.g. PAUSE); otherwise it follows the prices. */
        Integer activityStatus;
        boolean onShelf = true;
        Text name, keyword, description;
        List<Attr> attrs = new ArrayList<>();
        List<Sku> skus = new ArrayList<>();
        transient long createTime;
        /** Position in the seed: the category default order. */
        transient int order;
    }

    static final class Item {
        String sku;
        /** The sale price while a limited-time activity runs. */
        BigDecimal price;
        int sold;
    }

    static final class Activity {
        int activityId, sort, seckillFlag, showStyle;
        boolean limitedTime;
        Integer startMinutes, endMinutes;
        Text title, remark;
        String pic;
        List<Item> items = new ArrayList<>();
        transient long startTime, endTime;

        /** 0 not started, 1 running, 2 ended. */
        int status(long now) {
            return now < startTime ? 0 : now < endTime ? 1 : 2;
        }
    }

    static final class Topic {
        int topicId, sort, showStyle, picFlag;
        Text title;
        String pic;
        List<Integer> productIds = new ArrayList<>();
    }

    static final class Custom {
        int id;
        Text title;
        String pic;
        List<Integer> productIds = new ArrayList<>();
    }

    static final class Coupon {
        /** Its scope, consumeType 0: every product; 1: the categories (and below); 2: the products (the app's is another: View.coupon). */
        int couponId, consumeType, amount, getsTotal, getsPer = 1, startDays, endDays;
        boolean newUser;
        Text couponName, couponDescribe;
        BigDecimal worth, leastPrice;
        String pic;
        List<Integer> categoryIds = new ArrayList<>(), productIds = new ArrayList<>();
        transient long startTime, endTime;

        /** The app's overdue: 0 not started, 1 valid, 2 expired. */
        int overdue(long now) {
            return now < startTime ? 0 : now < endTime ? 1 : 2;
        }
    }

    static final class HotWord {
        int sort, count, relatedContentType;
        Text keyword;
        String relatedContent = "";
    }

    /** A banner or notice: a home item whose type and content point into the catalogue. */
    static final class Link {
        String type, content = "", pic;
        Text title;
    }

    static final class Brand {
        String name, shortName, logo;
    }

    List<Category> categories = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Activity> activities = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    @SerializedName("customCategories")
    List<Custom> customs = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<HotWord> hotWords = new ArrayList<>();
    List<Link> banners = new ArrayList<>(), notices = new ArrayList<>();
    Brand brand = new Brand();
    Map<String, Text> labels = new HashMap<>();
    Map<String, List<String>> serviceTags = new HashMap<>();
    int deliveryMinDays, deliveryMaxDays;
    List<List<BigDecimal>> addOnRanges = new ArrayList<>();
    transient long startedAt;
    private transient final Map<Integer, Category> categoryById = new HashMap<>();
    private transient final Map<Integer, Product> productById = new HashMap<>();
    private transient final Map<String, Sku> skuByCode = new HashMap<>();

    static Catalog load(JsonObject seed, long now) {
        Catalog catalog = ShopServer.GSON.fromJson(seed, Catalog.class);
        catalog.index(now);
        return catalog;
    }

    private void index(long now) {
        startedAt = now;
        for (Category category : categories) {
            categoryById.put(category.categoryId, category);
        }
        for (Category category : categories) {
            category.parent = categoryById.get(category.parentId);
            if (category.parent != null) {
                category.parent.children.add(category);
            }
        }
        for (Category category : categories) {
            category.children.sort(Comparator.comparingInt(c -> c.sort));
        }
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            product.order = i;
            product.createTime = now - product.createdDaysAgo * DAY;
            productById.put(product.productId, product);
            for (Sku sku : product.skus) {
                sku.product = product;
                skuByCode.put(sku.sku, sku);
            }
        }
        for (Activity activity : activities) {
            activity.startTime = activity.startMinutes == null ? now - DAY : now + activity.startMinutes * MINUTE;
            activity.endTime = activity.endMinutes == null ? Long.MAX_VALUE : now + activity.endMinutes * MINUTE;
        }
        for (Coupon coupon : coupons) {
            coupon.startTime = now + coupon.startDays * DAY;
            coupon.endTime = now + coupon.endDays * DAY;
        }
    }

    // ---- look-ups ----

    Category category(int id) {
        return categoryById.get(id);
    }

    Product product(int id) {
        return productById.get(id);
    }

    Sku sku(String code) {
        return code == null ? null : skuByCode.get(code);
    }

    List<Category> roots() {
        List<Category> roots = new ArrayList<>();
        for (Category category : categories) {
            if (category.parent == null) {
                roots.add(category);
            }
        }
        roots.sort(Comparator.comparingInt(c -> c.sort));
        return roots;
    }

    Category root(Category category) {
        while (category.parent != null) {
            category = category.parent;
        }
        return category;
    }

    /** The category's id and those of all its descendants. */
    Set<Integer> subtree(int categoryId) {
        Set<Integer> ids = new HashSet<>();
        Category category = categoryById.get(categoryId);
        if (category != null) {
            List<Category> todo = new ArrayList<>(List.of(category));
            while (!todo.isEmpty()) {
                Category next = todo.remove(todo.size() - 1);
                ids.add(next.categoryId);
                todo.addAll(next.children);
            }
        }
        return ids;
    }

    /** The top-level category id of a product (0 when its category is unknown). */
    int rootId(Product product) {
        Category category = categoryById.get(product.categoryId);
        return category == null ? 0 : root(category).categoryId;
    }

    /** Products on the shelf, in seed order. */
    List<Product> shelf() {
        List<Product> list = new ArrayList<>();
        for (Product product : products) {
            if (product.onShelf) {
                list.add(product);
            }
        }
        return list;
    }

    List<Product> shelf(List<Integer> productIds) {
        List<Product> list = new ArrayList<>();
        for (int id : productIds) {
            Product product = productById.get(id);
            if (product != null && product.onShelf) {
                list.add(product);
            }
        }
        return list;
    }

    Activity activity(int id) {
        for (Activity activity : activities) {
            if (activity.activityId == id) {
                return activity;
            }
        }
        return null;
    }

    /** Limited-time sales running or still to come, soonest first. */
    List<Activity> flashSales(long now) {
        List<Activity> list = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity.limitedTime && activity.endTime > now) {
                list.add(activity);
            }
        }
        list.sort(Comparator.comparingLong(a -> a.startTime));
        return list;
    }

    Coupon coupon(int id) {
        for (Coupon coupon : coupons) {
            if (coupon.couponId == id) {
                return coupon;
            }
        }
        return null;
    }

    /** The coupons of the coupon centre: those anyone may claim (not the new-user pack), not expired. */
    List<Coupon> centre(long now) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (!coupon.newUser && coupon.overdue(now) != 2) {
                list.add(coupon);
            }
        }
        return list;
    }

    boolean applies(Coupon coupon, Product product) {
        switch (coupon.consumeType) {
            case 1:
                for (int id : coupon.categoryIds) {
                    if (subtree(id).contains(product.categoryId)) {
                        return true;
                    }
                }
                return false;
            case 2:
                return coupon.productIds.contains(product.productId);
            default:
                return true;
        }
    }

    // ---- prices and stock ----

    /** A SKU's price now: the sale price while a limited-time activity lists it. */
    static final class Price {
        final BigDecimal origin, active;
        final int status;
        final Activity sale;

        Price(BigDecimal origin, BigDecimal active, int status, Activity sale) {
            this.origin = origin;
            this.active = active;
            this.status = status;
            this.sale = sale;
        }

        boolean reduced() {
            return status == ACTIVE || status == SPECIAL;
        }

        BigDecimal current() {
            return reduced() ? active : origin;
        }

        double discount() {
            if (!reduced() || origin.signum() == 0) {
                return 0;
            }
            return BigDecimal.ONE.subtract(active.divide(origin, 2, RoundingMode.HALF_UP)).doubleValue();
        }
    }

    Item saleItem(Activity activity, String code) {
        for (Item item : activity.items) {
            if (item.sku.equals(code)) {
                return item;
            }
        }
        return null;
    }

    Price price(Sku sku, long now) {
        for (Activity activity : activities) {
            Item item = activity.limitedTime && activity.status(now) == 1 ? saleItem(activity, sku.sku) : null;
            if (item != null && item.price != null) {
                return new Price(sku.originPrice, item.price, SPECIAL, activity);
            }
        }
        BigDecimal active = sku.activePrice != null ? sku.activePrice : sku.originPrice;
        Integer fixed = sku.product.activityStatus;
        int status = fixed != null ? fixed : active.compareTo(sku.originPrice) < 0 ? ACTIVE : ORIGIN;
        return new Price(sku.originPrice, active, status, null);
    }

    /** The SKU a product is shown with: the cheapest one in stock (or the first). */
    Sku best(Product product, long now) {
        Sku best = null;
        for (Sku sku : product.skus) {
            if (sku.stock > 0 && (best == null || price(sku, now).current().compareTo(price(best, now).current()) < 0)) {
                best = sku;
            }
        }
        return best != null ? best : product.skus.get(0);
    }

    /** CartStatus of a line: invalid when unknown or off the shelf, out of stock, else available. */
    static int cartStatus(Sku sku) {
        return sku == null || !sku.product.onShelf ? CART_INVALID : sku.stock <= 0 ? CART_OUT_OF_STOCK : CART_AVAILABLE;
    }

    // ---- JSON helpers ----

    /** A JSON object from key, value pairs (values: JsonElement, String, Number, Boolean, null or any bean). */
    static JsonObject obj(Object... pairs) {
        return put(new JsonObject(), pairs);
    }

    static JsonObject put(JsonObject object, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : ShopServer.GSON.toJsonTree(value));
        }
        return object;
    }

    static <T> JsonArray array(List<T> items, Function<T, JsonElement> f) {
        JsonArray array = new JsonArray();
        for (T item : items) {
            array.add(f.apply(item));
        }
        return array;
    }

    static <T> List<T> slice(List<T> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /**
     * Sorts products by sortEsDtoList [{sortName, sort, no}] (sort 1 descending, 0 ascending, applied in
     * the order of no), falling back to the given sort; ties go by product id.
     */
    Comparator<Product> sorter(JsonArray sortDtos, String fallbackName, int fallbackSort, long now) {
        List<JsonObject> dtos = new ArrayList<>();
        for (JsonElement dto : sortDtos) {
            if (dto.isJsonObject() && dto.getAsJsonObject().has("sortName")) {
                dtos.add(dto.getAsJsonObject());
            }
        }
        if (dtos.isEmpty()) {
            dtos.add(obj("sortName", fallbackName, "sort", fallbackSort, "no", 1));
        }
        dtos.sort(Comparator.comparingInt(d -> d.has("no") ? d.get("no").getAsInt() : 1));
        Comparator<Product> order = null;
        for (JsonObject dto : dtos) {
            Comparator<Product> key;
            switch (dto.get("sortName").getAsString()) {
                case "priceSort": key = Comparator.comparing(p -> price(best(p, now), now).current()); break;
                case "popularity": key = Comparator.comparingInt(p -> p.favoriteCount); break;
                case "createTime": key = Comparator.comparingLong(p -> p.createTime); break;
                case "clickCount": key = Comparator.comparingInt(p -> p.clickCount); break;
                default: key = Comparator.comparingInt(p -> p.order); break;
            }
            if (dto.has("sort") && dto.get("sort").getAsInt() == 1) {
                key = key.reversed();
            }
            order = order == null ? key : order.thenComparing(key);
        }
        return order.thenComparingInt(p -> p.productId);
    }

    /**
     * On-shelf products to recommend around the context products: those sharing a top-level category
     * with one of them first, then by clicks and favourites; the excluded ones are left out.
     */
    List<Product> recommend(List<Integer> context, List<Integer> exclude) {
        Set<Integer> roots = new HashSet<>();
        for (int id : context) {
            Product product = productById.get(id);
            if (product != null) {
                roots.add(rootId(product));
            }
        }
        List<Product> list = new ArrayList<>();
        for (Product product : shelf()) {
            if (!exclude.contains(product.productId)) {
                list.add(product);
            }
        }
        list.sort(Comparator.<Product>comparingInt(p -> roots.contains(rootId(p)) ? 0 : 1)
                .thenComparingInt(p -> -(p.clickCount + 5 * p.favoriteCount))
                .thenComparingInt(p -> p.productId));
        return list;
    }

    /** The beans of one request: its language, currency, user and clock. */
    static final class View {
        final ShopServer.Request request;
        final Catalog cat;
        final ShopState.User user;
        final int lang, coinId;
        final long now = System.currentTimeMillis();
        final String base, coinChar;
        final BigDecimal rate;

        View(ShopServer server, ShopServer.Request request) {
            this.request = request;
            this.cat = request.state.catalog;
            this.user = request.user();
            this.lang = request.languageId();
            this.base = server.baseUrl();
            int wanted = request.integer("coinId", 1);
            JsonObject coin = request.state.find("coins", "coinId", String.valueOf(wanted));
            if (coin == null) {
                coin = request.state.seedArray("coins").get(0).getAsJsonObject();
            }
            this.coinId = coin.get("coinId").getAsInt();
            this.coinChar = coin.get("coinChar").getAsString();
            this.rate = coin.get("rate").getAsBigDecimal();
        }

        String t(Text text) {
            return text == null ? "" : text.in(lang);
        }

        String img(String name) {
            return name == null || name.isEmpty() ? "" : base + "img/" + name + ".png";
        }

        /** An amount in SAR (the seed's currency) in the request's currency. */
        BigDecimal money(BigDecimal sar) {
            BigDecimal value = sar.multiply(rate).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            return value.scale() < 0 ? value.setScale(0) : value;
        }

        boolean favorite(Product product) {
            return user != null && user.wishList.contains(product.productId);
        }

        <T> JsonObject page(List<T> all, Function<T, JsonElement> f) {
            int pageNum = request.pageNum(), pageSize = request.pageSize();
            return obj("pageNum", pageNum, "pageSize", pageSize, "total", all.size(),
                    "pages", (all.size() + pageSize - 1) / pageSize, "lists", array(slice(all, pageNum, pageSize), f));
        }

        <T> JsonArray pageArray(List<T> all, Function<T, JsonElement> f) {
            return array(slice(all, request.pageNum(), request.pageSize()), f);
        }

        /** originPrice, activePrice, activityStatus and discount of the SKU now. */
        JsonObject prices(JsonObject object, Sku sku) {
            Price price = cat.price(sku, now);
            return put(object, "originPrice", money(price.origin), "activePrice", money(price.active),
                    "activityStatus", price.status, "discount", price.discount());
        }

        /** The SKU's picture: its main attribute value's picture, else the product's first. */
        String skuPic(Sku sku) {
            Attr main = mainAttr(sku.product);
            for (int valueId : sku.valueIds) {
                if (main != null && main.values.stream().anyMatch(v -> v.valueId == valueId)) {
                    return img("p" + sku.product.productId + "-v" + valueId);
                }
            }
            return img("p" + sku.product.productId + "-1");
        }

        /** The attribute whose values carry pictures: the colour (keyId 1), else the product's first. */
        static Attr mainAttr(Product product) {
            return product.attrs.stream().filter(a -> a.keyId == 1).findFirst()
                    .orElse(product.attrs.isEmpty() ? null : product.attrs.get(0));
        }

        /** PicturesInfo of the product's n-th picture. */
        JsonObject picture(Product product, int n) {
            String url = img("p" + product.productId + "-" + n);
            return obj("proPictureId", product.productId * 1000 + n, "productId", product.productId,
                    "smallImg", url, "mediumImg", url, "largeImg", url);
        }

        JsonArray pictures(Product product) {
            JsonArray list = new JsonArray();
            for (int n = 1; n <= Math.max(1, product.pictures); n++) {
                list.add(picture(product, n));
            }
            return list;
        }

        /** SkuPicture of the SKU (or PicturesInfo: the same fields and a few more). */
        JsonObject skuPicture(Sku sku) {
            String url = skuPic(sku);
            Attr main = mainAttr(sku.product);
            int valueId = main == null ? 0 : sku.valueIds.stream().filter(id -> main.values.stream().anyMatch(v -> v.valueId == id)).findFirst().orElse(0);
            return obj("proPictureId", sku.skuId, "productId", sku.product.productId, "smallImg", url, "mediumImg", url,
                    "largeImg", url, "proAttrValueId", valueId, "proAttrKeyId", main == null ? 0 : main.keyId);
        }

        /** The SKU's attribute values as Attrs [{attrKey, attrValue}]. */
        JsonArray attrs(Sku sku) {
            JsonArray list = new JsonArray();
            for (Attr attr : sku.product.attrs) {
                for (Value value : attr.values) {
                    if (sku.valueIds.contains(value.valueId)) {
                        list.add(obj("attrKey", t(attr.name), "attrValue", t(value.value)));
                    }
                }
            }
            return list;
        }

        /** The product card (GoodsCategoryBean and GoodsListBean fields) shown with the given SKU. */
        JsonObject card(Sku sku) {
            Product p = sku.product;
            String pic = skuPic(sku);
            JsonObject card = obj("productId", p.productId, "name", t(p.name), "productName", t(p.name),
                    "categoryId", p.categoryId, "sku", sku.sku, "skuId", sku.skuId, "picUrl", pic,
                    "skuSmallImg", pic, "skuMediumImg", pic, "favorite", favorite(p), "favoriteCount", p.favoriteCount,
                    "clickCount", p.clickCount, "createTime", p.createTime, "quantity", sku.stock, "limitedTimeRate", 0);
            prices(card, sku);
            JsonArray pictureList = new JsonArray();
            for (JsonElement picture : pictures(p)) {
                pictureList.add(picture);
            }
            card.add("pictureList", pictureList);
            card.add("skuList", array(p.skus, s -> prices(obj("sku", s.sku, "skuId", s.skuId, "quantity", s.stock), s)));
            return card;
        }

        JsonObject card(Product product) {
            return card(cat.best(product, now));
        }

        /** A card with the product's lowest and highest current price (whole numbers). */
        JsonObject rangeCard(Product product) {
            BigDecimal min = null, max = null;
            for (Sku sku : product.skus) {
                BigDecimal price = money(cat.price(sku, now).current());
                min = min == null || price.compareTo(min) < 0 ? price : min;
                max = max == null || price.compareTo(max) > 0 ? price : max;
            }
            return put(card(product), "minRealPrice", min.setScale(0, RoundingMode.FLOOR).intValue(),
                    "maxRealPrice", max.setScale(0, RoundingMode.CEILING).intValue());
        }

        /** A home goods item (GoodsHomeBaseBean + ListBean) for the SKU. */
        JsonObject homeItem(Sku sku) {
            JsonObject item = rangeCard(sku.product);
            put(item, "sku", sku.sku, "skuId", sku.skuId, "picUrl", skuPic(sku));
            prices(item, sku);
            return put(item, "id", sku.product.productId, "type", "1", "content", String.valueOf(sku.product.productId),
                    "title", t(sku.product.name), "isFavorite", favorite(sku.product));
        }

        /** A curated-list item (custom category, coupon products): bestSku and sku as a Sku object. */
        JsonObject curatedItem(Product product) {
            Sku best = cat.best(product, now);
            JsonObject item = card(best);
            item.addProperty("bestSku", best.sku);
            item.add("sku", prices(obj("sku", best.sku, "skuId", best.skuId, "quantity", best.stock), best));
            return item;
        }

        /** An activity item (GoodsListBean + ablActivId, purchase, quantity, sort). */
        JsonObject activityItem(Activity activity, Item item, int sort) {
            Sku sku = cat.sku(item.sku);
            int sold = item.sold;
            return put(card(sku), "ablActivId", activity.activityId, "purchase", sold, "quantity", sku.stock, "sort", sort,
                    "limitedTimeRate", sold + sku.stock == 0 ? 0 : Math.floor(100.0 * sold / (sold + sku.stock)) / 100);
        }

        /** The cart line product (Detail) for a SKU code; an unknown code is an invalid line. */
        JsonObject cartDetail(String code) {
            Sku sku = cat.sku(code);
            if (sku == null) {
                return obj("sku", code, "name", "", "quantity", 0, "status", CART_INVALID, "skuStatus", 0,
                        "originPrice", 0, "activePrice", 0, "activityStatus", ORIGIN, "discount", 0, "attrs", new JsonArray());
            }
            Product p = sku.product;
            JsonObject detail = obj("productId", p.productId, "clickCount", p.clickCount, "name", t(p.name),
                    "favorite", favorite(p), "favoriteCount", p.favoriteCount, "skuId", sku.skuId, "quantity", sku.stock,
                    "sku", sku.sku, "status", cartStatus(sku), "skuStatus", p.onShelf ? 1 : 0, "picture", skuPicture(sku),
                    "attrs", attrs(sku), "categoryId", p.categoryId);
            return prices(detail, sku);
        }

        /** SkuDetail of a SKU (add-on picker, order lines). */
        JsonObject skuDetail(Sku sku) {
            Product p = sku.product;
            Price price = cat.price(sku, now);
            String pic = skuPic(sku);
            JsonObject detail = obj("productId", p.productId, "clickCount", p.clickCount, "name", t(p.name),
                    "favorite", favorite(p), "favoriteCount", p.favoriteCount, "skuId", sku.skuId, "quantity", sku.stock,
                    "inventory", sku.stock, "sku", sku.sku, "marketPrice", money(price.origin),
                    "currentPrice", money(price.current()), "picture", skuPicture(sku), "skuSmallImg", pic,
                    "skuMediumImg", pic, "categoryId", p.categoryId, "attrs", attrs(sku), "skuAttr", attrs(sku));
            return prices(detail, sku);
        }

        /** The user's copies of a coupon. */
        List<ShopState.CouponCopy> copies(Coupon coupon) {
            List<ShopState.CouponCopy> list = new ArrayList<>();
            if (user != null) {
                for (ShopState.CouponCopy copy : user.coupons) {
                    if (copy.couponId == coupon.couponId) {
                        list.add(copy);
                    }
                }
            }
            return list;
        }

        /** Whether this caller may claim the coupon now (a guest: whether anyone may). */
        boolean canTake(Coupon coupon) {
            return coupon.overdue(now) == 1 && coupon.getsTotal < coupon.amount && copies(coupon).size() < coupon.getsPer;
        }

        /** CouponItem of a coupon, with the user's copy (the given one, else the latest, if any). */
        JsonObject coupon(Coupon c, ShopState.CouponCopy copy) {
            List<ShopState.CouponCopy> copies = copies(c);
            if (copy == null && !copies.isEmpty()) {
                copy = copies.get(copies.size() - 1);
            }
            int overdue = c.overdue(now);
            // The app's consumeType (CouponRoute): 0 the home tab, 2 the category in consumeId, 1 the coupon's goods list.
            boolean oneCategory = c.consumeType == 1 && c.categoryIds.size() == 1;
            BigDecimal worth = money(c.worth), least = money(c.leastPrice);
            return obj("couponId", c.couponId, "couponName", t(c.couponName), "couponDescribe", t(c.couponDescribe),
                    "couponMemberId", copy == null ? 0 : copy.memberId,
                    "consumeType", c.consumeType == 0 ? 0 : oneCategory ? 2 : 1, "consumeId", oneCategory ? c.categoryIds.get(0) : 0,
                    "worth", worth, "worth4Coin", worth, "localWorth", worth,
                    "leastPrice", least, "leastPrice4Coin", least, "localLeastPrice", least,
                    "yn", overdue == 2 ? "0" : "1", "targetUrl", "", "picUrl", img(c.pic),
                    "startTime", c.startTime, "endTime", c.endTime, "serverTime", now, "status", 0, "overdue", overdue,
                    "received", copy != null, "useFlag", copy != null && copy.usedTime > 0 ? 1 : 0,
                    "amount", c.amount, "getsTotal", c.getsTotal, "getsPer", c.getsPer, "canTake", canTake(c),
                    "couponTag", c.newUser ? "new" : "");
        }

        /** A hot search word as Tips.ListBean, in the request language. */
        JsonObject tip(HotWord word) {
            return obj("keyword", word.keyword.in(lang), "languageId", lang, "count", word.count, "sort", word.sort,
                    "relatedContent", word.relatedContent, "relatedContentType", word.relatedContentType,
                    "startTime", cat.startedAt, "endTime", cat.startedAt + 365 * DAY);
        }

        List<HotWord> hotWords() {
            List<HotWord> words = new ArrayList<>(cat.hotWords);
            words.sort(Comparator.comparingInt(w -> w.sort));
            return words;
        }
    }
}
