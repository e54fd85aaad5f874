// Part of the shop server stand-in (see ShopServer): the shop's in-memory state, seeded from
// shop-data.json: the users with their carts, wish lists, browse history and coupons, and the catalogue.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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

    private final JsonObject seed;
    /** The catalogue: categories, products, activities, coupons..., with times relative to the start. */
    public final Catalog catalog;
    private final List<User> users = new ArrayList<>();
    private int lastCouponMemberId;
    /** Device records from terminal/editor, by phoneId. */
    private final Map<String, JsonObject> devices = new HashMap<>();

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

    public void saveDevice(String phoneId, JsonObject record) {
        devices.put(phoneId, record);
    }

    public JsonObject device(String phoneId) {
        return devices.get(phoneId);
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
}
