// The push SDK's server stand-in (see StubServer.java): the users/, info/, trigger/, event/, location/,
// event-action condition, click and icon endpoints the SDK calls once popinfo.server.url points it
// here. It issues and activates popinfo ids and keeps each id's settings, segments, events, triggers,
// locations and in-app shows in memory; messages, segments, conditions and triggers come from the
// push_*.json data files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;
    private static final ZoneId TOKYO = ZoneId.of("Asia/Tokyo");

    private final JsonArray messages;
    /** Messages a test sent after the data file's ones (until reset). */
    private final JsonArray sentMessages = new JsonArray();
    private final JsonArray segmentCatalogue;
    private final StubServer server;
    private JsonObject conditions;
    /** Last-Modified of conditions and triggers: the start, or the last setConditionEvents. */
    private String lastModified = httpDate();
    private final JsonObject triggers;
    /** app id + "/" + SDK user id -> popinfo id */
    private final Map<String, String> registrations = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();

    /** One popinfo id as the server knows it. */
    public static final class Device {
        public final String popinfoId;
        public boolean active;
        public String latestWakeupTime;
        /** token, push_enabled, location_enabled, wifi_enabled, bluetooth_enabled, latest_wakeup_time as last sent */
        public final JsonObject settings = new JsonObject();
        /** segment key id -> values */
        public final Map<String, List<String>> segments = new LinkedHashMap<>();
        public final List<JsonElement> events = new ArrayList<>();
        public final List<JsonElement> triggers = new ArrayList<>();
        public final List<JsonElement> locations = new ArrayList<>();
        /** in-app condition id -> the days it was shown (one entry per show) */
        public final Map<String, List<LocalDate>> shows = new HashMap<>();

        Device(String popinfoId) {
            this.popinfoId = popinfoId;
        }
    }

    PushApi(StubServer server) {
        this.server = server;
        messages = server.data("push_messages.json").getAsJsonArray();
        segmentCatalogue = server.data("push_segments.json").getAsJsonArray();
        conditions = server.data("push_conditions.json").getAsJsonObject();
        triggers = server.data("push_triggers.json").getAsJsonObject();
    }

    synchronized void reset() {
        registrations.clear();
        devices.clear();
        sentMessages.asList().clear();
        conditions = server.data("push_conditions.json").getAsJsonObject();
    }

    /** The events that trigger an in-app condition (data file: "purchase"), e.g. an event the app tracks. */
    public synchronized void setConditionEvents(String conditionId, String... eventNames) {
        for (JsonElement c : conditions.getAsJsonArray("conditions")) {
            if (ContentApi.text(c.getAsJsonObject(), "condition_id").equals(conditionId)) {
                JsonArray names = new JsonArray();
                for (String name : eventNames) {
                    names.add(name);
                }
                c.getAsJsonObject().getAsJsonObject("trigger").add("event_name", names);
            }
        }
        lastModified = httpDate();
    }

    private static String httpDate() {
        return ZonedDateTime.now(ZoneId.of("GMT")).withNano(0).format(HTTP_DATE);
    }

    /**
     * Sends one more message to every device (as the push console would): it appears in info/list from now
     * on. Fields as in push_messages.json; sentDaysAgo sets its "time".
     */
    public synchronized void sendMessage(String id, String category, String title, String contentType, String content,
            String url, int sentDaysAgo) {
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("type", "0");
        message.addProperty("test", "0");
        message.addProperty("shop", "0");
        message.addProperty("icon", "");
        message.addProperty("title", title);
        message.addProperty("content-type", contentType);
        message.addProperty("content", content);
        message.addProperty("url", url);
        // Rounded up to the next second: "time" has no milliseconds, and a message sent now must count as sent
        // after the devices' last list request (time_from).
        message.addProperty("time", LocalDateTime.now(TOKYO).withNano(0).plusSeconds(1).minusDays(sentDaysAgo).format(TIME));
        message.addProperty("category", category);
        sentMessages.add(message);
    }

    /** The device registered under this popinfo id, or null. */
    public synchronized Device device(String popinfoId) {
        return devices.get(popinfoId);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        boolean post = exchange.getRequestMethod().equals("POST");
        byte[] rawBody = post ? exchange.getRequestBody().readAllBytes() : new byte[0];
        String text = new String(rawBody, StandardCharsets.UTF_8);
        JsonObject body = json(text);
        Map<String, List<String>> q = StubServer.query(exchange);
        synchronized (this) {
            if (path.startsWith("/api/3.0/users/id_register/android/") && (p.length == 6 || p.length == 7)) {
                // A device with no user id yet (the segment "null" or empty) is a new install: a new id each time.
                String fresh = UUID.randomUUID().toString().replace("-", "");
                String popinfoId = p.length == 6 || p[6].equals("null") ? fresh : registrations.computeIfAbsent(p[5] + "/" + p[6], k -> fresh);
                devices.computeIfAbsent(popinfoId, Device::new);
                send(exchange, object("popinfo_id", popinfoId));
            } else if (path.startsWith("/api/3.0/users/id_activate/android/") && p.length == 7) {
                Device device = known(exchange, p[6], false);
                if (device != null) {
                    device.active = true;
                    device.latestWakeupTime = String.valueOf(System.currentTimeMillis());
                    send(exchange, object("latest_wakeup_time", device.latestWakeupTime));
                }
            } else if (path.startsWith("/api/3.0/users/timestamp/android/") && p.length == 7) {
                Device device = known(exchange, p[6], false);
                if (device != null) {
                    send(exchange, object("time", device.latestWakeupTime != null ? device.latestWakeupTime : String.valueOf(System.currentTimeMillis())));
                }
            } else if (path.startsWith("/api/3.0/users/update/android/") && p.length == 6) {
                Device device = known(exchange, p[5], true);
                if (device != null) {
                    for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                        device.settings.add(e.getKey(), e.getValue());
                    }
                    send(exchange, new JsonObject());
                }
            } else if (path.startsWith("/api/3.0/users/segment/android/") && p.length == 6) {
                Device device = known(exchange, p[5], false);
                if (device != null) {
                    JsonObject segments = body.has("segments") ? body.getAsJsonObject("segments") : new JsonObject();
                    for (Map.Entry<String, JsonElement> e : segments.entrySet()) {
                        List<String> values = new ArrayList<>();
                        for (JsonElement v : e.getValue().getAsJsonArray()) {
                            values.add(v.getAsString());
                        }
                        device.segments.put(e.getKey(), values);
                    }
                    send(exchange, new JsonObject());
                }
            } else if (path.startsWith("/api/3.0/users/status/android/") && p.length == 6) {
                Device device = known(exchange, p[5], false);
                if (device != null) {
                    send(exchange, segmentList(device));
                }
            } else if (path.startsWith("/api/3.0/users/segment_form/android/") && p.length == 6) {
                Device device = known(exchange, p[5], false);
                if (device != null) {
                    if (post) {
                        saveForm(device, text);
                    }
                    String html = post ? "<html><body><p>Saved.</p></body></html>" : segmentForm(device, path);
                    StubServer.sendRaw(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/api/3.0/info/list/android/") && p.length == 6) {
                if (known(exchange, p[5], false) != null) {
                    send(exchange, messageList(StubServer.first(q, "time_from")));
                }
            } else if (path.startsWith("/api/3.0/event/log/android/") && p.length == 7) {
                Device device = known(exchange, p[6], false);
                if (device != null) {
                    if (body.has("events")) {
                        body.getAsJsonArray("events").forEach(device.events::add);
                    }
                    send(exchange, new JsonObject());
                }
            } else if (path.startsWith("/api/2.0/location/upsert/android/") && p.length == 6) {
                Device device = known(exchange, p[5], false);
                if (device != null) {
                    device.locations.add(body);
                    send(exchange, object("interval", 600));
                }
            } else if (path.startsWith("/api/3.0/trigger/send/android/") && p.length == 7) {
                Device device = known(exchange, p[6], false);
                if (device != null) {
                    JsonArray processed = new JsonArray();
                    if (body.has("triggers")) {
                        for (JsonElement t : body.getAsJsonArray("triggers")) {
                            device.triggers.add(t);
                            JsonObject item = new JsonObject();
                            item.add("info_id", t.getAsJsonObject().get("info_id"));
                            item.addProperty("status", "sent");
                            item.addProperty("interval", 3600);
                            processed.add(item);
                        }
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("processed", processed);
                    send(exchange, answer);
                }
            } else if (path.startsWith("/api/3.0/trigger/list/android/")) {
                sendIfModified(exchange, triggers.getAsJsonObject("trigger_list"));
            } else if (path.startsWith("/api/3.0/event/whitelist/android/")) {
                send(exchange, triggers.getAsJsonObject("whitelist"));
            } else if (path.startsWith("/v1/condition/android/")) {
                JsonObject answer = new JsonObject();
                answer.add("conditions", conditions.get("conditions"));
                sendIfModified(exchange, answer);
            } else if (path.equals("/v1/condition/_matched")) {
                Device device = known(exchange, StubServer.first(q, "popinfo_id"), false);
                if (device != null) {
                    JsonObject answer = new JsonObject();
                    answer.add("result", match(device, body));
                    send(exchange, answer);
                }
            } else if (path.startsWith("/click/") && StubServer.first(q, "url") != null) {
                exchange.getResponseHeaders().set("Location", StubServer.first(q, "url"));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            } else {
                sendError(exchange, 404, "E40400", "not found");
            }
        }
    }

    /** The id's device, or an error answer: 404 for an unknown id, 400 E22049 when it must be active and isn't. */
    private Device known(HttpExchange exchange, String popinfoId, boolean mustBeActive) throws IOException {
        Device device = popinfoId == null ? null : devices.get(popinfoId);
        if (device == null && !mustBeActive) {
            sendError(exchange, 404, "E22001", "unknown popinfo id");
        } else if (mustBeActive && (device == null || !device.active)) {
            sendError(exchange, 400, "E22049", "unknown or inactive popinfo id");
            return null;
        }
        return device;
    }

    /** The first active, in-period condition asked for that is under its total and daily counts is shown. */
    private JsonObject match(Device device, JsonObject body) {
        JsonObject ignore = object("action_type", "ignore");
        if (!body.has("condition_id")) {
            return ignore;
        }
        LocalDate today = LocalDate.now(TOKYO);
        for (JsonElement id : body.getAsJsonArray("condition_id")) {
            for (JsonElement c : conditions.getAsJsonArray("conditions")) {
                JsonObject condition = c.getAsJsonObject();
                String conditionId = ContentApi.text(condition, "condition_id");
                if (!conditionId.equals(id.getAsString()) || !condition.get("is_active").getAsBoolean() || !inPeriod(condition)) {
                    continue;
                }
                List<LocalDate> shows = device.shows.computeIfAbsent(conditionId, k -> new ArrayList<>());
                int total = condition.get("max_total_count").getAsInt();
                int perDay = condition.get("max_total_count_per_day").getAsInt();
                long todayCount = shows.stream().filter(today::equals).count();
                if ((total >= 0 && shows.size() >= total) || (perDay >= 0 && todayCount >= perDay)) {
                    continue;
                }
                shows.add(today);
                JsonObject answer = object("action_type", "show");
                answer.addProperty("condition_id", conditionId);
                answer.add("content", conditions.getAsJsonObject("scripts").get(conditionId));
                return answer;
            }
        }
        return ignore;
    }

    private static boolean inPeriod(JsonObject condition) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        ZonedDateTime now = ZonedDateTime.now(TOKYO);
        for (JsonElement p : condition.getAsJsonObject("trigger").getAsJsonArray("period")) {
            ZonedDateTime start = ZonedDateTime.parse(ContentApi.text(p.getAsJsonObject(), "start"), f);
            ZonedDateTime end = ZonedDateTime.parse(ContentApi.text(p.getAsJsonObject(), "end"), f);
            if (!now.isBefore(start) && !now.isAfter(end)) {
                return true;
            }
        }
        return false;
    }

    /** The catalogue's values with is_set from the id's segments (else is_default), then its values not in the catalogue. */
    private JsonObject segmentList(Device device) {
        JsonArray list = new JsonArray();
        Map<String, List<String>> unlisted = new LinkedHashMap<>();
        device.segments.forEach((k, v) -> unlisted.put(k, new ArrayList<>(v)));
        for (JsonElement e : segmentCatalogue) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            String key = ContentApi.text(entry, "key_id");
            String value = ContentApi.text(entry, "value_id");
            List<String> set = device.segments.get(key);
            entry.addProperty("is_set", set != null ? set.contains(value) : entry.get("is_default").getAsBoolean());
            if (unlisted.containsKey(key)) {
                unlisted.get(key).remove(value);
            }
            list.add(entry);
        }
        unlisted.forEach((key, values) -> {
            for (String value : values) {
                JsonObject entry = new JsonObject();
                entry.addProperty("is_default", false);
                entry.addProperty("value_name", value);
                entry.addProperty("is_multiple", false);
                entry.addProperty("value_id", value);
                entry.addProperty("key_id", key);
                entry.addProperty("key_name", key);
                entry.addProperty("is_set", true);
                list.add(entry);
            }
        });
        JsonObject answer = new JsonObject();
        answer.add("segmentlist", list);
        return answer;
    }

    /** A form over the catalogue's segments: checkboxes for multiple-choice keys, radio buttons otherwise. */
    private String segmentForm(Device device, String action) {
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"").append(action).append("\">");
        String lastKey = null;
        for (JsonElement e : segmentList(device).getAsJsonArray("segmentlist")) {
            JsonObject s = e.getAsJsonObject();
            String key = ContentApi.text(s, "key_id");
            if (!key.equals(lastKey)) {
                html.append(lastKey == null ? "" : "</p>").append("<p><b>").append(ContentApi.text(s, "key_name")).append("</b><br>");
                lastKey = key;
            }
            html.append("<label><input type=\"").append(s.get("is_multiple").getAsBoolean() ? "checkbox" : "radio").append("\" name=\"")
                    .append(key).append("\" value=\"").append(ContentApi.text(s, "value_id")).append('"')
                    .append(s.get("is_set").getAsBoolean() ? " checked" : "").append("> ").append(ContentApi.text(s, "value_name")).append("</label> ");
        }
        return html.append(lastKey == null ? "" : "</p>").append("<input type=\"submit\" value=\"Save\"></form></body></html>").toString();
    }

    /** key_id=value_id pairs: each key in the form gets exactly the values sent for it. */
    private static void saveForm(Device device, String form) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        device.segments.putAll(values);
    }

    /**
     * Messages sent at or after time_from (epoch ms; all when absent), with the server's time in epoch ms.
     * Message times have whole seconds, so the answered time is cut to the second and the bound is
     * inclusive: a message sent later in the same second is not missed (the SDK skips ids it has).
     */
    private JsonObject messageList(String timeFrom) {
        JsonArray list = new JsonArray();
        long from = timeFrom == null ? Long.MIN_VALUE : Long.parseLong(timeFrom);
        JsonArray all = messages.deepCopy();
        all.addAll(sentMessages);
        for (JsonElement e : all) {
            String time = ContentApi.text(e.getAsJsonObject(), "time");
            if (LocalDateTime.parse(time, TIME).atZone(TOKYO).toInstant().toEpochMilli() >= from) {
                list.add(e);
            }
        }
        JsonObject answer = object("time", String.valueOf(System.currentTimeMillis() / 1000 * 1000));
        answer.add("info_list", list);
        return answer;
    }

    private void sendIfModified(HttpExchange exchange, JsonObject answer) throws IOException {
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        if (lastModified.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        send(exchange, answer);
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = text.isBlank() ? null : com.google.gson.JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException notJson) {
            return new JsonObject();
        }
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private static void send(HttpExchange exchange, JsonObject body) throws IOException {
        StubServer.send(exchange, 200, body);
    }

    private static void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        StubServer.send(exchange, status, Map.of("error", error));
    }
}
