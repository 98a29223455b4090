// Stand-in for the host app's API server (see the class comment).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the host app's API server. It serves POST /api?functionId=ID on loopback, reads the
 * request's JSON params and computes every reply from a data file (setting attention.data, default
 * stubs/data/default.json) and the follow state, which shopFollowState changes until reset().
 *
 * <p>Data file: {@code user.top} / {@code user.follow} (followed shop ids: the user's top shops and the
 * other followed shops, in order), {@code recommend} (shop ids recommended while not followed),
 * {@code shops} (ShopBean fields, plus {@code skus}: SkuBean objects, and optional {@code discover}:
 * {intimate, interaction, contents: ContentInfoVoBean fields with {@code type} and {@code skus} = sku ids}),
 * {@code materials} (materialId, style, shopId, skus = sku ids, plus MaterialVoBean fields) and
 * {@code additions} (page, type, order, value).
 */
public final class ApiServer {
    private static final int RECOMMEND_PAGE = 4;   // recommended shops / materials per feed page
    private static final int FOLLOW_PAGE = 10;     // followed shops per followShopPage page (and on the V2 first screen)
    private static final int V3_FOLLOW_PAGES = 2;  // the V3 first screen carries two such pages so the row reaches 20 shops
    private static final int SKU_PAGE = 4;         // SKUs per shopSkuPage page
    private static final int CONTENT_PAGE = 2;     // contents per shopDiscoverPage page
    private static final int STRIP_SKUS = 5;       // SKUs a card's strip shows before its "more" tile

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Path dataFile;
    private JsonObject data;
    private final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    private final List<Integer> top = new ArrayList<>();
    private final List<Integer> follow = new ArrayList<>();

    private ApiServer(HttpServer server, Path dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    /** Starts the server on loopback; port 0 picks a free port, a null dataFile uses the setting. */
    public static ApiServer start(int port, Path dataFile) {
        Path file = dataFile != null ? dataFile
                : Paths.get(System.getProperty("attention.data", "stubs/data/default.json"));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer api = new ApiServer(http, file);
            api.reset();
            http.createContext("/api", api::handle);
            http.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Reloads the data file and forgets every follow change. */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        shops.clear();
        for (JsonElement shop : data.getAsJsonArray("shops")) {
            shops.put(shop.getAsJsonObject().get("shopId").getAsInt(), shop.getAsJsonObject());
        }
        JsonObject user = data.getAsJsonObject("user");
        top.clear();
        follow.clear();
        for (JsonElement id : user.getAsJsonArray("top")) top.add(id.getAsInt());
        for (JsonElement id : user.getAsJsonArray("follow")) follow.add(id.getAsInt());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String functionId = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("functionId=")) {
                functionId = URLDecoder.decode(pair.substring("functionId=".length()), StandardCharsets.UTF_8);
            }
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int status = 200;
        JsonObject reply;
        try {
            JsonElement params = body.isBlank() ? null : JsonParser.parseString(body);
            reply = reply(functionId, params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject());
        } catch (RuntimeException e) {
            status = 400;
            reply = new JsonObject();
            reply.addProperty("code", "1");
            reply.addProperty("message", functionId + ": " + e.getMessage());
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject reply(String functionId, JsonObject p) {
        JsonObject d = new JsonObject();
        switch (String.valueOf(functionId)) {
            case "followV2EnterMainPage": enterMainPage(d, false); break;
            case "followV3EnterMainPage": enterMainPage(d, true); break;
            case "followV2DownSlide": feedPage(d, false, intParam(p, "pageNum", 2), true); break;
            case "followV3DownSlide": feedPage(d, true, intParam(p, "pageNum", 2), true); break;
            case "followShopPage": followShopPage(d, intParam(p, "pageNum", 1)); break;
            case "shopSkuPage": shopSkuPage(d, shop(p), intParam(p, "pageNum", 1)); break;
            case "shopDiscoverPage": shopDiscoverPage(d, shop(p), p.has("lastKey") ? p.get("lastKey").getAsString() : ""); break;
            case "shopFollowState": return followState(shop(p), p.has("action") ? p.get("action").getAsString() : "query");
            default: throw new IllegalArgumentException("unknown functionId");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.add("data", d);
        return reply;
    }

    /** First screen: top shops, the first followed-shop page (top shops not repeated), feed page 1. */
    private void enterMainPage(JsonObject d, boolean v3) {
        int followSize = v3 ? FOLLOW_PAGE * V3_FOLLOW_PAGES : FOLLOW_PAGE;
        d.add("userTopShopList", shopBeans(top));
        d.add("followShopList", shopBeans(page(follow, 1, followSize)));
        int nextFollowPage = follow.size() > followSize ? followSize / FOLLOW_PAGE + 1 : -1;
        d.addProperty("nextPage", nextFollowPage);
        d.addProperty("followNextPage", nextFollowPage);
        d.addProperty("followCountByPin", top.size() + follow.size());
        feedPage(d, v3, 1, false);
    }

    /**
     * One feed page: V2 recommended shops (not followed) or V3 materials, with that page's additions
     * (V2 gets no shop banners, type 3, which it does not show).
     */
    private void feedPage(JsonObject d, boolean v3, int pageNum, boolean setNextPage) {
        List<JsonObject> all = new ArrayList<>();
        if (v3) {
            for (JsonElement m : data.getAsJsonArray("materials")) all.add(recommendBean(m.getAsJsonObject()));
        } else {
            for (JsonElement id : data.getAsJsonArray("recommend")) {
                JsonObject shop = shops.get(id.getAsInt());
                if (!isFollowed(id.getAsInt())) all.add(shopBean(shop, shop.getAsJsonArray("skus")));
            }
        }
        JsonArray list = new JsonArray();
        page(all, pageNum, RECOMMEND_PAGE).forEach(list::add);
        d.add(v3 ? "materialRecommendList" : "recommendShopList", list);
        int next = nextPage(all.size(), pageNum, RECOMMEND_PAGE);
        d.addProperty("recommendNextPage", next);
        if (setNextPage) d.addProperty("nextPage", next);

        List<JsonObject> additions = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("additions")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("page").getAsInt() == pageNum && (v3 || a.get("type").getAsInt() != 3)) {
                JsonObject bean = a.deepCopy();
                bean.remove("page");
                additions.add(bean);
            }
        }
        additions.sort(Comparator.comparingInt(a -> a.get("order").getAsInt()));
        JsonArray additionList = new JsonArray();
        additions.forEach(additionList::add);
        d.add("additionList", additionList);
    }

    /** A page of the followed shops; page 1 also carries the top shops. */
    private void followShopPage(JsonObject d, int pageNum) {
        if (pageNum == 1) d.add("userTopShopList", shopBeans(top));
        d.add("followShopList", shopBeans(page(follow, pageNum, FOLLOW_PAGE)));
        int next = nextPage(follow.size(), pageNum, FOLLOW_PAGE);
        d.addProperty("nextPage", next);
        d.addProperty("followNextPage", next);
        d.addProperty("followCountByPin", top.size() + follow.size());
    }

    /** The shop with one page of its SKUs; the next page number goes in contentNextPageLastKey. */
    private void shopSkuPage(JsonObject d, JsonObject shop, int pageNum) {
        List<JsonElement> skus = page(shop.getAsJsonArray("skus").asList(), pageNum, SKU_PAGE);
        JsonArray pageSkus = new JsonArray();
        skus.forEach(pageSkus::add);
        d.add("shopInfoVo", shopBean(shop, pageSkus));
        d.addProperty("contentNextPageLastKey", String.valueOf(nextPage(shop.getAsJsonArray("skus").size(), pageNum, SKU_PAGE)));
    }

    /** The shop's header data and one page of its contents; lastKey is the page to read ("" = first). */
    private void shopDiscoverPage(JsonObject d, JsonObject shop, String lastKey) {
        int pageNum = lastKey.matches("\\d+") && Integer.parseInt(lastKey) > 0 ? Integer.parseInt(lastKey) : 1;
        int shopId = shop.get("shopId").getAsInt();
        d.add("shopInfoVo", shopBean(shop, shop.getAsJsonArray("skus")));
        JsonObject discover = shop.has("discover") ? shop.getAsJsonObject("discover") : new JsonObject();
        if (discover.has("intimate")) {
            JsonObject intimate = discover.getAsJsonObject("intimate").deepCopy();
            intimate.addProperty("isFollow", isFollowed(shopId));
            d.add("shopIntimateVo", intimate);
        }
        if (discover.has("interaction")) d.add("shopInteractionVo", discover.get("interaction"));
        List<JsonElement> contents = discover.has("contents") ? discover.getAsJsonArray("contents").asList() : List.of();
        JsonArray contentList = new JsonArray();
        for (JsonElement e : page(contents, pageNum, CONTENT_PAGE)) {
            JsonObject value = e.getAsJsonObject().deepCopy();
            JsonObject floor = new JsonObject();
            floor.add("type", value.remove("type"));
            JsonArray skus = skuBeans(shop, pickSkus(shop, value.remove("skus").getAsJsonArray()));
            value.add("-1".equals(value.get("style").getAsString()) ? "skuInfoVoList" : "skuList", skus);
            floor.add("value", value);
            contentList.add(floor);
        }
        d.add("contentList", contentList);
        d.addProperty("contentNextPageLastKey", String.valueOf(nextPage(contents.size(), pageNum, CONTENT_PAGE)));
    }

    /** query / follow / unfollow; a new follow goes first among the followed (non-top) shops. */
    private JsonObject followState(JsonObject shop, String action) {
        Integer shopId = shop.get("shopId").getAsInt();
        if ("follow".equals(action) && !isFollowed(shopId)) {
            follow.add(0, shopId);
        } else if ("unfollow".equals(action)) {
            top.remove(shopId);
            follow.remove(shopId);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("shopId", String.valueOf(shopId));
        reply.addProperty("followFlag", isFollowed(shopId));
        return reply;
    }

    /**
     * RecommendBean: style, materialId, shopId and materialObj, a MaterialVoBean that is the shop itself
     * (skuInfoVoList = the material's SKUs) plus shopInfoVo, materialSkuInfoList and the material fields.
     */
    private JsonObject recommendBean(JsonObject material) {
        JsonObject shop = shops.get(material.get("shopId").getAsInt());
        JsonArray skus = pickSkus(shop, material.getAsJsonArray("skus"));
        JsonObject obj = shopBean(shop, skus);
        for (Map.Entry<String, JsonElement> field : material.entrySet()) {
            if (!List.of("materialId", "style", "shopId", "skus").contains(field.getKey())) {
                obj.add(field.getKey(), field.getValue());
            }
        }
        obj.add("shopInfoVo", shopBean(shop, skus));
        obj.add("materialSkuInfoList", skuBeans(shop, skus));
        JsonObject bean = new JsonObject();
        bean.add("style", material.get("style"));
        bean.add("materialId", material.get("materialId"));
        bean.add("shopId", material.get("shopId"));
        bean.add("materialObj", obj);
        return bean;
    }

    private JsonArray shopBeans(List<Integer> ids) {
        JsonArray list = new JsonArray();
        for (int id : ids) list.add(shopBean(shops.get(id), shops.get(id).getAsJsonArray("skus")));
        return list;
    }

    /**
     * ShopBean: the shop's fields with followFlag, skuInfoVoList = skus, activityVoList and interactionVoList (empty
     * when the shop has none), and moreSkuFlag / moreSkuTxt
     * when the shop has SKUs a strip of these would not show.
     */
    private JsonObject shopBean(JsonObject shop, JsonArray skus) {
        JsonObject bean = shop.deepCopy();
        bean.remove("skus");
        bean.remove("discover");
        bean.addProperty("followFlag", isFollowed(shop.get("shopId").getAsInt()));
        bean.add("skuInfoVoList", skuBeans(shop, skus));
        // A shop with no activities or interactions still carries the (empty) lists.
        for (String list : new String[] {"activityVoList", "interactionVoList"}) {
            if (!bean.has(list)) bean.add(list, new JsonArray());
        }
        int total = shop.getAsJsonArray("skus").size();
        if (total > Math.min(skus.size(), STRIP_SKUS)) {
            bean.addProperty("moreSkuFlag", true);
            bean.addProperty("moreSkuTxt", "查看全部" + total + "件商品");
        }
        return bean;
    }

    /** SkuBeans: the SKUs with their shop's id and follow state. */
    private JsonArray skuBeans(JsonObject shop, JsonArray skus) {
        JsonArray list = new JsonArray();
        for (JsonElement e : skus) {
            JsonObject sku = e.getAsJsonObject().deepCopy();
            sku.add("shopId", shop.get("shopId"));
            sku.addProperty("shopFollowFlag", isFollowed(shop.get("shopId").getAsInt()));
            list.add(sku);
        }
        return list;
    }

    /** The shop's SKUs with the given ids, in the order given. */
    private static JsonArray pickSkus(JsonObject shop, JsonArray ids) {
        JsonArray picked = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement sku : shop.getAsJsonArray("skus")) {
                if (sku.getAsJsonObject().get("skuId").getAsString().equals(id.getAsString())) picked.add(sku);
            }
        }
        return picked;
    }

    private JsonObject shop(JsonObject p) {
        JsonObject shop = shops.get(intParam(p, "shopId", -1));
        if (shop == null) throw new IllegalArgumentException("no shop " + p.get("shopId"));
        return shop;
    }

    private boolean isFollowed(int shopId) {
        return top.contains(shopId) || follow.contains(shopId);
    }

    /** A param sent as a number or as a string of digits. */
    private static int intParam(JsonObject p, String name, int def) {
        JsonElement e = p.get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? def : e.getAsInt();
    }

    private static <T> List<T> page(List<T> all, int pageNum, int size) {
        int from = Math.min(Math.max(0, (pageNum - 1) * size), all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static int nextPage(int total, int pageNum, int size) {
        return pageNum * size < total ? pageNum + 1 : -1;
    }
}
