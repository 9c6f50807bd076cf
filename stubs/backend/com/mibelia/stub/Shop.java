// Stand-in for the ordering part of the Mibelia app's backend server (menus, cart pricing, orders, payment
// page, order history), which is not part of this code. Used by BackendServer; works from backend-data.json.
package com.mibelia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.mibelia.stub.BackendServer.d;
import static com.mibelia.stub.BackendServer.err;
import static com.mibelia.stub.BackendServer.fmt;
import static com.mibelia.stub.BackendServer.obj;
import static com.mibelia.stub.BackendServer.ok;
import static com.mibelia.stub.BackendServer.s;

class Shop {

    private final BackendServer server;
    final List<JsonObject> orders = new ArrayList<>();

    Shop(BackendServer server) {
        this.server = server;
    }

    private static String norm(String deliveryType) {
        return deliveryType.toLowerCase(Locale.US).replaceAll("[^a-z]", "");
    }

    /** The outlet's menu as the app reads it: items for this delivery type, sizes, add-on groups, discounts. */
    private JsonArray menuOf(JsonObject outlet, String deliveryType, boolean nested) {
        JsonArray menu = new JsonArray();
        for (JsonElement e : server.data.getAsJsonObject("menus").getAsJsonArray(s(outlet, "menu"))) {
            JsonObject cat = e.getAsJsonObject().deepCopy();
            JsonArray items = cat.has("items") ? items(cat.getAsJsonArray("items"), deliveryType, 0) : new JsonArray();
            if (cat.has("child_cat")) {
                JsonArray children = new JsonArray();
                for (JsonElement ch : cat.getAsJsonArray("child_cat")) {
                    JsonObject child = ch.getAsJsonObject();
                    child.add("items", items(child.getAsJsonArray("items"), deliveryType, 0));
                    if (nested && child.getAsJsonArray("items").size() > 0) children.add(child);
                    if (!nested) items.addAll(child.getAsJsonArray("items"));
                }
                cat.remove("child_cat");
                if (nested) cat.add("child_cat", children);
            }
            cat.add("items", items);
            if (items.size() > 0 || cat.has("child_cat")) menu.add(cat);
        }
        return menu;
    }

    private JsonArray items(JsonArray source, String deliveryType, double percentOff) {
        JsonArray out = new JsonArray();
        for (JsonElement e : source) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.has("services") && !deliveryType.isEmpty()
                    && !norm(item.getAsJsonArray("services").toString()).contains(norm(deliveryType))) continue;
            item.remove("services");
            if (!item.has("photo")) item.addProperty("photo", "{host}/img/item" + s(item, "item_id") + ".png");
            item.addProperty("web_photo", "{host}/img/item" + s(item, "item_id") + ".png");
            boolean addons = false;
            for (JsonElement pe : item.getAsJsonArray("prices")) {
                JsonObject price = pe.getAsJsonObject();
                double full = d(price, "price");
                double off = percentOff > 0 ? Math.round(full * percentOff) / 100.0 : d(item, "discount");
                price.addProperty("price_pretty", fmt(full));
                price.addProperty("price_discount", fmt(full - off));
                price.addProperty("price_discount_pretty", fmt(full - off));
                JsonArray groups = new JsonArray();
                if (price.has("add_on")) {
                    for (JsonElement id : price.getAsJsonArray("add_on")) {
                        JsonObject g = server.data.getAsJsonObject("addon_groups").getAsJsonObject(id.getAsString()).deepCopy();
                        g.addProperty("subcat_id", id.getAsString());
                        g.add("selection_min", g.get("min"));
                        g.add("selection_max", g.get("max"));
                        groups.add(g);
                    }
                    price.remove("add_on");
                }
                addons |= groups.size() > 0;
                price.add("add_on_item", groups);
                if (percentOff > 0) item.addProperty("discount", fmt(off));
            }
            item.addProperty("addon_item_exists", addons);
            out.add(item);
        }
        return out;
    }

    JsonObject menu(JsonObject p) {
        JsonObject o = server.outlet(s(p, "merchant_id"));
        if (o == null) return err(2, "This outlet has no menu");
        JsonObject details = obj("merchant_id", s(o, "merchant_id"), "restaurant_name", s(o, "restaurant_name"),
                "address", s(o, "address"), "cuisine", s(o, "cuisine"), "logo", s(o, "logo"),
                "minimum_order", s(o, "minimum_order"), "delivery_fee", s(o, "delivery_fee"), "has_menu_category", "1",
                "menu", menuOf(o, s(p, "delivery_type"), "1".equals(s(p, "sub_category"))));
        JsonObject hh = o.getAsJsonObject("happy_hours");
        if (hh != null) {
            Calendar now = Calendar.getInstance(), from = at(now, s(hh, "from")), to = at(now, s(hh, "to"));
            if (!now.before(from) && now.before(to)) {
                JsonArray chosen = new JsonArray();
                for (JsonElement id : hh.getAsJsonArray("items")) {
                    JsonObject item = find(o, id.getAsString(), "");
                    if (item != null) chosen.add(item);
                }
                details.add("special_offer", obj("cat_id", s(hh, "cat_id"), "category_name", s(hh, "category_name"),
                        "items", items(chosen, s(p, "delivery_type"), d(hh, "percent"))));
            } else {
                if (!now.before(from)) from.add(Calendar.DATE, 1);
                details.addProperty("next_offer_starting_at", from.getTimeInMillis() / 1000);
            }
        }
        return ok("ok", details);
    }

    private static Calendar at(Calendar day, String hhmm) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** A menu item (as stored) by id, if it is served for this delivery type. */
    private JsonObject find(JsonObject outlet, String itemId, String deliveryType) {
        for (JsonElement e : server.data.getAsJsonObject("menus").getAsJsonArray(s(outlet, "menu"))) {
            List<JsonElement> all = new ArrayList<>();
            JsonObject cat = e.getAsJsonObject();
            if (cat.has("items")) for (JsonElement i : cat.getAsJsonArray("items")) all.add(i);
            if (cat.has("child_cat")) {
                for (JsonElement ch : cat.getAsJsonArray("child_cat")) {
                    for (JsonElement i : ch.getAsJsonObject().getAsJsonArray("items")) all.add(i);
                }
            }
            for (JsonElement i : all) {
                JsonObject item = i.getAsJsonObject();
                if (s(item, "item_id").equals(itemId) && (!item.has("services") || deliveryType.isEmpty()
                        || norm(item.getAsJsonArray("services").toString()).contains(norm(deliveryType)))) return item;
            }
        }
        return null;
    }

    /** A priced cart: code 1, or 2 with a message when a voucher or loyalty redemption cannot apply. */
    static class Priced {
        int code = 1, pointsUsed, pointsEarned;
        String msg = "ok";
        JsonObject cart, outlet;
        BackendServer.Client client;
        double total;
    }

    private Object price(JsonObject p) {
        BackendServer.Client c = server.session(p);
        if (c == null) return err(3, "Your session has expired, please login again");
        JsonObject o = server.outlet(s(p, "merchant_id"));
        if (o == null) return err(2, "Please choose an outlet");
        JsonArray lines = p.has("cart_items") && p.get("cart_items").isJsonArray() ? p.getAsJsonArray("cart_items") : new JsonArray();
        if (lines.size() == 0) return err(2, "Your cart is empty");
        String type = s(p, "delivery_type");
        JsonArray content = new JsonArray();
        double subtotal = 0;
        for (JsonElement le : lines) {
            JsonObject line = le.getAsJsonObject();
            JsonObject item = find(o, s(line, "item_id"), type);
            if (item == null) return err(2, s(line, "name") + " is not available for " + type);
            String[] price = s(line, "price").split("\\|");
            JsonObject size = null;
            for (JsonElement pe : item.getAsJsonArray("prices")) {
                if (price.length > 1 && s(pe.getAsJsonObject(), "size_id").equals(price[1])) size = pe.getAsJsonObject();
            }
            if (size == null && item.getAsJsonArray("prices").size() == 1) size = item.getAsJsonArray("prices").get(0).getAsJsonObject();
            if (size == null) return err(2, "Please choose a size of " + s(item, "item_name"));
            int qty = Math.max(1, (int) d(line, "qty"));
            double full = d(size, "price"), discounted = d(item, "discount") > 0 ? full - d(item, "discount") : 0;
            double unit = discounted > 0 ? discounted : full, addons = 0;
            JsonArray subs = new JsonArray();
            if (line.has("sub_item") && line.get("sub_item").isJsonArray()) {
                for (JsonElement se : line.getAsJsonArray("sub_item")) {
                    JsonObject sub = se.getAsJsonObject(), known = null;
                    for (JsonElement g : size.has("add_on") ? size.getAsJsonArray("add_on") : new JsonArray()) {
                        for (JsonElement si : server.data.getAsJsonObject("addon_groups").getAsJsonObject(g.getAsString()).getAsJsonArray("sub_item")) {
                            if (s(si.getAsJsonObject(), "sub_item_id").equals(s(sub, "sub_item_id"))) known = si.getAsJsonObject();
                        }
                    }
                    if (known == null) return err(2, "An add-on of " + s(item, "item_name") + " is not available");
                    addons += d(known, "price") * Math.max(1, (int) d(sub, "qty"));
                    subs.add(obj("sub_item_id", s(known, "sub_item_id"), "sub_item_name", s(known, "sub_item_name"),
                            "price", fmt(d(known, "price")), "price_pretty", fmt(d(known, "price"))));
                }
            }
            subtotal += (unit + addons) * qty;
            content.add(obj("item_id", s(item, "item_id"), "item_name", s(item, "item_name"), "size", s(size, "size"),
                    "qty", qty, "price", full, "price_pretty", fmt(full), "discounted_price", discounted,
                    "discounted_price_pretty", fmt(discounted), "total", unit * qty, "total_pretty", fmt(unit * qty),
                    "order_notes", s(line, "order_notes"), "sub_item", obj("sub_item_content", subs)));
        }
        Priced r = new Priced();
        r.client = c;
        r.outlet = o;
        JsonObject rules = server.data.getAsJsonObject("loyalty");
        JsonArray discounts = new JsonArray();
        String offerType = s(p, "offer_type").toLowerCase(Locale.US), code = s(p, "voucher_code").trim();
        if (offerType.startsWith("loyal") || d(p, "loyalty_points") == 1) {
            double value = Math.min(c.points * d(rules, "point_value"), Math.floor(subtotal * d(rules, "max_redeem_percent")) / 100);
            if (c.points <= 0) {
                r.code = 2;
                r.msg = "You do not have loyalty points yet";
            } else {
                r.pointsUsed = (int) Math.ceil(value / d(rules, "point_value"));
                discounts.add(obj("discount_type", "loyality", "type", "Loyalty points (" + r.pointsUsed + ")", "amount", fmt(value), "amount_pretty", fmt(value)));
            }
        } else if (!code.isEmpty()) {
            JsonObject v = null;
            for (JsonElement e : server.data.getAsJsonArray("vouchers")) {
                if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) v = e.getAsJsonObject();
            }
            String why = v == null ? "Voucher " + code + " is not valid"
                    : !v.getAsJsonArray("merchants").contains(o.get("merchant_id")) ? "Voucher " + code + " is not valid at " + s(o, "restaurant_name")
                    : !norm(v.getAsJsonArray("services").toString()).contains(norm(type)) || type.isEmpty() ? "Voucher " + code + " is not valid for " + type
                    : subtotal < d(v, "min_order") ? "Voucher " + code + " needs an order of at least " + fmt(d(v, "min_order")) : null;
            if (why != null) {
                r.code = 2;
                r.msg = why;
            } else {
                double value = "percent".equals(s(v, "kind")) ? subtotal * d(v, "amount") / 100 : d(v, "amount");
                if (v.has("max")) value = Math.min(value, d(v, "max"));
                value = Math.min(value, subtotal);
                discounts.add(obj("discount_type", "voucher", "type", "Voucher " + s(v, "code"), "amount", fmt(value), "amount_pretty", fmt(value)));
            }
        } else if (o.has("offer") && subtotal >= d(o.getAsJsonObject("offer"), "min_order")) {
            double value = subtotal * d(o.getAsJsonObject("offer"), "percent") / 100;
            discounts.add(obj("discount_type", "offer", "type", s(o.getAsJsonObject("offer"), "text"), "amount", fmt(value), "amount_pretty", fmt(value)));
        }
        double after = subtotal;
        for (JsonElement e : discounts) after -= d(e.getAsJsonObject(), "amount");
        JsonArray extras = new JsonArray();
        double tax = Math.round(after * d(o, "tax_percent")) / 100.0, fee = 0;
        extras.add(obj("type", "Tax (" + s(o, "tax_percent") + "%)", "amount", fmt(tax), "amount_pretty", fmt(tax)));
        if (norm(type).equals("delivery")) {
            fee = subtotal >= d(o, "free_delivery_above") ? 0 : d(o, "delivery_fee");
            for (JsonElement e : o.getAsJsonArray("deliveryAreas")) {
                if (s(p, "address").toLowerCase(Locale.US).contains(s(e.getAsJsonObject(), "area_name").toLowerCase(Locale.US))) {
                    fee = d(e.getAsJsonObject(), "delivery_charge");
                }
            }
            extras.add(obj("type", "Delivery fee", "amount", fmt(fee), "amount_pretty", fmt(fee)));
        }
        r.total = after + tax + fee;
        boolean first = true;
        for (JsonObject order : orders) first &= order.get("client_id").getAsInt() != c.id;
        r.pointsEarned = (int) (Math.floor(r.total / 100) * d(rules, "points_per_100")) + (first ? (int) d(rules, "first_order_points") : 0);
        r.cart = obj("cart_content", content, "subtotal", obj("amount", fmt(subtotal), "amount_pretty", fmt(subtotal)),
                "discount", discounts, "extra", extras, "grand_total", obj("amount", fmt(r.total), "amount_pretty", fmt(r.total)));
        return r;
    }

    JsonObject cart(JsonObject p) {
        Object r = price(p);
        if (r instanceof JsonObject) return (JsonObject) r;
        Priced pr = (Priced) r;
        return obj("code", pr.code, "msg", pr.msg, "details", obj("cart", pr.cart,
                "client", obj("points", pr.client.points, "points_for_this_order", String.valueOf(pr.pointsEarned))));
    }

    JsonObject placeOrder(JsonObject p, String host) {
        Object r = price(p);
        if (r instanceof JsonObject) return (JsonObject) r;
        Priced pr = (Priced) r;
        if (pr.code != 1) return err(pr.code, pr.msg);
        String pay = s(p, "payment_type");
        boolean cod = pay.equalsIgnoreCase("cod");
        if (cod && pr.outlet.get("merchant_disabled_cod").getAsBoolean()) return err(2, "Cash on delivery is not available at " + s(pr.outlet, "restaurant_name"));
        if (!cod && !pr.outlet.getAsJsonArray("payment_list").toString().contains("\"value\":\"" + pay + "\"")) {
            return err(2, pay.isEmpty() ? "Please choose how to pay" : "Payment by " + pay + " is not available here");
        }
        BackendServer.Client c = pr.client;
        String id = String.valueOf(5001 + orders.size());
        String address = s(p, "delivery_type").equals("delivery") ? (s(p, "apartment") + " " + s(p, "address")).trim() : "";
        JsonObject order = obj("client_id", c.id, "merchant_id", s(pr.outlet, "merchant_id"), "points_used", pr.pointsUsed,
                "points_earned", pr.pointsEarned, "success_url", host + "/paid/" + id, "table_number", s(p, "table_number"),
                "order_info", obj("order_id", id, "transaction_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()),
                        "trans_type", s(p, "delivery_type"), "payment_type", pay, "status", cod ? "pending" : "awaiting payment",
                        "merchant_name", s(pr.outlet, "restaurant_name"), "delivery_date", s(p, "delivery_date"), "delivery_time", s(p, "delivery_time")),
                "customer", obj("name", c.name, "mobile", c.mobile, "delivery_instruction", s(p, "landmark"), "location", address,
                        "street", s(p, "street")),
                "cart", pr.cart);
        orders.add(order);
        if (cod) settle(order);
        return ok("Your order is placed", obj("order_id", id, "payment_type", pay,
                "next_step", cod ? "receipt" : host + "/pay/" + id, "success_url", host + "/paid/" + id));
    }

    /** Loyalty points and the client's notification for an order that is paid for or cash on delivery. */
    private void settle(JsonObject order) {
        BackendServer.Client c = server.byId.get(order.get("client_id").getAsInt());
        c.points += order.get("points_earned").getAsInt() - order.get("points_used").getAsInt();
        JsonObject info = order.getAsJsonObject("order_info");
        server.notify(c, "Order " + s(info, "order_id") + " placed", "Your order of " + s(order.getAsJsonObject("cart").getAsJsonObject("grand_total"), "amount_pretty")
                + " at " + s(info, "merchant_name") + " is placed (" + s(info, "payment_type") + ").");
    }

    JsonObject order(String id) {
        for (JsonObject o : orders) if (s(o.getAsJsonObject("order_info"), "order_id").equals(id)) return o;
        return null;
    }

    /** The payment page: marks the order paid and sends the browser to its success URL. */
    String pay(String id, String host) {
        JsonObject order = order(id);
        if (order == null) return null;
        JsonObject info = order.getAsJsonObject("order_info");
        if (s(info, "status").equals("awaiting payment")) {
            info.addProperty("status", "paid");
            settle(order);
        }
        return s(order, "success_url");
    }

    JsonObject history(JsonObject p) {
        BackendServer.Client c = server.session(p);
        if (c == null) return err(2, "Please login again");
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            if (o.get("client_id").getAsInt() == c.id && (s(p, "merchant_id").isEmpty() || s(o, "merchant_id").equals(s(p, "merchant_id")))) {
                list.add(obj("order_info", o.get("order_info"), "customer", o.get("customer"), "cart", o.get("cart")));
            }
        }
        if (list.size() == 0) return err(2, "You have no orders here yet");
        return ok("ok", obj("orders", list));
    }
}
