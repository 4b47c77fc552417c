// The content API stand-in (see StubServer.java): config, groups, news, tellafen, revue/{id}, stars,
// star/{id}, reading-material, reading-material/{id}, commonid and the collection calls under
// /mobile-app/v1/, answered from the data files and filtered by the query parameters the app sends;
// devices and collections are kept per user id in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class ContentApi {
    private static final String PREFIX = "/mobile-app/v1/";
    /** The layout_kind codes the app asks for and the labels the data (and so the answers) carry. */
    private static final Map<String, String> LAYOUT_KINDS = Map.of("revue", "公演特集", "correlation", "人物相関図",
            "cast_voice", "キャストボイス", "gallery", "ギャラリー", "movie", "ムービー", "star", "トップコンビ/スター特集",
            "back_number", "過去演目ピックアップ解説", "general", "汎用フォーマット記事");

    private final StubServer server;
    private final JsonObject config;
    private final JsonObject webViewConfig;
    private final JsonArray groups;
    private final JsonArray stars;
    private final JsonArray revues;
    private final JsonArray news;
    private final JsonArray readings;
    private final int revueCount;
    private final int readingCount;

    /** user id -> devices_id */
    private final Map<String, String> devices = new HashMap<>();
    /** user id -> collected items, oldest first */
    private final Map<String, List<Collected>> collections = new HashMap<>();
    private Map<String, String> maintenance;
    private final Map<String, String> configChanges = new HashMap<>();
    private int configStatus;

    /** One collected item: its app type (revue, reading_material, news, star) and its id or news url. */
    public static final class Collected {
        public final String type;
        public final String key;

        Collected(String type, String key) {
            this.type = type;
            this.key = key;
        }
    }

    ContentApi(StubServer server) {
        this.server = server;
        config = server.data("config.json").getAsJsonObject();
        webViewConfig = server.data("webview_config.json").getAsJsonObject();
        groups = server.data("groups.json").getAsJsonArray();
        stars = server.data("stars.json").getAsJsonArray();
        revues = server.data("revues.json").getAsJsonArray();
        news = server.data("news.json").getAsJsonArray();
        readings = server.data("reading_materials.json").getAsJsonArray();
        revueCount = revues.size();
        readingCount = readings.size();
    }

    synchronized void reset() {
        devices.clear();
        collections.clear();
        maintenance = null;
        configChanges.clear();
        configStatus = 0;
        while (revues.size() > revueCount) {
            revues.remove(revues.size() - 1);
        }
        while (readings.size() > readingCount) {
            readings.remove(readings.size() - 1);
        }
    }

    /**
     * Serves another value for one config field (operation_status "down"/"terminated", use_version,
     * privacy_version, forced_update_android ...) until reset().
     */
    public synchronized void setConfig(String key, String value) {
        configChanges.put(key, value);
    }

    /**
     * Until reset() (0 ends it), config answers this HTTP status instead of the config: a 503 carries
     * the maintenance notice set with setMaintenance, any other status an error body.
     */
    public synchronized void failConfig(int status) {
        configStatus = status;
    }

    /** While set, config reports "down" and every other call answers 503 with this maintenance notice. */
    public synchronized void setMaintenance(String title, String message) {
        if (title == null) {
            maintenance = null;
        } else {
            maintenance = new LinkedHashMap<>();
            maintenance.put("title", title);
            maintenance.put("message", message);
        }
    }

    /** The items a user has collected, oldest first. */
    public synchronized List<Collected> collection(String userId) {
        return new ArrayList<>(collections.getOrDefault(userId, List.of()));
    }

    /** Adds an item (app type and id, or a news url) to a user's collection, as an earlier session would have. */
    public synchronized void collect(String userId, String type, String key) {
        collections.computeIfAbsent(userId, k -> new ArrayList<>()).add(new Collected(type, key));
    }

    /** Until reset(), the revues also hold a copy of revue `id` under each new id (titled "title N"). */
    public synchronized void copyRevue(String id, String... newIds) {
        for (int i = 0; i < newIds.length; i++) {
            JsonObject copy = byId(revues, "id", id).deepCopy();
            copy.addProperty("id", newIds[i]);
            copy.addProperty("title", text(copy, "title") + " " + (i + 2));
            revues.add(copy);
        }
    }

    /** Until reset(), the reading materials also hold a copy of material `id` under each new id (titled "title N"). */
    public synchronized void copyReading(int id, int... newIds) {
        for (int i = 0; i < newIds.length; i++) {
            JsonObject copy = byId(readings, "reading_material_id", String.valueOf(id)).deepCopy();
            copy.addProperty("reading_material_id", newIds[i]);
            copy.addProperty("title", text(copy, "title") + " " + (i + 2));
            readings.add(copy);
        }
    }

    void handleWebViewConfig(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("/pocket_webview_config.json")) {
            StubServer.send(exchange, 200, webViewConfig);
        } else {
            StubServer.send(exchange, 404, StubServer.error("not found"));
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String method = exchange.getRequestMethod();
        Map<String, List<String>> q = StubServer.query(exchange);
        synchronized (this) {
            if (path.equals("config") && method.equals("GET") && configStatus != 0) {
                Map<String, Object> body = StubServer.error("config unavailable");
                if (configStatus == 503 && maintenance != null) {
                    body.put("maintenance", List.of(maintenance));
                }
                StubServer.send(exchange, configStatus, body);
                return;
            }
            if (path.equals("config") && method.equals("GET")) {
                JsonObject answer = config.deepCopy();
                configChanges.forEach(answer::addProperty);
                if (maintenance != null) {
                    answer.addProperty("operation_status", "down");
                }
                StubServer.send(exchange, 200, answer);
                return;
            }
            if (maintenance != null) {
                Map<String, Object> body = StubServer.error("maintenance");
                body.put("maintenance", List.of(maintenance));
                StubServer.send(exchange, 503, body);
                return;
            }
        }
        if (method.equals("GET")) {
            if (path.equals("groups")) {
                StubServer.send(exchange, 200, groups());
            } else if (path.equals("news")) {
                StubServer.send(exchange, 200, news(q));
            } else if (path.equals("tellafen")) {
                StubServer.send(exchange, 200, tellafen(q));
            } else if (path.startsWith("revue/")) {
                JsonObject revue = byId(revues, "id", path.substring("revue/".length()));
                sendOr404(exchange, revue == null ? null : revueDetail(revue));
            } else if (path.equals("stars")) {
                StubServer.send(exchange, 200, stars(q));
            } else if (path.startsWith("star/")) {
                JsonObject star = byId(stars, "id", path.substring("star/".length()));
                sendOr404(exchange, star == null ? null : starProfile(star));
            } else if (path.equals("reading-material")) {
                StubServer.send(exchange, 200, readingMaterials(q));
            } else if (path.startsWith("reading-material/")) {
                JsonObject reading = byId(readings, "reading_material_id", path.substring("reading-material/".length()));
                sendOr404(exchange, reading == null ? null : readingDetail(reading));
            } else {
                StubServer.send(exchange, 404, StubServer.error("not found"));
            }
            return;
        }
        if (!method.equals("POST")) {
            StubServer.send(exchange, 405, StubServer.error("method not allowed"));
            return;
        }
        String userKey = exchange.getRequestHeaders().getFirst("userKey");
        if (userKey == null || userKey.isEmpty()) {
            StubServer.send(exchange, 401, StubServer.error("userKey missing"));
            return;
        }
        JsonElement raw = StubServer.body(exchange);
        JsonObject body = raw != null && raw.isJsonObject() ? raw.getAsJsonObject() : new JsonObject();
        String userId = text(body, "id");
        if (userId == null) {
            StubServer.send(exchange, 400, StubServer.error("id missing"));
            return;
        }
        synchronized (this) {
            if (path.equals("commonid")) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("devices_id", devices.computeIfAbsent(userId, k -> UUID.randomUUID().toString()));
                StubServer.send(exchange, 200, answer);
                return;
            }
            String devicesId = text(body, "devices_id");
            if (devicesId == null || !devicesId.equals(devices.get(userId))) {
                StubServer.send(exchange, 401, StubServer.error("unknown device"));
                return;
            }
            switch (path) {
                case "post-collection":
                case "delete-collection":
                    StubServer.send(exchange, 200, changeCollection(userId, body, path.equals("post-collection")));
                    break;
                case "get-collection-list":
                    StubServer.send(exchange, 200, collectionList(userId));
                    break;
                default:
                    StubServer.send(exchange, 404, StubServer.error("not found"));
            }
        }
    }

    private static void sendOr404(HttpExchange exchange, Object answer) throws IOException {
        if (answer == null) {
            StubServer.send(exchange, 404, StubServer.error("not found"));
        } else {
            StubServer.send(exchange, 200, answer);
        }
    }

    // ---- content ----

    private JsonObject groups() {
        JsonArray list = new JsonArray();
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            JsonArray members = new JsonArray();
            for (JsonElement s : stars) {
                JsonObject star = s.getAsJsonObject();
                if (text(star, "group_category").equals(text(group, "group_category"))) {
                    JsonObject member = new JsonObject();
                    member.addProperty("id", text(star, "id"));
                    member.addProperty("small_url", text(star, "small_url"));
                    member.addProperty("title", text(star, "title"));
                    member.addProperty("name", text(star, "name"));
                    members.add(member);
                }
            }
            group.add("star", members);
            list.add(group);
        }
        return listAnswer("groups", list);
    }

    /** Newest first; group_category[]/info_category[] match any; revue_id, search_word (title), limit. */
    private JsonObject news(Map<String, List<String>> q) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : news) {
            JsonObject item = e.getAsJsonObject();
            if (anyOf(item, "group_category", q.get("group_category[]")) && anyOf(item, "info_category", q.get("info_category[]"))
                    && equalsParam(item, "revue_id", StubServer.first(q, "revue_id"))
                    && contains(text(item, "title"), StubServer.first(q, "search_word"))) {
                JsonObject copy = item.deepCopy();
                copy.remove("revue_id");
                hits.add(copy);
            }
        }
        hits.sort(Comparator.comparing((JsonObject o) -> text(o, "post_date")).reversed());
        return listAnswer("news", limit(hits, StubServer.first(q, "limit")));
    }

    /**
     * Revue summaries. revue_year[]: a schedule date falls in one of the years; star_profile_id: the
     * star is in the cast or among the performers; revue_kind; group_category[]; search_word (title);
     * order "desc" = latest start first, else earliest first; limit.
     */
    private JsonObject tellafen(Map<String, List<String>> q) {
        List<JsonObject> hits = new ArrayList<>();
        List<String> years = q.get("revue_year[]");
        String starId = StubServer.first(q, "star_profile_id");
        for (JsonElement e : revues) {
            JsonObject revue = e.getAsJsonObject();
            if (years != null && !years.isEmpty() && !inYears(revue, years)) {
                continue;
            }
            if (starId != null && !revueHasStar(revue, starId)) {
                continue;
            }
            if (equalsParam(revue, "revue_kind", StubServer.first(q, "revue_kind")) && anyOf(revue, "group_category", q.get("group_category[]"))
                    && contains(text(revue, "title"), StubServer.first(q, "search_word"))) {
                hits.add(revueSummary(revue));
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparing(ContentApi::firstStart);
        hits.sort("desc".equalsIgnoreCase(StubServer.first(q, "order")) ? byStart.reversed() : byStart);
        return listAnswer("revue", limit(hits, StubServer.first(q, "limit")));
    }

    /** Star summaries: group_category[] match any; search_word in name or alphabet name. */
    private JsonObject stars(Map<String, List<String>> q) {
        List<JsonObject> hits = new ArrayList<>();
        String word = StubServer.first(q, "search_word");
        for (JsonElement e : stars) {
            JsonObject star = e.getAsJsonObject();
            if (anyOf(star, "group_category", q.get("group_category[]"))
                    && (contains(text(star, "name"), word) || contains(text(star, "alphabet_name"), word))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "small_url", "name", "alphabet_name", "group_category"}) {
                    item.add(key, star.get(key));
                }
                hits.add(item);
            }
        }
        return listAnswer("star_groups", hits);
    }

    /**
     * Reading-material summaries, newest first. group_category[], layout_kind[] (codes; the data holds
     * their labels) match any;
     * connection_keyword: one of the material's keywords; revue_id; star_profile_id: a block names the
     * star; search_word in title or lead sentence; home_view=true: materials marked for home; limit.
     * revue_filter ("all") and revue take every material.
     */
    private JsonObject readingMaterials(Map<String, List<String>> q) {
        List<JsonObject> hits = new ArrayList<>();
        String keyword = StubServer.first(q, "connection_keyword");
        String starId = StubServer.first(q, "star_profile_id");
        String word = StubServer.first(q, "search_word");
        boolean homeOnly = "true".equals(StubServer.first(q, "home_view"));
        for (JsonElement e : readings) {
            JsonObject reading = e.getAsJsonObject();
            if (!anyOf(reading, "group_category", q.get("group_category[]")) || !anyOf(reading, "layout_kind", labels(q.get("layout_kind[]")))
                    || !equalsParam(reading, "revue_id", StubServer.first(q, "revue_id"))
                    || (homeOnly && !"true".equals(text(reading, "home_view")))) {
                continue;
            }
            if (keyword != null && !keywords(reading).contains(keyword)) {
                continue;
            }
            if (starId != null && !compactJson(reading).contains("\"profile_id\":\"" + starId + "\"")) {
                continue;
            }
            if (word != null && !contains(text(reading, "title"), word) && !contains(text(reading, "lead_sentence"), word)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"reading_material_id", "post_date", "small_url", "large_url", "reading_status", "title",
                    "revue_id", "revue_name", "group_category", "layout_kind"}) {
                item.add(key, reading.get(key));
            }
            hits.add(item);
        }
        hits.sort(Comparator.comparing((JsonObject o) -> text(o, "post_date")).reversed());
        return listAnswer("reading_material", limit(hits, StubServer.first(q, "limit")));
    }

    private static List<String> labels(List<String> codes) {
        if (codes == null) {
            return null;
        }
        List<String> labels = new ArrayList<>();
        for (String code : codes) {
            labels.add(LAYOUT_KINDS.getOrDefault(code, code));
        }
        return labels;
    }

    private static String compactJson(JsonObject o) {
        return StubServer.GSON.toJson(o).replace(" ", "");
    }

    private JsonObject readingDetail(JsonObject reading) {
        JsonObject detail = reading.deepCopy();
        detail.remove("reading_material_id");
        return detail;
    }

    private static JsonObject revueSummary(JsonObject revue) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "small_url", "title", "revue_kind", "group_category", "schedule"}) {
            item.add(key, revue.get(key));
        }
        return item;
    }

    private static JsonObject revueDetail(JsonObject revue) {
        JsonObject detail = revue.getAsJsonObject("detail").deepCopy();
        detail.add("title", revue.get("title"));
        detail.add("small_url", revue.get("small_url"));
        detail.add("revue_kind", revue.get("revue_kind"));
        JsonArray groupNames = new JsonArray();
        for (JsonElement g : revue.getAsJsonArray("group_category")) {
            JsonObject name = new JsonObject();
            name.add("name", g);
            groupNames.add(name);
        }
        detail.add("group_category", groupNames);
        return detail;
    }

    private static JsonObject starProfile(JsonObject star) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"large_url", "group_category", "status", "name", "alphabet_name", "birthday", "area", "height",
                "first_stage", "like_role", "nickname"}) {
            profile.add(key, star.get(key));
        }
        return profile;
    }

    // ---- collections ----

    /** ok / duplicated / not_exist when adding; deleted / not_exist when removing. */
    private JsonObject changeCollection(String userId, JsonObject body, boolean add) {
        List<Collected> items = collections.computeIfAbsent(userId, k -> new ArrayList<>());
        JsonArray results = new JsonArray();
        JsonArray requested = body.has("collection") && body.get("collection").isJsonArray() ? body.getAsJsonArray("collection") : new JsonArray();
        for (JsonElement e : requested) {
            JsonObject c = e.getAsJsonObject();
            String type = text(c, "type");
            String key = "news".equals(type) ? text(c, "content_url") : text(c, "content_id");
            if (key == null) {
                key = text(c, "content_id") != null ? text(c, "content_id") : "";
            }
            Collected existing = find(items, type, key);
            String result;
            if (add) {
                if (existing != null) {
                    result = "duplicated";
                } else if (lookup(type, key) == null) {
                    result = "not_exist";
                } else {
                    items.add(new Collected(type, key));
                    result = "ok";
                }
            } else if (existing != null) {
                items.remove(existing);
                result = "deleted";
            } else {
                result = "not_exist";
            }
            JsonObject r = new JsonObject();
            r.addProperty("result", result);
            r.addProperty("content_type", type);
            r.addProperty("content_id", key);
            results.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.add("result_list", results);
        return answer;
    }

    /** Newest collected first, each with the fields the app reads for its type. */
    private JsonObject collectionList(String userId) {
        List<Collected> items = new ArrayList<>(collections.getOrDefault(userId, List.of()));
        JsonArray list = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            Collected c = items.get(i);
            JsonObject source = lookup(c.type, c.key);
            if (source == null) {
                continue;
            }
            JsonObject data = new JsonObject();
            switch (c.type) {
                case "revue":
                    for (String key : new String[]{"id", "title", "small_url", "revue_kind", "group_category", "schedule"}) {
                        data.add(key, source.get(key));
                    }
                    break;
                case "news":
                    data.addProperty("id", text(source, "id"));
                    for (String key : new String[]{"title", "group_category", "info_category", "post_date", "url"}) {
                        data.add(key, source.get(key));
                    }
                    break;
                case "reading_material":
                    for (String key : new String[]{"reading_material_id", "title", "small_url", "group_category", "post_date", "revue_name",
                            "reading_status", "revue_id", "info_category"}) {
                        data.add(key, source.get(key));
                    }
                    break;
                default:
                    for (String key : new String[]{"id", "name", "small_url", "group_category", "alphabet_name"}) {
                        data.add(key, source.get(key));
                    }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("content_type", c.type);
            entry.add("data", data);
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", list.size());
        answer.add("collection", list);
        return answer;
    }

    private static Collected find(List<Collected> items, String type, String key) {
        for (Collected c : items) {
            if (c.type.equals(type) && c.key.equals(key)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject lookup(String type, String key) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "revue":
                return byId(revues, "id", key);
            case "news":
                return byId(news, "url", key);
            case "reading_material":
                return byId(readings, "reading_material_id", key);
            case "star":
                return byId(stars, "id", key);
            default:
                return null;
        }
    }

    // ---- helpers ----

    private static JsonObject listAnswer(String key, Iterable<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", array.size());
        answer.add(key, array);
        return answer;
    }

    private static JsonObject listAnswer(String key, JsonArray array) {
        JsonObject answer = new JsonObject();
        answer.addProperty("total", array.size());
        answer.add(key, array);
        return answer;
    }

    private static List<JsonObject> limit(List<JsonObject> items, String limit) {
        if (limit == null) {
            return items;
        }
        try {
            int n = Integer.parseInt(limit);
            return n >= 0 && n < items.size() ? items.subList(0, n) : items;
        } catch (NumberFormatException e) {
            return items;
        }
    }

    static JsonObject byId(JsonArray array, String key, String id) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(text(o, key))) {
                return o;
            }
        }
        return null;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** No filter values = every item; else the item's field (a string or a list) holds one of them. */
    private static boolean anyOf(JsonObject item, String key, List<String> wanted) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        JsonElement e = item.get(key);
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                if (wanted.contains(v.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        return wanted.contains(e.getAsString());
    }

    private static boolean equalsParam(JsonObject item, String key, String wanted) {
        return wanted == null || wanted.equals(text(item, key));
    }

    private static boolean contains(String text, String word) {
        return word == null || (text != null && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT)));
    }

    private static List<String> keywords(JsonObject reading) {
        List<String> words = new ArrayList<>();
        JsonElement blocks = reading.get("keyword_block");
        if (blocks != null && blocks.isJsonArray()) {
            for (JsonElement b : blocks.getAsJsonArray()) {
                JsonObject data = b.getAsJsonObject().getAsJsonObject("data");
                if (data != null && text(data, "name") != null) {
                    words.add(text(data, "name"));
                }
            }
        }
        return words;
    }

    private static boolean inYears(JsonObject revue, List<String> years) {
        for (JsonElement s : revue.getAsJsonArray("schedule")) {
            for (String key : new String[]{"start_date", "end_date"}) {
                String date = text(s.getAsJsonObject(), key);
                if (date != null && date.length() >= 4 && years.contains(date.substring(0, 4))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean revueHasStar(JsonObject revue, String starId) {
        return compactJson(revue.getAsJsonObject("detail")).contains("\"profile_id\":\"" + starId + "\"");
    }

    private static String firstStart(JsonObject revue) {
        String first = "9999";
        for (JsonElement s : revue.getAsJsonArray("schedule")) {
            String start = text(s.getAsJsonObject(), "start_date");
            if (start != null && start.compareTo(first) < 0) {
                first = start;
            }
        }
        return first;
    }
}
