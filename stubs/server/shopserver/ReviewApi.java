// Part of the shop server stand-in (see ShopServer): reviews. The lines of a
// user's completed orders wait for a review; comment/add reviews each line once (ShopState.Review,
// OrderLine.reviewed); the user's reviews and a product's reviews (with the star histogram) are
// read back from the same records.
package shopserver;

import static shopserver.Catalog.array;
import static shopserver.Catalog.obj;
import static shopserver.Catalog.put;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.Catalog.Product;
import shopserver.Catalog.Sku;
import shopserver.Catalog.View;
import shopserver.ShopServer.ApiError;
import shopserver.ShopState.Order;
import shopserver.ShopState.OrderLine;
import shopserver.ShopState.Review;
import shopserver.ShopState.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ReviewApi {

    /**
     * comment/product/comments sortName as the review screen's sort window sends it: 1 best rated
     * first (the screen's first label), 2 newest first.
     */
    static final int BEST = 1, NEWEST = 2;

    private ReviewApi() {
    }

    static void register(ShopServer server) {
        server.route("v1/order/orderDetailsForReview", r -> {
            View v = new View(server, zeroBased(r));
            User user = r.requireUser();
            List<Object[]> waiting = new ArrayList<>();
            for (Order order : r.state.orders) {
                if (order.user == user && order.status == ShopState.COMPLETED) {
                    for (OrderLine line : order.lines) {
                        if (!line.reviewed) {
                            waiting.add(0, new Object[]{order, line});
                        }
                    }
                }
            }
            return v.page(waiting, pair -> waitingLine(v, (Order) pair[0], (OrderLine) pair[1]));
        });
        server.route("comment/add", r -> {
            User user = r.requireUser();
            Order order = OrderListApi.mine(r, r.integer("orderId", 0));
            if (order.status != ShopState.COMPLETED) {
                throw new ApiError(1701, "Only a completed order can be reviewed");
            }
            JsonArray dtos = r.array("commentDtos");
            if (dtos.size() == 0) {
                throw new ApiError(1704, "Please write your review");
            }
            // Every line is checked before any is stored.
            List<OrderLine> lines = new ArrayList<>();
            for (JsonElement element : dtos) {
                JsonObject dto = element.getAsJsonObject();
                OrderLine line = line(order, dto);
                int star = dto.has("star") ? dto.get("star").getAsInt() : 0;
                String content = dto.has("content") ? dto.get("content").getAsString().trim() : "";
                if (line.reviewed || lines.contains(line)) {
                    throw new ApiError(1702, "You have already reviewed this item");
                }
                if (star < 1 || star > 5) {
                    throw new ApiError(1703, "Please rate the item from 1 to 5 stars");
                }
                if (content.isEmpty()) {
                    throw new ApiError(1704, "Please write your review");
                }
                lines.add(line);
            }
            long now = System.currentTimeMillis();
            for (int i = 0; i < lines.size(); i++) {
                JsonObject dto = dtos.get(i).getAsJsonObject();
                OrderLine line = lines.get(i);
                Review review = new Review(r.state.reviews.size() + 1, user, line.productId, line.sku, order.orderSn,
                        dto.get("star").getAsInt(), dto.get("content").getAsString().trim(), now);
                review.anonymous = dto.has("anonymous") && dto.get("anonymous").getAsInt() != 0;
                r.state.reviews.add(review);
                line.reviewed = true;
            }
            return lines.size();
        });
        server.route("comment/user/comments/page", r -> {
            View v = new View(server, zeroBased(r));
            User user = r.requireUser();
            return v.page(mine(r, user), review -> myReview(v, review));
        });
        server.route("comment/user/comments", r -> {
            // The older shape (CommentPage): the user's name and the reviews with their products.
            View v = new View(server, r);
            User user = r.requireUser();
            return obj("userName", user.displayName, "comments", v.pageArray(mine(r, user), review -> {
                Order order = r.state.orderBySn(review.orderSn);
                OrderLine line = order == null ? null : lineOf(order, review.sku);
                Sku sku = v.cat.sku(review.sku);
                return obj("userName", user.displayName,
                        "commentProduct", obj("price", line == null ? 0 : v.money(line.price), "count",
                                line == null ? 1 : line.quantity, "productName", name(v, review.productId)),
                        "commentGroup", array(List.of(review), c -> comment(c, user.displayName)),
                        "imgPath", obj("smallImg", sku == null ? "" : v.skuPic(sku)));
            }));
        });
        server.route("comment/product/comments", r -> {
            View v = new View(server, r);
            if (!r.body.has("pageSize")) {
                r.body.addProperty("pageSize", 10); // the review list's page
            }
            List<Review> list = ofProduct(r.state, r.integer("productId", 0));
            Comparator<Review> newest = Comparator.comparingLong((Review c) -> c.createTime).reversed()
                    .thenComparing(Comparator.comparingInt((Review c) -> c.commentId).reversed());
            list.sort(r.integer("sortName", BEST) == BEST
                    ? Comparator.comparingInt((Review c) -> c.rating).reversed().thenComparing(newest) : newest);
            int[] counts = new int[6];
            for (Review review : list) {
                counts[review.rating]++;
            }
            JsonArray stars = new JsonArray();
            for (int star = 5; star >= 1 && !list.isEmpty(); star--) {
                stars.add(obj("star", star, "count", counts[star]));
            }
            return obj("stars", stars, "averageStar", average(list), "totalComments", list.size(),
                    "comments", v.pageArray(list, c -> comment(c, shownName(c))));
        });
    }

    /**
     * The two review lists of the hub page from 0 (their fragments start there, and ask for the
     * next page only after a full one); the page answered is 1-based, as everywhere.
     */
    private static ShopServer.Request zeroBased(ShopServer.Request r) {
        r.body.addProperty("pageNum", Math.max(0, r.integer("pageNum", 0)) + 1);
        return r;
    }

    /** The product's reviews, newest first. */
    private static List<Review> ofProduct(ShopState state, int productId) {
        List<Review> list = new ArrayList<>();
        for (Review review : state.reviews) {
            if (review.productId == productId) {
                list.add(0, review);
            }
        }
        return list;
    }

    /** The review group of the product's detail page (CommentContent): the newest three and the average. */
    static JsonObject commentContent(View v, int productId) {
        List<Review> list = ofProduct(v.request.state, productId);
        return obj("hasComment", !list.isEmpty(), "averageStar", average(list), "totalComments", list.size(),
                "comments", array(list.subList(0, Math.min(3, list.size())), c -> comment(c, shownName(c))));
    }

    private static float average(List<Review> list) {
        int sum = list.stream().mapToInt(c -> c.rating).sum();
        return list.isEmpty() ? 0 : BigDecimal.valueOf(sum)
                .divide(BigDecimal.valueOf(list.size()), 1, RoundingMode.HALF_UP).floatValue();
    }

    /** The line a dto names: by orderDetailId, else by its SKU. */
    private static OrderLine line(Order order, JsonObject dto) throws ApiError {
        int id = dto.has("orderDetailId") ? dto.get("orderDetailId").getAsInt() : 0;
        for (OrderLine line : order.lines) {
            if (OrderListApi.lineId(order, line) == id) {
                return line;
            }
        }
        OrderLine line = dto.has("sku") ? lineOf(order, dto.get("sku").getAsString()) : null;
        if (line == null) {
            throw new ApiError(1705, "This item is not in the order");
        }
        return line;
    }

    private static OrderLine lineOf(Order order, String sku) {
        for (OrderLine line : order.lines) {
            if (line.sku.equals(sku)) {
                return line;
            }
        }
        return null;
    }

    /** The user's reviews, newest first. */
    private static List<Review> mine(ShopServer.Request r, User user) {
        List<Review> list = new ArrayList<>();
        for (Review review : r.state.reviews) {
            if (review.user == user) {
                list.add(0, review);
            }
        }
        return list;
    }

    private static String name(View v, int productId) {
        Product product = v.cat.product(productId);
        return product == null ? "" : v.t(product.name);
    }

    /** The name a product's review shows: the reviewer's, masked when anonymous. */
    private static String shownName(Review review) {
        String name = review.user.displayName;
        return review.anonymous ? name.charAt(0) + "***" : name;
    }

    private static JsonObject comment(Review review, String userName) {
        return obj("userName", userName, "createTime", review.createTime, "content", review.content,
                "star", review.rating, "productId", review.productId);
    }

    /** OrderReviewBean of a line waiting for a review. */
    private static JsonObject waitingLine(View v, Order order, OrderLine line) {
        Sku sku = v.cat.sku(line.sku);
        JsonObject detail = sku == null ? obj("sku", line.sku, "productId", line.productId) : v.skuDetail(sku);
        if (sku != null) {
            put(detail, "skuStatus", sku.product.onShelf ? 1 : 0, "status", Catalog.cartStatus(sku), "version", 1);
        }
        return obj("id", OrderListApi.lineId(order, line), "orderId", order.id, "productId", line.productId,
                "sku", line.sku, "skuName", name(v, line.productId), "quantity", line.quantity,
                "price", v.money(line.price), "currencyId", v.coinId, "rateId", v.coinId, "langType", v.lang,
                "commentStatus", 0, "skuVersionBackId", null, "skuVersion", 1, "createTime", order.createTime,
                "updateTime", order.createTime, "skuDetail", detail);
    }

    /** MyReviewsBean of one of the user's reviews. */
    private static JsonObject myReview(View v, Review review) {
        Order order = v.request.state.orderBySn(review.orderSn);
        OrderLine line = order == null ? null : lineOf(order, review.sku);
        Sku sku = v.cat.sku(review.sku);
        String pic = sku == null ? "" : v.skuPic(sku);
        JsonArray imgs = new JsonArray();
        review.pictures.forEach(imgs::add);
        return obj("imgs", imgs, "imgCount", imgs.size(), "star", review.rating, "productId", review.productId,
                "orderId", order == null ? 0 : order.id, "userName", review.user.displayName, "type", 3,
                "userId", review.user.userId, "content", review.content, "createTime", review.createTime,
                "anonymous", review.anonymous, "sku", review.sku, "foolr", 0, "child", new JsonObject(),
                "product", obj("coinId", v.coinId, "orderId", order == null ? 0 : order.id,
                        "price", line == null ? 0 : v.money(line.price), "count", line == null ? 1 : line.quantity,
                        "sku", review.sku, "productName", name(v, review.productId)),
                "productImgPath", obj("productId", review.productId, "smallImg", pic, "mediumImg", pic,
                        "largeImg", pic, "proPictureId", sku == null ? 0 : sku.skuId, "version", 1));
    }
}
