// Part of the shop server stand-in (see ShopServer): the shop's in-memory state, seeded from
// shop-data.json: the users with their carts, wish lists, browse history, coupons and addresses, their
// orders and reviews, and the catalogue.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the shop's whole state in memory: seeded() parses the shop-data.json class-path resource
 * once, and the constructor builds the catalogue from that JSON, timed from the moment of
 * construction. Users and orders take their ids from their position in a list (size plus one), and
 * order(id) reads an order back by that index. Coupon copies draw their ids from one shared
 * counter. Registering hands out every new-user coupon that is not fully overdue and still has
 * copies left, and signIn replaces any earlier token with a fresh random one.
 */
public final class ShopState {

    /** A shopper's account. */
    public static final class User {
        public final int userId;
        public final String email;
        public String password;
        public String displayName;
        public String token;
        /** Cart lines: SKU code to quantity, in the order added. */
        public final Map<String, Integer> cart = new LinkedHashMap<>();
        /** Wish list: product ids, newest first. */
        public final List<Integer> wishList = new ArrayList<>();
        /** Products viewed (goods/detailNew), newest first, without duplicates. */
        public final List<Integer> history = new ArrayList<>();
        /** The user's copies of coupons, in the order received. */
        public final List<CouponCopy> coupons = new ArrayList<>();
        /** The address book: records as the app sends them, each with its receiptId. */
        public final List<JsonObject> addresses = new ArrayList<>();

        User(int userId, String email, String password) {
            this.userId = userId;
            this.email = email;
            this.password = password;
            this.displayName = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        }

        public int cartCount() {
            int count = 0;
            for (int quantity : cart.values()) {
                count += quantity;
            }
            return count;
        }

        /** The profile (v1/userExpandInfo): sex (null until set), birthday (epoch ms, 0 unset), country, avatar URL. */
        public Boolean sex;
        public long birthday;
        public int countryId;
        public String country;
        public String headPortrait;
        /** The contact e-mail (v1/user/email/validation changes it); the sign-in name stays. */
        public String contactEmail;
        /** The address a code was mailed to (v1/user/email/verify/code) and that code. */
        public String pendingEmail, emailCode;
    }

    /** A user's copy of a coupon (its couponMemberId is the id). */
    public static final class CouponCopy {
        public final int memberId;
        public final int couponId;
        public final long receivedTime;
        /** Set when an order uses the copy (0 while unused). */
        public long usedTime;

        CouponCopy(int memberId, int couponId, long receivedTime) {
            this.memberId = memberId;
            this.couponId = couponId;
            this.receivedTime = receivedTime;
        }
    }

    /** OrderStatus codes as the app's order.enums.OrderStatus reads them. */
    public static final int UNPAID = 0, PREPARING = 100, SHIPPED = 200, COMPLETED = 300, CANCELED = 500,
            REFUNDING = 600;
    /** PayMethod ids: cash on delivery and PayPal. */
    public static final int COD = 1, PAY_PAL = 2;

    /** An order line: the SKU and the price it was sold at (SAR), snapshotted at creation. */
    public static final class OrderLine {
        public final String sku;
        public final int productId;
        public final int quantity;
        public final BigDecimal price;
        /** Set once the buyer reviews the line (comment/add). */
        public boolean reviewed;

        public OrderLine(String sku, int productId, int quantity, BigDecimal price) {
            this.sku = sku;
            this.productId = productId;
            this.quantity = quantity;
            this.price = price;
        }
    }

    /** An order: lines, address and amounts (SAR) as created, and its state. */
    public static final class Order {
        public final int id;
        public final String orderSn;
        public final User user;
        public final long createTime;
        public int status = UNPAID;
        public int payMethodId = COD;
        public boolean paid;
        /** The address fields of the create body. */
        public JsonObject address = new JsonObject();
        public final List<OrderLine> lines = new ArrayList<>();
        /** couponMemberIds of the coupon copies the order uses. */
        public final List<Integer> usedCoupons = new ArrayList<>();
        public BigDecimal goodsAmount = BigDecimal.ZERO, postal = BigDecimal.ZERO, couponsAmount = BigDecimal.ZERO,
                codAmount = BigDecimal.ZERO;
        public long payTime, shipTime, receivingTime, cancelTime;

        Order(int id, User user, long createTime) {
            this.id = id;
            this.orderSn = String.format("AP%tY%<tm%<td%05d", createTime, id);
            this.user = user;
            this.createTime = createTime;
        }

        /** What the buyer pays: goods and shipping, less coupons, plus the cash-on-delivery fee. */
        public BigDecimal amount() {
            return goodsAmount.add(postal).subtract(couponsAmount).add(codAmount).max(BigDecimal.ZERO);
        }

        /** The reasons (ids) and words given when the buyer cancelled (v1/order/cancel/allPayMethod). */
        public JsonArray cancelReasons = new JsonArray();
        public String cancelAdvice = "";
    }

    /** A review of an order line (comment/add). */
    public static final class Review {
        public final int commentId;
        public final User user;
        public final int productId;
        public final String sku;
        public final String orderSn;
        public final int rating;
        public final String content;
        public final List<String> pictures = new ArrayList<>();
        public final long createTime;

        public Review(int commentId, User user, int productId, String sku, String orderSn, int rating, String content,
                long createTime) {
            this.commentId = commentId;
            this.user = user;
            this.productId = productId;
            this.sku = sku;
            this.orderSn = orderSn;
            this.rating = rating;
            this.content = content;
            this.createTime = createTime;
        }

        /** Shown under a masked name (comment/add's anonymous). */
        public boolean anonymous;
    }

    /** Every order, oldest first. */
    public final List<Order> orders = new ArrayList<>();
    /** Every review, oldest first. */
    public final List<Review> reviews = new ArrayList<>();

    private final JsonObject seed;
    /** The catalogue: categories, products, activities, coupons..., with times relative to the start. */
    public final Catalog catalog;
    private final List<User> users = new ArrayList<>();
    private int lastCouponMemberId;
    /** Device records from terminal/editor, by phoneId. */
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();

    private ShopState(JsonObject seed) {
        this.seed = seed;
        this.catalog = Catalog.load(seed, System.currentTimeMillis());
    }

    static ShopState seeded() {
        InputStream in = ShopState.class.getResourceAsStream("shop-data.json");
        if (in == null) {
            throw new IllegalStateException("shop-data.json is not on the class path");
        }
        return new ShopState(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public JsonArray seedArray(String name) {
        return seed.getAsJsonArray(name);
    }

    public JsonObject seedObject(String name) {
        return seed.getAsJsonObject(name);
    }

    /** The latest release the upgrade check answers with; a test may raise it. */
    public JsonObject appVersion() {
        return seedObject("appVersion");
    }

    public int defaultLanguageId() {
        return seedObject("baseInfo").getAsJsonObject("language4BaseInfoDto").get("languageId").getAsInt();
    }

    public User register(String email, String password) {
        User user = new User(users.size() + 1, email, password);
        users.add(user);
        // A new account receives the new-user coupon pack (coupon/newUserCouponWorth).
        long now = System.currentTimeMillis();
        for (Catalog.Coupon coupon : catalog.coupons) {
            if (coupon.newUser && coupon.overdue(now) != 2 && coupon.getsTotal < coupon.amount) {
                giveCoupon(user, coupon, now);
            }
        }
        return user;
    }

    /** Gives the user a new, unused copy of the coupon; the coupon's claimed count goes up. */
    public CouponCopy giveCoupon(User user, Catalog.Coupon coupon, long now) {
        CouponCopy copy = new CouponCopy(++lastCouponMemberId, coupon.couponId, now);
        coupon.getsTotal++;
        user.coupons.add(copy);
        return copy;
    }

    public User userByEmail(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** Signs the user in with a new token. */
    public String signIn(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    /** A new, empty unpaid order of the user. */
    public Order newOrder(User user) {
        Order order = new Order(orders.size() + 1, user, System.currentTimeMillis());
        orders.add(order);
        return order;
    }

    public Order order(int id) {
        return id >= 1 && id <= orders.size() ? orders.get(id - 1) : null;
    }

    public Order orderBySn(String orderSn) {
        for (Order order : orders) {
            if (order.orderSn.equals(orderSn)) {
                return order;
            }
        }
        return null;
    }

    public void saveDevice(String phoneId, JsonObject record) {
        devices.remove(phoneId);
        devices.put(phoneId, record);
    }

    public JsonObject device(String phoneId) {
        return devices.get(phoneId);
    }

    /** The device record sent last (terminal/editor). */
    public JsonObject lastDevice() {
        JsonObject last = null;
        for (JsonObject record : devices.values()) {
            last = record;
        }
        return last;
    }

    /** Finds the element of a seeded array whose field has the value. */
    public JsonObject find(String array, String field, String value) {
        for (JsonElement element : seedArray(array)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** Messages sent through the contact form (v1/contactUs/add): title, content, email, userId. */
    public final List<JsonObject> contactMessages = new ArrayList<>();

    /** Feedback sent from the cash-on-delivery prompt (v1/feedback/add), as received. */
    public final List<JsonObject> feedback = new ArrayList<>();
}
