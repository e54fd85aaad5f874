// Part of the shop server stand-in (see ShopServer): the address book and the areas. A
// user's addresses are User.addresses, the records as the app sends them, each with its receiptId; one of them at most is the default. Areas are seeded under "addressAreas": countries
// at level 1, then states, cities and districts, each with its parent.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.ShopServer.ApiError;
import shopserver.ShopState.User;

import java.util.ArrayList;
import java.util.List;

final class AddressApi {

    /** The address fields the form sends; the server keeps these and nothing else. */
    private static final String[] FIELDS = {"firstName", "lastName", "address", "address1", "zipCode",
            "landmarkBuilding", "contactInformation", "contactInformation1", "whatsAppCountryCode",
            "whatsAppAccountNumber", "addressProperty", "country", "countryId", "province", "provinceId", "city",
            "cityId", "area", "areaId", "contactInformationCountryId", "contactInformationCountryPhoneCode",
            "contactInformation1CountryId", "contactInformation1CountryPhoneCode"};
    private static final String[] REQUIRED = {"firstName", "lastName", "address", "country", "countryId",
            "province", "provinceId", "city", "cityId", "contactInformation"};

    private static int lastReceiptId;

    private AddressApi() {
    }

    static void register(ShopServer server) {
        server.route("v1/userGoodsReceipt/list", r -> {
            User user = r.requireUser();
            List<JsonObject> list = new ArrayList<>(user.addresses);
            // The default first, then newest first.
            list.sort((a, b) -> isDefault(a) != isDefault(b) ? (isDefault(a) ? -1 : 1)
                    : Integer.compare(b.get("receiptId").getAsInt(), a.get("receiptId").getAsInt()));
            return new Catalog.View(server, r).page(list, AddressApi::view);
        });
        server.route("v1/userGoodsReceipt/add", r -> {
            User user = r.requireUser();
            JsonObject record = fill(r, new JsonObject());
            record.addProperty("receiptId", ++lastReceiptId);
            user.addresses.add(record);
            setDefault(user, record, r.body.has("is_default") && r.body.get("is_default").getAsBoolean()
                    || defaultOf(user) == null);
            return view(record);
        });
        server.route("v1/userGoodsReceipt/update", r -> {
            User user = r.requireUser();
            JsonObject record = find(user, r.integer("id", 0));
            fill(r, record);
            if (r.body.has("is_default") && r.body.get("is_default").getAsBoolean()) {
                setDefault(user, record, true);
            }
            return view(record);
        });
        server.route("v1/userGoodsReceipt/delete", r -> {
            User user = r.requireUser();
            JsonArray ids = r.array("deleteIdArr");
            if (ids.size() == 0 && r.body.has("id")) {
                ids.add(r.integer("id", 0));
            }
            for (JsonElement id : ids) {
                JsonObject record = find(user, id.getAsInt());
                user.addresses.remove(record);
                if (isDefault(record) && !user.addresses.isEmpty()) {
                    // The newest address left takes over as the default.
                    setDefault(user, user.addresses.get(user.addresses.size() - 1), true);
                }
            }
            return true;
        });
        server.route("v1/userGoodsReceipt/setUpIsDefault", r -> {
            User user = r.requireUser();
            setDefault(user, find(user, r.integer("id", 0)), true);
            return null;
        });
        server.route("v1/userGoodsReceipt/default", r -> {
            // The default address, or the first one; none: data null.
            User user = r.requireUser();
            JsonObject record = defaultOf(user);
            if (record == null && !user.addresses.isEmpty()) {
                record = user.addresses.get(0);
            }
            return record == null ? null : view(record);
        });
        server.route("v1/area/getByLevel", r -> {
            int level = r.integer("level", 1);
            String phoneCode = r.string("countryPhoneCode", "");
            JsonArray list = new JsonArray();
            for (JsonElement element : r.state.seedArray("addressAreas")) {
                JsonObject area = element.getAsJsonObject();
                if (area.get("level").getAsInt() == level
                        && (phoneCode.isEmpty() || phoneCode.equals(string(area, "countryPhoneCode")))) {
                    list.add(area(r, area));
                }
            }
            return list;
        });
        server.route("v1/area/getByParentId", r -> {
            int parentId = r.integer("parentId", -1);
            JsonArray list = new JsonArray();
            for (JsonElement element : r.state.seedArray("addressAreas")) {
                JsonObject area = element.getAsJsonObject();
                if (area.has("parentId") && area.get("parentId").getAsInt() == parentId) {
                    list.add(area(r, area));
                }
            }
            return list;
        });
    }

    /** Copies the form's fields into the record, refusing one without a required field. */
    private static JsonObject fill(ShopServer.Request r, JsonObject record) throws ApiError {
        for (String field : REQUIRED) {
            if (r.string(field, "").trim().isEmpty()) {
                throw new ApiError(1501, "Please fill in " + field);
            }
        }
        for (String field : FIELDS) {
            String value = r.string(field, "");
            record.addProperty(field, value);
        }
        record.addProperty("addressFlag", 1);
        return record;
    }

    private static JsonObject find(User user, int id) throws ApiError {
        for (JsonObject record : user.addresses) {
            if (record.get("receiptId").getAsInt() == id) {
                return record;
            }
        }
        throw new ApiError(1502, "This address no longer exists");
    }

    private static boolean isDefault(JsonObject record) {
        return record.has("is_default") && record.get("is_default").getAsBoolean();
    }

    private static JsonObject defaultOf(User user) {
        for (JsonObject record : user.addresses) {
            if (isDefault(record)) {
                return record;
            }
        }
        return null;
    }

    /** Makes the record the one default (clearing the one before), or just not a default. */
    private static void setDefault(User user, JsonObject record, boolean makeDefault) {
        if (makeDefault) {
            for (JsonObject other : user.addresses) {
                other.addProperty("is_default", false);
            }
        }
        record.addProperty("is_default", makeDefault || isDefault(record));
    }

    /** The Address bean of a record: its receiptId as id, the numeric fields as numbers. */
    static JsonObject view(JsonObject record) {
        JsonObject address = record.deepCopy();
        address.addProperty("id", record.get("receiptId").getAsInt());
        for (String field : new String[]{"countryId", "provinceId", "cityId", "areaId", "contactInformationCountryId",
                "contactInformation1CountryId"}) {
            String value = string(record, field);
            address.addProperty(field, value.isEmpty() ? 0 : (int) Double.parseDouble(value));
        }
        address.addProperty("is_default", isDefault(record));
        return address;
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /** An Area bean: the seeded record with its name in the request language. */
    private static JsonObject area(ShopServer.Request r, JsonObject seeded) {
        JsonObject area = seeded.deepCopy();
        JsonObject names = seeded.getAsJsonObject("name");
        String lang = String.valueOf(r.languageId());
        area.addProperty("name", names.has(lang) ? names.get(lang).getAsString() : names.get("1").getAsString());
        area.addProperty("languageId", r.languageId());
        if (!area.has("parentId")) {
            area.addProperty("parentId", 0);
        }
        return area;
    }
}
