/*
 * Stand-in for the app's own backend (not available here): the older activity screens' routes
 * (activities list, filter conditions, city list, activity details), all DES forms over the Store.
 */
package com.evdavel.backend;

import com.google.gson.JsonObject;

final class LegacyActs {

    private LegacyActs() {
    }

    static void register(LegacyApi api) {
        // AllActivityListAcitivity (AllActivityDaoImpl over HttpDataUtil; values DES-encoded, empty ones as "")
        api.form("activityList", LegacyApi.Form.DES, (s, p) -> {
            JsonObject out = LegacyApi.result0();
            JsonObject page = s.activities(LegacyApi.str(p, "city"), LegacyApi.str(p, "isHot"),
                    number(LegacyApi.str(p, "longitude")), number(LegacyApi.str(p, "latitude")),
                    LegacyApi.str(p, "activityType"), LegacyApi.str(p, "currencyType"), LegacyApi.str(p, "IntegralType"),
                    LegacyApi.str(p, "brandId"), Integer.parseInt(LegacyApi.str(p, "pageSize")),
                    Integer.parseInt(LegacyApi.str(p, "pageNo")));
            for (String key : page.keySet()) out.add(key, page.get(key));
            return out;
        });
        // ActFilterActivity (ApiRequest → Volley, no parameters)
        api.form("getConditionList", LegacyApi.Form.DES, (s, p) -> {
            JsonObject out = LegacyApi.result0();
            JsonObject filters = s.actFilters();
            for (String key : filters.keySet()) out.add(key, filters.get(key));
            return out;
        });
        // CityListView (CommonNetHelper → Volley, no parameters)
        api.form("cityList", LegacyApi.Form.DES, (s, p) -> {
            JsonObject out = LegacyApi.result0();
            out.add("cityList", s.actCities());
            return out;
        });
        // ActDetailActivity (ApiRequest → Volley, activityId)
        api.form("activityDetails", LegacyApi.Form.DES, (s, p) -> {
            JsonObject out = LegacyApi.result0();
            out.add("activityInfo", s.activity(LegacyApi.str(p, "activityId")));
            return out;
        });
    }

    /** A coordinate as the app sends it ("0.0" when there is no fix). */
    private static double number(String text) {
        return text.isEmpty() ? 0d : Double.parseDouble(text);
    }
}
