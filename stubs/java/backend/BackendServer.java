// The backend replacement: one small HTTP server on this machine that answers every call the app
// makes, computing each answer from the request and the data file stubs/backend/data.json, and
// keeping what it is sent. Not the real backend; tests and the start run it in-process.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** A handler of one path: the request's parameters in, the object to answer with as JSON out. */
    interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    private static final Path FOLDER = Paths.get("stubs", "backend");
    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    final JsonObject data;
    /** Every feedback kept, as it was sent. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** The food orders sent, oldest first. */
    private final JsonArray foodOrders = new JsonArray();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String text = new String(Files.readAllBytes(FOLDER.resolve("data.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("${base}", url())).getAsJsonObject();
        handlers.put("app/config", this::appConfig);
        handlers.put("email/check", this::emailCheck);
        handlers.put("get_a_quote/destinations", this::quoteDestinations);
        handlers.put("get_a_quote/quote", this::quote);
        handlers.put("youku/categories", this::youkuCategories);
        handlers.put("youku/videos", this::youkuVideos);
        handlers.put("feedback/insert", this::insertFeedback);
        handlers.put("module/live_streaming", this::liveStreaming);
        handlers.put("youtube/v3/search", this::youtubeSearch);
        handlers.put("restaurant/settings", this::foodSettings);
        handlers.put("restaurant/locations", this::foodLocations);
        handlers.put("restaurant/schedule", this::foodSchedule);
        handlers.put("restaurant/order", this::foodOrder);
        handlers.put("restaurant/history", this::foodHistory);
        handlers.put("restaurant/address", this::foodAddress);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on the port (0: any free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int code = 200;
        String type = "application/json";
        try {
            if (path.startsWith("images/")) {
                body = Files.readAllBytes(FOLDER.resolve(path));
                type = "image/png";
            } else if (handlers.containsKey(path)) {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                body = new Gson().toJson(handlers.get(path).handle(params)).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = new Gson().toJson(status("0", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toByteArray();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** An answer with a status ("1" ok) and, on failure, the error. */
    static JsonObject status(String status, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (error != null) {
            answer.addProperty("error", error);
        }
        return answer;
    }

    /** A status "1" answer with this info. */
    private static JsonObject answer(JsonElement info) {
        JsonObject answer = status("1", null);
        answer.add("info", info);
        return answer;
    }

    private Object appConfig(Map<String, String> params) {
        JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(params.get("application_id"));
        if (app == null) {
            return status("0", "unknown application_id");
        }
        JsonObject answer = app.deepCopy();
        answer.addProperty("status", "1");
        return answer;
    }

    /** The email-check service: smtp_check when the address is well formed and its domain takes mail. */
    private Object emailCheck(Map<String, String> params) {
        if (!data.getAsJsonArray("emailCheckKeys").contains(new JsonPrimitive(params.get("access_key")))) {
            return status("0", "invalid_access_key");
        }
        String email = params.getOrDefault("email", "");
        boolean formatValid = email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
        String domain = email.substring(email.indexOf('@') + 1).toLowerCase();
        JsonObject answer = new JsonObject();
        answer.addProperty("email", email);
        answer.addProperty("format_valid", formatValid);
        answer.addProperty("smtp_check", formatValid && data.getAsJsonArray("mailDomains").contains(new JsonPrimitive(domain)));
        return answer;
    }

    /** The get-a-quote module's services, origins and destinations; its rates stay here. */
    private Object quoteDestinations(Map<String, String> params) {
        JsonObject module = data.getAsJsonObject("get_a_quote").getAsJsonObject(params.get("relation_id"));
        if (module == null) {
            return status("0", "unknown relation_id");
        }
        JsonObject answer = module.deepCopy();
        answer.remove("rates");
        answer.remove("volumeDivisor");
        answer.addProperty("status", "1");
        return answer;
    }

    /**
     * The quote from the module's own rates: the service's base rate to the destination plus its
     * rate per kg times the greater of the parcel's weight and its volume weight; an empty rate and
     * a message where the module or the route is not known.
     */
    private Object quote(Map<String, String> params) {
        String origin = params.get("origin");
        String destination = params.get("destination");
        JsonObject module = data.getAsJsonObject("get_a_quote").getAsJsonObject(params.get("relation_id"));
        JsonObject rates = module == null ? null
                : module.getAsJsonObject("rates").getAsJsonObject(params.get("service_id"));
        JsonObject route = rates == null ? null : rates.getAsJsonObject(destination);
        if (route == null || !module.getAsJsonArray("origin").contains(new JsonPrimitive(origin))) {
            JsonObject answer = status("0", null);
            answer.addProperty("rate", "");
            answer.addProperty("message", "This service does not ship from " + origin + " to " + destination + ".");
            return answer;
        }
        double volumeWeight = Double.parseDouble(params.get("length")) * Double.parseDouble(params.get("width"))
                * Double.parseDouble(params.get("height")) / module.get("volumeDivisor").getAsDouble();
        double weight = Math.max(Double.parseDouble(params.get("weight")), volumeWeight);
        JsonObject answer = status("1", null);
        answer.addProperty("rate", String.format(Locale.US, "%.2f",
                route.get("base").getAsDouble() + route.get("perKg").getAsDouble() * weight));
        answer.addProperty("message", "");
        return answer;
    }

    /** The YouKu module's categories (of its relation id), each without its videos. */
    private Object youkuCategories(Map<String, String> params) {
        JsonArray info = new JsonArray();
        for (JsonElement category : youkuModule(params)) {
            JsonObject row = category.getAsJsonObject().deepCopy();
            row.remove("videos");
            info.add(row);
        }
        return answer(info);
    }

    /** The videos of the module's category with the category_id; none for an unknown one. */
    private Object youkuVideos(Map<String, String> params) {
        for (JsonElement category : youkuModule(params)) {
            if (category.getAsJsonObject().get("categoryId").getAsString().equals(params.get("category_id"))) {
                return answer(category.getAsJsonObject().get("videos"));
            }
        }
        return answer(new JsonArray());
    }

    private JsonArray youkuModule(Map<String, String> params) {
        JsonArray categories = data.getAsJsonObject("youku").getAsJsonArray(params.get("relation_id"));
        return categories != null ? categories : new JsonArray();
    }

    /** Keeps a feedback sent to a feedback module of a known app; all but the comment are required. */
    private Object insertFeedback(Map<String, String> params) {
        for (String field : new String[]{"name", "date", "email", "phone", "mood"}) {
            if (params.getOrDefault(field, "").isBlank()) {
                return status("0", "missing " + field);
            }
        }
        JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(params.getOrDefault("application_id", ""));
        boolean module = app != null && app.getAsJsonArray("modules").asList().stream().anyMatch(m ->
                m.getAsJsonObject().get("relationId").getAsString().equals(params.get("relation_id"))
                        && m.getAsJsonObject().get("moduleType").getAsString().equals("feedback"));
        if (!module) {
            return status("0", "unknown feedback module");
        }
        feedback.add(params);
        return status("1", null);
    }

    /** The live-stream module's info (developer key and channel id); none for a module without it. */
    private Object liveStreaming(Map<String, String> params) {
        JsonObject modules = data.getAsJsonObject("youtubeLive").getAsJsonObject("modules");
        String relationId = params.getOrDefault("relation_id", "");
        if (!data.getAsJsonObject("apps").has(params.getOrDefault("application_id", "")) || !modules.has(relationId)) {
            return status("0", "no live stream data");
        }
        return answer(modules.get(relationId));
    }

    /**
     * The YouTube Data API search: an unknown key is refused (an HTTP error); else the channel's
     * videos of the asked eventType, maxResults from the pageToken's offset, and a nextPageToken
     * while more remain.
     */
    private Object youtubeSearch(Map<String, String> params) {
        JsonObject youtube = data.getAsJsonObject("youtubeLive");
        if (!youtube.getAsJsonArray("apiKeys").contains(new JsonPrimitive(params.getOrDefault("key", "")))) {
            // The YouTube Data API answers an invalid key with HTTP 400 and a JSON error object.
            // Here the exception makes serve answer HTTP 500 with a status "0" body instead.
            throw new IllegalArgumentException("keyInvalid: API key not valid");
        }
        JsonArray found = new JsonArray();
        JsonArray videos = youtube.getAsJsonObject("channels").getAsJsonArray(params.getOrDefault("channelId", ""));
        for (JsonElement video : videos == null ? new JsonArray() : videos) {
            // The YouTube Data API requires type=video when eventType is given. Here videos are
            // filtered on eventType alone, and type is ignored.
            if (video.getAsJsonObject().get("eventType").getAsString().equals(params.get("eventType"))) {
                found.add(video);
            }
        }
        // Page tokens here are plain item offsets, such as "6", and a token that is not a number
        // throws. The YouTube Data API uses opaque token strings.
        String token = params.getOrDefault("pageToken", "");
        int start = token.isEmpty() ? 0 : Integer.parseInt(token);
        int end = Math.min(found.size(), start + Integer.parseInt(params.getOrDefault("maxResults", "5")));
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject video = found.get(i).getAsJsonObject();
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.add("videoId", video.get("videoId"));
            JsonObject thumbnail = new JsonObject();
            thumbnail.add("url", video.get("thumbnail"));
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("medium", thumbnail);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("channelId", params.get("channelId"));
            snippet.add("title", video.get("title"));
            snippet.add("thumbnails", thumbnails);
            JsonObject item = new JsonObject();
            item.add("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        // Only items and, while more remain, nextPageToken are sent. The YouTube Data API's search
        // answer also carries fields such as kind, etag and pageInfo.
        JsonObject answer = new JsonObject();
        if (end < found.size()) {
            answer.addProperty("nextPageToken", String.valueOf(end));
        }
        answer.add("items", items);
        return answer;
    }

    /** The food module of this relation id (data.json's "restaurant"). */
    private JsonObject restaurant(String relationId) {
        JsonObject restaurant = data.getAsJsonObject("restaurant").getAsJsonObject(relationId);
        if (restaurant == null) {
            throw new IllegalArgumentException("unknown relation_id " + relationId);
        }
        return restaurant;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** The first item whose key has this value, or null. */
    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (text(item.getAsJsonObject(), key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private Object foodSettings(Map<String, String> params) {
        JsonObject restaurant = restaurant(params.get("relation_id"));
        JsonObject answer = answer(restaurant.get("settings"));
        answer.add("taxes", restaurant.get("taxes"));
        answer.add("dishes", restaurant.get("dishes"));
        return answer;
    }

    private Object foodLocations(Map<String, String> params) {
        return answer(restaurant(params.get("relation_id")).get("cities"));
    }

    private Object foodSchedule(Map<String, String> params) {
        JsonObject info = new JsonObject();
        info.addProperty("isStoreAvailable", isOpen(restaurant(params.get("relation_id")), params.get("time")));
        return answer(info);
    }

    /** Whether the time ("H:m" or "H:m:s"; null: now) falls in one of the opening hours. */
    private static boolean isOpen(JsonObject restaurant, String time) {
        LocalTime at = time == null ? LocalTime.now() : LocalTime.parse(time, DateTimeFormatter.ofPattern("H:m[:s]"));
        for (JsonElement hours : restaurant.getAsJsonArray("openingHours")) {
            LocalTime open = LocalTime.parse(text(hours.getAsJsonObject(), "open"));
            LocalTime close = LocalTime.parse(text(hours.getAsJsonObject(), "close"));
            if (!at.isBefore(open) && at.isBefore(close)) {
                return true;
            }
        }
        return false;
    }

    /** Checks the order against the menu, taxes, cities, stores and hours; keeps it and answers its number. */
    private Object foodOrder(Map<String, String> params) {
        JsonObject order = JsonParser.parseString(params.get("order")).getAsJsonObject();
        String error = checkOrder(restaurant(text(order, "relationId")), order);
        JsonObject info = new JsonObject();
        JsonObject answer = answer(info);
        if (error != null) {
            answer.addProperty("status", "0");
            answer.addProperty("message", error);
            info.addProperty("orderNumber", "");
            info.addProperty("message", error);
            return answer;
        }
        String number = "FO" + (1001 + foodOrders.size());
        order.addProperty("orderNumber", number);
        order.addProperty("orderDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        foodOrders.add(order);
        JsonObject user = order.getAsJsonObject("user");
        JsonObject pickup = order.getAsJsonObject("pickupDetails");
        info.addProperty("orderNumber", number);
        info.addProperty("message", order.get("selfPickup").getAsBoolean()
                ? "Please collect it at " + text(pickup, "storeAddress") + " at " + text(pickup, "pickupTime") + "."
                : "It will be delivered to " + text(user, "address") + ", " + text(user, "locationName") + ".");
        return answer;
    }

    /** Why the order cannot be taken, or null. */
    private static String checkOrder(JsonObject restaurant, JsonObject order) {
        JsonObject user = order.getAsJsonObject("user");
        for (String field : new String[] {"name", "mobileNo", "email"}) {
            if (text(user, field).isEmpty()) {
                return field + " is missing";
            }
        }
        double subTotal = 0;
        for (JsonElement line : order.getAsJsonArray("orderDetails")) {
            JsonObject dish = find(restaurant.getAsJsonArray("dishes"), "itemId", text(line.getAsJsonObject(), "itemId"));
            int quantity = line.getAsJsonObject().get("quantity").getAsInt();
            if (dish == null || quantity < 1) {
                return "unknown dish or quantity";
            }
            subTotal += dish.get("price").getAsDouble() * quantity;
        }
        if (subTotal == 0) {
            return "the order has no dishes";
        }
        boolean selfPickup = order.get("selfPickup").getAsBoolean();
        double total = subTotal;
        for (JsonElement tax : restaurant.getAsJsonArray("taxes")) {
            total += subTotal * tax.getAsJsonObject().get("percentage").getAsDouble() / 100;
        }
        total += (selfPickup ? 0 : restaurant.getAsJsonObject("settings").get("deliveryCharge").getAsDouble())
                - order.get("discount").getAsDouble();
        if (Math.abs(total - order.get("grandTotal").getAsDouble()) > 0.03) {
            return "the grand total should be " + String.format("%.2f", total);
        }
        JsonArray cities = restaurant.getAsJsonArray("cities");
        if (selfPickup) {
            JsonObject pickup = order.getAsJsonObject("pickupDetails");
            JsonObject city = find(cities, "cityId", text(pickup, "cityId"));
            if (city == null || find(city.getAsJsonArray("stores"), "storeId", text(pickup, "storeId")) == null) {
                return "unknown pickup store";
            }
            if (text(pickup, "pickupTime").isEmpty() || !isOpen(restaurant, text(pickup, "pickupTime"))) {
                return "the store is closed at the pickup time";
            }
        } else {
            JsonObject city = find(cities, "name", text(user, "cityName"));
            if (text(user, "address").isEmpty() || city == null
                    || find(city.getAsJsonArray("locations"), "location", text(user, "locationName")) == null) {
                return "unknown delivery address";
            }
        }
        return null;
    }

    /** Whether the order is of the request's food module and user (app_user_id, "" when none). */
    private static boolean ofUser(JsonObject order, Map<String, String> params) {
        return text(order, "relationId").equals(params.get("relation_id"))
                && text(order, "appUserId").equals(params.getOrDefault("app_user_id", ""));
    }

    /** The user's orders of the food module, newest first. */
    private Object foodHistory(Map<String, String> params) {
        JsonArray orders = new JsonArray();
        for (int i = foodOrders.size() - 1; i >= 0; i--) {
            if (ofUser(foodOrders.get(i).getAsJsonObject(), params)) {
                orders.add(foodOrders.get(i));
            }
        }
        return answer(orders);
    }

    /** The address of the user's last delivery order. */
    private Object foodAddress(Map<String, String> params) {
        for (int i = foodOrders.size() - 1; i >= 0; i--) {
            JsonObject order = foodOrders.get(i).getAsJsonObject();
            if (ofUser(order, params) && !order.get("selfPickup").getAsBoolean()) {
                JsonObject user = order.getAsJsonObject("user");
                JsonObject info = new JsonObject();
                for (String[] key : new String[][] {{"name", "name"}, {"mobile", "mobileNo"}, {"address", "address"},
                        {"pincode", "pinCode"}, {"cityName", "cityName"}, {"locationName", "locationName"}}) {
                    info.addProperty(key[0], text(user, key[1]));
                }
                return answer(info);
            }
        }
        return status("0", "no address for this user");
    }
}
