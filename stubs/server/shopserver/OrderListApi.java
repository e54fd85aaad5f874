// Part of the shop server stand-in (see ShopServer): the user's orders after checkout: the list by
// status, the detail, confirm receipt, cancel, buy again, the counts for
// the account tab, and the shipping trace, which follows the order's state and times. An order moves
// only as these calls (and checkout's payment) move it.
package shopserver;

import static shopserver.Catalog.array;
import static shopserver.Catalog.obj;
import static shopserver.Catalog.put;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import shopserver.Catalog.Sku;
import shopserver.Catalog.View;
import shopserver.ShopServer.ApiError;
import shopserver.ShopState.CouponCopy;
import shopserver.ShopState.Order;
import shopserver.ShopState.OrderLine;
import shopserver.ShopState.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class OrderListApi {

    private OrderListApi() {
    }

    static void register(ShopServer server) {
        server.route("v1/order/orders", r -> {
            View v = new View(server, r);
            User user = r.requireUser();
            Set<Integer> statuses = new HashSet<>();
            for (String code : r.string("statusListString", "").split(",")) {
                if (!code.trim().isEmpty()) {
                    statuses.add(Integer.parseInt(code.trim()));
                }
            }
            int auxiliary = r.integer("auxiliaryStatus", 0);
            List<Order> list = new ArrayList<>();
            for (Order order : r.state.orders) {
                if (order.user == user && (statuses.isEmpty() || statuses.contains(order.status))
                        && (auxiliary == 0 || auxiliaryStatus(order) == auxiliary)) {
                    list.add(0, order);
                }
            }
            return v.page(list, o -> order(v, o));
        });
        server.route("v1/order/detail/v1", r -> order(new View(server, r), mine(r, r.integer("orderId", 0))));
        server.route("v1/order/confirm", r -> {
            Order order = mine(r, r.integer("id", 0));
            if (order.status == ShopState.COMPLETED) {
                return obj("flag", true); // a repeated request
            }
            if (order.status != ShopState.SHIPPED) {
                throw new ApiError(1403, "Only a shipped order can be confirmed as received");
            }
            order.status = ShopState.COMPLETED;
            order.receivingTime = System.currentTimeMillis();
            return obj("flag", true);
        });
        server.route("v1/order/cancel/allPayMethod", r -> {
            Order order = mine(r, r.integer("id", 0));
            if (order.status == ShopState.CANCELED || order.status == ShopState.REFUNDING) {
                return obj("flag", true); // a repeated request
            }
            if (order.status != ShopState.UNPAID && order.status != ShopState.PREPARING) {
                throw new ApiError(1404, "This order has been shipped and can no longer be cancelled");
            }
            // Stock and coupons go back; a paid order is refunded.
            for (OrderLine line : order.lines) {
                Sku sku = r.state.catalog.sku(line.sku);
                if (sku != null) {
                    sku.stock += line.quantity;
                }
            }
            for (CouponCopy copy : order.user.coupons) {
                if (order.usedCoupons.contains(copy.memberId)) {
                    copy.usedTime = 0;
                }
            }
            order.status = order.paid ? ShopState.REFUNDING : ShopState.CANCELED;
            order.cancelTime = System.currentTimeMillis();
            order.cancelReasons = r.array("chioce");
            order.cancelAdvice = r.string("advise", "");
            return obj("flag", true);
        });
        server.route("v1/order/detail/sku/to/cart", r -> {
            // Every line that can still be bought goes into the cart (capped at the stock).
            Order order = mine(r, r.integer("id", 0));
            ApiError first = null;
            int added = 0;
            for (OrderLine line : order.lines) {
                try {
                    CartApi.add(order.user, r.state.catalog, line.sku, line.quantity, true);
                    added++;
                } catch (ApiError error) {
                    first = first == null ? error : first;
                }
            }
            if (added == 0 && first != null) {
                throw first;
            }
            return order.user.cartCount();
        });
        server.route("v1/order/reddot/hint", r -> {
            User user = r.requireUser();
            int unpaid = 0, preparing = 0, shipped = 0;
            for (Order order : r.state.orders) {
                if (order.user == user) {
                    unpaid += order.status == ShopState.UNPAID ? 1 : 0;
                    preparing += order.status == ShopState.PREPARING ? 1 : 0;
                    shipped += order.status == ShopState.SHIPPED ? 1 : 0;
                }
            }
            return obj("unpaidCount", unpaid, "preparingCount", preparing, "shippedCount", shipped);
        });
        server.route("transport/getByOrdersn", r -> {
            User user = r.requireUser();
            Order order = r.state.orderBySn(r.string("ordersn", ""));
            if (order == null || order.user != user) {
                throw new ApiError(1402, "This order does not exist");
            }
            JsonArray packages = new JsonArray();
            if (order.shipTime > 0) {
                packages.add(trace(order));
            }
            return packages;
        });
    }

    /** The user's order by id, or the refusal. */
    static Order mine(ShopServer.Request r, int id) throws ApiError {
        User user = r.requireUser();
        Order order = r.state.order(id);
        if (order == null || order.user != user) {
            throw new ApiError(1402, "This order does not exist");
        }
        return order;
    }

    /** COMPLETED orders: 1 done. */
    static int auxiliaryStatus(Order order) {
        return order.status == ShopState.COMPLETED ? 1 : 0;
    }

    /** The id of an order line (OrderDetailInfo.id, the review's orderDetailId). */
    static int lineId(Order order, OrderLine line) {
        return order.id * 1000 + order.lines.indexOf(line) + 1;
    }

    static String trackingNo(Order order) {
        return "TRK" + order.orderSn;
    }

    /** OrderDetailInfo of a line. */
    static JsonObject line(View v, Order order, OrderLine line) {
        Sku sku = v.cat.sku(line.sku);
        JsonObject info = obj("id", lineId(order, line), "orderId", order.id, "sku", line.sku,
                "price", v.money(line.price), "productId", line.productId, "quantity", line.quantity,
                "langType", v.lang, "currencyId", v.coinId, "rateId", v.coinId, "createTime", order.createTime,
                "updateTime", order.createTime);
        if (sku != null) {
            info.add("skuDetail", v.skuDetail(sku));
        }
        return info;
    }

    /** OrderResult of an order: the checkout's answer, with its lines and packages once shipped. */
    static JsonObject order(View v, Order order) {
        JsonObject result = OrderApi.orderResult(v, order);
        JsonArray lines = array(order.lines, l -> line(v, order, l));
        boolean shipped = order.shipTime > 0;
        int skuNum = order.lines.stream().mapToInt(l -> l.quantity).sum();
        put(result, "auxiliaryStatus", auxiliaryStatus(order),
                "updateTime", Math.max(order.createTime, Math.max(order.shipTime, order.cancelTime)),
                "commentStatus", order.lines.stream().allMatch(l -> l.reviewed) ? 1 : 0,
                "expireTime", order.createTime + Catalog.DAY,
                "receivingTime", order.receivingTime, "deliveryTime", order.shipTime,
                "trackingName", shipped ? "Shop Express" : "", "trackingNo", shipped ? trackingNo(order) : "",
                "trackingUrl", "", "detailList", lines,
                "unshippingSkuList", shipped ? new JsonArray() : lines,
                "erpOrderList", shipped ? array(List.of(order), o -> obj("erpOrderSn", o.orderSn + "-1",
                        "trackingNo", trackingNo(o), "status", o.status == ShopState.COMPLETED ? 2 : 1, "skuNum", skuNum,
                        "memo", "", "outOrderDetailDtoList", lines)) : new JsonArray());
        // The checkout address fields under the names the order screens read.
        copy(result, "contactWay", "contactInformation");
        copy(result, "contactWayCountryPhoneCode", "contactInformationCountryPhoneCode");
        return result;
    }

    private static void copy(JsonObject result, String to, String from) {
        if (!result.has(to) && result.has(from)) {
            result.add(to, result.get(from));
        }
    }

    /** The Logistics record of the order's one package: events from its state and times. */
    static JsonObject trace(Order order) {
        List<JsonObject> events = new ArrayList<>();
        events.add(event(order, 1, order.shipTime, "Riyadh", "Shipment picked up"));
        events.add(event(order, 2, order.shipTime + 60_000, "Riyadh", "In transit"));
        if (order.receivingTime > 0) {
            events.add(event(order, 3, order.receivingTime, order.address.has("city")
                    ? order.address.get("city").getAsString() : "", "Delivered"));
        }
        // Newest first.
        JsonArray details = new JsonArray();
        for (int i = events.size() - 1; i >= 0; i--) {
            details.add(events.get(i));
        }
        JsonObject last = events.get(events.size() - 1);
        String status = order.receivingTime > 0 ? "Delivered" : "In transit";
        return obj("id", order.id, "orderId", String.valueOf(order.id), "orderSn", order.orderSn,
                "trackingNumber", trackingNo(order), "trackingName", "Shop Express", "contactPhone", "",
                "notifyTime", "", "notifyTexts", new JsonArray(), "trackSignperson", "",
                "trackLocation", last.get("trackLocation"), "trackDate", last.get("trackDate"),
                "trackContent", last.get("trackContent"), "trackLocationLang", last.get("trackLocation"),
                "trackContentLang", last.get("trackContent"), "referenceNumber", order.orderSn,
                "productKindName", "Parcel", "productKindNameLang", "Parcel", "businessId", order.orderSn,
                "businessStatus", status, "businessStatusLang", status,
                "businessStatusIntVal", order.receivingTime > 0 ? 3 : 2, "consigneeCountry",
                order.address.has("country") ? order.address.get("country").getAsString() : "",
                "consigneeAddress", order.address.has("address") ? order.address.get("address").getAsString() : "",
                "consigneeName", order.address.has("firstName") ? order.address.get("firstName").getAsString() : "",
                "businessPieces", "1", "businessSeqinvoicecode", "", "ctime", String.valueOf(order.shipTime),
                "utime", last.get("trackDate").getAsString(), "trackDetails", details);
    }

    private static JsonObject event(Order order, int n, long time, String location, String content) {
        return obj("id", n, "businessId", order.orderSn, "transportId", (long) order.id, "trackKind", String.valueOf(n),
                "trackLocation", location, "trackSigndate", String.valueOf(time), "trackSignperson", "",
                "trackCreatedate", time, "trackDate", time, "trackContent", content, "systemId", 1L, "ctime", time,
                "utime", time, "trackLocationLang", location, "trackContentLang", content, "trackId", String.valueOf(n));
    }
}
