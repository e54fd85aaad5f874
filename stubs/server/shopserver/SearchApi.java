// Part of the shop server stand-in (see ShopServer): search: the keyword search over
// product names and keywords, type-ahead suggestions and the hot search words.
package shopserver;

import static shopserver.Catalog.obj;

import com.google.gson.JsonArray;
import shopserver.Catalog.HotWord;
import shopserver.Catalog.Product;
import shopserver.Catalog.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class SearchApi {

    private SearchApi() {
    }

    static void register(ShopServer server) {
        server.route("goods/searcherV1", r -> {
            View v = new View(server, r);
            String keyword = r.string("skw", "").trim();
            List<Product> found = new ArrayList<>();
            for (Product product : v.cat.shelf()) {
                if (matches(v, product, keyword)) {
                    found.add(product);
                }
            }
            found.sort(v.cat.sorter(r.array("sortEsDtoList"), "clickCount", 1, v.now));
            HotWord matched = null;
            for (HotWord word : v.cat.hotWords) {
                if (!keyword.isEmpty() && word.keyword.in(v.lang).equalsIgnoreCase(keyword)) {
                    matched = word;
                }
            }
            if (matched != null && r.pageNum() == 1) {
                matched.count++;
            }
            return obj("products", v.pageArray(found, v::card), "total", found.size(),
                    "matchedHotsearch", matched == null ? null : v.tip(matched));
        });
        server.route("goods/noactk/productKeyword", r -> {
            // Suggestions: the hot words, product keywords and names that contain what was typed,
            // those starting with it first.
            View v = new View(server, r);
            String typed = lower(r.string("skw", "").trim());
            Set<String> candidates = new LinkedHashSet<>();
            v.hotWords().forEach(w -> candidates.add(w.keyword.in(v.lang)));
            for (Product product : v.cat.shelf()) {
                for (String word : v.t(product.keyword).split(",")) {
                    candidates.add(word.trim());
                }
                candidates.add(v.t(product.name));
            }
            List<String> starts = new ArrayList<>(), contains = new ArrayList<>();
            for (String candidate : candidates) {
                String text = lower(candidate);
                if (typed.isEmpty() || candidate.isEmpty()) {
                    continue;
                }
                if (text.startsWith(typed)) {
                    starts.add(candidate);
                } else if (text.contains(typed)) {
                    contains.add(candidate);
                }
            }
            starts.addAll(contains);
            JsonArray list = new JsonArray();
            starts.stream().limit(10).forEach(s -> list.add(obj("keywordName", s)));
            return obj("searchKeywordEsDtoList", list);
        });
        server.route("v1/hotSearch/list", r -> {
            View v = new View(server, r);
            return v.page(v.hotWords(), v::tip);
        });
    }

    private static String lower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }

    /** Every word of the query occurs in the product's name or keywords in the request language. */
    private static boolean matches(View v, Product product, String query) {
        String text = lower(v.t(product.name) + " " + v.t(product.keyword));
        for (String word : lower(query).split("[\\s,]+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
