/*
 * Stub server: a small working stand-in for the app's web services (backend.example, shop.example,
 * api.example and payments.example, which can't be had here). It answers /web_services/NAME.php
 * with JSON computed from in-memory data seeded from stubs/data.json, and serves the product
 * image stubs/product.png. stubs/hosts points the four hostnames at 127.0.0.1, where it listens on port 80.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices {

    static final String IMAGE = "http://shop.example/images/product.png";
    static HttpServer server;

    final List<JSONObject> buildings = new ArrayList<>(), products = new ArrayList<>(), users = new ArrayList<>();
    final List<JSONObject> addresses = new ArrayList<>(), orders = new ArrayList<>();
    final Map<String, Map<String, Integer>> carts = new HashMap<>();
    int nextId = 100;

    static final WebServices data = new WebServices();

    /** Starts the server once; an address already in use means it runs already. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/web_services/", exchange -> {
            String name = exchange.getRequestURI().getPath().replaceAll(".*/|\\.php$", "");
            JSONObject answer;
            try {
                synchronized (data) {
                    answer = data.answer(name, query(exchange));
                }
            } catch (JSONException e) {
                answer = null;
            }
            send(exchange, answer == null ? 404 : 200, "application/json",
                    answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", exchange ->
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs", "product.png"))));
        server.start();
    }

    /** Puts the data back as stubs/data.json seeds it. */
    public static void reset() throws IOException {
        synchronized (data) {
            try {
                data.load(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        exchange.getRequestBody().readAllBytes();
        return params;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    void load(JSONObject seed) throws JSONException {
        for (List<JSONObject> list : List.of(buildings, products, users, addresses, orders)) {
            list.clear();
        }
        carts.clear();
        nextId = 100;
        addAll(buildings, seed.getJSONArray("buildings"));
        addAll(products, seed.getJSONArray("products"));
        addAll(users, seed.getJSONArray("users"));
        for (JSONObject user : users) {
            JSONArray own = (JSONArray) user.remove("addresses");
            for (int i = 0; i < own.length(); i++) {
                addresses.add(address(user.getString("user_id"), own.getString(i)));
            }
        }
        JSONArray seeded = seed.getJSONArray("orders");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject order = seeded.getJSONObject(i);
            Map<String, Integer> lines = new LinkedHashMap<>();
            JSONArray items = order.getJSONArray("lines");
            for (int j = 0; j < items.length(); j++) {
                lines.put(items.getJSONObject(j).getString("product_id"), items.getJSONObject(j).getInt("qty"));
            }
            String userId = order.getString("user_id");
            order(userId, find(addresses, "user_id", userId).getString("address"), order.getString("added_date"),
                    order.getString("status_text"), lines);
        }
    }

    static void addAll(List<JSONObject> list, JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            list.add(items.getJSONObject(i));
        }
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    String id() {
        return String.valueOf(nextId++);
    }

    JSONObject address(String userId, String text) throws JSONException {
        return new JSONObject().put("address_id", id()).put("user_id", userId).put("address", text);
    }

    JSONObject order(String userId, String address, String date, String status, Map<String, Integer> lines) throws JSONException {
        String ordersId = id();
        JSONArray details = new JSONArray();
        int total = 0;
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            JSONObject product = find(products, "product_id", line.getKey());
            int amount = product.getInt("product_price") * line.getValue();
            total += amount;
            details.put(new JSONObject().put("orders_id", ordersId).put("product_name", product.getString("product_name"))
                    .put("total_amount", String.valueOf(amount)).put("product_image", IMAGE)
                    .put("qty", String.valueOf(line.getValue())));
        }
        JSONObject order = new JSONObject().put("orders_id", ordersId).put("user_id", userId).put("added_date", date)
                .put("address", address).put("total_amount", String.valueOf(total)).put("status_text", status)
                .put("lines", details);
        orders.add(order);
        return order;
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("success", "1").put("data", data);
    }

    static JSONObject no(String message) throws JSONException {
        return new JSONObject().put("success", "0").put("data", message);
    }

    static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, from.get(key));
        }
        return picked;
    }

    static JSONArray list(List<JSONObject> items, String... keys) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(pick(item, keys));
        }
        return array;
    }

    static int number(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    JSONObject userAnswer(JSONObject user) throws JSONException {
        return ok(new JSONArray().put(pick(user, "user_id", "user_name", "email", "mobile_no", "user_type")));
    }

    List<JSONObject> ownedBy(List<JSONObject> list, String userId) {
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject item : list) {
            if (item.optString("user_id").equals(userId)) {
                own.add(item);
            }
        }
        return own;
    }

    /** The answer of one web service, or null for a name that isn't one. */
    JSONObject answer(String name, Map<String, String> p) throws JSONException {
        String userId = p.get("user_id");
        switch (name) {
            case "building_list":
                return ok(list(buildings, "building_id", "building_name"));
            case "floor_list": {
                JSONObject building = find(buildings, "building_id", p.get("building_id"));
                if (building == null) {
                    return no("Unknown building");
                }
                JSONArray floors = new JSONArray();
                JSONArray names = building.getJSONArray("floors");
                for (int i = 0; i < names.length(); i++) {
                    floors.put(new JSONObject().put("building_id", building.getString("building_id")).put("floor_name", names.getString(i)));
                }
                return ok(floors);
            }
            case "user_signup": {
                for (String key : new String[]{"user_name", "mobile_no", "email", "password"}) {
                    if (blank(p.get(key))) {
                        return no("Please fill all details");
                    }
                }
                if (find(users, "email", p.get("email")) != null || find(users, "mobile_no", p.get("mobile_no")) != null) {
                    return no("Email or mobile number already registered");
                }
                JSONObject user = new JSONObject().put("user_id", id()).put("user_type", "1".equals(p.get("user_type")) ? "1" : "0");
                for (String key : new String[]{"user_name", "mobile_no", "email", "password", "building_id", "floor_name"}) {
                    user.put(key, p.containsKey(key) ? p.get(key) : "");
                }
                users.add(user);
                return userAnswer(user);
            }
            case "user_login": {
                JSONObject user = find(users, "email", p.get("email"));
                if (user == null || !user.getString("password").equals(p.get("password"))) {
                    return no("Invalid email or password");
                }
                return userAnswer(user);
            }
            case "product_list": {
                JSONArray items = list(products, "product_id", "product_name", "product_price");
                for (int i = 0; i < items.length(); i++) {
                    items.getJSONObject(i).put("product_image", IMAGE);
                }
                return ok(items);
            }
            case "cart_add": {
                int qty = number(p.get("qty"));
                if (find(products, "product_id", p.get("product_id")) == null || qty < 1 || find(users, "user_id", userId) == null) {
                    return no("Product could not be added");
                }
                Map<String, Integer> cart = carts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
                cart.merge(p.get("product_id"), qty, Integer::sum);
                return ok("Product added to cart");
            }
            case "cart_view": {
                Map<String, Integer> cart = carts.get(userId);
                if (cart == null || cart.isEmpty()) {
                    return no("Cart is empty");
                }
                JSONArray lines = new JSONArray();
                int totalQty = 0, totalPrice = 0;
                for (Map.Entry<String, Integer> line : cart.entrySet()) {
                    JSONObject product = find(products, "product_id", line.getKey());
                    int price = product.getInt("product_price") * line.getValue();
                    totalQty += line.getValue();
                    totalPrice += price;
                    lines.put(pick(product, "product_id", "product_name").put("product_image", IMAGE)
                            .put("qty", String.valueOf(line.getValue())).put("price", String.valueOf(price)));
                }
                return ok(lines).put("total_qty", String.valueOf(totalQty)).put("total_price", String.valueOf(totalPrice));
            }
            case "address_list": {
                JSONObject user = find(users, "user_id", userId);
                List<JSONObject> own = ownedBy(addresses, userId);
                if (user == null || own.isEmpty()) {
                    return no("No address found");
                }
                JSONArray items = list(own, "address_id", "address");
                for (int i = 0; i < items.length(); i++) {
                    items.getJSONObject(i).put("address_name", user.getString("user_name"));
                }
                return ok(items);
            }
            case "add_address":
                if (blank(p.get("address")) || find(users, "user_id", userId) == null) {
                    return no("Enter Address");
                }
                addresses.add(address(userId, p.get("address").trim()));
                return ok("Address added");
            case "address_update": {
                JSONObject address = find(addresses, "address_id", p.get("address_id"));
                if (address == null || blank(p.get("address"))) {
                    return no("Address not changed");
                }
                address.put("address", p.get("address").trim());
                return ok("Address changed");
            }
            case "address_delete":
                if (!addresses.remove(find(addresses, "address_id", p.get("address_id")))) {
                    return no("Address not found");
                }
                return ok("Address deleted");
            case "place_order": {
                Map<String, Integer> cart = carts.get(userId);
                JSONObject address = find(ownedBy(addresses, userId), "address_id", p.get("address_id"));
                if (cart == null || cart.isEmpty() || address == null) {
                    return no("Order not placed");
                }
                JSONObject order = order(userId, address.getString("address"),
                        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), "Pending", cart);
                carts.remove(userId);
                return ok(new JSONArray().put(pick(order, "orders_id", "total_amount")));
            }
            case "order_list": {
                List<JSONObject> own = ownedBy(orders, userId);
                if (own.isEmpty()) {
                    return no("No orders found");
                }
                own.sort(Comparator.comparing((JSONObject order) -> order.optString("added_date"))
                        .thenComparing(order -> number(order.optString("orders_id"))).reversed());
                return ok(list(own, "orders_id", "added_date", "address", "total_amount", "status_text"));
            }
            case "order_details": {
                JSONObject order = find(orders, "orders_id", p.get("orders_id"));
                if (order == null) {
                    return no("Order not found");
                }
                return ok(order.getJSONArray("lines"));
            }
            case "billing": {
                Map<String, Integer> months = new TreeMap<>();
                for (JSONObject order : ownedBy(orders, userId)) {
                    months.merge(order.getString("added_date").substring(0, 7), order.getInt("total_amount"), Integer::sum);
                }
                if (months.isEmpty()) {
                    return no("No payments found");
                }
                JSONArray items = new JSONArray();
                for (Map.Entry<String, Integer> month : months.entrySet()) {
                    items.put(new JSONObject().put("bill_payment_id", month.getKey())
                            .put("month_name", YearMonth.parse(month.getKey()).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)))
                            .put("total_amount", String.valueOf(month.getValue())));
                }
                return ok(items);
            }
            default:
                return null;
        }
    }
}
