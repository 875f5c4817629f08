// Part of the backend stand-in: the order endpoints (cart, prices and coupons, orders).
// A cart line is kept as {id, count, purchaseWay, pointsProductId, productSku: {id}} and answered with the product
// and SKU of the catalog as they are now; an order keeps a copy of its products as they were when it was made.
// Prices: a NORMAL line costs salePrice * count, a POINTS or VIP_GIFT line costs no money. An order's paidPrice is
// the goods less the coupon, as calculateDiscount answers it: the app adds delivery_SHIPPING_FEE to it wherever it
// shows the sum to pay. Nothing can be paid here, so an order stays NOT_PAID until its time to pay runs out.
package com.ct.yogo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.UUID;

class OrderRoutes extends Routes {
    /** Seconds a new order may wait for its payment. */
    static final int PAY_SECONDS = 30 * 60;
    /** Keys of an order that only the server reads. */
    private static final String[] SERVER_KEYS = {"memberId", "remark", "addressId", "deliveryTime", "deliveryType",
            "couponAssignmentId", "commentConent", "commentImages"};

    OrderRoutes(Backend backend) {
        super(backend);
    }

    /** One line of a request body, read against the member's cart and the catalog. */
    record Line(Integer cartId, int count, String purchaseWay, int pointsProductId, JsonObject product, JsonObject sku) {
        double price() {
            return "NORMAL".equals(purchaseWay) ? sku.get("salePrice").getAsDouble() * count : 0;
        }
    }

    @Override
    void register() {
        String now = now();
        for (JsonElement e : Backend.array(store.orders, "orders")) {
            JsonObject order = e.getAsJsonObject();
            // the seed's orders hold only {count, purchaseWay, productSku: {id}} per item
            JsonArray items = new JsonArray();
            int count = 0;
            for (JsonElement item : Backend.array(order, "orderItems")) {
                JsonObject seeded = item.getAsJsonObject();
                int skuId = seeded.getAsJsonObject("productSku").get("id").getAsInt();
                JsonObject product = CatalogRoutes.productOfSku(store, skuId);
                items.add(orderItem(seeded.get("count").getAsInt(), seeded.get("purchaseWay").getAsString(),
                        intOr(str(seeded, "pointsProductId"), 0), product, CatalogRoutes.sku(product, skuId)));
                count += seeded.get("count").getAsInt();
            }
            order.add("orderItems", items);
            order.addProperty("allProductsCount", count);
            // a seeded order that waits for its payment was made just now
            if ("NOT_PAID".equals(order.get("orderStatus").getAsString())) {
                order.addProperty("createTime", now);
                for (JsonElement op : Backend.array(order, "orderOperations")) op.getAsJsonObject().addProperty("operateTime", now);
            }
        }
        backend.on("/order/addToCart", member(this::addToCart));
        backend.on("/order/getShoppingCart", member((call, member) -> Backend.Reply.ok(cartView(member))));
        backend.on("/order/updateShoppingCart", member(this::updateShoppingCart));
        backend.on("/order/calculateDiscount", member(this::calculateDiscount));
        backend.on("/order/orderAvailableCoupons", member(this::availableCoupons));
        backend.on("/order/createOrder", member(this::createOrder));
        backend.on("/order/orderPay", member(this::orderPay));
        backend.on("/order/orderList", member(this::orderList));
        backend.on("/order/orderDetail/", member(this::orderDetail));
        backend.on("/order/completeOrder", member(this::completeOrder));
        backend.on("/order/evaluateOrder", member(this::evaluateOrder));
    }

    // ---- cart ----

    private JsonArray cart(JsonObject member) {
        if (!store.orders.has("carts")) store.orders.add("carts", new JsonObject());
        JsonObject carts = store.orders.getAsJsonObject("carts");
        String id = member.get("id").getAsString();
        if (!carts.has(id)) carts.add(id, new JsonArray());
        return carts.getAsJsonArray(id);
    }

    /** Query productSkuId, count, purchaseWay (NORMAL, POINTS, VIP_GIFT), pointsProductId: adds to a line or makes one. */
    private Backend.Reply addToCart(Backend.Call call, JsonObject member) {
        int skuId = intOr(call.param("productSkuId"), -1);
        int count = intOr(call.param("count"), 1);
        String way = call.param("purchaseWay") == null || call.param("purchaseWay").isEmpty() ? "NORMAL" : call.param("purchaseWay");
        int pointsProductId = intOr(call.param("pointsProductId"), 0);
        JsonObject product = CatalogRoutes.productOfSku(store, skuId);
        if (product == null) return Backend.Reply.fail(404, "商品规格不存在");
        if (count < 1) return Backend.Reply.fail(400, "数量不正确");
        if ("POINTS".equals(way) && pointsProduct(pointsProductId) == null) return Backend.Reply.fail(404, "积分商品不存在");
        JsonArray cart = cart(member);
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            if (skuOf(line) == skuId && way.equals(line.get("purchaseWay").getAsString())
                    && intOr(str(line, "pointsProductId"), 0) == pointsProductId) {
                line.addProperty("count", line.get("count").getAsInt() + count);
                return Backend.Reply.ok(lineView(line, member));
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", store.nextId());
        line.addProperty("count", count);
        line.addProperty("purchaseWay", way);
        line.addProperty("pointsProductId", pointsProductId);
        JsonObject sku = new JsonObject();
        sku.addProperty("id", skuId);
        line.add("productSku", sku);
        cart.add(line);
        return Backend.Reply.ok(lineView(line, member));
    }

    private static int skuOf(JsonObject line) {
        return line.getAsJsonObject("productSku").get("id").getAsInt();
    }

    private JsonArray cartView(JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonElement e : cart(member)) {
            JsonObject view = lineView(e.getAsJsonObject(), member);
            if (view != null) out.add(view);
        }
        return out;
    }

    /** A cart line as AddCartBean and Cart read it, or null when its SKU is gone from the catalog. */
    private JsonObject lineView(JsonObject line, JsonObject member) {
        JsonObject product = CatalogRoutes.productOfSku(store, skuOf(line));
        if (product == null) return null;
        JsonObject sku = CatalogRoutes.sku(product, skuOf(line));
        JsonObject view = new JsonObject();
        view.addProperty("id", line.get("id").getAsInt());
        view.addProperty("count", line.get("count").getAsInt());
        view.addProperty("purchaseWay", line.get("purchaseWay").getAsString());
        int pointsProductId = intOr(str(line, "pointsProductId"), 0);
        view.addProperty("pointsProductId", pointsProductId);
        view.addProperty("productId", product.get("id").getAsInt());
        view.add("productSku", CatalogRoutes.skuView(sku));
        view.add("product", CatalogRoutes.cartProductView(product, sku, member));
        JsonObject pointsProduct = pointsProduct(pointsProductId);
        if (pointsProduct != null && !"NORMAL".equals(line.get("purchaseWay").getAsString())) view.add("pointsProduct", pointsProduct);
        return view;
    }

    /**
     * UpdateCart / ProductSelected body: each line's new count, by the line's id; a count of 0 removes the line.
     * A line that is no longer in the cart is passed over.
     */
    private Backend.Reply updateShoppingCart(Backend.Call call, JsonObject member) {
        JsonArray cart = cart(member);
        for (JsonElement e : Backend.array(call.json(), "shoppingCarts")) {
            JsonObject change = e.getAsJsonObject();
            JsonObject line = change.has("id") ? Store.byId(cart, change.get("id").getAsString()) : null;
            if (line == null) continue;
            int count = change.has("count") ? change.get("count").getAsInt() : 0;
            if (count <= 0) {
                cart.remove(line);
            } else {
                line.addProperty("count", count);
            }
        }
        return Backend.Reply.ok("修改成功");
    }

    // ---- prices and coupons ----

    /**
     * The lines of a ProductSelected body. A line naming a cart line (id) is that line with the sent count (the
     * cart tab sends only id and count); any other line names its productSkuId and purchaseWay.
     */
    private List<Line> lines(JsonObject body, JsonObject member) {
        JsonArray cart = cart(member);
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : Backend.array(body, "shoppingCarts")) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject cartLine = sent.has("id") && !sent.get("id").isJsonNull() ? Store.byId(cart, sent.get("id").getAsString()) : null;
            int skuId;
            String way;
            int pointsProductId;
            if (cartLine != null) {
                skuId = skuOf(cartLine);
                way = cartLine.get("purchaseWay").getAsString();
                pointsProductId = intOr(str(cartLine, "pointsProductId"), 0);
            } else {
                skuId = intOr(str(sent, "productSkuId"), -1);
                way = sent.has("purchaseWay") ? sent.get("purchaseWay").getAsString() : "NORMAL";
                pointsProductId = intOr(str(sent, "pointsProductId"), 0);
            }
            JsonObject product = CatalogRoutes.productOfSku(store, skuId);
            if (product == null) return null;
            int count = sent.has("count") ? sent.get("count").getAsInt() : 1;
            lines.add(new Line(cartLine == null ? null : cartLine.get("id").getAsInt(), count, way, pointsProductId,
                    product, CatalogRoutes.sku(product, skuId)));
        }
        return lines;
    }

    private static double goods(List<Line> lines) {
        double sum = 0;
        for (Line line : lines) sum += line.price();
        return money(sum);
    }

    static double money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The coupon definition of a member's coupon: its own couponInfo, or the service's by couponId. */
    private JsonObject couponInfo(JsonObject assignment) {
        if (assignment.has("couponInfo") && assignment.get("couponInfo").isJsonObject()) return assignment.getAsJsonObject("couponInfo");
        JsonArray infos = Backend.array(store.services, "couponInfos");
        return assignment.has("couponId") ? Store.byId(infos, assignment.get("couponId").getAsString()) : null;
    }

    /**
     * What the coupon takes off these lines, or -1 when it doesn't apply: FULL_MINUS from `full` on, DISCOUNT keeps
     * discount% of the goods (95 = 9.5折), VOUCHER takes its amount, PRODUCT takes its amount off the lines of the
     * products it names (a productId or productIds key of the definition; all products when it names none).
     */
    private static double couponDiscount(JsonObject info, List<Line> lines) {
        if (info == null) return -1;
        if (intOr(str(info, "isPermanent"), 0) != 1 && !str(info, "endTime").isEmpty()
                && str(info, "endTime").compareTo(now()) < 0) {
            return -1;
        }
        double goods = goods(lines);
        double discount = info.has("discount") ? info.get("discount").getAsDouble() : 0;
        double full = info.has("full") ? info.get("full").getAsDouble() : 0;
        switch (str(info, "couponType")) {
            case "FULL_MINUS":
                return goods > 0 && goods >= full ? money(Math.min(discount, goods)) : -1;
            case "DISCOUNT":
                return goods > 0 ? money(goods * (100 - discount) / 100) : -1;
            case "VOUCHER":
                return goods > 0 ? money(Math.min(discount, goods)) : -1;
            case "PRODUCT":
                JsonArray named = new JsonArray();
                if (info.has("productIds")) named.addAll(info.getAsJsonArray("productIds"));
                if (info.has("productId")) named.add(info.get("productId"));
                double matching = 0;
                for (Line line : lines) {
                    if (named.size() == 0 || CatalogRoutes.contains(named, line.product().get("id").getAsInt())) matching += line.price();
                }
                return matching > 0 ? money(Math.min(discount, matching)) : -1;
            default:
                return -1;
        }
    }

    /** The member's coupon that the body chose, by couponAssignmentId or else by couponInfoId; null when none. */
    private JsonObject chosenCoupon(JsonObject body, JsonObject member) {
        String assignmentId = str(body, "couponAssignmentId");
        String couponId = str(body, "couponInfoId");
        for (JsonElement e : Backend.array(member, "couponAssignments")) {
            JsonObject assignment = e.getAsJsonObject();
            if (assignment.has("used")) continue;
            if (!assignmentId.isEmpty() ? str(assignment, "id").equals(assignmentId)
                    : !couponId.isEmpty() && str(assignment, "couponId").equals(couponId)) {
                return assignment;
            }
        }
        return null;
    }

    private static boolean choseCoupon(JsonObject body) {
        return !str(body, "couponAssignmentId").isEmpty() || !str(body, "couponInfoId").isEmpty();
    }

    /** ProductSelected body -> CalculationPrice: goods less the chosen coupon, the coupon's part, the server time. */
    private Backend.Reply calculateDiscount(Backend.Call call, JsonObject member) {
        JsonObject body = call.json();
        List<Line> lines = lines(body, member);
        if (lines == null) return Backend.Reply.fail(404, "商品不存在");
        double discount = 0;
        if (choseCoupon(body)) {
            JsonObject coupon = chosenCoupon(body, member);
            discount = coupon == null ? -1 : couponDiscount(couponInfo(coupon), lines);
            if (discount < 0) return Backend.Reply.fail(400, "该优惠券不可用");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("serverTime", LocalDateTime.now(store.clock).format(TIME));
        answer.addProperty("discountPrice", discount);
        answer.addProperty("paidPrice", money(goods(lines) - discount));
        return Backend.Reply.ok(answer);
    }

    /** ProductSelected body -> Coupon: the member's coupons that apply to the lines, and the one that saves most. */
    private Backend.Reply availableCoupons(Backend.Call call, JsonObject member) {
        List<Line> lines = lines(call.json(), member);
        if (lines == null) return Backend.Reply.fail(404, "商品不存在");
        JsonArray available = new JsonArray();
        JsonObject optimal = null;
        double best = 0;
        for (JsonElement e : Backend.array(member, "couponAssignments")) {
            JsonObject assignment = e.getAsJsonObject();
            if (assignment.has("used")) continue;
            JsonObject info = couponInfo(assignment);
            double discount = couponDiscount(info, lines);
            if (discount < 0) continue;
            JsonObject view = couponView(assignment, info);
            available.add(view);
            if (discount > best) {
                best = discount;
                optimal = view;
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("availableCoupons", available);
        if (optimal != null) answer.add("optimalCoupon", optimal);
        return Backend.Reply.ok(answer);
    }

    /** A member's coupon as Coupon.CouponAssignmentsBean reads it. */
    private static JsonObject couponView(JsonObject assignment, JsonObject info) {
        JsonObject view = new JsonObject();
        view.addProperty("id", assignment.get("id").getAsInt());
        view.addProperty("couponId", assignment.has("couponId") ? assignment.get("couponId").getAsInt() : info.get("id").getAsInt());
        view.addProperty("hasGetCoupon", 1);
        JsonObject infoView = new JsonObject();
        for (String key : new String[]{"name", "description", "createTime", "endTime", "isPermanent", "couponType", "discount", "full"}) {
            if (info.has(key)) infoView.add(key, info.get(key));
        }
        view.add("couponInfo", infoView);
        return view;
    }

    // ---- orders ----

    private JsonObject orderItem(int count, String way, int pointsProductId, JsonObject product, JsonObject sku) {
        JsonObject item = new JsonObject();
        item.addProperty("count", count);
        item.addProperty("purchaseWay", way);
        item.add("productSku", CatalogRoutes.skuView(sku));
        item.add("product", CatalogRoutes.productView(product, null));
        JsonObject pointsProduct = pointsProduct(pointsProductId);
        if (pointsProduct != null && !"NORMAL".equals(way)) item.add("pointsProduct", pointsProduct);
        return item;
    }

    /** A points product of the VIP centre (services.pointsProducts) as VipCenter.PointsProductListBean, or null. */
    private JsonObject pointsProduct(int id) {
        JsonObject entry = Store.byId(Backend.array(store.services, "pointsProducts"), String.valueOf(id));
        if (entry == null) return null;
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "productSkuId", "name", "exchangePoints"}) view.add(key, entry.get(key));
        JsonObject product = CatalogRoutes.productOfSku(store, entry.get("productSkuId").getAsInt());
        if (product != null) {
            view.add("product", CatalogRoutes.cartProductView(product, CatalogRoutes.sku(product, entry.get("productSkuId").getAsInt()), null));
        }
        return view;
    }

    /**
     * ProductSelected body -> a NOT_PAID order of the lines, priced here. Its cart lines leave the cart; its coupon
     * stays among the member's coupons, marked with the server-only key used (the order's id), and serves no more.
     */
    private Backend.Reply createOrder(Backend.Call call, JsonObject member) {
        JsonObject body = call.json();
        List<Line> lines = lines(body, member);
        if (lines == null) return Backend.Reply.fail(404, "商品不存在");
        if (lines.isEmpty()) return Backend.Reply.fail(400, "请选择要购买的商品");
        JsonObject coupon = null;
        double discount = 0;
        if (choseCoupon(body)) {
            coupon = chosenCoupon(body, member);
            discount = coupon == null ? -1 : couponDiscount(couponInfo(coupon), lines);
            if (discount < 0) return Backend.Reply.fail(400, "该优惠券不可用");
        }
        LocalDateTime now = LocalDateTime.now();
        String time = now.format(TIME);
        JsonObject order = new JsonObject();
        order.addProperty("id", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + store.nextId());
        order.addProperty("memberId", member.get("id").getAsString());
        order.addProperty("orderStatus", "NOT_PAID");
        order.addProperty("paidPrice", money(goods(lines) - discount));
        order.addProperty("discountPrice", discount);
        order.addProperty("orderExpirySecond", PAY_SECONDS);
        order.addProperty("score", -1);
        order.addProperty("createTime", time);
        JsonArray items = new JsonArray();
        int count = 0;
        for (Line line : lines) {
            items.add(orderItem(line.count(), line.purchaseWay(), line.pointsProductId(), line.product(), line.sku()));
            count += line.count();
        }
        order.addProperty("allProductsCount", count);
        order.add("orderItems", items);
        JsonArray operations = new JsonArray();
        operations.add(operation(time, "CREATE"));
        order.add("orderOperations", operations);
        for (String key : new String[]{"remark", "addressId", "deliveryTime", "deliveryType"}) {
            if (body.has(key)) order.add(key, body.get(key));
        }
        if (coupon != null) {
            order.add("couponAssignmentId", coupon.get("id"));
            coupon.addProperty("used", order.get("id").getAsString());
        }
        JsonArray cart = cart(member);
        for (Line line : lines) {
            if (line.cartId() != null) cart.remove(Store.byId(cart, String.valueOf(line.cartId())));
        }
        Backend.array(store.orders, "orders").add(order);
        return Backend.Reply.ok(orderDetailView(order));
    }

    private static JsonObject operation(String time, String type) {
        JsonObject op = new JsonObject();
        op.addProperty("operateTime", time);
        op.addProperty("operateType", type);
        return op;
    }

    /** Puts a new operation first: the order's operations run from the newest to the oldest. */
    private static void addOperation(JsonObject order, String time, String type) {
        JsonArray operations = new JsonArray();
        operations.add(operation(time, type));
        operations.addAll(Backend.array(order, "orderOperations"));
        order.add("orderOperations", operations);
    }

    /** Seconds left to pay a NOT_PAID order; an order whose time ran out becomes EXPIRED. */
    private static long secondsLeft(JsonObject order) {
        LocalDateTime created = LocalDateTime.parse(order.get("createTime").getAsString(), TIME);
        long left = PAY_SECONDS - Duration.between(created, LocalDateTime.now()).getSeconds();
        if (left <= 0 && "NOT_PAID".equals(order.get("orderStatus").getAsString())) {
            order.addProperty("orderStatus", "EXPIRED");
            addOperation(order, created.plusSeconds(PAY_SECONDS).format(TIME), "EXPIRED");
        }
        return Math.max(0, left);
    }

    private JsonObject memberOrder(JsonObject member, String id) {
        JsonObject order = id == null ? null : Store.byId(Backend.array(store.orders, "orders"), id);
        if (order == null || !member.get("id").getAsString().equals(str(order, "memberId"))) return null;
        secondsLeft(order);
        return order;
    }

    /** An order as Order.OrdersBean reads it. */
    private static JsonObject orderView(JsonObject order) {
        long left = secondsLeft(order);
        JsonObject view = order.deepCopy();
        for (String key : SERVER_KEYS) view.remove(key);
        view.addProperty("orderExpirySecond", "NOT_PAID".equals(order.get("orderStatus").getAsString()) ? left : 0);
        return view;
    }

    /** An order as OrderDetail reads it: its id and whether a payment was notified. */
    private static JsonObject orderDetailView(JsonObject order) {
        String status = order.get("orderStatus").getAsString();
        JsonObject view = new JsonObject();
        view.addProperty("id", order.get("id").getAsString());
        view.addProperty("notifyStatus", "NOT_PAID".equals(status) ? "NOT_NOTIFIED" : "EXPIRED".equals(status) ? "PAID_FAILURE" : "PAID_SUCCESS");
        return view;
    }

    /**
     * Body orderStatus (none: all), evaluateType HAS_NOT_EVALUATED (only orders not rated yet), pageIndex from 0,
     * pageSize -> Order: the member's orders, newest first.
     */
    private Backend.Reply orderList(Backend.Call call, JsonObject member) {
        String status = call.param("orderStatus");
        boolean notEvaluated = "HAS_NOT_EVALUATED".equals(call.param("evaluateType"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Backend.array(store.orders, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!member.get("id").getAsString().equals(str(order, "memberId"))) continue;
            secondsLeft(order);
            if (status != null && !status.isEmpty() && !status.equals(order.get("orderStatus").getAsString())) continue;
            if (notEvaluated && order.get("score").getAsInt() >= 0) continue;
            found.add(order);
        }
        found.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        JsonArray all = new JsonArray();
        for (JsonObject order : found) all.add(orderView(order));
        JsonObject answer = new JsonObject();
        answer.add("orders", page(all, intOr(call.param("pageIndex"), 0) + 1, intOr(call.param("pageSize"), 20)));
        return Backend.Reply.ok(answer);
    }

    private Backend.Reply orderDetail(Backend.Call call, JsonObject member) {
        JsonObject order = memberOrder(member, call.last());
        if (order == null) return Backend.Reply.fail(404, "订单不存在");
        return Backend.Reply.ok(orderDetailView(order));
    }

    /** Body orderId, payType -> what the WECHAT or ALIPAY app needs to pay; the payment itself never reaches here. */
    private Backend.Reply orderPay(Backend.Call call, JsonObject member) {
        JsonObject order = memberOrder(member, call.param("orderId"));
        if (order == null) return Backend.Reply.fail(404, "订单不存在");
        if (!"NOT_PAID".equals(order.get("orderStatus").getAsString())) {
            return Backend.Reply.fail(400, "EXPIRED".equals(order.get("orderStatus").getAsString()) ? "订单已过期" : "订单已支付");
        }
        String payType = call.param("payType");
        String orderId = order.get("id").getAsString();
        double fee = store.catalog.getAsJsonObject("initializedParams").get("delivery_SHIPPING_FEE").getAsDouble();
        String amount = BigDecimal.valueOf(money(order.get("paidPrice").getAsDouble() + fee)).setScale(2, RoundingMode.HALF_UP).toPlainString();
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", orderId);
        if ("WECHAT".equals(payType)) {
            JsonObject map = new JsonObject();
            map.addProperty("appid", "YOUR_WECHAT_APP_ID");
            map.addProperty("partnerid", "YOUR_WECHAT_MCH_ID");
            map.addProperty("prepayid", "wx" + orderId);
            map.addProperty("packageValue", "Sign=WXPay");
            map.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            map.addProperty("timestamp", String.valueOf(LocalDateTime.now().atZone(ZoneId.systemDefault()).toEpochSecond()));
            map.addProperty("sign", sha256(map.get("appid").getAsString() + map.get("partnerid").getAsString()
                    + map.get("prepayid").getAsString() + map.get("noncestr").getAsString() + map.get("timestamp").getAsString()));
            answer.add("wechatTradeOrderMap", map);
        } else if ("ALIPAY".equals(payType)) {
            String content = "{\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"订单" + orderId + "\"}";
            String unsigned = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode(content, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(now(), StandardCharsets.UTF_8) + "&version=1.0";
            answer.addProperty("alipayTradeOrderString", unsigned + "&sign=" + sha256(unsigned));
        }
        return Backend.Reply.ok(answer);
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query orderId: the member confirms a DELIVERY order has arrived. */
    private Backend.Reply completeOrder(Backend.Call call, JsonObject member) {
        JsonObject order = memberOrder(member, call.param("orderId"));
        if (order == null) return Backend.Reply.fail(404, "订单不存在");
        if (!"DELIVERY".equals(order.get("orderStatus").getAsString())) return Backend.Reply.fail(400, "订单不在配送中");
        order.addProperty("orderStatus", "SUCCESS");
        addOperation(order, now(), "SUCCESS");
        return Backend.Reply.ok(new JsonObject());
    }

    /** EvaluateOrder body: rates a SUCCESS order once; the comment joins its products' comments. */
    private Backend.Reply evaluateOrder(Backend.Call call, JsonObject member) {
        JsonObject body = call.json();
        JsonObject order = memberOrder(member, call.param("orderId"));
        if (order == null) return Backend.Reply.fail(404, "订单不存在");
        if (!"SUCCESS".equals(order.get("orderStatus").getAsString()) || order.get("score").getAsInt() >= 0) {
            return Backend.Reply.fail(400, "该订单不能评价");
        }
        order.addProperty("score", intOr(call.param("score"), 0));
        String comment = str(body, "commentConent");
        order.addProperty("commentConent", comment);
        order.add("commentImages", body.has("commentImages") ? body.get("commentImages") : new JsonArray());
        if (!comment.trim().isEmpty()) {
            Set<Integer> done = new HashSet<>();
            for (JsonElement e : Backend.array(order, "orderItems")) {
                JsonObject product = CatalogRoutes.product(store, e.getAsJsonObject().getAsJsonObject("product").get("id").getAsInt());
                if (product == null || !done.add(product.get("id").getAsInt())) continue;
                Backend.array(product, "commentList").add(comment.trim());
                product.addProperty("commentNum", Backend.array(product, "commentList").size());
            }
        }
        return Backend.Reply.ok("评价成功");
    }
}
