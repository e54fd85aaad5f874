// Part of the shop server stand-in (see ShopServer): the wish list and the browse history.
// The wish list is the user's product ids, newest first; the history is filled by goods/detailNew for a signed-in caller.
package shopserver;

import static shopserver.Catalog.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.Catalog.Product;
import shopserver.Catalog.View;
import shopserver.ShopState.User;

import java.util.ArrayList;
import java.util.List;

final class WishApi {

    private WishApi() {
    }

    static void register(ShopServer server) {
        server.route("v1/userCollection/add", r -> {
            User user = r.requireUser();
            for (int id : productIds(r)) {
                Product product = r.state.catalog.product(id);
                if (product != null && !user.wishList.contains(id)) {
                    user.wishList.add(0, id);
                    product.favoriteCount++;
                }
            }
            return true;
        });
        server.route("v1/userCollection/remove", r -> {
            User user = r.requireUser();
            for (int id : productIds(r)) {
                if (user.wishList.remove(Integer.valueOf(id))) {
                    Product product = r.state.catalog.product(id);
                    product.favoriteCount = Math.max(0, product.favoriteCount - 1);
                }
            }
            return true;
        });
        server.route("v1/userCollection/list", r -> {
            User user = r.requireUser();
            return wishList(new View(server, r), user.wishList, user);
        });
        server.route("v1/userCollection/not-login", r -> wishList(new View(server, r), productIds(r), null));
        server.route("goods/browseHistory/list", r -> {
            View v = new View(server, r);
            User user = r.requireUser();
            return v.page(v.cat.shelf(user.history), v::card);
        });
        server.route("goods/browseHistory/delete", r -> {
            User user = r.requireUser();
            user.history.remove(Integer.valueOf(r.integer("productId", 0)));
            return true;
        });
    }

    private static List<Integer> productIds(ShopServer.Request r) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : r.array("productIds")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    /** WishListBean of each known product, in the order given. */
    private static JsonArray wishList(View v, List<Integer> productIds, User user) {
        JsonArray list = new JsonArray();
        for (int id : productIds) {
            Product p = v.cat.product(id);
            if (p == null) {
                continue;
            }
            JsonObject card = v.card(p);
            list.add(obj("id", user == null ? 0 : user.userId * 100000 + id, "productId", id,
                    "userId", user == null ? 0 : user.userId, "sort", list.size(),
                    "productDto", obj("productId", id, "clickCount", p.clickCount, "name", v.t(p.name),
                            "skuList", card.get("skuList"), "pictureList", card.get("pictureList"))));
        }
        return list;
    }
}
