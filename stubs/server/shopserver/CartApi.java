// Part of the shop server stand-in (see ShopServer): the cart. A signed-in user's
// cart is User.cart (SKU code to quantity, which v1/cart/count sums); a guest's lines are priced from
// the codes sent. Also the add-on picker's price ranges.
package shopserver;

import static shopserver.Catalog.array;
import static shopserver.Catalog.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.Catalog.Product;
import shopserver.Catalog.Sku;
import shopserver.Catalog.View;
import shopserver.ShopServer.ApiError;
import shopserver.ShopState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CartApi {

    private CartApi() {
    }

    static void register(ShopServer server) {
        server.route("v1/cart/add", r -> {
            User user = r.requireUser();
            add(user, r.state.catalog, r.string("sku", ""), r.integer("quantity", 1), false);
            return user.cartCount();
        });
        server.route("v1/cart/batch-add", r -> {
            // Lines that cannot be added (unknown, off the shelf, sold out) are skipped and quantities are
            // capped at the stock; only when nothing at all can be added is the first problem reported.
            User user = r.requireUser();
            ApiError first = null;
            int added = 0;
            for (JsonElement element : r.array("skuList")) {
                JsonObject line = element.getAsJsonObject();
                try {
                    add(user, r.state.catalog, line.get("sku").getAsString(),
                            line.has("quantity") ? line.get("quantity").getAsInt() : 1, true);
                    added++;
                } catch (ApiError error) {
                    first = first == null ? error : first;
                }
            }
            if (added == 0 && first != null) {
                throw first;
            }
            return user.cartCount();
        });
        server.route("v1/cart/details", r -> {
            View v = new View(server, r);
            User user = r.requireUser();
            List<String> codes = new ArrayList<>(user.cart.keySet());
            Collections.reverse(codes);
            BigDecimal quota = quota(r);
            return obj("userId", user.userId, "cartCount", user.cartCount(), "defaultAddrQuota", quota,
                    "defaultAddrQuota4Coin", v.money(quota), "cartDetailList",
                    array(codes, code -> obj("sku", code, "quantity", user.cart.get(code), "detail", v.cartDetail(code))));
        });
        server.route("v1/cart/not-login-new", r -> {
            View v = new View(server, r);
            List<String> codes = new ArrayList<>();
            for (JsonElement element : r.array("skus")) {
                String code = element.isJsonObject() ? element.getAsJsonObject().get("sku").getAsString() : element.getAsString();
                if (!codes.contains(code)) {
                    codes.add(code);
                }
            }
            return obj("quota4Coin", v.money(quota(r)), "skuCartDtos", array(codes, v::cartDetail));
        });
        server.route("v1/cart/delete", r -> {
            User user = r.requireUser();
            for (String code : codes(r)) {
                user.cart.remove(code);
            }
            return null;
        });
        server.route("v1/cart/cleanOutOfStock", r -> {
            // The listed lines that cannot be bought (all such lines when none are listed).
            User user = r.requireUser();
            Set<String> listed = codes(r);
            user.cart.keySet().removeIf(code -> (listed.isEmpty() || listed.contains(code))
                    && Catalog.cartStatus(r.state.catalog.sku(code)) != Catalog.CART_AVAILABLE);
            return null;
        });
        server.route("v1/cart/update", r -> {
            User user = r.requireUser();
            String code = r.string("sku", "");
            if (!user.cart.containsKey(code)) {
                throw new ApiError(1305, "This item is no longer in your cart");
            }
            int quantity = r.integer("quantity", 0);
            check(r.state.catalog, code, quantity, quantity);
            user.cart.put(code, quantity);
            return null;
        });
        server.route("v1/cart/change/sku", r -> {
            // Replaces the old line in place with the new SKU, merged with any line of that SKU.
            User user = r.requireUser();
            String oldCode = r.string("oldSku", ""), newCode = r.string("newSku", "");
            int quantity = r.integer("quantity", 1);
            if (!user.cart.containsKey(oldCode)) {
                if (user.cart.containsKey(newCode)) {
                    return null; // a repeated request: already changed
                }
                throw new ApiError(1305, "This item is no longer in your cart");
            }
            int total = oldCode.equals(newCode) ? quantity : quantity + user.cart.getOrDefault(newCode, 0);
            check(r.state.catalog, newCode, quantity, total);
            Map<String, Integer> lines = new LinkedHashMap<>();
            user.cart.forEach((code, q) -> {
                if (code.equals(oldCode)) {
                    lines.put(newCode, total);
                } else if (!code.equals(newCode)) {
                    lines.put(code, q);
                }
            });
            user.cart.clear();
            user.cart.putAll(lines);
            return null;
        });
        server.route("goods/singleRangeList", r -> {
            // The price ranges that hold add-on candidates; the one holding the balance is hot and its
            // SKUs come along.
            View v = new View(server, r);
            BigDecimal balance = bigDecimal(r, "balance");
            List<JsonObject> ranges = new ArrayList<>();
            List<Sku> hotSkus = List.of();
            for (List<BigDecimal> range : v.cat.addOnRanges) {
                BigDecimal min = v.money(range.get(0)), max = v.money(range.get(1));
                List<Sku> skus = candidates(v, r, min, max);
                if (skus.isEmpty()) {
                    continue;
                }
                boolean hot = hotSkus.isEmpty() && balance.compareTo(max) < 0;
                hotSkus = hot ? skus : hotSkus;
                ranges.add(obj("id", ranges.size() + 1, "coinId", v.coinId, "coin", v.coinChar, "minPrice", min,
                        "maxPrice", max, "hotRange", hot, "priceRange", v.coinChar + " " + min.toPlainString() + "-" + max.toPlainString()));
            }
            if (hotSkus.isEmpty() && !ranges.isEmpty()) {
                JsonObject last = ranges.get(ranges.size() - 1);
                last.addProperty("hotRange", true);
                hotSkus = candidates(v, r, last.get("minPrice").getAsBigDecimal(), last.get("maxPrice").getAsBigDecimal());
            }
            return obj("priceRanges", ranges, "products", array(hotSkus, v::skuDetail));
        });
        server.route("goods/getPriceRangeSkus", r -> {
            View v = new View(server, r);
            return array(candidates(v, r, bigDecimal(r, "minPrice"), bigDecimal(r, "maxPrice")), v::skuDetail);
        });
    }

    /** The free-shipping threshold (SAR) of the shop's freight rule. */
    private static BigDecimal quota(ShopServer.Request r) {
        return r.state.seedObject("baseInfo").getAsJsonObject("freightRule4BaseInfoDto").get("quota").getAsBigDecimal();
    }

    private static BigDecimal bigDecimal(ShopServer.Request r, String key) {
        String value = r.string(key, "0");
        return new BigDecimal(value.isEmpty() ? "0" : value);
    }

    private static Set<String> codes(ShopServer.Request r) {
        Set<String> codes = new HashSet<>();
        for (JsonElement element : r.array("skus")) {
            codes.add(element.getAsString());
        }
        return codes;
    }

    /** Checks that a SKU can be bought in the quantity, the line then holding the total. */
    private static Sku check(Catalog catalog, String code, int quantity, int total) throws ApiError {
        Sku sku = catalog.sku(code);
        if (sku == null) {
            throw new ApiError(1301, "This product does not exist");
        }
        if (!sku.product.onShelf) {
            throw new ApiError(1302, "This product is no longer available");
        }
        if (quantity < 1) {
            throw new ApiError(1304, "Please choose a quantity of at least 1");
        }
        if (sku.stock <= 0) {
            throw new ApiError(1303, "This item is out of stock");
        }
        if (total > sku.stock) {
            throw new ApiError(1303, "Only " + sku.stock + " left in stock");
        }
        return sku;
    }

    /** Adds the quantity to the line of the SKU (capped at the stock, or refused beyond it). */
    static void add(User user, Catalog catalog, String code, int quantity, boolean cap) throws ApiError {
        int total = user.cart.getOrDefault(code, 0) + quantity;
        Sku sku = catalog.sku(code);
        if (cap && sku != null && sku.stock > 0 && total > sku.stock) {
            total = sku.stock;
        }
        check(catalog, code, quantity, total);
        user.cart.put(code, total);
    }

    /**
     * In-stock SKUs of on-shelf products priced (now, in the request's currency) within [min, max]: those
     * sharing a top-level category with the cart's categories first, the cart's own products last.
     */
    private static List<Sku> candidates(View v, ShopServer.Request r, BigDecimal min, BigDecimal max) {
        Set<Integer> roots = new HashSet<>(), inCart = new HashSet<>();
        for (JsonElement id : r.array("catetoryIds")) {
            Catalog.Category category = v.cat.category(id.getAsInt());
            if (category != null) {
                roots.add(v.cat.root(category).categoryId);
            }
        }
        r.array("productIds").forEach(id -> inCart.add(id.getAsInt()));
        List<Sku> list = new ArrayList<>();
        for (Product product : v.cat.shelf()) {
            for (Sku sku : product.skus) {
                BigDecimal price = v.money(v.cat.price(sku, v.now).current());
                if (sku.stock > 0 && price.compareTo(min) >= 0 && price.compareTo(max) <= 0) {
                    list.add(sku);
                }
            }
        }
        list.sort(Comparator.<Sku>comparingInt(s -> inCart.contains(s.product.productId) ? 1 : 0)
                .thenComparingInt(s -> roots.contains(v.cat.rootId(s.product)) ? 0 : 1)
                .thenComparing(s -> v.cat.price(s, v.now).current()));
        return list;
    }
}
