// Part of the shop server stand-in (see ShopServer): app and base info, devices, the upgrade check,
// the cart badge count and the start-up dialogs' data.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class AppApi {

    private AppApi() {
    }

    static void register(ShopServer server) {
        server.route("apkVersion/getLatestVersion", request -> {
            JsonObject latest = request.state.appVersion().deepCopy();
            // An update is offered only to a client older than the latest release.
            boolean newer = latest.get("versionCode").getAsInt() > request.integer("versionCode", 0);
            latest.addProperty("yn", newer);
            latest.addProperty("popUp", newer);
            latest.addProperty("apkPath", server.baseUrl() + latest.get("apkPath").getAsString());
            return latest;
        });
        server.route("baseInfo/noactk/list", request -> request.state.seedObject("baseInfo"));
        server.route("v1/coin/list", request -> request.state.seedArray("coins"));
        server.route("v1/coin/sort/list", request -> request.state.seedArray("coins"));
        server.route("terminal/editor", request -> {
            JsonObject record = request.body.deepCopy();
            ShopState.User user = request.user();
            if (user != null) {
                record.addProperty("userId", user.userId);
            }
            request.state.saveDevice(request.string("phoneId", ""), record);
            return true;
        });
        server.route("v1/cart/count", request -> request.requireUser().cartCount());
        server.route("coupon/newUserCouponWorth", request -> {
            // The worth of the pack of coupons a new user receives.
            BigDecimal worth = BigDecimal.ZERO;
            for (JsonElement coupon : request.state.seedArray("coupons")) {
                JsonObject object = coupon.getAsJsonObject();
                if (object.has("newUser") && object.get("newUser").getAsBoolean()) {
                    worth = worth.add(object.get("worth").getAsBigDecimal());
                }
            }
            return worth;
        });
        server.route("noactk/ablAd/ablHomeAd", request -> {
            JsonObject answer = new JsonObject();
            JsonArray ads = request.state.seedArray("homeAds");
            answer.add("ablAdDetail", ads.size() == 0 ? null : ads.get(0));
            return answer;
        });
    }
}
