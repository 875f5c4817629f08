// Part of the backend stand-in: the member endpoints (register, the four logins, SMS codes, telephone binding,
// password changes, personal info, delivery addresses, order counts) and the Qiniu stand-in: upload tokens and
// the SDK's form upload at "/", whose files are then served at /files/<key>; and a plain stand-in for WeChat's
// OAuth API (a sign-in service), where an authorisation code stands for one WeChat user.
package com.ct.yogo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class MemberRoutes extends Routes {
    /** The stand-in's own Qiniu key pair: it signs the upload tokens it issues and checks them on upload. */
    static final String QINIU_AK = "yogo-standin-ak";
    static final String QINIU_SK = "yogo-standin-sk";
    static final String QINIU_BUCKET = "yogo";
    /** The keys of MemberBean: a member is answered with these only (no password, no server-only keys). */
    static final List<String> MEMBER_KEYS = List.of("id", "userName", "telephone", "sex", "headUrl", "age", "points",
            "wechatId", "qqId", "membershipGradeId", "createTime", "modifyTime", "expirationTime");
    /** What /member/improvePersonInfo may not change. */
    static final Set<String> FIXED_KEYS = Set.of("id", "password", "telephone", "points", "membershipGradeId",
            "membershipGrade", "memberName", "expirationTime", "createTime", "wechatId", "qqId", "addresses",
            "collectProductIds", "likeProductIds", "couponAssignments");
    static final int ADDRESS_PAGE_SIZE = 10;

    private final Random random = new Random();

    MemberRoutes(Backend backend) {
        super(backend);
    }

    @Override
    void register() {
        backend.on("/member/sendSms", this::sendSms);
        backend.on("/member/register", this::register);
        backend.on("/member/login", this::login);
        backend.on("/member/bindTelephone", this::bindTelephone);
        backend.on("/member/findPassword", this::findPassword);
        backend.on("/member/modifyPassword", member(this::modifyPassword));
        backend.on("/member/improvePersonInfo", member(this::improvePersonInfo));
        backend.on("/member/getMemberInfo", member(this::memberInfo));
        backend.on("/member/queryDeliveryAddress/", member(this::addresses));
        backend.on("/member/handleDeliveryAddress", member(this::handleAddress));
        backend.on("/member/genQiniuUpToken", call -> Backend.Reply.ok(qiniuToken()));
        backend.onRaw("/", this::qiniuUpload);
        backend.onRaw("/sns/oauth2/access_token", this::wechatAccessToken);
        backend.onRaw("/sns/userinfo", this::wechatUserInfo);
    }

    // ---- WeChat OAuth ----

    /** GET appid, secret, code, grant_type: the code's WeChat user has the open id "wx_" + code. */
    private Backend.Reply wechatAccessToken(Backend.Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", "wxat_" + call.param("code"));
        answer.addProperty("expires_in", 7200);
        answer.addProperty("openid", "wx_" + call.param("code"));
        return new Backend.Reply(200, "ok", answer);
    }

    /** GET access_token, openid: the user's profile. */
    private Backend.Reply wechatUserInfo(Backend.Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("openid", call.param("openid"));
        answer.addProperty("nickname", "微信用户");
        return new Backend.Reply(200, "ok", answer);
    }

    // ---- SMS codes, register, login ----

    /** GET telephone, type (REGISTER, LOGIN, FIND_PASSWORD, BIND_TELEPHONE): makes a 6-digit code for the telephone. */
    private Backend.Reply sendSms(Backend.Call call) {
        String telephone = call.param("telephone");
        String type = String.valueOf(call.param("type"));
        if (telephone == null || telephone.isEmpty()) return Backend.Reply.fail(400, "手机号不能为空");
        JsonObject member = memberByTelephone(telephone);
        if ("REGISTER".equals(type) && member != null) return Backend.Reply.fail(400, "该手机号已注册");
        if (("LOGIN".equals(type) || "FIND_PASSWORD".equals(type)) && member == null) {
            return Backend.Reply.fail(400, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.smsCodes.put(telephone, code);
        System.out.println("[backend] SMS code for " + telephone + " (" + type + "): " + code);
        return Backend.Reply.ok("验证码已发送");
    }

    /** True when the code is the one last sent to the telephone; a code serves once. */
    private boolean useSmsCode(String telephone, String code) {
        if (telephone == null || code == null || !code.equals(store.smsCodes.get(telephone))) return false;
        store.smsCodes.remove(telephone);
        return true;
    }

    /** POST {telephone, securityCode, password}; answers as login, so that the new member can complete the profile. */
    private Backend.Reply register(Backend.Call call) {
        JsonObject body = call.json();
        String telephone = str(body, "telephone");
        String password = str(body, "password");
        if (telephone.isEmpty() || password.isEmpty()) return Backend.Reply.fail(400, "手机号和密码不能为空");
        if (memberByTelephone(telephone) != null) return Backend.Reply.fail(400, "该手机号已注册");
        if (!useSmsCode(telephone, str(body, "securityCode"))) return Backend.Reply.fail(400, "验证码错误");
        JsonObject member = newMember();
        member.addProperty("telephone", telephone);
        member.addProperty("userName", telephone);
        member.addProperty("password", hash(password));
        return Backend.Reply.ok(userInfo(member, store.login(member)));
    }

    /**
     * POST {loginType, ...}: BYPASSWORD {telephone, password}, BYTELEPHONE {telephone, securityCode},
     * QQ / WECHAT {externalId} (an unknown id gets a new member without telephone, which the app then binds).
     */
    private Backend.Reply login(Backend.Call call) {
        JsonObject body = call.json();
        String loginType = str(body, "loginType");
        JsonObject member;
        switch (loginType) {
            case "BYPASSWORD" -> {
                member = memberByTelephone(str(body, "telephone"));
                if (member == null || !passwordMatches(member, str(body, "password"))) {
                    return Backend.Reply.fail(400, "手机号或密码错误");
                }
            }
            case "BYTELEPHONE" -> {
                member = memberByTelephone(str(body, "telephone"));
                if (member == null) return Backend.Reply.fail(400, "该手机号未注册");
                if (!useSmsCode(str(body, "telephone"), str(body, "securityCode"))) {
                    return Backend.Reply.fail(400, "验证码错误");
                }
            }
            case "QQ", "WECHAT" -> {
                String externalId = str(body, "externalId");
                if (externalId.isEmpty()) return Backend.Reply.fail(400, "缺少第三方账号");
                member = externalMember(loginType, externalId);
            }
            default -> {
                return Backend.Reply.fail(400, "不支持的登录方式: " + loginType);
            }
        }
        return Backend.Reply.ok(userInfo(member, store.login(member)));
    }

    /**
     * POST {telephone, securityCode, loginType, externalId}: gives the QQ/WeChat member the telephone, or, when a
     * member has that telephone already, adds the QQ/WeChat id to that member; answers as login.
     */
    private Backend.Reply bindTelephone(Backend.Call call) {
        JsonObject body = call.json();
        String telephone = str(body, "telephone");
        String loginType = str(body, "loginType");
        String externalId = str(body, "externalId");
        if (telephone.isEmpty()) return Backend.Reply.fail(400, "手机号不能为空");
        if (!"QQ".equals(loginType) && !"WECHAT".equals(loginType) || externalId.isEmpty()) {
            return Backend.Reply.fail(400, "缺少第三方账号");
        }
        if (!useSmsCode(telephone, str(body, "securityCode"))) return Backend.Reply.fail(400, "验证码错误");
        JsonObject external = externalMember(loginType, externalId);
        JsonObject owner = memberByTelephone(telephone);
        JsonObject member;
        if (owner == null || owner == external) {
            external.addProperty("telephone", telephone);
            member = external;
        } else {
            // the telephone's member takes the QQ/WeChat id; the member made only for it goes away
            owner.addProperty(externalKey(loginType), externalId);
            if (str(external, "telephone").isEmpty()) {
                Backend.array(store.members, "members").remove(external);
                store.forgetTokens(external.get("id").getAsString());
            } else {
                external.addProperty(externalKey(loginType), "");
            }
            member = owner;
        }
        member.addProperty("modifyTime", now());
        return Backend.Reply.ok(userInfo(member, store.login(member)));
    }

    /** POST {telephone, securityCode, password}. */
    private Backend.Reply findPassword(Backend.Call call) {
        JsonObject body = call.json();
        String telephone = str(body, "telephone");
        JsonObject member = memberByTelephone(telephone);
        if (member == null) return Backend.Reply.fail(400, "该手机号未注册");
        if (str(body, "password").isEmpty()) return Backend.Reply.fail(400, "密码不能为空");
        if (!useSmsCode(telephone, str(body, "securityCode"))) return Backend.Reply.fail(400, "验证码错误");
        member.addProperty("password", hash(str(body, "password")));
        member.addProperty("modifyTime", now());
        store.forgetTokens(member.get("id").getAsString());
        return Backend.Reply.ok(new JsonObject());
    }

    /** POST {oldPassword, newPassword}. */
    private Backend.Reply modifyPassword(Backend.Call call, JsonObject member) {
        JsonObject body = call.json();
        if (!passwordMatches(member, str(body, "oldPassword"))) return Backend.Reply.fail(400, "原密码错误");
        if (str(body, "newPassword").isEmpty()) return Backend.Reply.fail(400, "新密码不能为空");
        member.addProperty("password", hash(str(body, "newPassword")));
        member.addProperty("modifyTime", now());
        return Backend.Reply.ok(new JsonObject());
    }

    /** POST the fields to set, e.g. {userName} or {headUrl} (or AddInfoActivity's shop fields); answers UserInfo. */
    private Backend.Reply improvePersonInfo(Backend.Call call, JsonObject member) {
        for (Map.Entry<String, JsonElement> e : call.json().entrySet()) {
            if (FIXED_KEYS.contains(e.getKey())) continue;
            if ("age".equals(e.getKey())) {
                member.addProperty("age", intOr(e.getValue().getAsString(), 0));
            } else {
                member.add(e.getKey(), e.getValue());
            }
        }
        member.addProperty("modifyTime", now());
        return Backend.Reply.ok(userInfo(member, call.headers.get("token")));
    }

    /** The counts of the member's orders: not paid, paid, in delivery, done but not rated. */
    private Backend.Reply memberInfo(Backend.Call call, JsonObject member) {
        int notPaid = 0, paid = 0, delivery = 0, notEvaluated = 0;
        String id = member.get("id").getAsString();
        for (JsonElement e : Backend.array(store.orders, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!id.equals(str(order, "memberId"))) continue;
            switch (str(order, "orderStatus")) {
                case "NOT_PAID" -> notPaid++;
                case "PAID" -> paid++;
                case "DELIVERY" -> delivery++;
                case "SUCCESS" -> {
                    JsonElement score = order.get("score");
                    if (score == null || score.isJsonNull() || score.getAsInt() < 0) notEvaluated++;
                }
                default -> {
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("numOfNotPaid", notPaid);
        info.addProperty("numOfPaid", paid);
        info.addProperty("numOfDelivery", delivery);
        info.addProperty("numOfNotEvaluate", notEvaluated);
        return Backend.Reply.ok(info);
    }

    // ---- delivery addresses ----

    /** GET /member/queryDeliveryAddress/{page}; no page (the app's trailing "/") is page 1. Default address first. */
    private Backend.Reply addresses(Backend.Call call, JsonObject member) {
        JsonArray sorted = new JsonArray();
        for (JsonElement e : Backend.array(member, "addresses")) {
            if (e.getAsJsonObject().get("defaultAddress").getAsInt() == 1) sorted.add(e);
        }
        for (JsonElement e : Backend.array(member, "addresses")) {
            if (e.getAsJsonObject().get("defaultAddress").getAsInt() != 1) sorted.add(e);
        }
        return Backend.Reply.ok(page(sorted, intOr(call.last(), 1), ADDRESS_PAGE_SIZE));
    }

    /**
     * POST AddrBean fields as strings {id?, receiverName, receiverPhone, receiverAddress, defaultAddress "1"/"0"}:
     * adds an address when there is no id, else edits that one; a default address makes the others non-default.
     */
    private Backend.Reply handleAddress(Backend.Call call, JsonObject member) {
        JsonObject body = call.json();
        JsonArray addresses = Backend.array(member, "addresses");
        int id = intOr(str(body, "id"), 0);
        JsonObject address;
        if (id == 0) {
            address = new JsonObject();
            address.addProperty("id", store.nextId());
            address.addProperty("receiverName", "");
            address.addProperty("receiverPhone", "");
            address.addProperty("receiverAddress", "");
            address.addProperty("defaultAddress", 0);
            addresses.add(address);
        } else {
            address = Store.byId(addresses, String.valueOf(id));
            if (address == null) return Backend.Reply.fail(404, "地址不存在");
        }
        for (String key : List.of("receiverName", "receiverPhone", "receiverAddress")) {
            if (body.has(key) && !body.get(key).isJsonNull()) address.addProperty(key, body.get(key).getAsString());
        }
        if (body.has("defaultAddress") && !body.get("defaultAddress").isJsonNull()) {
            int isDefault = intOr(body.get("defaultAddress").getAsString(), 0) == 1 ? 1 : 0;
            if (isDefault == 1) {
                for (JsonElement e : addresses) e.getAsJsonObject().addProperty("defaultAddress", 0);
            }
            address.addProperty("defaultAddress", isDefault);
        }
        return Backend.Reply.ok(address);
    }

    // ---- Qiniu ----

    /** A Qiniu upload token "ak:sign:policy" (policy = url-safe base64 of {scope, deadline}, sign = its HMAC-SHA1). */
    static String qiniuToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", QINIU_BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64(Backend.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return QINIU_AK + ":" + sign(encoded) + ":" + encoded;
    }

    private static String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(QINIU_SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    /**
     * The SDK's form upload: a multipart POST to "/" with token, key (absent = let the server choose: the file's
     * hash), crc32 and file. Keeps the file and answers {key, hash} (or {error} with a non-200 code).
     */
    private Backend.Reply qiniuUpload(Backend.Call call) {
        if (!"POST".equals(call.method)) return Backend.Reply.fail(405, "only POST");
        String type = String.valueOf(call.headers.get("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) return Backend.Reply.fail(400, "not a form upload");
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        Map<String, byte[]> parts = multipart(call.body, boundary);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String[] t = token.split(":");
        if (t.length != 3 || !QINIU_AK.equals(t[0]) || !sign(t[2]).equals(t[1])) {
            return Backend.Reply.fail(401, "bad token");
        }
        JsonObject policy = Backend.GSON.fromJson(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8), JsonObject.class);
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return Backend.Reply.fail(401, "expired token");
        }
        byte[] file = parts.get("file");
        if (file == null) return Backend.Reply.fail(400, "file is empty");
        String hash;
        try {
            hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        store.putFile(key, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", hash);
        return new Backend.Reply(200, "success", answer);
    }

    /** The fields of a multipart/form-data body by name (bytes kept as sent). */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    // ---- members ----

    private JsonObject memberByTelephone(String telephone) {
        if (telephone == null || telephone.isEmpty()) return null;
        for (JsonElement e : Backend.array(store.members, "members")) {
            if (telephone.equals(str(e.getAsJsonObject(), "telephone"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String externalKey(String loginType) {
        return "QQ".equals(loginType) ? "qqId" : "wechatId";
    }

    /** The member of a QQ/WeChat id; a new one (without telephone) when the id is unknown. */
    private JsonObject externalMember(String loginType, String externalId) {
        String key = externalKey(loginType);
        for (JsonElement e : Backend.array(store.members, "members")) {
            if (externalId.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        JsonObject member = newMember();
        member.addProperty(key, externalId);
        return member;
    }

    /** A new member with every MemberBean key set (empty strings, zeros), added to the members. */
    private JsonObject newMember() {
        JsonObject member = new JsonObject();
        member.addProperty("id", String.valueOf(store.nextId()));
        for (String key : List.of("userName", "telephone", "password", "sex", "headUrl", "wechatId", "qqId", "expirationTime")) {
            member.addProperty(key, "");
        }
        member.addProperty("age", 0);
        member.addProperty("points", 0);
        member.addProperty("membershipGradeId", 0);
        member.addProperty("createTime", now());
        member.addProperty("modifyTime", now());
        member.add("addresses", new JsonArray());
        member.add("collectProductIds", new JsonArray());
        member.add("likeProductIds", new JsonArray());
        member.add("couponAssignments", new JsonArray());
        Backend.array(store.members, "members").add(member);
        return member;
    }

    /** Stored passwords are plain text or "sha256:<hex>"; this stand-in stores new ones hashed. */
    static boolean passwordMatches(JsonObject member, String password) {
        String stored = str(member, "password");
        if (stored.isEmpty() || password == null) return false;
        return stored.startsWith("sha256:") ? stored.equals(hash(password)) : stored.equals(password);
    }

    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return "sha256:" + HexFormat.of().formatHex(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The login answer (UserInfo): token, member, qiniuUpToken. */
    private JsonObject userInfo(JsonObject member, String token) {
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.add("member", memberView(store, member));
        info.addProperty("qiniuUpToken", qiniuToken());
        return info;
    }

    /** A member as MemberBean: its keys only, with the grade (membershipGrade, memberName) from the services' grades. */
    static JsonObject memberView(Store store, JsonObject member) {
        JsonObject view = new JsonObject();
        for (String key : MEMBER_KEYS) {
            view.add(key, member.has(key) ? member.get(key) : JsonNull.INSTANCE);
        }
        int gradeId = member.has("membershipGradeId") ? member.get("membershipGradeId").getAsInt() : 0;
        JsonObject grade = gradeView(store, gradeId, true);
        if (grade != null) {
            grade.addProperty("endDay", daysLeft(str(member, "expirationTime")));
            view.add("membershipGrade", grade);
            view.addProperty("memberName", grade.get("name").getAsString());
        }
        return view;
    }

    /** A grade of services.grades as MemberBean.MembershipGradeBean (gift product from the catalog), or null. */
    static JsonObject gradeView(Store store, int gradeId, boolean withNext) {
        JsonArray grades = Backend.array(store.services, "grades");
        JsonObject grade = gradeId == 0 ? null : Store.byId(grades, String.valueOf(gradeId));
        if (grade == null) return null;
        JsonObject view = new JsonObject();
        for (String key : List.of("id", "name", "price", "validPeriodDay", "discount", "count")) {
            view.add(key, grade.get(key));
        }
        int skuId = grade.get("productSkuId").getAsInt();
        JsonObject gift = CatalogRoutes.productOfSku(store, skuId);
        view.addProperty("productSkuId", skuId);
        view.add("product", gift == null ? null : CatalogRoutes.productView(gift, null));
        view.addProperty("endDay", grade.get("validPeriodDay").getAsInt());
        JsonObject next = null;
        for (JsonElement e : grades) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            if (id > gradeId && (next == null || id < next.get("id").getAsInt())) next = e.getAsJsonObject();
        }
        if (withNext) view.add("nextLevelGrade", next == null ? JsonNull.INSTANCE : gradeView(store, next.get("id").getAsInt(), false));
        return view;
    }

    /** The catalog's product that holds the SKU, as Cart.ProductBean (price, unit, specification of the SKU), or null. */
    static JsonObject skuProduct(Store store, int skuId, JsonObject member) {
        JsonObject product = CatalogRoutes.productOfSku(store, skuId);
        return product == null ? null : CatalogRoutes.cartProductView(product, CatalogRoutes.sku(product, skuId), member);
    }

    private static int daysLeft(String time) {
        try {
            return (int) Math.max(0, Duration.between(LocalDateTime.now(), LocalDateTime.parse(time, TIME)).toDays());
        } catch (Exception e) {
            return 0;
        }
    }
}
