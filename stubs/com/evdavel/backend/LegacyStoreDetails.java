/*
 * Stand-in for the app's own backend (not available here): the routes of the older store screens
 * (store details, follow/unfollow reasons, merchant (brand) details, store comments, adding a
 * comment with its image upload), in the forms those screens send (see LegacyApi).
 */
package com.evdavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static com.evdavel.backend.LegacyApi.result0;
import static com.evdavel.backend.LegacyApi.str;

final class LegacyStoreDetails {

    private LegacyStoreDetails() {
    }

    static void register(LegacyApi api) {
        // 门店详情（未登录时 uid 为空，hasAttention 为 "0"）
        api.form("storeDetails", LegacyApi.Form.DES, (s, p) -> {
            JsonObject out = result0();
            out.add("storeDetail", s.storeDetail(str(p, "storeId"), s.memberById(str(p, "uid"))));
            return out;
        });
        // 取消关注的原因（HttpDataUtil 明文表单）
        api.form("cancelAttention", LegacyApi.Form.PLAIN, (s, p) -> {
            JsonObject out = result0();
            out.add("candidateList", s.unfollowReasons());
            return out;
        });
        // 门店所属商户能否领取电子卡（web service，storeId 为门店编号）
        api.service("merchant/judgeMerchantVCardInfo", (s, r) -> {
            JsonObject out = LegacyApi.resp(LegacyApi.RESP_OK, "成功");
            JsonObject card = s.storeVirtualCard(str(r, "storeId"));
            out.addProperty("canBindVirCard", str(card, "canBindVirCard"));
            out.addProperty("merchantId", str(card, "merchantId"));
            return out;
        });
        // 商户（品牌）详情
        api.form("brandDetail", LegacyApi.Form.DES, (s, p) -> {
            JsonObject out = result0();
            out.add("brandDetail", s.brandDetail(str(p, "brandId")));
            return out;
        });
        // 门店评价列表（分页，最新在前）
        api.form("commentList", LegacyApi.Form.DES, (s, p) -> {
            String storeId = str(p, "storeId");
            JsonArray list = new JsonArray();
            for (JsonObject c : s.storeComments(storeId, Integer.parseInt(str(p, "pageNo")), Integer.parseInt(str(p, "pageSize")))) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(c, "mobileNo"));
                o.addProperty("appraiseTime", str(c, "appraiseTime"));
                o.addProperty("appraiseContent", str(c, "appraiseContent"));
                o.addProperty("appraiseValue", str(c, "appraiseValue"));
                JsonArray images = new JsonArray();
                for (int i = 0; i < c.getAsJsonArray("images").size(); i++) {
                    JsonObject image = new JsonObject();
                    image.add("url", c.getAsJsonArray("images").get(i));
                    images.add(image);
                }
                o.add("appraiseImages", images);
                if (c.has("response")) o.add("shopOwnerResponse", c.get("response"));
                list.add(o);
            }
            JsonObject detail = s.storeDetail(storeId, null);
            JsonObject out = result0();
            out.addProperty("storeAppraiseCount", str(detail, "storeAppraiseCount"));
            out.addProperty("storeAppraiseValue", str(detail, "storeAppraiseValue"));
            out.add("appraiseList", list);
            return out;
        });
        // 发表评价（图片先经 uploadIamge 上传，images 为 "u1|u2|u3"）
        api.form("submitComment", LegacyApi.Form.DES, (s, p) -> {
            s.addStoreComment(LegacyApi.uid(s, p), str(p, "storeId"), str(p, "appraiseValue"),
                    str(p, "appraiseContent"), str(p, "images"));
            JsonObject out = result0();
            out.addProperty("message", "评价成功");
            return out;
        });
    }

    /** POST /uploadIamge, multipart with one image part: answers {result, message, imageUrl}. */
    static HttpHandler upload() {
        return exchange -> {
            JsonObject out = new JsonObject();
            try {
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                int b = type.indexOf("boundary=");
                if (b < 0) throw new Store.Fail(Store.PARAM_ERROR, "请上传图片");
                byte[] image = filePart(exchange.getRequestBody().readAllBytes(), type.substring(b + 9).replace("\"", ""));
                if (image == null) throw new Store.Fail(Store.PARAM_ERROR, "请上传图片");
                String name = BackendServer.store().saveUpload(image);
                out.addProperty("result", "0");
                out.addProperty("message", "上传成功");
                out.addProperty("imageUrl", BackendServer.baseUrl() + "img/" + name);
            } catch (Store.Fail f) {
                out.addProperty("result", "1");
                out.addProperty("message", f.getMessage());
            }
            BackendServer.send(exchange, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        };
    }

    /** The bytes of the first part that carries a file name, or null. */
    private static byte[] filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (next < 0) return null;
            if (headers.contains("filename=")) {
                ByteArrayOutputStream part = new ByteArrayOutputStream();
                part.write(body, headersEnd + 4, next - headersEnd - 4);
                return part.toByteArray();
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
