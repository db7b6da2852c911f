/*
 * Stand-in for the app's own backend (not available here): the routes of the older message,
 * announcement, FAQ, "more", home-page, product-list and order-list screens, in the forms those screens send
 * (see LegacyApi).
 */
package com.evdavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.evdavel.backend.LegacyApi.result0;
import static com.evdavel.backend.LegacyApi.str;

final class LegacyMisc {

    private LegacyMisc() {
    }

    /** Message center lists by path name and the type of their messages. */
    private static final String[][] MESSAGE_LISTS = {{"notice", "2"}, {"store", "4"}, {"activity", "5"}, {"consume", "7"}, {"inform", "8"}};

    static void register(LegacyApi api) {
        // 消息中心：各类消息列表（分页，最新在前）与删除，"PHP" 表单，按 token 找会员
        for (String[] list : MESSAGE_LISTS) {
            final String name = list[0], type = list[1];
            api.form("message/" + name + "/index", LegacyApi.Form.PHP, (s, p) -> {
                Store.Member member = LegacyApi.tokenMember(s, p);
                JsonArray items = new JsonArray();
                for (JsonObject m : s.messages(member, type, Integer.parseInt(str(p, "page")), Integer.parseInt(str(p, "size")))) {
                    items.add(messageItem(m));
                }
                JsonObject data = new JsonObject();
                // all of the member's messages of this type, not only this page's
                data.addProperty("total", String.valueOf(s.messages(member, type, 1, Integer.MAX_VALUE).size()));
                data.add(name + "_list", items);
                return data;
            });
            api.form("message/" + name + "/do_delete", LegacyApi.Form.PHP, (s, p) -> {
                s.deleteMessage(LegacyApi.tokenMember(s, p), str(p, "msg_id"));
                return null;
            });
        }
        // 系统消息详情：打开即已读
        api.form("message/notice/detail", LegacyApi.Form.PHP, (s, p) -> {
            JsonObject m = s.readMessage(LegacyApi.tokenMember(s, p), str(p, "msg_id"));
            JsonObject data = new JsonObject();
            data.addProperty("title", str(m, "title"));
            data.addProperty("create_time", Store.secondsText(str(m, "time")));
            data.addProperty("content", str(m, "content"));
            return data;
        });
        // 公告：列表与内容
        api.form("app/notice/index", LegacyApi.Form.PHP, (s, p) -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : s.announcements()) {
                a.remove("content");
                out.add(a);
            }
            return out;
        });
        api.form("app/notice/detail", LegacyApi.Form.PHP, (s, p) -> s.announcement(str(p, "notice_id")));
        // 常见问题：分类与问题、答案（DES 表单）
        api.form("faq/list", LegacyApi.Form.DES, (s, p) -> {
            JsonObject out = result0();
            out.add("firstCategoryList", s.faqCategories());
            return out;
        });
        api.form("faq/detail", LegacyApi.Form.DES, (s, p) -> {
            JsonObject question = new JsonObject();
            question.addProperty("questionDetail", s.faqAnswer(str(p, "qid")));
            JsonObject out = result0();
            out.add("qustion", question);
            return out;
        });
        // 旧首页：各栏目（OkGo + MemberChecker 的签名字段）
        api.form("homepage/index", LegacyApi.Form.PLAIN, (s, p) -> LegacyMember.signed(s, p)
                ? LegacyMember.state(LegacyApi.PHP_OK, "成功", s.oldHome()) : LegacyMember.state("10001", "请求校验失败", null));
        // 注册成功页的推荐
        api.form("app/recommend/register", LegacyApi.Form.PHP, (s, p) -> s.registerRecommend());
        // 更多：分组的入口（member_grade "1" 时含尊享入口）
        api.form("app/recommend/more_grid", LegacyApi.Form.PHP, (s, p) -> s.moreGrid("1".equals(str(p, "member_grade"))));
        // 品牌商品列表（分页）
        api.form("productListByBrandId", LegacyApi.Form.DES, (s, p) -> {
            int[] total = new int[1];
            JsonArray list = new JsonArray();
            for (JsonObject product : s.brandProducts(str(p, "brandId"), Integer.parseInt(str(p, "pageNo")), Integer.parseInt(str(p, "pageSize")), total)) {
                product.remove("brandId");
                list.add(product);
            }
            JsonObject out = result0();
            out.addProperty("totalCount", String.valueOf(total[0]));
            out.add("productList", list);
            return out;
        });
        // 订单：按状态分页列出，取消（待确认的），确认收货（门店已确认的）
        api.form("orderList", LegacyApi.Form.DES, (s, p) -> {
            int[] total = new int[1];
            JsonArray list = new JsonArray();
            for (JsonObject order : s.orders(LegacyApi.uid(s, p), str(p, "orderStatus"), Integer.parseInt(str(p, "pageNo")), Integer.parseInt(str(p, "pageSize")), total)) {
                order.remove("mobileNo");
                list.add(order);
            }
            JsonObject out = result0();
            out.addProperty("totalCount", String.valueOf(total[0]));
            out.add("orderList", list);
            return out;
        });
        api.form("cancelOrder", LegacyApi.Form.DES, (s, p) -> {
            s.cancelOrder(LegacyApi.uid(s, p), str(p, "orderId"));
            JsonObject out = result0();
            out.addProperty("message", "订单已取消");
            return out;
        });
        api.form("confirmOrder", LegacyApi.Form.DES, (s, p) -> {
            s.confirmOrder(LegacyApi.uid(s, p), str(p, "orderId"));
            JsonObject out = result0();
            out.addProperty("message", "已确认收货");
            return out;
        });
    }

    /**
     * One list row: exec_time in seconds (the notice and activity rows format it), create_time and
     * txnTime as text (the reminder and consumption rows show them as they are), and the message's own
     * detail fields (activity_id of an activity, subType and the amounts of a consumption or reminder).
     */
    private static JsonObject messageItem(JsonObject m) {
        JsonObject o = m.has("detail") ? m.getAsJsonObject("detail").deepCopy() : new JsonObject();
        o.addProperty("msg_id", str(m, "messageId"));
        o.addProperty("title", str(m, "title"));
        o.addProperty("content", str(m, "content"));
        o.addProperty("exec_time", Store.secondsText(str(m, "time")));
        o.addProperty("create_time", str(m, "time"));
        o.addProperty("txnTime", str(m, "time"));
        o.addProperty("is_read", m.get("read").getAsBoolean() ? "1" : "0");
        o.addProperty("message_type", str(m, "type"));
        return o;
    }
}
