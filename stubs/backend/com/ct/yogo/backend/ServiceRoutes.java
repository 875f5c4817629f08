// Part of the backend stand-in: the service endpoints (coupon centre, VIP centre and its payment, collected
// products, message centre, feedback, the member's inventory).
package com.ct.yogo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.UUID;

/**
 * Registers the service endpoints on the backend; all but feedback are wrapped by member(), so an
 * unknown token gets status 412 before any handler runs, while feedback takes anonymous callers
 * and stores an empty memberId. Handlers read the shared JSON trees store.services and
 * store.orders and build answers from them, using MemberRoutes and CatalogRoutes for grade, member
 * and product views. Received coupons go into the member object's couponAssignments, VIP payment
 * orders and feedback go into store.services, and every new record takes its id from
 * store.nextId().
 */
class ServiceRoutes extends Routes {
    ServiceRoutes(Backend backend) {
        super(backend);
    }

    @Override
    void register() {
        backend.on("/member/couponCenter", member(this::couponCenter));
        backend.on("/member/receiveCoupon", member(this::receiveCoupon));
        backend.on("/member/vipCenter", member(this::vipCenter));
        backend.on("/member/vipPay", member(this::vipPay));
        backend.on("/member/getMemberCollectProductList", member(this::collected));
        backend.on("/member/queryMessageCenter", member(this::messages));
        backend.on("/member/feedback", this::feedback);
        backend.on("/user/memberInventory", member(this::inventory));
    }

    // ---- coupons ----

    /** Coupon: couponAssignments = every coupon definition, hasGetCoupon 1 for those the member has received. */
    private Backend.Reply couponCenter(Backend.Call call, JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.array(store.services, "couponInfos")) {
            JsonObject info = e.getAsJsonObject();
            int couponId = info.get("id").getAsInt();
            JsonObject entry = new JsonObject();
            entry.addProperty("id", couponId);
            entry.addProperty("couponId", couponId);
            entry.addProperty("hasGetCoupon", received(member, couponId) == null ? 0 : 1);
            entry.add("couponInfo", info);
            list.add(entry);
        }
        JsonObject coupon = new JsonObject();
        coupon.add("couponAssignments", list);
        coupon.add("availableCoupons", new JsonArray());
        return Backend.Reply.ok(coupon);
    }

    /** GET couponId: adds an assignment of that coupon to the member's couponAssignments, once per coupon. */
    private Backend.Reply receiveCoupon(Backend.Call call, JsonObject member) {
        int couponId = intOr(call.param("couponId"), 0);
        JsonObject info = Store.byId(Backend.array(store.services, "couponInfos"), String.valueOf(couponId));
        if (info == null) return Backend.Reply.fail(404, "优惠券不存在");
        if (received(member, couponId) != null) return Backend.Reply.fail(400, "您已领取过该优惠券");
        JsonObject assignment = new JsonObject();
        assignment.addProperty("id", store.nextId());
        assignment.addProperty("couponId", couponId);
        assignment.addProperty("hasGetCoupon", 1);
        assignment.add("couponInfo", info.deepCopy());
        Backend.array(member, "couponAssignments").add(assignment);
        return Backend.Reply.ok("领取成功");
    }

    private static JsonObject received(JsonObject member, int couponId) {
        for (JsonElement e : Backend.array(member, "couponAssignments")) {
            if (e.getAsJsonObject().get("couponId").getAsInt() == couponId) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- VIP centre ----

    /** VipCenter: member, receiveGift, membershipGradeList, pointsProductList. */
    private Backend.Reply vipCenter(Backend.Call call, JsonObject member) {
        JsonArray grades = new JsonArray();
        for (JsonElement e : Backend.array(store.services, "grades")) {
            grades.add(MemberRoutes.gradeView(store, e.getAsJsonObject().get("id").getAsInt(), true));
        }
        JsonArray points = new JsonArray();
        for (JsonElement e : Backend.array(store.services, "pointsProducts")) {
            points.add(pointsProduct(e.getAsJsonObject(), member));
        }
        JsonObject vip = new JsonObject();
        vip.add("member", MemberRoutes.memberView(store, member));
        vip.addProperty("receiveGift", giftTaken(member.get("id").getAsString()));
        vip.add("membershipGradeList", grades);
        vip.add("pointsProductList", points);
        return Backend.Reply.ok(vip);
    }

    /** A points product as VipCenter.PointsProductListBean, its product taken from the catalog. */
    private JsonObject pointsProduct(JsonObject entry, JsonObject member) {
        JsonObject view = new JsonObject();
        view.add("id", entry.get("id"));
        view.add("productSkuId", entry.get("productSkuId"));
        view.add("name", entry.get("name"));
        view.add("exchangePoints", entry.get("exchangePoints"));
        view.add("product", MemberRoutes.skuProduct(store, entry.get("productSkuId").getAsInt(), member));
        return view;
    }

    /** True when a VIP gift is in the member's cart or in one of its orders that did not expire. */
    private boolean giftTaken(String memberId) {
        JsonObject carts = store.orders.has("carts") ? store.orders.getAsJsonObject("carts") : new JsonObject();
        if (carts.has(memberId)) {
            for (JsonElement e : carts.getAsJsonArray(memberId)) {
                if ("VIP_GIFT".equals(str(e.getAsJsonObject(), "purchaseWay"))) return true;
            }
        }
        for (JsonElement e : Backend.array(store.orders, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!memberId.equals(str(order, "memberId"))) continue;
            if ("EXPIRED".equals(str(order, "orderStatus"))) continue;
            for (JsonElement item : Backend.array(order, "orderItems")) {
                if ("VIP_GIFT".equals(str(item.getAsJsonObject(), "purchaseWay"))) return true;
            }
        }
        return false;
    }

    /**
     * POST {getVipMode (BUY | UPGRADE | RENEWAL), gradeId, payType (WECHAT | ALIPAY)}: BUY and RENEWAL pay for the
     * grade sent, UPGRADE (sent with the current grade) for the next one. Answers OrderPay and keeps the payment
     * order in services.vipOrders with notifyStatus NOT_NOTIFIED: nothing is paid here.
     */
    private Backend.Reply vipPay(Backend.Call call, JsonObject member) {
        JsonObject body = call.json();
        String mode = str(body, "getVipMode");
        String payType = str(body, "payType");
        int gradeId = intOr(str(body, "gradeId"), 0);
        JsonObject grade = MemberRoutes.gradeView(store, gradeId, true);
        if (grade == null) return Backend.Reply.fail(404, "会员等级不存在");
        if ("UPGRADE".equals(mode)) {
            if (grade.get("nextLevelGrade").isJsonNull()) return Backend.Reply.fail(400, "已是最高等级");
            grade = grade.getAsJsonObject("nextLevelGrade");
        } else if (!"BUY".equals(mode) && !"RENEWAL".equals(mode)) {
            return Backend.Reply.fail(400, "不支持的开通方式: " + mode);
        }
        if (!"WECHAT".equals(payType) && !"ALIPAY".equals(payType)) return Backend.Reply.fail(400, "不支持的支付方式");
        String orderId = "VIP" + store.nextId();
        String price = String.format(Locale.ROOT, "%.2f", grade.get("price").getAsDouble());
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("memberId", member.get("id").getAsString());
        order.addProperty("getVipMode", mode);
        order.addProperty("gradeId", grade.get("id").getAsInt());
        order.addProperty("payType", payType);
        order.addProperty("price", grade.get("price").getAsDouble());
        order.addProperty("createTime", now());
        order.addProperty("notifyStatus", "NOT_NOTIFIED");
        Backend.array(store.services, "vipOrders").add(order);

        JsonObject wechat = new JsonObject();
        wechat.addProperty("appid", "YOUR_WECHAT_APP_ID");
        wechat.addProperty("partnerid", "yogo");
        wechat.addProperty("prepayid", "wx" + orderId);
        wechat.addProperty("packageValue", "Sign=WXPay");
        wechat.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wechat.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.addProperty("sign", MemberRoutes.hash(orderId + price).substring("sha256:".length()));
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", orderId);
        pay.addProperty("alipayTradeOrderString", "out_trade_no=" + orderId + "&total_amount=" + price
                + "&subject=" + grade.get("name").getAsString());
        pay.add("wechatTradeOrderMap", wechat);
        return Backend.Reply.ok(pay);
    }

    // ---- collected products, messages, feedback, inventory ----

    /** The member's collected products (collectProductIds) from the catalog, all of them (the caller sends no page). */
    private Backend.Reply collected(Backend.Call call, JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonElement id : Backend.array(member, "collectProductIds")) {
            JsonObject product = CatalogRoutes.product(store, id.getAsInt());
            if (product != null) list.add(CatalogRoutes.productView(product, member));
        }
        return Backend.Reply.ok(list);
    }

    /** The messages of services.messages (MsgBean), newest first as kept; a product jump gets the catalog's product. */
    private Backend.Reply messages(Backend.Call call, JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.array(store.services, "messages")) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            JsonObject jump = message.getAsJsonObject("bannerJump");
            if (jump.has("product")) {
                JsonObject product = CatalogRoutes.product(store, jump.getAsJsonObject("product").get("id").getAsInt());
                if (product != null) jump.add("product", CatalogRoutes.productView(product, member));
            }
            list.add(message);
        }
        return Backend.Reply.ok(list);
    }

    /** POST {content}; headers memberId/token are sent empty when nobody is logged in. */
    private Backend.Reply feedback(Backend.Call call) {
        String content = str(call.json(), "content").trim();
        if (content.isEmpty()) return Backend.Reply.fail(400, "反馈内容不能为空");
        JsonObject member = store.member(call);
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", store.nextId());
        feedback.addProperty("memberId", member == null ? "" : member.get("id").getAsString());
        feedback.addProperty("content", content);
        feedback.addProperty("createTime", now());
        Backend.array(store.services, "feedbacks").add(feedback);
        return Backend.Reply.ok(new JsonObject());
    }

    /**
     * POST {keyword, pageIndex (from 0), pageSize}: Stock, the member's inventory (services.inventories[memberId]:
     * productSkuId + count) whose product name contains the keyword, one page of it.
     */
    private Backend.Reply inventory(Backend.Call call, JsonObject member) {
        JsonObject body = call.json();
        String keyword = str(body, "keyword").trim().toLowerCase(Locale.ROOT);
        int pageIndex = intOr(str(body, "pageIndex"), 0);
        int pageSize = intOr(str(body, "pageSize"), 20);
        JsonObject all = store.services.has("inventories") ? store.services.getAsJsonObject("inventories") : new JsonObject();
        JsonArray matching = new JsonArray();
        String memberId = member.get("id").getAsString();
        if (all.has(memberId)) {
            for (JsonElement e : all.getAsJsonArray(memberId)) {
                JsonObject product = MemberRoutes.skuProduct(store, e.getAsJsonObject().get("productSkuId").getAsInt(), member);
                if (product == null) continue;
                if (!str(product, "name").toLowerCase(Locale.ROOT).contains(keyword)) continue;
                JsonObject entry = new JsonObject();
                entry.add("count", e.getAsJsonObject().get("count"));
                entry.add("product", product);
                matching.add(entry);
            }
        }
        JsonObject stock = new JsonObject();
        stock.add("inventories", page(matching, pageIndex + 1, Math.max(pageSize, 1)));
        return Backend.Reply.ok(stock);
    }
}
