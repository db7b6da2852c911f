/*
 * Stand-in for the app's own backend (not available here): the older store-list screens' routes
 * (NearbyStoreActivity, GuanzhuStoreActivity, SeeNearbyStoresActivity, ShopFragment), over the Store's stores.
 *  - brandList (DES form): the store brands of the shop tab, with their first image and hasCard.
 *  - storeList (DES form): a brand's stores nearest the given position first, paged, each with its
 *    distance and whether the member (uid = member id) follows it; isProduct "1" keeps the stores
 *    that sell products.
 *  - attentionStoreList (DES form): the stores the member follows (uid = the login token, as the
 *    screen sends it; a member id is taken too); an unknown or expired token answers result "10000".
 *  - merchant/getMerchants (web service): the merchants behind the stores (merchantArea).
 */
package com.evdavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import static com.evdavel.backend.LegacyApi.str;

final class LegacyStoreLists {

    private LegacyStoreLists() {
    }

    static void register(LegacyApi api) {
        // the shop tab's brands (ShopFragment)
        api.form("brandList", LegacyApi.Form.DES, (s, p) -> {
            JsonObject out = LegacyApi.result0();
            out.add("brandList", s.storeBrands());
            return out;
        });
        api.form("storeList", LegacyApi.Form.DES, (s, p) -> {
            double lat = Double.parseDouble(str(p, "latitude"));
            double lng = Double.parseDouble(str(p, "longitude"));
            int pageNo = Integer.parseInt(str(p, "pageNo"));
            int pageSize = Integer.parseInt(str(p, "pageSize"));
            if (pageNo < 1 || pageSize < 1) throw new Store.Fail(Store.PARAM_ERROR, "分页参数错误");
            List<JsonObject> all = s.storesNear(str(p, "brandId"), "1".equals(str(p, "isProduct")), lat, lng,
                    memberOf(s, str(p, "uid")));
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < all.size() && page.size() < pageSize; i++) {
                JsonObject st = all.get(i);
                JsonObject o = new JsonObject();
                for (String k : new String[] {"storeId", "storeName", "brandName", "address", "phone", "longitude", "latitude", "hasAttention"}) {
                    o.addProperty(k, str(st, k));
                }
                o.addProperty("distance", distance(st.get("distanceMeters").getAsLong()));
                page.add(o);
            }
            JsonObject out = LegacyApi.result0();
            out.addProperty("totalCount", String.valueOf(all.size()));
            out.add("storeList", page);
            return out;
        });
        api.form("attentionStoreList", LegacyApi.Form.DES, (s, p) -> {
            Store.Member member = memberOf(s, str(p, "uid"));
            if (member == null) {
                JsonObject out = new JsonObject();
                out.addProperty("result", "10000");
                out.addProperty("message", "登录已失效，请重新登录");
                return out;
            }
            boolean located = !str(p, "latitude").isEmpty() && !str(p, "longitude").isEmpty();
            JsonArray list = new JsonArray();
            for (JsonObject st : s.followedStores(member)) {
                JsonObject o = new JsonObject();
                o.addProperty("storeId", str(st, "storeId"));
                o.addProperty("storeName", str(st, "storeName"));
                o.addProperty("groupName", str(st, "brandName"));
                o.addProperty("address", str(st, "address"));
                o.addProperty("distance", located ? distance(Store.distanceMeters(Double.parseDouble(str(p, "latitude")),
                        Double.parseDouble(str(p, "longitude")), Double.parseDouble(str(st, "latitude")),
                        Double.parseDouble(str(st, "longitude")))) : "");
                list.add(o);
            }
            JsonObject out = LegacyApi.result0();
            out.add("attentionStoreList", list);
            return out;
        });
        api.service("merchant/getMerchants", (s, r) -> {
            JsonArray area = new JsonArray();
            for (JsonObject m : s.storeMerchants()) area.add(m);
            JsonObject out = LegacyApi.resp(LegacyApi.RESP_OK, "成功");
            out.add("merchantArea", area);
            return out;
        });
    }

    /** The member named by uid: a member id, or a login token that is still valid; null when neither. */
    private static Store.Member memberOf(Store s, String uid) {
        Store.Member member = s.memberById(uid);
        return member != null ? member : s.memberOrNull(uid);
    }

    /** "350m" below a kilometre, else "1.2km". */
    private static String distance(long meters) {
        return meters < 1000 ? meters + "m" : String.format(Locale.US, "%.1fkm", meters / 1000.0);
    }
}
