// Part of the shop server stand-in (see ShopServer): home and goods and categories: the
// home layout, recommendations, activities, topics, custom categories, the product page, the category tree and category lists, all built from the catalogue.
package shopserver;

import static shopserver.Catalog.array;
import static shopserver.Catalog.obj;
import static shopserver.Catalog.put;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import shopserver.Catalog.Activity;
import shopserver.Catalog.Attr;
import shopserver.Catalog.Category;
import shopserver.Catalog.Coupon;
import shopserver.Catalog.Custom;
import shopserver.Catalog.Item;
import shopserver.Catalog.Link;
import shopserver.Catalog.Product;
import shopserver.Catalog.Sku;
import shopserver.Catalog.Topic;
import shopserver.Catalog.Value;
import shopserver.Catalog.View;
import shopserver.ShopServer.ApiError;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

final class CatalogApi {

    private CatalogApi() {
    }

    static void register(ShopServer server) {
        server.route("ablHome/content", r -> home(new View(server, r)));
        server.route("home/recommends", r -> {
            View v = new View(server, r);
            List<Integer> history = v.user == null ? List.of() : v.user.history;
            return obj("list", v.pageArray(v.cat.recommend(history, List.of()), v::card));
        });
        server.route("noactk/ablRecommnd/product", r -> {
            // 1 cart page, 2 wish list, 3 order success, 4 empty search result.
            View v = new View(server, r);
            List<Integer> context = new ArrayList<>(), exclude = new ArrayList<>();
            int type = r.integer("recommendType", 0);
            if (v.user != null && type == 1) {
                for (String code : v.user.cart.keySet()) {
                    Sku sku = v.cat.sku(code);
                    if (sku != null) {
                        context.add(sku.product.productId);
                    }
                }
                exclude = context;
            } else if (v.user != null && type == 2) {
                context = exclude = v.user.wishList;
            } else if (v.user != null && type == 3) {
                context = v.user.history;
            }
            return v.pageArray(v.cat.recommend(context, exclude), v::card);
        });
        server.route("ablActivLimitedTime/noactk/list", r -> {
            // flag 0: the home block (the current or next sale); 1: every sale not over, as tabs.
            View v = new View(server, r);
            List<Activity> sales = v.cat.flashSales(v.now);
            if (r.integer("flag", 0) == 0 && sales.size() > 1) {
                sales = sales.subList(0, 1);
            }
            return obj("ablActivLimitedTimeInfoDtos", array(sales, a -> obj("activityId", a.activityId,
                    "name", v.t(a.title), "title", v.t(a.title), "timeZone", 3, "startTime", a.startTime,
                    "endTime", a.endTime, "currentSystemTime", v.now, "ablActivityLanguageDto", activity(v, a, items(v, a)))));
        });
        server.route("ablActiv/minorList", r -> {
            View v = new View(server, r);
            Activity activity = v.cat.activity(r.integer("activityId", 0));
            if (activity == null) {
                throw new ApiError(1501, "This activity does not exist");
            }
            return activity(v, activity, v.pageArray(items(v, activity), o -> o));
        });
        server.route("ablActiv/secKillList", r -> {
            // Deals: the items of the running flash sales, then the other products sold at a reduced price.
            View v = new View(server, r);
            List<JsonObject> deals = new ArrayList<>();
            List<Integer> listed = new ArrayList<>();
            Activity header = null;
            for (Activity activity : v.cat.flashSales(v.now)) {
                if (activity.seckillFlag == 1 && activity.status(v.now) == 1) {
                    header = header == null ? activity : header;
                    for (JsonObject item : items(v, activity)) {
                        deals.add(item);
                        listed.add(item.get("productId").getAsInt());
                    }
                }
            }
            for (Product product : v.cat.shelf()) {
                Sku best = v.cat.best(product, v.now);
                if (!listed.contains(product.productId) && v.cat.price(best, v.now).reduced()) {
                    deals.add(put(v.card(best), "ablActivId", 0, "purchase", 0, "quantity", best.stock, "sort", deals.size()));
                }
            }
            JsonArray page = v.pageArray(deals, o -> o);
            return header != null ? activity(v, header, page) : obj("ablActivitySkuList", page, "languageId", v.lang, "title", "");
        });
        server.route("ablTopic/topic", r -> {
            View v = new View(server, r);
            Topic topic = v.cat.topics.stream().filter(t -> t.topicId == r.integer("topicId", 0)).findFirst()
                    .orElseThrow(() -> new ApiError(1502, "This topic does not exist"));
            return obj("topicId", topic.topicId, "title", v.t(topic.title), "picUrl", v.img(topic.pic),
                    "showStyle", topic.showStyle, "sort", topic.sort, "picFlag", topic.picFlag,
                    "ablTopicProductList", v.pageArray(v.cat.shelf(topic.productIds),
                            p -> put(v.rangeCard(p), "topicId", topic.topicId)));
        });
        server.route("ablCustomCatgory/customCategoryDetail", r -> {
            View v = new View(server, r);
            Custom custom = v.cat.customs.stream().filter(c -> c.id == r.integer("ablCustomCategoryDetailId", 0))
                    .findFirst().orElseThrow(() -> new ApiError(1503, "This collection does not exist"));
            return obj("id", custom.id, "title", v.t(custom.title), "picUrl", v.img(custom.pic),
                    "ablCusCatProDtoList", v.pageArray(v.cat.shelf(custom.productIds), v::curatedItem));
        });
        server.route("coupon/getCouponProductList", r -> {
            View v = new View(server, r);
            Coupon coupon = v.cat.coupon(r.integer("couponId", 0));
            if (coupon == null) {
                throw new ApiError(1600, "This coupon does not exist");
            }
            List<Product> products = new ArrayList<>();
            for (Product product : v.cat.shelf()) {
                if (v.cat.applies(coupon, product)) {
                    products.add(product);
                }
            }
            return obj("couponId", coupon.couponId, "couponName", v.t(coupon.couponName),
                    "brandName", v.cat.brand.name, "brandLogo", v.img(v.cat.brand.logo), "startTime", coupon.startTime,
                    "endTime", coupon.endTime, "couponProductList", v.pageArray(products, v::curatedItem));
        });
        server.route("goods/detailNew", r -> detail(new View(server, r), server));
        server.route("category/tree", r -> tree(new View(server, r)));
        server.route("product/category/tree", r -> tree(new View(server, r)));
        server.route("goods/list", r -> {
            // A category list (categoryId or twoCategoryId), or the product page's "same category" list.
            View v = new View(server, r);
            int categoryId = r.integer("categoryId", r.integer("twoCategoryId", 0));
            int productId = r.integer("productId", 0);
            List<Product> products = inCategory(v, categoryId, productId);
            if (productId > 0 && v.cat.category(categoryId) != null) {
                // Few products share a leaf category: widen to the parent until there are others.
                for (Category c = v.cat.category(categoryId); products.isEmpty() && c.parent != null; c = c.parent) {
                    products = inCategory(v, c.parent.categoryId, productId);
                }
            }
            products.sort(v.cat.sorter(r.array("sortEsDtoList"), "categorySort", 0, v.now));
            return v.page(products, v::card);
        });
    }

    private static List<Product> inCategory(View v, int categoryId, int excludedProductId) {
        Set<Integer> ids = v.cat.subtree(categoryId);
        List<Product> list = new ArrayList<>();
        for (Product product : v.cat.shelf()) {
            if ((categoryId == 0 || ids.contains(product.categoryId)) && product.productId != excludedProductId) {
                list.add(product);
            }
        }
        return list;
    }

    /** The on-shelf items of an activity. */
    private static List<JsonObject> items(View v, Activity activity) {
        List<JsonObject> list = new ArrayList<>();
        for (Item item : activity.items) {
            Sku sku = v.cat.sku(item.sku);
            if (sku != null && sku.product.onShelf) {
                list.add(v.activityItem(activity, item, list.size() + 1));
            }
        }
        return list;
    }

    /** An activity header (AblActivityLanguageDto / GoodsMinorListBean) with the given items. */
    private static JsonObject activity(View v, Activity a, Object items) {
        return obj("ablActivId", a.activityId, "languageId", v.lang, "title", v.t(a.title), "remark", v.t(a.remark),
                "sort", a.sort, "type", a.limitedTime ? 1 : 2, "seckillFlag", a.seckillFlag,
                "picFlag", a.pic == null ? 0 : 1, "picUrl", v.img(a.pic), "templateUrl", "", "showStyle", a.showStyle,
                "status", a.status(v.now), "ablActivitySkuList", items);
    }

    // ---- home ----

    private static JsonObject home(View v) {
        Catalog cat = v.cat;
        JsonArray banners = new JsonArray(), notices = new JsonArray(), icons = new JsonArray(), positions = new JsonArray();
        for (Link link : cat.banners) {
            JsonObject item = link(v, link, banners.size() + 1);
            if (item != null) {
                banners.add(item);
            }
        }
        for (Link link : cat.notices) {
            JsonObject item = link(v, link, notices.size() + 1);
            if (item != null) {
                notices.add(item);
            }
        }
        for (Custom custom : cat.customs) {
            icons.add(base(icons.size() + 1, "7", custom.id, v.t(custom.title), v.img(custom.pic)));
        }
        for (Category root : cat.roots()) {
            icons.add(base(icons.size() + 1, "4", root.categoryId, v.t(root.name), v.img("cat-" + root.categoryId)));
        }
        // "8": the flash-sale strip with the current (or next) sale's goods.
        List<Activity> sales = cat.flashSales(v.now);
        if (!sales.isEmpty()) {
            Activity sale = sales.get(0);
            JsonArray goods = new JsonArray();
            for (JsonObject item : items(v, sale)) {
                goods.add(put(v.homeItem(cat.sku(item.get("sku").getAsString())), "limitedTimeRate", item.get("limitedTimeRate"),
                        "purchase", item.get("purchase")));
            }
            JsonObject flashSale = obj("beginTime", sale.startTime, "endTime", sale.endTime, "serverTime", v.now,
                    "isExist", true, "list", goods);
            positions.add(position(v, positions.size() + 1, "8", base(0, "3", sale.activityId, v.t(sale.title),
                    v.img(sale.pic)), new JsonArray(), flashSale, new JsonArray()));
        }
        // "1": a picture to the most visited top-level category.
        Category top = cat.roots().stream().max(Comparator.comparingInt(c -> clicks(v, c))).orElse(null);
        if (top != null) {
            JsonObject picture = base(1, "4", top.categoryId, v.t(top.name), v.img("cat-" + top.categoryId + "-wide"));
            positions.add(position(v, positions.size() + 1, "1", picture, single(picture), null, new JsonArray()));
        }
        // "2": three pictures to the most visited products.
        List<Product> trending = cat.shelf();
        trending.sort(Comparator.comparingInt((Product p) -> -p.clickCount).thenComparingInt(p -> p.productId));
        JsonArray three = new JsonArray();
        for (Product product : trending.subList(0, Math.min(3, trending.size()))) {
            three.add(base(three.size() + 1, "1", product.productId, v.t(product.name), v.img("p" + product.productId + "-1")));
        }
        Catalog.Text trendingTitle = cat.labels.get("trending");
        positions.add(position(v, positions.size() + 1, "2", base(0, "9", 0, v.t(trendingTitle), ""), three, null, new JsonArray()));
        // "9": a titled goods list (the topic, whose title leads to it).
        for (Topic topic : cat.topics.subList(0, Math.min(1, cat.topics.size()))) {
            // GoodsHomeItemI opens the first of positionContent on a tap on the card or its "more".
            JsonArray goods = array(cat.shelf(topic.productIds), p -> v.homeItem(cat.best(p, v.now)));
            JsonObject target = base(1, "2", topic.topicId, v.t(topic.title), v.img(topic.pic));
            positions.add(position(v, positions.size() + 1, "9", target, single(target), null, goods));
        }
        // "11": a picture card to the custom category.
        for (Custom custom : cat.customs.subList(0, Math.min(1, cat.customs.size()))) {
            JsonObject card = base(1, "11", custom.id, v.t(custom.title), v.img(custom.pic + "-card"));
            positions.add(position(v, positions.size() + 1, "11", card, single(card), null, new JsonArray()));
        }
        return obj("ablBanner", banners, "ablCustomCategory", icons, "ablHomeNotice", notices,
                "ablHomePosition", positions, "tips", tips(v));
    }

    private static int clicks(View v, Category category) {
        int clicks = 0;
        for (Product product : inCategory(v, category.categoryId, 0)) {
            clicks += product.clickCount;
        }
        return clicks;
    }

    private static JsonArray single(JsonObject object) {
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    /** GoodsHomeBaseBean: id, type (§1.8), content, title, picUrl. */
    private static JsonObject base(int id, String type, int content, String title, String picUrl) {
        return obj("id", id, "type", type, "content", content == 0 ? "" : String.valueOf(content), "title", title,
                "subTitle", "", "picUrl", picUrl);
    }

    private static JsonObject position(View v, int id, String templet, JsonObject target, JsonArray contents,
                                       JsonObject flashSale, JsonArray goods) {
        if (flashSale == null) {
            flashSale = obj("beginTime", 0, "endTime", 0, "serverTime", v.now, "isExist", false, "list", new JsonArray());
        }
        return put(target.deepCopy(), "id", id, "positionTemplet", templet, "iconUrl", v.img("icon-" + templet),
                "positionContent", contents, "positionContentDetail", obj("flashSale", flashSale, "goodsList", goods));
    }

    /** A banner or notice with its title and picture from its target, or null when the target is gone. */
    private static JsonObject link(View v, Link link, int id) {
        Catalog cat = v.cat;
        int target = link.content.matches("\\d+") ? Integer.parseInt(link.content) : 0;
        String title = link.title == null ? null : v.t(link.title);
        switch (link.type) {
            case "1": {
                Product p = cat.product(target);
                if (p == null || !p.onShelf) return null;
                title = title != null ? title : v.t(p.name);
                break;
            }
            case "2": {
                Topic topic = cat.topics.stream().filter(t -> t.topicId == target).findFirst().orElse(null);
                if (topic == null) return null;
                title = title != null ? title : v.t(topic.title);
                break;
            }
            case "3": {
                Activity a = cat.activity(target);
                if (a == null || a.status(v.now) == 2) return null;
                title = title != null ? title : v.t(a.title);
                break;
            }
            case "4": case "10": {
                Category c = cat.category(target);
                if (c == null) return null;
                title = title != null ? title : v.t(c.name);
                break;
            }
            case "7": case "11": {
                Custom custom = cat.customs.stream().filter(c -> c.id == target).findFirst().orElse(null);
                if (custom == null) return null;
                title = title != null ? title : v.t(custom.title);
                break;
            }
            case "8": {
                Coupon coupon = cat.coupon(target);
                if (coupon == null || coupon.overdue(v.now) == 2) return null;
                title = title != null ? title : v.t(coupon.couponName);
                break;
            }
            default:
                break;
        }
        return obj("id", id, "type", link.type, "content", link.content, "title", title == null ? "" : title,
                "subTitle", "", "picUrl", v.img(link.pic));
    }

    /** The hot search words as a PageHelper page (the search box hints). */
    private static JsonObject tips(View v) {
        List<Catalog.HotWord> words = v.hotWords();
        int total = words.size(), pages = total == 0 ? 0 : 1;
        JsonArray numbers = new JsonArray();
        if (pages == 1) {
            numbers.add(1);
        }
        return obj("pageNum", 1, "pageSize", total, "size", total, "total", total, "pages", pages,
                "startRow", total == 0 ? 0 : 1, "endRow", total, "firstPage", 1, "lastPage", pages, "prePage", 0,
                "nextPage", 0, "isFirstPage", true, "isLastPage", true, "isIsFirstPage", true, "isIsLastPage", true,
                "hasPreviousPage", false, "hasNextPage", false, "isHasPreviousPage", false, "isHasNextPage", false,
                "navigatePages", 8, "navigatepageNums", numbers, "orderBy", null, "list", array(words, v::tip));
    }

    // ---- the product page ----

    private static JsonObject detail(View v, ShopServer server) throws ApiError {
        Product p = v.cat.product(v.request.integer("productId", 0));
        if (p == null) {
            throw new ApiError(1401, "This product does not exist");
        }
        p.clickCount++;
        if (v.user != null) {
            v.user.history.remove(Integer.valueOf(p.productId));
            v.user.history.add(0, p.productId);
        }
        Attr main = View.mainAttr(p);
        JsonArray attrs = array(p.attrs, a -> obj("keyId", a.keyId, "name", v.t(a.name), "keySort", a.keyId,
                "type", a == main ? 1 : 0, "mainAttrFlag", a == main,
                "attrValues", array(a.values, val -> obj("valueId", val.valueId, "value", v.t(val.value),
                        "valueSort", a.values.indexOf(val) + 1, "skuPictures", valuePictures(v, p, val)))));
        JsonObject attrPicture = main == null ? null : obj("proAttrKeyId", main.keyId, "values", array(main.values,
                val -> obj("proAttrValueId", val.valueId, "proPictures", valuePictures(v, p, val))));
        JsonArray skus = array(p.skus, s -> {
            Catalog.Price price = v.cat.price(s, v.now);
            JsonArray skuAttrs = new JsonArray();
            for (Attr a : p.attrs) {
                for (Value val : a.values) {
                    if (s.valueIds.contains(val.valueId)) {
                        skuAttrs.add(obj("keyId", a.keyId, "valueId", val.valueId, "keyName", v.t(a.name), "valueName", v.t(val.value),
                                "sku", s.sku));
                    }
                }
            }
            return v.prices(obj("skuId", s.skuId, "sku", s.sku, "quantity", p.onShelf ? s.stock : 0,
                    "limitedTimeFlag", price.sale == null ? 0 : 1,
                    "startTime", price.sale == null ? 0 : price.sale.startTime,
                    "endTime", price.sale == null ? 0 : price.sale.endTime, "currentSystemTime", v.now, "attrs", skuAttrs), s);
        });
        JsonArray specific = array(p.attrs, a -> {
            List<String> values = new ArrayList<>();
            a.values.forEach(val -> values.add(v.t(val.value)));
            return obj("name", v.t(a.name), "values", String.join(", ", values));
        });
        JsonArray coupons = new JsonArray();
        for (Coupon coupon : v.cat.centre(v.now)) {
            if (v.cat.applies(coupon, p)) {
                JsonObject item = v.coupon(coupon, null);
                // CouponCenterDtos reads leastPrice as an Int.
                item.addProperty("leastPrice", item.get("leastPrice").getAsBigDecimal().setScale(0, RoundingMode.CEILING).intValue());
                // The detail's coupon row shows each coupon by its tag.
                item.addProperty("couponTag", v.t(coupon.couponName));
                coupons.add(item);
            }
        }
        // Ship to: the country the request names (baseCountryId, the app's country setting) at its own freight
        // rule; none for an id that names no country with a freight rule.
        JsonObject base = v.request.state.seedObject("baseInfo").getAsJsonObject("country4BaseInfoDto");
        JsonObject country = v.request.state.find("addressAreas", "areaId",
                v.request.string("baseCountryId", base.get("countryId").getAsString()));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonObject area = country == null || !country.has("freight") ? null : obj("areaId", country.get("areaId").getAsInt(),
                "areaName", v.t(ShopServer.GSON.fromJson(country.get("name"), Catalog.Text.class)),
                "deliveryMin", v.cat.deliveryMinDays, "deliveryMax", v.cat.deliveryMaxDays,
                "deliveryMinTime", day.format(new Date(v.now + v.cat.deliveryMinDays * Catalog.DAY)),
                "deliveryMaxTime", day.format(new Date(v.now + v.cat.deliveryMaxDays * Catalog.DAY)),
                "freight", v.money(country.get("freight").getAsBigDecimal()), "quota", v.money(country.get("quota").getAsBigDecimal()));
        JsonArray areas = new JsonArray();
        if (area != null) {
            areas.add(area);
        }
        // description: the address of the product's description page (ShopServer serves it), which the detail opens.
        return obj("id", p.productId, "name", v.t(p.name), "keyword", v.t(p.keyword),
                "description", v.base + "description/" + p.productId + ".html?languageId=" + v.lang,
                "seo", v.t(p.name), "brandName", v.cat.brand.name, "brandShortName", v.cat.brand.shortName,
                "brandLogo", v.img(v.cat.brand.logo), "brandSeo", v.cat.brand.name, "couponCenterDtos", coupons,
                "defaultArea", area, "areaDeliveries", areas, "shareUrl", server.baseUrl() + "#/goodsdetail",
                "categoryId", p.categoryId, "clickCount", p.clickCount, "favorite", v.favorite(p),
                "favoriteCount", p.favoriteCount, "createTime", p.createTime, "updateTime", p.createTime,
                "attrPicture", attrPicture, "attrs", attrs, "pictures", v.pictures(p), "skus", skus, "specific", specific,
                "commentContent", ReviewApi.commentContent(v, p.productId),
                "serviceTags", v.cat.serviceTags.getOrDefault(String.valueOf(v.lang), v.cat.serviceTags.getOrDefault("1", List.of())),
                "onShelf", p.onShelf);
    }

    /** The pictures of a main-attribute value (SkuPicture), one per value. */
    private static JsonArray valuePictures(View v, Product p, Value value) {
        Attr main = View.mainAttr(p);
        JsonArray list = new JsonArray();
        if (main != null && main.values.contains(value)) {
            String url = v.img("p" + p.productId + "-v" + value.valueId);
            list.add(obj("proPictureId", value.valueId, "productId", p.productId, "smallImg", url, "mediumImg", url,
                    "largeImg", url, "proAttrValueId", value.valueId, "proAttrKeyId", main.keyId));
        }
        return list;
    }

    // ---- categories ----

    private static JsonArray tree(View v) {
        return array(v.cat.roots(), root -> put(category(v, root, 0), "ablCategoryBannerDetailDtoList", categoryBanners(v, root),
                "categorychild", array(root.children, child -> put(category(v, child, 0),
                        "categorychild", array(child.children, leaf -> put(category(v, leaf, root.categoryId),
                                "categorychild", new JsonArray()))))));
    }

    private static JsonObject category(View v, Category c, int grandParentId) {
        JsonObject object = obj("categoryId", c.categoryId, "parentId", c.parentId, "sort", c.sort,
                "logo", v.img("cat-" + c.categoryId), "name", v.t(c.name), "shortName", v.t(c.name), "seo", v.t(c.name));
        if (grandParentId != 0) {
            object.addProperty("grandParentId", grandParentId);
        }
        return object;
    }

    /** A top-level category's banner: its most visited product. */
    private static JsonArray categoryBanners(View v, Category root) {
        List<Product> products = inCategory(v, root.categoryId, 0);
        products.sort(Comparator.comparingInt((Product p) -> -p.clickCount));
        return array(products.subList(0, Math.min(1, products.size())), p -> obj("ablId", root.categoryId * 100 + 1,
                "viewTypeId", 1, "viewContent", String.valueOf(p.productId), "viewContentExtend", "",
                "title", v.t(p.name), "picUrl", v.img("cat-" + root.categoryId + "-banner")));
    }
}
