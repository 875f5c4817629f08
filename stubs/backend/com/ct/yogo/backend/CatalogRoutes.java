// Part of the backend stand-in: the catalog endpoints (init params, home page, categories, products).
// The seed (backend-catalog.json) keeps a few keys only the server reads: a product's categoryId (the category it
// is filed under) and priceUnit, a SKU's barCode, a top-level category's id, and in the home page the references
// productId / categoryId (of a banner) and productIds / categoryIds (of a section), which are answered as the
// product and category objects themselves.
package com.ct.yogo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CatalogRoutes extends Routes {
    CatalogRoutes(Backend backend) {
        super(backend);
    }

    @Override
    void register() {
        // the limited-time sale of the seed ends six hours after the stand-in starts
        for (JsonElement e : Backend.array(home(), "homeSectionList")) {
            JsonObject section = e.getAsJsonObject();
            if (section.get("itemType").getAsInt() == 5 && !section.has("endTime")) {
                section.addProperty("endTime", LocalDateTime.now().plusHours(6).format(TIME));
            }
        }
        backend.on("/product/initializedParams", call -> Backend.Reply.ok(store.catalog.get("initializedParams")));
        backend.on("/product/homePage", call -> Backend.Reply.ok(homePage(store.member(call))));
        backend.on("/product/categories", call -> Backend.Reply.ok(categories()));
        backend.on("/product/productDetail/", this::productDetail);
        backend.on("/product/productDetail/barcode/", call -> byBarCode(call, call.last()));
        backend.on("/product/getProductSKuByBarCode", call -> byBarCode(call, call.param("barCode")));
        backend.on("/product/queryProducts", this::queryProducts);
        backend.on("/product/disposeProduct", member(this::disposeProduct));
    }

    private JsonObject home() {
        return store.catalog.getAsJsonObject("homePage");
    }

    /** The home page with its product and category references filled in. */
    private JsonObject homePage(JsonObject member) {
        JsonObject page = home().deepCopy();
        for (JsonElement e : Backend.array(page, "carouselList")) resolveJump(e.getAsJsonObject(), member);
        for (JsonElement e : Backend.array(page, "homeSectionList")) {
            JsonObject section = e.getAsJsonObject();
            if (section.has("bannerJumpList")) {
                for (JsonElement b : section.getAsJsonArray("bannerJumpList")) resolveJump(b.getAsJsonObject(), member);
            }
            if (section.has("productIds")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : section.remove("productIds").getAsJsonArray()) {
                    JsonObject product = product(store, id.getAsInt());
                    if (product != null) list.add(productView(product, member));
                }
                section.add("productList", list);
            }
            if (section.has("categoryIds")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : section.remove("categoryIds").getAsJsonArray()) {
                    JsonObject category = topCategory(id.getAsInt());
                    if (category != null) list.add(categoryView(category));
                }
                section.add("categoryList", list);
            }
        }
        return page;
    }

    private void resolveJump(JsonObject banner, JsonObject member) {
        if (banner.has("productId")) {
            JsonObject product = product(store, banner.remove("productId").getAsInt());
            if (product != null) banner.add("product", productView(product, member));
        }
        if (banner.has("categoryId")) {
            JsonObject category = topCategory(banner.remove("categoryId").getAsInt());
            if (category != null) banner.add("category", categoryView(category));
        }
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.array(store.catalog, "categories")) out.add(categoryView(e.getAsJsonObject()));
        return out;
    }

    private JsonObject topCategory(int id) {
        return Store.byId(Backend.array(store.catalog, "categories"), String.valueOf(id));
    }

    /** A top-level category as CategoryBean reads it: its picture and its sub-categories. */
    private static JsonObject categoryView(JsonObject category) {
        JsonObject view = category.deepCopy();
        view.remove("id");
        return view;
    }

    /** Every category id mapped to itself and the ids of the categories above it. */
    private Map<Integer, List<Integer>> categoryChains() {
        Map<Integer, List<Integer>> chains = new HashMap<>();
        for (JsonElement e : Backend.array(store.catalog, "categories")) {
            JsonObject top = e.getAsJsonObject();
            addChains(chains, top, new ArrayList<>());
        }
        return chains;
    }

    private static void addChains(Map<Integer, List<Integer>> chains, JsonObject category, List<Integer> above) {
        List<Integer> chain = new ArrayList<>(above);
        chain.add(0, category.get("id").getAsInt());
        chains.put(category.get("id").getAsInt(), chain);
        if (category.has("children")) {
            for (JsonElement child : category.getAsJsonArray("children")) addChains(chains, child.getAsJsonObject(), chain);
        }
    }

    private Backend.Reply productDetail(Backend.Call call) {
        JsonObject product = product(store, intOr(call.last(), -1));
        if (product == null) return Backend.Reply.fail(404, "商品不存在");
        return Backend.Reply.ok(productView(product, store.member(call)));
    }

    private Backend.Reply byBarCode(Backend.Call call, String barCode) {
        for (JsonElement e : Backend.array(store.catalog, "products")) {
            for (JsonElement sku : Backend.array(e.getAsJsonObject(), "productSkuList")) {
                JsonObject s = sku.getAsJsonObject();
                if (s.has("barCode") && s.get("barCode").getAsString().equals(barCode)) {
                    return Backend.Reply.ok(productView(e.getAsJsonObject(), store.member(call)));
                }
            }
        }
        return Backend.Reply.fail(404, "未找到该条形码的商品");
    }

    /**
     * Products by keyword (name or subtitle) and category: GoodsListActivity sends categoryId (any level),
     * CategoryActivity sends categoryId2 with categoryId3 (the third level counts when it lies under the second).
     * Sorted by sortType, one page of pageSize from pageIndex 0.
     */
    private Backend.Reply queryProducts(Backend.Call call) {
        String keyword = call.param("keyword");
        int categoryId = intOr(call.param("categoryId"), -1);
        int categoryId2 = intOr(call.param("categoryId2"), -1);
        int categoryId3 = intOr(call.param("categoryId3"), -1);
        Map<Integer, List<Integer>> chains = categoryChains();
        int wanted = categoryId;
        if (wanted < 0) {
            List<Integer> chain3 = chains.get(categoryId3);
            wanted = chain3 != null && (categoryId2 < 0 || chain3.contains(categoryId2)) ? categoryId3 : categoryId2;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Backend.array(store.catalog, "products")) {
            JsonObject product = e.getAsJsonObject();
            if (keyword != null && !keyword.trim().isEmpty()) {
                String k = keyword.trim().toLowerCase(Locale.ROOT);
                String text = (product.get("name").getAsString() + " " + str(product, "subtitle")).toLowerCase(Locale.ROOT);
                if (!text.contains(k)) continue;
            }
            if (wanted >= 0) {
                List<Integer> chain = chains.get(product.has("categoryId") ? product.get("categoryId").getAsInt() : -1);
                if (chain == null || !chain.contains(wanted)) continue;
            }
            found.add(product);
        }
        String sortType = call.param("sortType");
        if ("PRICE_ASC".equals(sortType)) {
            found.sort(Comparator.comparingDouble(CatalogRoutes::lowestPrice));
        } else if ("PRICE_DESC".equals(sortType)) {
            found.sort(Comparator.comparingDouble(CatalogRoutes::lowestPrice).reversed());
        } else if ("SALES".equals(sortType)) {
            found.sort(Comparator.comparingInt((JsonObject p) -> p.get("totalSales").getAsInt()).reversed());
        }
        JsonObject member = store.member(call);
        JsonArray all = new JsonArray();
        for (JsonObject product : found) all.add(productView(product, member));
        JsonObject answer = new JsonObject();
        answer.add("products", page(all, intOr(call.param("pageIndex"), 0) + 1, intOr(call.param("pageSize"), 20)));
        return Backend.Reply.ok(answer);
    }

    /** disposeType LIKE / UNLIKE / COLLECTION / UNCOLLECTION of productId, or of every id in productIds. */
    private Backend.Reply disposeProduct(Backend.Call call, JsonObject member) {
        JsonObject body = call.json();
        String type = call.param("disposeType");
        List<Integer> ids = new ArrayList<>();
        if (body.has("productIds")) {
            for (JsonElement id : body.getAsJsonArray("productIds")) ids.add(id.getAsInt());
        } else {
            ids.add(intOr(call.param("productId"), -1));
        }
        for (int id : ids) {
            JsonObject product = product(store, id);
            if (product == null) return Backend.Reply.fail(404, "商品不存在");
            JsonArray likes = Backend.array(member, "likeProductIds");
            JsonArray collects = Backend.array(member, "collectProductIds");
            if ("LIKE".equals(type)) {
                if (add(likes, id)) product.addProperty("likeNum", product.get("likeNum").getAsInt() + 1);
            } else if ("UNLIKE".equals(type)) {
                if (remove(likes, id)) product.addProperty("likeNum", Math.max(0, product.get("likeNum").getAsInt() - 1));
            } else if ("COLLECTION".equals(type)) {
                add(collects, id);
            } else if ("UNCOLLECTION".equals(type)) {
                remove(collects, id);
            } else {
                return Backend.Reply.fail(400, "未知的操作");
            }
        }
        return Backend.Reply.ok(new JsonObject());
    }

    private static boolean add(JsonArray ids, int id) {
        if (contains(ids, id)) return false;
        ids.add(id);
        return true;
    }

    private static boolean remove(JsonArray ids, int id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsInt() == id) {
                ids.remove(i);
                return true;
            }
        }
        return false;
    }

    static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    private static double lowestPrice(JsonObject product) {
        double lowest = Double.MAX_VALUE;
        for (JsonElement sku : Backend.array(product, "productSkuList")) {
            lowest = Math.min(lowest, sku.getAsJsonObject().get("salePrice").getAsDouble());
        }
        return lowest;
    }

    // ---- shared with the other areas (orders, member collections) ----

    /** The seeded product with that id, or null. */
    static JsonObject product(Store store, int id) {
        return Store.byId(Backend.array(store.catalog, "products"), String.valueOf(id));
    }

    /** The product that holds the SKU with that id, or null. */
    static JsonObject productOfSku(Store store, int skuId) {
        for (JsonElement e : Backend.array(store.catalog, "products")) {
            if (sku(e.getAsJsonObject(), skuId) != null) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject sku(JsonObject product, int skuId) {
        return Store.byId(Backend.array(product, "productSkuList"), String.valueOf(skuId));
    }

    /** A product as ProductBean reads it, with like / collect for the member (null: no one logged in). */
    static JsonObject productView(JsonObject product, JsonObject member) {
        JsonObject view = product.deepCopy();
        view.remove("categoryId");
        view.remove("priceUnit");
        JsonArray skus = new JsonArray();
        for (JsonElement sku : Backend.array(product, "productSkuList")) skus.add(skuView(sku.getAsJsonObject()));
        view.add("productSkuList", skus);
        int id = product.get("id").getAsInt();
        view.addProperty("like", member != null && contains(Backend.array(member, "likeProductIds"), id));
        view.addProperty("collect", member != null && contains(Backend.array(member, "collectProductIds"), id));
        return view;
    }

    /** A SKU as ProductSkuListBean reads it. */
    static JsonObject skuView(JsonObject sku) {
        JsonObject view = sku.deepCopy();
        view.remove("barCode");
        return view;
    }

    /** A product as Cart.ProductBean reads it: the product plus the chosen SKU's price, unit and specification. */
    static JsonObject cartProductView(JsonObject product, JsonObject sku, JsonObject member) {
        JsonObject view = productView(product, member);
        view.addProperty("normalPrice", sku.get("salePrice").getAsDouble());
        view.addProperty("priceUnit", str(product, "priceUnit"));
        StringBuilder specification = new StringBuilder();
        for (JsonElement selector : Backend.array(sku, "skuSelectorList")) {
            if (specification.length() > 0) specification.append(' ');
            specification.append(selector.getAsJsonObject().get("value").getAsString());
        }
        view.addProperty("specification", specification.toString());
        return view;
    }
}
