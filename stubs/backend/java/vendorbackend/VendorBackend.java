/*
 * Stand-in for the vendor backend the app talks to (<base>api1/vender/<endpoint>), which cannot be
 * had. It answers on 127.0.0.1 with the JSON shapes the app's own parsing code reads, keeps what
 * the app sends in memory, sends no SMS (each OTP is printed and kept for tests) and serves one
 * plain placeholder PNG for every image URL (<base>images/<name>). Seed data: seed.json beside it.
 *
 * Seed test vendor (verified): mobile 9876543210, password test123, u_ref_id VEN1001.
 * Other seeded vendors: 9000000002 (VEN1002) and 9000000003 (VEN1003), password secret12.
 */
package vendorbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

public class VendorBackend {

    private static VendorBackend instance;

    /** The whole state; the fields below are its parts. */
    public JsonObject data;
    public JsonArray vendors, leads, products, orders, offers;
    /** Last OTP made per mobile, and the push token kept per u_ref_id. */
    public final Map<String, String> otps = new HashMap<>();
    public final Map<String, String> fcmTokens = new HashMap<>();
    public final String baseUrl;

    private final byte[] png;
    private final Random random = new Random();
    private int seq;

    public static synchronized VendorBackend start() {
        if (instance == null) {
            try {
                instance = new VendorBackend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("vendor.base.url", instance.baseUrl);
        return instance;
    }

    private VendorBackend() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, 0x9E9E9E);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        png = bytes.toByteArray();
        reset();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Reloads the seed and forgets OTPs and tokens. */
    public synchronized void reset() {
        data = JsonParser.parseReader(new InputStreamReader(
                VendorBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        vendors = data.getAsJsonArray("vendors");
        leads = data.getAsJsonArray("leads");
        products = data.getAsJsonArray("products");
        orders = data.getAsJsonArray("orders");
        offers = data.getAsJsonArray("offers");
        otps.clear();
        fcmTokens.clear();
        seq = 5000;
    }

    public synchronized String otp(String mobile) {
        return otps.get(mobile);
    }

    /** The first object of the list whose key holds the value, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/images/")) {
            body = png;
            type = "image/png";
        } else {
            Map<String, String> p = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (ex.getRequestURI().getRawQuery() != null) p.putAll(params(ex.getRequestURI().getRawQuery()));
            JsonObject answer;
            synchronized (this) {
                try {
                    answer = path.startsWith("/api1/vender/") ? answer(path.substring(13), p) : null;
                } catch (RuntimeException e) {
                    answer = fail("Bad request: " + e);
                }
            }
            if (answer == null) {
                status = 404;
                answer = fail("Unknown endpoint " + path);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String form) {
        Map<String, String> p = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private JsonObject answer(String endpoint, Map<String, String> p) {
        JsonObject vendor = find(vendors, "u_ref_id", p.getOrDefault("u_ref_id", ""));
        JsonObject r = ok();
        switch (endpoint) {
            case "profession_types":
                r.add("profession_types", children("0"));
                return r;
            case "sub_profession_types":
                r.add("profession_types", children(p.getOrDefault("profession_id", "")));
                return r;
            case "profession_types_modified":
                r.add("profession_types", modified(p.get("type"), find(vendors, "u_ref_id", p.getOrDefault("vender_ref_id", ""))));
                return r;
            case "states_cities":
                r.add("states_cities", data.get("states_cities"));
                return r;
            case "areas":
                r.add("areas", filter(data.getAsJsonArray("areas"), "city_id", p.get("city_id")));
                return r;
            case "registration":
                return register(p);
            case "verify_otp": {
                JsonObject v = find(vendors, "u_mobile", p.getOrDefault("mobile", ""));
                if (v == null || !p.getOrDefault("otp", "").equals(otps.get(v.get("u_mobile").getAsString())))
                    return fail("Invalid OTP");
                otps.remove(v.get("u_mobile").getAsString());
                v.addProperty("verified", true);
                r.addProperty("msg", "Mobile number verified");
                r.add("user", user(v));
                return r;
            }
            case "resend_otp": {
                JsonObject v = find(vendors, "u_mobile", p.getOrDefault("mobile", ""));
                if (v == null) return fail("Mobile number not registered");
                makeOtp(v.get("u_mobile").getAsString());
                r.addProperty("msg", "OTP sent to your mobile number");
                return r;
            }
            case "login": {
                JsonObject v = find(vendors, "u_mobile", p.getOrDefault("mobile", ""));
                if (v == null || !v.get("password").getAsString().equals(p.get("password")))
                    return fail("Invalid mobile number or password");
                if (!v.get("verified").getAsBoolean()) return fail("Please verify your mobile number first");
                r.addProperty("msg", "Login successful");
                r.add("user", user(v));
                return r;
            }
            case "update_fcm":
                if (vendor == null || p.getOrDefault("fcm_token", "").isEmpty()) return fail("Unknown vendor or token");
                fcmTokens.put(p.get("u_ref_id"), p.get("fcm_token"));
                r.addProperty("msg", "Token saved");
                return r;
            case "update_profile":
                return vendor == null ? fail("Unknown vendor") : updateProfile(vendor, p);
            case "other_vendors":
                r.add("other_vendors", otherVendors(p));
                return r;
            case "portfolio":
                if (vendor == null) return fail("Unknown vendor");
                r.add("photos", photos(vendor));
                return r;
            case "request":
                return vendor == null ? fail("Unknown vendor") : request(vendor, p);
            case "get_all_leads": {
                JsonArray list = new JsonArray();
                String f = filterId(p);
                for (JsonElement e : leads) {
                    JsonObject l = e.getAsJsonObject();
                    if (l.get("vender_ref_id").getAsString().equals(p.get("u_ref_id"))
                            && l.get("user_type").getAsString().equals(p.get("user_type"))
                            && (f == null || matches(f, l.get("profession_id").getAsString())))
                        list.add(l);
                }
                r.add("leads", reversed(list));
                return r;
            }
            case "get_product_categories":
                r.add("photo_categories", filter(data.getAsJsonArray("categories"), "cat_type", "1"));
                r.add("video_categories", filter(data.getAsJsonArray("categories"), "cat_type", "2"));
                return r;
            case "get_products":
                r.add("products", products(p));
                return r;
            case "add_product":
                return vendor == null ? fail("Unknown vendor") : addProduct(vendor, p);
            case "place_order":
                return placeOrder(p);
            case "order_history": {
                r.add("order_history", reversed(filter(orders, "buyer_ref_id", p.get("u_ref_id"))));
                return r;
            }
            case "offers": {
                JsonArray list = new JsonArray();
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                for (JsonElement e : offers) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    if (o.get("offer_exp_date").getAsString().compareTo(today) < 0) continue;
                    o.addProperty("offer_image", image(o.get("offer_image").getAsString()));
                    list.add(o);
                }
                r.add("offers", list);
                return r;
            }
            case "help":
            case "terms_conditions":
            case "privacy_policy":
                r.add("content", data.get(endpoint));
                return r;
            default:
                return null;
        }
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (mobile.isEmpty()) return fail("Please enter mobile number");
        if (find(vendors, "u_mobile", mobile) != null) return fail("Mobile number already registered");
        JsonObject v = new JsonObject();
        int id = ++seq;
        v.addProperty("u_id", "" + id);
        v.addProperty("u_ref_id", "VEN" + id);
        v.addProperty("u_name", p.getOrDefault("name", ""));
        v.addProperty("u_email", p.getOrDefault("email", ""));
        v.addProperty("u_mobile", mobile);
        v.addProperty("password", p.getOrDefault("password", ""));
        v.addProperty("verified", false);
        v.addProperty("u_image", "vendor.png");
        v.addProperty("u_state_id", p.getOrDefault("state_id", ""));
        v.addProperty("u_city_id", p.getOrDefault("city_id", ""));
        v.addProperty("u_area_id", p.getOrDefault("area_id", ""));
        v.addProperty("u_facebook_link", "");
        v.addProperty("u_youtube_link", "");
        v.addProperty("u_about", "");
        v.addProperty("profession_ids", p.getOrDefault("profession_type_ids", ""));
        v.addProperty("u_ratings", "No Ratings");
        v.add("photos", new JsonArray());
        vendors.add(v);
        makeOtp(mobile);
        JsonObject r = ok();
        r.addProperty("msg", "Registered. Please verify the OTP sent to your mobile number");
        return r;
    }

    private JsonObject updateProfile(JsonObject v, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        JsonObject r = ok();
        if (!mobile.equals(v.get("u_mobile").getAsString())) {
            JsonObject other = find(vendors, "u_mobile", mobile);
            if (other != null) return fail("Mobile number already registered");
            if (!p.getOrDefault("otp", "").equals(otps.get(mobile)) || p.getOrDefault("otp", "").isEmpty()) {
                makeOtp(mobile);
                r.addProperty("code", 344);
                r.addProperty("msg", "Please enter the OTP sent to your new mobile number");
                return r;
            }
            otps.remove(mobile);
        }
        v.addProperty("u_name", p.getOrDefault("name", ""));
        v.addProperty("u_mobile", mobile);
        v.addProperty("u_email", p.getOrDefault("email", ""));
        v.addProperty("profession_ids", p.getOrDefault("profession_ids", ""));
        v.addProperty("u_state_id", p.getOrDefault("state_id", ""));
        v.addProperty("u_city_id", p.getOrDefault("city_id", ""));
        v.addProperty("u_area_id", p.getOrDefault("area_id", ""));
        v.addProperty("u_facebook_link", p.getOrDefault("facebook_link", ""));
        v.addProperty("u_youtube_link", p.getOrDefault("youtube_link", ""));
        v.addProperty("u_about", p.getOrDefault("about", ""));
        r.addProperty("code", 340);
        r.addProperty("msg", "Profile updated");
        return r;
    }

    private JsonObject request(JsonObject sender, Map<String, String> p) {
        String ids = p.getOrDefault("profession_id", "");
        JsonArray to = new JsonArray();
        if ("2".equals(p.get("request_type"))) {
            JsonObject v = find(vendors, "u_ref_id", p.getOrDefault("vendor_ref_id", ""));
            if (v == null) return fail("Unknown vendor");
            to.add(v);
        } else {
            for (JsonElement e : vendors) {
                JsonObject v = e.getAsJsonObject();
                if (v != sender && v.get("verified").getAsBoolean() && matches(ids, v.get("profession_ids").getAsString()))
                    to.add(v);
            }
            if (to.size() == 0) return fail("No vendor offers these professions");
        }
        String location = String.join(", ", Arrays.asList(
                name(data.getAsJsonArray("areas"), "area_id", p.get("area_id"), "area_name"),
                cityName(p.get("city_id")),
                name(data.getAsJsonArray("states_cities"), "state_id", p.get("state_id"), "state_name")))
                .replaceAll("^(, )+|(, )+$", "");
        for (JsonElement e : to) {
            JsonObject l = new JsonObject();
            l.addProperty("lead_id", "" + ++seq);
            l.addProperty("user_ref_id", sender.get("u_ref_id").getAsString());
            l.addProperty("vender_ref_id", e.getAsJsonObject().get("u_ref_id").getAsString());
            l.addProperty("user_type", "2");
            l.addProperty("event_name", p.getOrDefault("event_name", ""));
            l.addProperty("user_name", p.getOrDefault("name", ""));
            l.addProperty("mobile", p.getOrDefault("mobile", ""));
            l.addProperty("email", p.getOrDefault("email", ""));
            l.addProperty("requirement", p.getOrDefault("requirement", ""));
            l.addProperty("profession_id", ids);
            l.addProperty("profession_name", p.getOrDefault("profession_name", ""));
            l.addProperty("location", location);
            l.addProperty("request_date", p.getOrDefault("request_date", ""));
            leads.add(l);
        }
        JsonObject r = ok();
        r.addProperty("msg", "Request sent to " + to.size() + (to.size() == 1 ? " vendor" : " vendors"));
        return r;
    }

    private JsonArray products(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : products) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("product_type").getAsString().equals(p.get("product_type"))
                    || !s.get("prod_category_id").getAsString().equals(p.get("prod_category_id"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"prod_id", "prod_category_id", "prod_name", "prod_cost", "prod_quantity", "u_mobile"})
                o.add(k, s.get(k));
            JsonArray images = new JsonArray();
            for (JsonElement i : s.getAsJsonArray("images")) {
                JsonObject img = new JsonObject();
                img.addProperty("prod_image", image(i.getAsString()));
                img.addProperty("prod_thumbnail", image(i.getAsString()));
                images.add(img);
            }
            o.add("images", images);
            list.add(o);
        }
        return list;
    }

    private JsonObject addProduct(JsonObject v, Map<String, String> p) {
        JsonObject s = new JsonObject();
        try {
            s.addProperty("prod_cost", Double.parseDouble(p.getOrDefault("prod_cost", "")));
            s.addProperty("prod_quantity", Integer.parseInt(p.getOrDefault("prod_quantity", "")));
        } catch (NumberFormatException e) {
            return fail("Please enter a valid cost and quantity");
        }
        if (p.getOrDefault("prod_name", "").isEmpty() || find(data.getAsJsonArray("categories"), "cat_id", p.getOrDefault("prod_category_id", "")) == null)
            return fail("Please enter the product name and category");
        s.addProperty("prod_id", "" + ++seq);
        s.addProperty("prod_category_id", p.get("prod_category_id"));
        s.addProperty("prod_main_category", p.getOrDefault("prod_main_category", ""));
        s.addProperty("product_type", p.getOrDefault("product_type", "2"));
        s.addProperty("u_ref_id", v.get("u_ref_id").getAsString());
        s.addProperty("u_mobile", v.get("u_mobile").getAsString());
        s.addProperty("prod_name", p.get("prod_name"));
        JsonArray images = new JsonArray();
        images.add("product.png");
        s.add("images", images);
        products.add(s);
        JsonObject r = ok();
        r.addProperty("msg", "Product added");
        return r;
    }

    private JsonObject placeOrder(Map<String, String> p) {
        JsonObject in;
        try {
            in = JsonParser.parseString(p.getOrDefault("place_order_data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("Invalid order");
        }
        JsonArray lines = in.getAsJsonArray("products");
        if (lines == null || lines.size() == 0) return fail("No products in the order");
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject s = find(products, "prod_id", line.get("product_id").getAsString());
            if (s == null) return fail("Unknown product " + line.get("product_id").getAsString());
            int q = line.get("order_quantity").getAsInt();
            if (q < 1 || q > s.get("prod_quantity").getAsInt())
                return fail("Only " + s.get("prod_quantity").getAsInt() + " items of " + s.get("prod_name").getAsString() + " available");
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", "ORD" + ++seq);
        o.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        for (String k : new String[]{"buyer_ref_id", "buyer_name", "buyer_mobile", "buyer_email", "buyer_address", "buyer_city", "buyer_state",
                "buyer_zip", "sub_total", "gst", "delivery_charge", "total_price"})
            o.addProperty(k, in.has(k) ? in.get(k).getAsString() : "");
        o.addProperty("payment_type", in.has("payment_type") ? in.get("payment_type").getAsInt() : 1);
        o.addProperty("order_status", "Placed");
        JsonArray bought = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject s = find(products, "prod_id", line.get("product_id").getAsString());
            s.addProperty("prod_quantity", s.get("prod_quantity").getAsInt() - line.get("order_quantity").getAsInt());
            JsonObject b = new JsonObject();
            b.addProperty("product_id", s.get("prod_id").getAsString());
            b.addProperty("product_name", s.get("prod_name").getAsString());
            b.addProperty("product_price", line.get("product_price").getAsString());
            b.addProperty("product_quantity", line.get("order_quantity").getAsString());
            bought.add(b);
        }
        o.add("products", bought);
        orders.add(o);
        JsonObject r = ok();
        r.addProperty("order_id", o.get("order_id").getAsString());
        r.addProperty("msg", "Order placed");
        return r;
    }

    private JsonArray otherVendors(Map<String, String> p) {
        JsonArray list = new JsonArray();
        String f = filterId(p);
        for (JsonElement e : vendors) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("u_ref_id").getAsString().equals(p.get("u_ref_id")) || !v.get("verified").getAsBoolean()
                    || f != null && !matches(f, v.get("profession_ids").getAsString())) continue;
            JsonObject o = new JsonObject();
            o.add("vendor_id", v.get("u_id"));
            for (String k : new String[]{"u_ref_id", "u_name", "u_mobile", "u_facebook_link", "u_youtube_link", "u_about",
                    "u_ratings", "profession_ids"})
                o.add(k, v.get(k));
            o.addProperty("u_image", image(v.get("u_image").getAsString()));
            o.addProperty("state_name", name(data.getAsJsonArray("states_cities"), "state_id", v.get("u_state_id").getAsString(), "state_name"));
            o.addProperty("city_name", cityName(v.get("u_city_id").getAsString()));
            o.addProperty("profession_names", professionNames(v.get("profession_ids").getAsString()));
            o.add("photos", photos(v));
            list.add(o);
        }
        return list;
    }

    /** The stored vendor in the shape the app keeps as its user. */
    private JsonObject user(JsonObject v) {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"u_id", "u_ref_id", "u_name", "u_email", "u_mobile", "u_state_id", "u_city_id", "u_area_id",
                "u_facebook_link", "u_youtube_link", "u_about", "profession_ids"})
            u.add(k, v.get(k));
        u.addProperty("u_image", image(v.get("u_image").getAsString()));
        u.addProperty("u_state_name", name(data.getAsJsonArray("states_cities"), "state_id", v.get("u_state_id").getAsString(), "state_name"));
        u.addProperty("u_city_name", cityName(v.get("u_city_id").getAsString()));
        u.addProperty("u_area_name", name(data.getAsJsonArray("areas"), "area_id", v.get("u_area_id").getAsString(), "area_name"));
        u.addProperty("profession_names", professionNames(v.get("profession_ids").getAsString()));
        return u;
    }

    private JsonArray photos(JsonObject v) {
        JsonArray list = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("photos")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("photo_name", image(o.get("photo_name").getAsString()));
            list.add(o);
        }
        return list;
    }

    /** Top-level professions (or the children of one) in the flat shape. */
    private JsonArray children(String parent) {
        return filter(data.getAsJsonArray("professions"), "parrent_id", parent);
    }

    /** Type "1" with a known vendor: only that vendor's professions; otherwise all of them. */
    private JsonArray modified(String type, JsonObject vendor) {
        List<String> own = vendor == null || !"1".equals(type) ? null
                : Arrays.asList(vendor.get("profession_ids").getAsString().split(","));
        JsonArray list = new JsonArray();
        for (JsonElement e : children("0")) {
            String id = e.getAsJsonObject().get("profession_id").getAsString();
            JsonArray subs = new JsonArray();
            for (JsonElement c : children(id)) {
                String cid = c.getAsJsonObject().get("profession_id").getAsString();
                if (own != null && !own.contains(id) && !own.contains(cid)) continue;
                JsonObject s = new JsonObject();
                s.addProperty("sub_profession_id", cid);
                s.add("sub_profession_name", c.getAsJsonObject().get("profession_name"));
                subs.add(s);
            }
            if (own != null && !own.contains(id) && subs.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("profession_id", id);
            o.add("profession_name", e.getAsJsonObject().get("profession_name"));
            o.add("sub_profession_types", subs);
            list.add(o);
        }
        return list;
    }

    /** The profession id a list is filtered by: the sub-type when it belongs to the profession. */
    private String filterId(Map<String, String> p) {
        String pro = p.getOrDefault("profession_id", ""), sub = p.getOrDefault("sub_profession_id", "");
        if (!sub.isEmpty() && (pro.isEmpty() || pro.equals(parent(sub)))) return sub;
        return pro.isEmpty() || pro.equals("-1") ? null : pro;
    }

    /** True when two comma lists of profession ids share one, or one holds the other's parent. */
    private boolean matches(String a, String b) {
        for (String x : a.split(","))
            for (String y : b.split(","))
                if (!x.isEmpty() && (x.equals(y) || x.equals(parent(y)) || y.equals(parent(x)))) return true;
        return false;
    }

    private String parent(String id) {
        JsonObject o = find(data.getAsJsonArray("professions"), "profession_id", id);
        return o == null ? "" : o.get("parrent_id").getAsString();
    }

    private String professionNames(String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            String n = name(data.getAsJsonArray("professions"), "profession_id", id, "profession_name");
            if (!n.isEmpty()) names.append(names.length() > 0 ? "," : "").append(n);
        }
        return names.toString();
    }

    private String cityName(String id) {
        for (JsonElement s : data.getAsJsonArray("states_cities")) {
            String n = name(s.getAsJsonObject().getAsJsonArray("cities"), "city_id", id, "city_name");
            if (!n.isEmpty()) return n;
        }
        return "";
    }

    private static String name(JsonArray list, String key, String id, String nameKey) {
        JsonObject o = id == null ? null : find(list, key, id);
        return o == null ? "" : o.get(nameKey).getAsString();
    }

    private static JsonArray filter(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list)
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) out.add(e);
        return out;
    }

    private static JsonArray reversed(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) out.add(list.get(i));
        return out;
    }

    private String image(String name) {
        return baseUrl + "images/" + name;
    }

    private void makeOtp(String mobile) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        System.out.println("[vendor backend] OTP for " + mobile + ": " + otp);
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("msg", msg);
        return r;
    }
}
