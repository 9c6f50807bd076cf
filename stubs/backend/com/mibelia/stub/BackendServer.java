// Stand-in for the Mibelia app's own backend server (the REST API behind rest_client.ApiInterface), which is
// not part of this code. It keeps clients, OTPs, sessions, orders and notifications in memory, starting from
// backend-data.json; Shop.java prices carts and keeps orders. Run alone: BackendServer [port] (default 8766).
package com.mibelia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Client {
        int id;
        String mobile, name = "", email = "", password = "", referral, pushToken = "";
        boolean verified;
        int points;
        final List<JsonObject> notes = new ArrayList<>();
    }

    private final HttpServer http;
    private final Random random = new Random();
    JsonObject data;
    final Map<String, Client> byMobile = new HashMap<>();
    final Map<String, Client> byToken = new HashMap<>();
    final Map<Integer, Client> byId = new HashMap<>();
    private final Map<Integer, String> otps = new HashMap<>();
    final Shop shop = new Shop(this);
    private int nextClientId, nextNoteId;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        reset();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8766).start();
        System.out.println("Backend stand-in listening on http://localhost:" + server.getPort() + "/api/");
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Back to the data file: forgets clients, sessions, OTPs, orders and notifications made since. */
    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byMobile.clear();
        byToken.clear();
        byId.clear();
        otps.clear();
        shop.orders.clear();
        nextClientId = 1001;
        nextNoteId = 1;
        for (JsonElement e : data.getAsJsonArray("clients")) {
            JsonObject o = e.getAsJsonObject();
            Client c = newClient(s(o, "mobile"));
            c.name = s(o, "name");
            c.email = s(o, "email");
            c.password = s(o, "password");
            c.verified = o.get("verified").getAsBoolean();
            c.points = o.get("points").getAsInt();
            c.referral = s(o, "referral_code");
        }
        for (JsonElement e : data.getAsJsonArray("broadcasts")) {
            e.getAsJsonObject().addProperty("id", nextNoteId++);
        }
    }

    /** The last OTP sent to this mobile (null if none is pending). */
    public synchronized String otpOf(String mobile) {
        Client c = byMobile.get(mobile);
        return c == null ? null : otps.get(c.id);
    }

    /** The push token registered for this mobile ("" if none). */
    public synchronized String pushTokenOf(String mobile) {
        Client c = byMobile.get(mobile);
        return c == null ? null : c.pushToken;
    }

    /** The client's loyalty points (-1 for an unknown mobile). */
    public synchronized int pointsOf(String mobile) {
        Client c = byMobile.get(mobile);
        return c == null ? -1 : c.points;
    }

    /** The stored data (app config, outlets, menus, vouchers ...), which tests may change. */
    public JsonObject data() {
        return data;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        String[] parts = path.split("/");
        String name = parts.length > 0 ? parts[parts.length - 1] : "";
        int status = 200;
        String type = "application/json; charset=utf-8";
        String out;
        try {
            JsonObject p = params(ex);
            if (path.startsWith("/api/")) {
                out = GSON.toJson(call(name, p, host)).replace("{host}", host);
            } else if (path.startsWith("/pay/")) {
                String to = shop.pay(name, host);
                ex.getResponseHeaders().add("Location", to == null ? host + "/paid/unknown" : to);
                status = 302;
                out = "";
            } else if (path.startsWith("/paid/")) {
                type = "text/html; charset=utf-8";
                out = "<html><body><h3>" + (shop.order(name) != null ? "Payment received for order " + name : "Unknown order") + "</h3></body></html>";
            } else if (path.startsWith("/page/") && data.getAsJsonObject("pages").has(name)) {
                type = "text/html; charset=utf-8";
                out = "<html><body><p>" + s(data.getAsJsonObject("pages"), name) + "</p></body></html>";
            } else if (path.startsWith("/img/")) {
                type = "image/png";
                //one plain blue-grey picture of 160x120 for every photo, logo and banner
                byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAKAAAAB4CAIAAAD6wG44AAABMElEQVR42u3RwQnAIADAwNr9Hw7h2xmdQoRwN0EgY6790fW/DuAug+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjM4zuA4g+MMjjsw4wLS+YlNOgAAAABJRU5ErkJggg==");
                send(ex, 200, type, png);
                return;
            } else {
                status = 404;
                out = "{\"code\":404,\"msg\":\"No such call: " + path + "\"}";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = "{\"code\":500,\"msg\":\"" + e + "\"}";
        }
        send(ex, status, type, out.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A JSON body, or form fields and query parameters, as one JSON object. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String body = buf.toString("UTF-8").trim();
        JsonObject p = body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : new JsonObject();
        String form = (body.startsWith("{") ? "" : body) + "&" + (ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private JsonObject call(String name, JsonObject p, String host) {
        switch (name) {
            case "appConfig": return appConfig(p);
            case "checkMobile": return checkMobile(p);
            case "loginOtp": return loginOtp(p);
            case "signIn": return signIn(p);
            case "signUp": return signUp(p);
            case "requestOtp": return requestOtp(p);
            case "verifyOtp": return verifyOtp(p);
            case "outlets": return outlets(p);
            case "registerMobile": return registerMobile(p);
            case "validateAddress": return validateAddress(p);
            case "menu": return shop.menu(p);
            case "cart": return shop.cart(p);
            case "placeOrder": return shop.placeOrder(p, host);
            case "orderHistory": return shop.history(p);
            case "loyalty": return loyalty(p);
            case "notifications": return notifications(p);
            default: return err(404, "No such call: " + name);
        }
    }

    // ---- helpers ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject err(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static JsonObject ok(String msg, JsonObject details) {
        return obj("code", 1, "msg", msg, "details", details);
    }

    Client session(JsonObject p) {
        return byToken.get(s(p, "client_token"));
    }

    JsonObject outlet(String merchantId) {
        for (JsonElement e : data.getAsJsonArray("outlets")) {
            if (s(e.getAsJsonObject(), "merchant_id").equals(merchantId.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    void notify(Client c, String title, String message) {
        c.notes.add(0, obj("id", nextNoteId++, "title", title, "message", message, "image", "",
                "date_created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date())));
    }

    private Client newClient(String mobile) {
        Client c = new Client();
        c.id = nextClientId++;
        c.mobile = mobile;
        c.referral = "MIB" + c.id;
        byMobile.put(mobile, c);
        byId.put(c.id, c);
        return c;
    }

    private void sendOtp(Client c) {
        String otp = String.format(Locale.US, "%04d", 1000 + random.nextInt(9000));
        otps.put(c.id, otp);
        System.out.println("SMS to " + c.mobile + ": " + otp + " is your Mibelia verification code.");
    }

    private JsonObject signedIn(Client c, String msg) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        byToken.put(token, c);
        return obj("code", 1, "msg", msg, "details", obj("token", token, "client_name_cookie", c.name,
                "client_id", String.valueOf(c.id), "avatar", ""));
    }

    // ---- calls ----

    private JsonObject appConfig(JsonObject p) {
        JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(s(p, "merchant_id"));
        if (app == null) return obj("code", 2, "msg", "This app is not registered", "details", obj("version_code", ""));
        boolean onPlatform = app.getAsJsonArray("platforms").contains(GSON.toJsonTree(s(p, "platform").toLowerCase(Locale.US)));
        JsonObject links = new JsonObject();
        for (Map.Entry<String, JsonElement> e : app.getAsJsonObject("web_links").entrySet()) {
            links.addProperty(e.getKey(), "{host}/" + e.getValue().getAsString());
        }
        JsonObject details = app.deepCopy();
        details.remove("platforms");
        details.remove("min_version");
        details.add("web_links", links);
        details.addProperty("version_code", onPlatform ? s(app, "version_code") : "");
        details.addProperty("force_update", d(p, "app_version") < d(app, "min_version") ? 1 : 0);
        return ok(onPlatform ? "ok" : "This app is not registered for " + s(p, "platform"), details);
    }

    private JsonObject checkMobile(JsonObject p) {
        String mobile = s(p, "mobile");
        if (!mobile.matches("\\d{10}")) return err(2, "Please enter a valid mobile number");
        Client c = byMobile.get(mobile);
        String next = c == null ? "register" : c.verified ? "login" : "mobile_verification";
        if (c != null && !c.verified) sendOtp(c);
        return ok(next, obj("client_id", c == null ? "" : String.valueOf(c.id), "next_step", next));
    }

    private JsonObject loginOtp(JsonObject p) {
        String mobile = s(p, "mobile");
        if (!mobile.matches("\\d{10}")) return err(2, "Please enter a valid mobile number");
        Client c = byMobile.containsKey(mobile) ? byMobile.get(mobile) : newClient(mobile);
        sendOtp(c);
        return ok("OTP sent to " + mobile, obj("client_id", c.id, "name", c.name, "is_referral", !c.verified));
    }

    private JsonObject signIn(JsonObject p) {
        Client c = byMobile.get(s(p, "mobile"));
        if (c == null) return err(2, "This mobile number is not registered");
        if (!c.verified) return err(2, "Mobile verification is required");
        if (!c.password.equals(s(p, "password"))) return err(2, "Incorrect password");
        return signedIn(c, "Login successful");
    }

    private JsonObject signUp(JsonObject p) {
        String mobile = s(p, "mobile"), email = s(p, "email");
        if (!mobile.matches("\\d{10}") || s(p, "name").isEmpty() || email.isEmpty() || s(p, "password").isEmpty()) {
            return err(2, "Please fill in all the fields");
        }
        if (!s(p, "password").equals(s(p, "cpassword"))) return err(2, "Passwords do not match");
        Client c = byMobile.get(mobile);
        if (c != null && c.verified) return err(2, "This mobile number is already registered");
        for (Client o : byMobile.values()) {
            if (o != c && o.email.equalsIgnoreCase(email)) return err(2, "This email is already registered");
        }
        if (c == null) c = newClient(mobile);
        c.name = s(p, "name");
        c.email = email;
        c.password = s(p, "password");
        sendOtp(c);
        return ok("Account created, enter the OTP sent to " + mobile,
                obj("client_id", String.valueOf(c.id), "next_steps", "mobile_verification"));
    }

    private JsonObject requestOtp(JsonObject p) {
        Client c = byMobile.get(s(p, "mobile"));
        if (c == null) return err(2, "This mobile number is not registered");
        sendOtp(c);
        return obj("code", 1, "msg", "OTP sent to " + c.mobile);
    }

    private JsonObject verifyOtp(JsonObject p) {
        Client c = s(p, "client_id").matches("\\d+") ? byId.get(Integer.parseInt(s(p, "client_id"))) : null;
        if (c == null) return err(2, "Unknown client");
        String otp = otps.get(c.id);
        if (otp == null || !otp.equals(s(p, "otp"))) return err(2, "Invalid OTP");
        otps.remove(c.id);
        c.verified = true;
        return signedIn(c, "Mobile number verified");
    }

    private JsonObject outlets(JsonObject p) {
        JsonArray list = new JsonArray();
        JsonObject rules = data.getAsJsonObject("loyalty");
        // an app's own id stands for its outlets
        JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(s(p, "merchant_id"));
        for (String id : (app == null ? s(p, "merchant_id") : s(app, "merchant_list")).split(",")) {
            JsonObject o = outlet(id);
            if (o == null) continue;
            JsonObject r = o.deepCopy();
            for (String k : new String[]{"menu", "tax_percent", "free_delivery_above", "min_order_by_km", "offer", "happy_hours"}) r.remove(k);
            JsonArray offers = new JsonArray(), newOffers = new JsonArray();
            if (o.has("offer")) {
                offers.add(s(o.getAsJsonObject("offer"), "text"));
                newOffers.add(obj("image", "{host}/img/offer" + id.trim() + ".png", "text", s(o.getAsJsonObject("offer"), "text"),
                        "second_text", "Applied by itself", "type", "Offer", "voucher_code", ""));
            }
            for (JsonElement v : data.getAsJsonArray("vouchers")) {
                JsonObject vo = v.getAsJsonObject();
                if (!vo.getAsJsonArray("merchants").contains(o.get("merchant_id"))) continue;
                offers.add(s(vo, "text") + " with " + s(vo, "code"));
                newOffers.add(obj("image", "{host}/img/" + s(vo, "code") + ".png", "text", s(vo, "text"),
                        "second_text", s(vo, "second_text"), "type", "Voucher", "voucher_code", s(vo, "code")));
            }
            r.add("offers", offers);
            r.add("new_offers", newOffers);
            r.add("loyality_text", obj("heading", "Loyalty points on every order",
                    "first_order_point", obj("label1", "First order", "label2", s(rules, "first_order_points") + " points"),
                    "all_order_point", obj("label1", "Every order", "label2", s(rules, "points_per_100") + " points per 100 spent"),
                    "view_detail_link", "{host}/page/loyality"));
            list.add(r);
        }
        if (list.size() == 0) return err(2, "No outlet is set up for this app");
        return ok("ok", obj("data", list));
    }

    private JsonObject registerMobile(JsonObject p) {
        Client c = session(p);
        if (c == null) return err(2, "Please login again");
        if (s(p, "device_id").isEmpty()) return err(2, "No device token");
        c.pushToken = s(p, "device_id");
        return obj("code", 1, "msg", "Device registered for " + s(p, "device_platform"));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject validateAddress(JsonObject p) {
        if (session(p) == null) return err(2, "Please login again");
        JsonObject o = outlet(s(p, "merchant_id"));
        if (o == null) return err(2, "Please choose an outlet");
        JsonObject place = null;
        for (JsonElement e : data.getAsJsonArray("localities")) {
            if (s(p, "address").toLowerCase(Locale.US).contains(s(e.getAsJsonObject(), "name").toLowerCase(Locale.US))) place = e.getAsJsonObject();
        }
        if (place == null) return err(2, "We could not find this address");
        JsonObject at = o.getAsJsonObject("map_coordinates");
        double km = km(d(place, "lat"), d(place, "lng"), d(at, "latitude"), d(at, "lontitude"));
        if (km > d(o, "delivery_distance")) {
            return err(2, s(o, "restaurant_name") + " delivers up to " + s(o, "delivery_distance") + " km; " + s(place, "name") + " is " + fmt(km) + " km away");
        }
        double min = d(o, "minimum_order");
        for (JsonElement e : o.getAsJsonArray("min_order_by_km")) {
            if (km <= d(e.getAsJsonObject(), "upto")) {
                min = d(e.getAsJsonObject(), "min");
                break;
            }
        }
        return ok("We deliver to " + s(place, "name"), obj("min_order_amount", fmt(min), "distance", fmt(km)));
    }

    private JsonObject loyalty(JsonObject p) {
        Client c = session(p);
        if (c == null) return err(2, "Please login again");
        return ok("ok", obj("points", c.points, "referral_code", c.referral, "earn_points", s(data.getAsJsonObject("loyalty"), "referral_points")));
    }

    private JsonObject notifications(JsonObject p) {
        Client c = session(p);
        if (c == null) return err(2, "Please login again");
        JsonArray list = new JsonArray();
        for (JsonObject n : c.notes) list.add(n);
        for (JsonElement n : data.getAsJsonArray("broadcasts")) list.add(n);
        return ok("ok", obj("data", list));
    }
}
