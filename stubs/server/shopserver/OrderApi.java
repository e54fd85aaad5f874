// Part of the shop server stand-in (see ShopServer): checkout and payment. The
// prepare step prices the lines (the sale price while one runs), adds the freight of the shop's
// freight rule, weighs the user's unused coupon copies and names the best; create makes the order
// (ShopState.Order) from the same body: stock reserved, coupon copies used, the ordered lines taken out
// of the cart. Cash on delivery carries the fee of the seed's "orderRules"; it is confirmed by the SMS
// code that send/sms/pay/cash gives out. PayPal pays through pay/payment with a nonce from the gateway.
package shopserver;

import static shopserver.Catalog.array;
import static shopserver.Catalog.obj;
import static shopserver.Catalog.put;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.Catalog.Coupon;
import shopserver.Catalog.Product;
import shopserver.Catalog.Sku;
import shopserver.Catalog.View;
import shopserver.ShopServer.ApiError;
import shopserver.ShopState.CouponCopy;
import shopserver.ShopState.Order;
import shopserver.ShopState.OrderLine;
import shopserver.ShopState.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class OrderApi {

    /** The address fields of the checkout body (ConfirmOrderPresenter.buildAddressParams), kept on the order. */
    private static final String[] ADDRESS_FIELDS = {"address", "address1", "currencyId", "firstName", "lastName",
            "contactWayCountryId", "contactWayCountryPhoneCode", "contactWay", "contactWayAttachedCountryId",
            "contactWayAttachedCountryPhoneCode", "contactWayAttached", "zipCode", "country", "countryId", "province",
            "provinceId", "city", "cityId", "area", "whatsAppAccountNumber", "whatsAppCountryCode", "landmarkBuilding",
            "addressProperty"};

    private OrderApi() {
    }

    /** One priced checkout: the lines, their sums (SAR) and the coupons weighed. */
    private static final class Priced {
        final List<OrderLine> lines = new ArrayList<>();
        BigDecimal goods = BigDecimal.ZERO, postal = BigDecimal.ZERO, coupons = BigDecimal.ZERO;
        final List<CouponCopy> available = new ArrayList<>(), unavailable = new ArrayList<>();
        CouponCopy best, used;
    }

    static void register(ShopServer server) {
        // SMS codes given out for cash-on-delivery orders, by order id.
        Map<Integer, String> smsCodes = new HashMap<>();
        Random random = new Random();
        registerFeedback(server);

        server.route("v1/order/create/v1/prepare", r -> {
            View v = new View(server, r);
            User user = r.requireUser();
            Priced priced = price(r, v, user);
            CouponCopy chosen = r.body.has("usedCoupons") ? named(r, v, user, priced) : priced.best;
            priced.coupons = chosen == null ? BigDecimal.ZERO : r.state.catalog.coupon(chosen.couponId).worth;
            BigDecimal amount = total(priced);
            JsonObject rules = rules(r);
            return obj("goodsAmount", v.money(priced.goods), "postal", v.money(priced.postal),
                    "couponsAmount", v.money(priced.coupons), "amount", v.money(amount), "payAmount", v.money(amount),
                    "codAmount", v.money(rules.get("codFee").getAsBigDecimal()),
                    "recommendCoupon", priced.best == null ? null : coupon(v, priced.best),
                    "availableCoupons", array(priced.available, c -> coupon(v, c)),
                    "unavailableCoupons", array(priced.unavailable, c -> coupon(v, c)),
                    "quota4Coin", v.money(quota(r)), "supportCurrency", true, "rateId", v.coinId,
                    "payMethodCollection", ShopState.COD + "," + ShopState.PAY_PAL, "payOnlineLimited", false,
                    "inCodFeeSection", inCodSection(rules, amount),
                    "codOrderPriceMin", v.money(rules.get("codOrderPriceMin").getAsBigDecimal()),
                    "codOrderPriceMax", v.money(rules.get("codOrderPriceMax").getAsBigDecimal()),
                    "deliveryMin", v.cat.deliveryMinDays, "deliveryMax", v.cat.deliveryMaxDays);
        });
        server.route("v1/order/v1/create", r -> {
            View v = new View(server, r);
            User user = r.requireUser();
            int payType = r.integer("payType", 0);
            if (payType != ShopState.COD && payType != ShopState.PAY_PAL) {
                throw new ApiError(1403, "Please choose a payment method");
            }
            Priced priced = price(r, v, user);
            // Only the coupon copies the body names are used.
            CouponCopy chosen = named(r, v, user, priced);
            JsonObject rules = rules(r);
            if (payType == ShopState.COD && !inCodSection(rules, total(priced))) {
                throw new ApiError(1404, "Cash on delivery is not available for this amount");
            }
            Order order = r.state.newOrder(user);
            order.payMethodId = payType;
            for (String field : ADDRESS_FIELDS) {
                if (r.body.has(field)) {
                    order.address.add(field, r.body.get(field));
                }
            }
            order.lines.addAll(priced.lines);
            order.goodsAmount = priced.goods;
            order.postal = priced.postal;
            if (chosen != null) {
                chosen.usedTime = order.createTime;
                order.usedCoupons.add(chosen.memberId);
                order.couponsAmount = r.state.catalog.coupon(chosen.couponId).worth;
            }
            order.codAmount = payType == ShopState.COD ? rules.get("codFee").getAsBigDecimal() : BigDecimal.ZERO;
            for (OrderLine line : order.lines) {
                r.state.catalog.sku(line.sku).stock -= line.quantity;
                user.cart.remove(line.sku);
            }
            return orderResult(v, order);
        });
        server.route("v1/order/paymethod/change", r -> {
            View v = new View(server, r);
            Order order = unpaid(r, r.state.orderBySn(r.string("orderSn", "")));
            int payMethodId = r.integer("payMethodId", 0);
            if (payMethodId != ShopState.COD && payMethodId != ShopState.PAY_PAL) {
                throw new ApiError(1403, "Please choose a payment method");
            }
            order.payMethodId = payMethodId;
            order.codAmount = payMethodId == ShopState.COD ? rules(r).get("codFee").getAsBigDecimal() : BigDecimal.ZERO;
            return orderResult(v, order);
        });
        server.route("v1/pay/token", r -> {
            r.requireUser();
            return "sandbox_" + UUID.randomUUID().toString().replace("-", "");
        });
        server.route("v1/pay/payment", r -> {
            // A PayPal payment of the order, by the nonce the gateway gave the app.
            Order order = r.state.orderBySn(r.string("businessOrderNumber", ""));
            if (order != null && order.paid && order.payMethodId == ShopState.PAY_PAL) {
                return obj("flag", true); // a repeated request: already paid
            }
            order = unpaid(r, order);
            if (r.string("paymentMethodNonce", "").isEmpty()) {
                throw new ApiError(1405, "The payment was not authorised");
            }
            order.payMethodId = ShopState.PAY_PAL;
            order.codAmount = BigDecimal.ZERO;
            order.paid = true;
            order.payTime = System.currentTimeMillis();
            order.status = ShopState.PREPARING;
            return obj("flag", true);
        });
        server.route("v1/order/send/sms/pay/cash", r -> {
            Order order = cod(r, unpaid(r, r.state.order(r.integer("orderId", 0))));
            if (r.string("number", "").isEmpty()) {
                throw new ApiError(1406, "Please enter your phone number");
            }
            String code = String.format("%04d", random.nextInt(10000));
            smsCodes.put(order.id, code);
            return obj("flag", true, "randomCode", code);
        });
        server.route("v1/order/pay/cash", r -> {
            // The SMS code confirms the cash-on-delivery order; a wrong one leaves it unpaid.
            Order order = r.state.order(r.integer("orderId", 0));
            if (order != null && order.user == r.requireUser() && order.status == ShopState.PREPARING
                    && order.payMethodId == ShopState.COD) {
                return obj("flag", true, "notifyTime", notifyTime(order)); // a repeated request
            }
            order = cod(r, unpaid(r, order));
            String code = smsCodes.get(order.id);
            if (code == null || !code.equals(r.string("verifyCode", ""))) {
                return obj("flag", false, "notifyTime", "");
            }
            smsCodes.remove(order.id);
            order.status = ShopState.PREPARING;
            order.address.addProperty("codPhone", r.string("numberPrefix", "") + r.string("number", ""));
            return obj("flag", true, "notifyTime", notifyTime(order));
        });
    }

    /** The cash-on-delivery prompt: the reasons to choose from and the feedback sent. */
    private static void registerFeedback(ShopServer server) {
        server.route("v1/feedback/option/options", r -> {
            int lang = r.languageId();
            JsonArray options = new JsonArray();
            for (JsonElement element : rules(r).getAsJsonArray("feedbackOptions")) {
                JsonObject option = element.getAsJsonObject();
                JsonObject content = option.getAsJsonObject("content");
                String key = content.has(String.valueOf(lang)) ? String.valueOf(lang) : "1";
                options.add(obj("optionId", option.get("optionId").getAsInt(), "content", content.get(key).getAsString()));
            }
            return options;
        });
        server.route("v1/feedback/add", r -> {
            User user = r.requireUser();
            if (r.integer("optionId", -1) == -1 && r.string("content", "").trim().isEmpty()) {
                throw new ApiError(1415, "Please choose a reason or tell us more");
            }
            if (r.body.has("orderId")) {
                Order order = r.state.order(r.integer("orderId", 0));
                if (order == null || order.user != user) {
                    throw new ApiError(1412, "This order does not exist");
                }
            }
            JsonObject feedback = r.body.deepCopy();
            feedback.addProperty("userId", user.userId);
            feedback.remove("accessToken");
            r.state.feedback.add(feedback);
            return true;
        });
    }

    /** The seed's cash-on-delivery rules (SAR): codFee, codOrderPriceMin, codOrderPriceMax. */
    private static JsonObject rules(ShopServer.Request r) {
        return r.state.seedObject("orderRules");
    }

    private static boolean inCodSection(JsonObject rules, BigDecimal amount) {
        return amount.compareTo(rules.get("codOrderPriceMin").getAsBigDecimal()) >= 0
                && amount.compareTo(rules.get("codOrderPriceMax").getAsBigDecimal()) <= 0;
    }

    /** The free-shipping threshold (SAR) of the shop's freight rule. */
    private static BigDecimal quota(ShopServer.Request r) {
        return r.state.seedObject("baseInfo").getAsJsonObject("freightRule4BaseInfoDto").get("quota").getAsBigDecimal();
    }

    private static BigDecimal total(Priced priced) {
        return priced.goods.add(priced.postal).subtract(priced.coupons).max(BigDecimal.ZERO);
    }

    /**
     * Prices detailList [{sku, quantity}] now, refusing lines that cannot be bought: 1210 with the SKUs
     * short of stock, 1211 with those off the shelf (data: errSkus, setErrSkus). Then the freight of
     * the freight rule (none from its quota up) and the user's coupon copies.
     */
    private static Priced price(ShopServer.Request r, View v, User user) throws ApiError {
        Catalog cat = r.state.catalog;
        Priced priced = new Priced();
        List<String> errSkus = new ArrayList<>(), setErrSkus = new ArrayList<>();
        for (JsonElement element : r.array("detailList")) {
            JsonObject line = element.getAsJsonObject();
            String code = line.has("sku") ? line.get("sku").getAsString() : "";
            int quantity = line.has("quantity") ? line.get("quantity").getAsInt() : 0;
            Sku sku = cat.sku(code);
            if (sku == null || !sku.product.onShelf) {
                setErrSkus.add(code);
            } else if (quantity < 1) {
                throw new ApiError(1304, "Please choose a quantity of at least 1");
            } else if (sku.stock < quantity) {
                errSkus.add(code);
            } else {
                BigDecimal price = cat.price(sku, v.now).current();
                priced.lines.add(new OrderLine(code, sku.product.productId, quantity, price));
                priced.goods = priced.goods.add(price.multiply(BigDecimal.valueOf(quantity)));
            }
        }
        if (!errSkus.isEmpty() || !setErrSkus.isEmpty()) {
            throw new ApiError(setErrSkus.isEmpty() ? 1210 : 1211,
                    setErrSkus.isEmpty() ? "Some items are short of stock" : "Some items are no longer available",
                    obj("errSkus", errSkus, "setErrSkus", setErrSkus));
        }
        if (priced.lines.isEmpty()) {
            throw new ApiError(1407, "Please choose the items to buy");
        }
        JsonObject rule = r.state.seedObject("baseInfo").getAsJsonObject("freightRule4BaseInfoDto");
        priced.postal = priced.goods.compareTo(rule.get("quota").getAsBigDecimal()) >= 0
                ? BigDecimal.ZERO : rule.get("freight").getAsBigDecimal();
        for (CouponCopy copy : user.coupons) {
            Coupon coupon = cat.coupon(copy.couponId);
            if (copy.usedTime > 0 || coupon == null || coupon.overdue(v.now) == 2) {
                continue;
            }
            if (coupon.overdue(v.now) == 1 && applicable(cat, coupon, priced).compareTo(coupon.leastPrice) >= 0) {
                priced.available.add(copy);
                if (priced.best == null || coupon.worth.compareTo(cat.coupon(priced.best.couponId).worth) > 0) {
                    priced.best = copy;
                }
            } else {
                priced.unavailable.add(copy);
            }
        }
        return priced;
    }

    /** The goods amount (SAR) of the lines the coupon applies to. */
    private static BigDecimal applicable(Catalog cat, Coupon coupon, Priced priced) {
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderLine line : priced.lines) {
            Product product = cat.product(line.productId);
            if (cat.applies(coupon, product)) {
                sum = sum.add(line.price.multiply(BigDecimal.valueOf(line.quantity)));
            }
        }
        return sum;
    }

    /** The coupon copy the body's usedCoupons names (none for an empty or absent list); one at most. */
    private static CouponCopy named(ShopServer.Request r, View v, User user, Priced priced) throws ApiError {
        JsonArray used = r.array("usedCoupons");
        if (used.size() == 0) {
            return null;
        }
        if (used.size() > 1) {
            throw new ApiError(1408, "Only one coupon can be used per order");
        }
        int memberId = used.get(0).getAsInt();
        for (CouponCopy copy : user.coupons) {
            if (copy.memberId == memberId) {
                if (copy.usedTime > 0) {
                    throw new ApiError(1409, "This coupon has already been used");
                }
                if (!priced.available.contains(copy)) {
                    throw new ApiError(1410, "This coupon cannot be used for these items");
                }
                return copy;
            }
        }
        throw new ApiError(1411, "This coupon is not yours");
    }

    /** CouponItem (checkout) of the user's copy. */
    private static JsonObject coupon(View v, CouponCopy copy) {
        JsonObject item = v.coupon(v.cat.coupon(copy.couponId), copy);
        item.addProperty("requestType", 0);
        return item;
    }

    /** The user's order, still unpaid. */
    private static Order unpaid(ShopServer.Request r, Order order) throws ApiError {
        if (order == null || order.user != r.requireUser()) {
            throw new ApiError(1412, "This order does not exist");
        }
        if (order.status != ShopState.UNPAID || order.paid) {
            throw new ApiError(1413, "This order is no longer waiting for payment");
        }
        return order;
    }

    private static Order cod(ShopServer.Request r, Order order) throws ApiError {
        if (order.payMethodId != ShopState.COD) {
            throw new ApiError(1414, "This order is not paid on delivery");
        }
        return order;
    }

    /** When the buyer hears of the delivery: the latest delivery day, as a date. */
    private static String notifyTime(Order order) {
        return String.format("%tF", order.createTime + 7 * Catalog.DAY);
    }

    /** OrderResult (goods/bean/confirm) of the order, its amounts in the request's currency. */
    static JsonObject orderResult(View v, Order order) {
        JsonObject result = new JsonObject();
        for (String key : order.address.keySet()) {
            result.add(key, order.address.get(key));
        }
        BigDecimal usdRate = v.request.state.find("coins", "coinAb", "USD").get("rate").getAsBigDecimal();
        JsonObject rules = rules(v.request);
        return put(result, "id", order.id, "orderSn", order.orderSn, "userId", order.user.userId,
                "status", order.status, "auxiliaryStatus", 0, "commentStatus", 0, "createTime", order.createTime,
                "currencyId", v.coinId, "rateId", v.coinId, "supportCurrency", true,
                "goodsAmount", v.money(order.goodsAmount), "postal", v.money(order.postal),
                "couponsAmount", v.money(order.couponsAmount), "codAmount", v.money(order.codAmount),
                "amount", v.money(order.amount()),
                "amountEn", order.amount().multiply(usdRate).setScale(2, RoundingMode.HALF_UP),
                "payMethodId", order.payMethodId, "payMethodCollection", ShopState.COD + "," + ShopState.PAY_PAL,
                "payStatus", order.paid ? 1 : 0, "payOnlineLimited", false,
                "inCodFeeSection", inCodSection(rules, order.amount().subtract(order.codAmount)),
                "codOrderPriceMin", v.money(rules.get("codOrderPriceMin").getAsBigDecimal()),
                "codOrderPriceMax", v.money(rules.get("codOrderPriceMax").getAsBigDecimal()),
                "deliveryMin", v.cat.deliveryMinDays, "deliveryMax", v.cat.deliveryMaxDays,
                "splitType", 0, "refrence", 0);
    }
}
