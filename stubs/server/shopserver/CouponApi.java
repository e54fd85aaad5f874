// Part of the shop server stand-in (see ShopServer): coupons: the coupon centre, a
// coupon's detail, the user's coupons by state, claiming and the badge counts. A user's coupons are
// copies (ShopState.CouponCopy); the new-user pack is given at registration.
package shopserver;

import shopserver.Catalog.Coupon;
import shopserver.Catalog.View;
import shopserver.ShopServer.ApiError;
import shopserver.ShopState.CouponCopy;
import shopserver.ShopState.User;

import java.util.ArrayList;
import java.util.List;

final class CouponApi {

    /** myCouponList types. */
    static final int USED = 1, UNUSED = 2, EXPIRED = 3, CLAIMABLE = 4;

    private CouponApi() {
    }

    static void register(ShopServer server) {
        server.route("coupon/center", r -> {
            View v = new View(server, r);
            return v.page(v.cat.centre(v.now), c -> v.coupon(c, null));
        });
        server.route("coupon/detail", r -> {
            View v = new View(server, r);
            Coupon coupon = coupon(v, r.integer("couponId", 0));
            CouponCopy copy = null;
            int memberId = r.integer("couponMemberId", 0);
            for (CouponCopy mine : v.user == null ? List.<CouponCopy>of() : v.user.coupons) {
                copy = mine.memberId == memberId && mine.couponId == coupon.couponId ? mine : copy;
            }
            return v.coupon(coupon, copy);
        });
        server.route("coupon/myCouponList", r -> {
            View v = new View(server, r);
            r.requireUser();
            int type = r.integer("type", UNUSED);
            if (type == CLAIMABLE) {
                return v.page(claimable(v), c -> v.coupon(c, null));
            }
            return v.page(mine(v, type), copy -> v.coupon(v.cat.coupon(copy.couponId), copy));
        });
        server.route("coupon/takeCoupon", r -> {
            View v = new View(server, r);
            User user = r.requireUser();
            Coupon coupon = coupon(v, r.integer("couponId", 0));
            int overdue = coupon.overdue(v.now);
            if (overdue == 2) {
                throw new ApiError(1606, "This coupon has expired");
            }
            if (overdue == 0) {
                throw new ApiError(1603, "This coupon cannot be claimed yet");
            }
            if (v.copies(coupon).size() >= coupon.getsPer) {
                throw new ApiError(1601, "You have already collected this coupon");
            }
            if (coupon.getsTotal >= coupon.amount) {
                throw new ApiError(1602, "This coupon has run out");
            }
            return v.coupon(coupon, r.state.giveCoupon(user, coupon, v.now));
        });
        server.route("coupon/countMyCoupon", r -> {
            r.requireUser();
            return mine(new View(server, r), UNUSED).size();
        });
        server.route("coupon/countMyCanReceive", r -> claimable(new View(server, r)).size());
    }

    private static Coupon coupon(View v, int couponId) throws ApiError {
        Coupon coupon = v.cat.coupon(couponId);
        if (coupon == null) {
            throw new ApiError(1600, "This coupon does not exist");
        }
        return coupon;
    }

    /** The centre's coupons this caller can claim now. */
    private static List<Coupon> claimable(View v) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : v.cat.centre(v.now)) {
            if (v.canTake(coupon)) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** The user's copies in a state (unused: not used and not expired), newest first. */
    private static List<CouponCopy> mine(View v, int type) {
        List<CouponCopy> list = new ArrayList<>();
        for (CouponCopy copy : v.user.coupons) {
            boolean used = copy.usedTime > 0, expired = v.cat.coupon(copy.couponId).overdue(v.now) == 2;
            int state = used ? USED : expired ? EXPIRED : UNUSED;
            if (state == type) {
                list.add(0, copy);
            }
        }
        return list;
    }
}
