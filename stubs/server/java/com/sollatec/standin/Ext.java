// Stand-in for the app's web service, part 3: the outside services the app calls: MobiKwik wallet API, JusPay, the JioMoney payment pages
// (all billing: unpaid unless a test calls POST /test/pay), Google Directions / Places, the Azure Mobile
// Services tables, the Azure Notification Hub and GCM registration, and the test controls.
package com.sollatec.standin;

import com.google.gson.*;
import com.sollatec.standin.StandInServer.P;
import java.nio.charset.StandardCharsets;
import java.util.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import static com.sollatec.standin.Api.*;
import static com.sollatec.standin.Db.*;

/**
 * Answers the imitated outside services from the shared Db store, and every request handler holds
 * the Db class lock while it works. A handler returns either a JSON element or an Object[] of
 * status, body, content type and, optionally, a redirect target. Wallet calls keep their state in
 * the wallets, wallettokens and walletotps collections, while payment pages and debits record one
 * row per order and gateway in payments, with the result decided by Api2.paid. Texts and pushes go
 * to the outbox collection, where /test/outbox can read them back.
 */
final class Ext {
  /** Set by POST /test/pay without an order id: every payment is then paid (until /test/reset). */
  static volatile boolean paidMode;

  // ---------- MobiKwik wallet API (form POST to STR_MOBIKWIK_URL + method) ----------
  static Object mobikwik(String method, P p) {
    synchronized (Db.class) {
      JsonObject m = one("merchants", "MerchantId", p.s("mid"));
      String sum = p.s("checksum");
      // the card top-up page signs only amount, cell, merchant name, mid and order id
      String[] signed = method.equals("topupmoneytowallet") ? new String[]{"amount", "cell", "merchantname", "mid", "orderid"} : new String[0];
      if (m != null && !sum.isEmpty() && !sum.equalsIgnoreCase(checksum(p, s(m, "SecretKey"), signed)))
        return mk("FAILURE", "110", "Checksum mismatch");
      String cell = p.s("cell");
      JsonObject w = one("wallets", "cell", cell);
      switch (method) {
        case "querywallet":
          return w == null ? mk("FAILURE", "159", "User does not exist") : mk("SUCCESS", "0", "User exists");
        case "createwalletuser":
          if (w != null) return mk("FAILURE", "160", "User already exists");
          // the app creates the wallet with the token that tokengenerate gave the verified number
          JsonObject pending = p.s("token").isEmpty() ? null : one("wallettokens", "cell", cell, "token", p.s("token"));
          if (pending == null && !otpOk(cell, p.s("otp"))) return mk("FAILURE", "164", "Invalid OTP");
          delete("wallettokens", "cell", cell);
          insert("wallets", o("cell", cell, "email", p.s("email"), "balance", 0, "_token", pending == null ? "" : s(pending, "token")));
          return mk("SUCCESS", "0", "Wallet created");
        case "otpgenerate": {
          List<JsonObject> sent = where("walletotps", "cell", cell);
          if (sent.size() >= 5) return mk("FAILURE", "148", "OTP limit reached");
          String otp = code4();
          insert("walletotps", o("cell", cell, "otp", otp, "at", now()));
          outbox("sms", cell, "MobiKwik OTP " + otp);
          return mk("SUCCESS", "0", "OTP sent");
        }
        case "tokengenerate": {
          if (!otpOk(cell, p.s("otp"))) return mk("FAILURE", "155", "OTP required");
          String t = UUID.randomUUID().toString().replace("-", "");
          // a number without a wallet keeps its token for createwalletuser
          if (w == null) insert("wallettokens", o("cell", cell, "token", t));
          else w.addProperty("_token", t);
          return put(mk("SUCCESS", "0", "Token generated"), "token", t);
        }
        case "tokenregenerate": {
          if (w == null || s(w, "_token").isEmpty() || !s(w, "_token").equals(p.s("token"))) return mk("FAILURE", "198", "Token expired, regenerate with OTP");
          String t = UUID.randomUUID().toString().replace("-", "");
          w.addProperty("_token", t);
          return put(mk("SUCCESS", "0", "Token regenerated"), "token", t);
        }
        case "userbalance":
          if (w == null) return mk("FAILURE", "159", "User does not exist");
          if (!s(w, "_token").equals(p.s("token"))) return mk("FAILURE", "199", "Invalid token");
          return put(mk("SUCCESS", "0", "Balance"), "balanceamount", String.valueOf(d(w, "balance")));
        case "debitwallet": {
          String oid = p.s("orderid");
          boolean ok = w != null && s(w, "_token").equals(p.s("token")) && Api2.paid(oid);
          if (ok) w.addProperty("balance", Math.max(0, d(w, "balance") - p.d("amount")));
          delete("payments", "OrderId", oid, "Gateway", "MBK");
          insert("payments", o("OrderId", oid, "Gateway", "MBK", "Amount", p.d("amount"), "Status", ok ? "paid" : "unpaid", "At", now()));
          return put(ok ? mk("SUCCESS", "0", "Debited") : mk("FAILURE", "33", "Payment not completed"), "orderid", oid, "amount", p.s("amount"));
        }
        case "storedcarddata": {
          JsonArray cards = new JsonArray();
          for (JsonObject c : where("cards", "cell", cell)) cards.add(out(c));
          return put(mk("SUCCESS", "0", "Cards"), "carddata", o("cards", cards));
        }
        case "topupmoneytowallet":
        case "addmoneytowallet":
          return pay(method, p);
        default:
          return mk("FAILURE", "404", "Unknown method " + method);
      }
    }
  }
  static JsonObject mk(String status, String code, String desc) { return o("status", status, "statuscode", code, "statusdescription", desc); }
  static boolean otpOk(String cell, String otp) {
    for (JsonObject x : where("walletotps", "cell", cell)) if (s(x, "otp").equals(otp)) { rows("walletotps").remove(x); return true; }
    return false;
  }
  /** The app's checksum: HMAC-SHA256 (merchant secret) of every value but the checksum (or only the signed keys), quoted, in key order. */
  static String checksum(P p, String secret, String... signed) {
    try {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry<String, String> e : new TreeMap<>(p.raw.isEmpty() ? Map.<String, String>of() : rawForm(p.raw)).entrySet())
        if (!e.getKey().equals("checksum") && (signed.length == 0 || Arrays.asList(signed).contains(e.getKey()))) sb.append('\'').append(e.getValue()).append('\'');
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      StringBuilder hex = new StringBuilder();
      for (byte b : mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
      return hex.toString();
    } catch (Exception e) { return ""; }
  }
  static Map<String, String> rawForm(String raw) {
    Map<String, String> m = new HashMap<>();
    for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) m.put(java.net.URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), java.net.URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
    }
    return m;
  }

  // ---------- JusPay ----------
  static Object juspay(String path, P p) {
    synchronized (Db.class) {
      if (!path.equals("card/delete")) return new Object[]{404, msg("Not found")};
      boolean had = !where("cards", "card_token", p.s("card_token")).isEmpty();
      delete("cards", "card_token", p.s("card_token"));
      return o("card_token", p.s("card_token"), "deleted", had);
    }
  }

  // ---------- JioMoney / payment host pages (a WebView reads the result from the page) ----------
  static Object pay(String path, P p) {
    synchronized (Db.class) {
      // the card page's encryption key script
      if (path.equals("zaakpay.js")) return new Object[]{200, "var key = '" + s(one("merchants", "PaymentType", "MBK"), "SIKey") + "';\n", "application/javascript"};
      String oid = p.s("transaction.extref", "extref", "orderid");
      String gw = path.contains("wallet") ? "MBK" : "JM";
      boolean ok = Api2.paid(oid);
      boolean fresh = !oid.isEmpty() && one("payments", "OrderId", oid, "Gateway", gw) == null;
      if (fresh)
        insert("payments", o("OrderId", oid, "Gateway", gw, "Amount", p.d("transaction.amount", "amount"), "Status", ok ? "paid" : "unpaid", "At", now()));
      // a paid top-up adds its amount to the wallet of the number, once
      JsonObject w = path.equals("topupmoneytowallet") ? one("wallets", "cell", p.s("cell")) : null;
      if (fresh && ok && w != null) w.addProperty("balance", d(w, "balance") + p.d("amount"));
      // the gateway's form post goes on to the merchant's return page, carrying the order
      if (path.isEmpty() && !p.s("returl").isEmpty())
        return new Object[]{303, "", "text/html", p.s("returl") + "?transaction.extref=" + java.net.URLEncoder.encode(oid, StandardCharsets.UTF_8)
            + "&transaction.amount=" + p.s("transaction.amount")};
      String status = ok ? "SUCCESS" : "FAILURE";
      // JioMoney's result: response is "status|code|clientid|merchantid|orderid|txnid|timestamp|amount|Success or Failure|token|card|mode|message"
      String response = String.join("|", status, ok ? "0" : "33", p.s("clientid"), p.s("merchantid", "mid"), oid, ok ? "JM" + oid : "", now(),
          p.s("transaction.amount", "amount"), ok ? "Success" : "Failure", p.s("token"), "", gw, ok ? "Payment successful" : "Payment not completed");
      String html = "<html><head><script>var response = \"" + response.replace("\"", "") + "\"; var responseParams = response.split(\"|\");</script></head>"
          + "<body><h3>Payment " + (ok ? "successful" : "not completed") + "</h3>"
          + "<status>" + status + "</status><txid>" + oid + "</txid><amount>" + p.s("transaction.amount", "amount") + "</amount>"
          + "<errorMsg>" + (ok ? "" : "Payment not completed") + "</errorMsg>"
          + "<div id=\"status\">" + status + "</div><div id=\"txid\">" + oid + "</div></body></html>";
      return new Object[]{200, html, "text/html; charset=utf-8"};
    }
  }

  // ---------- Google Directions (json and xml) and Place details ----------
  static Object maps(String path, P p) {
    synchronized (Db.class) {
      if (path.startsWith("directions/")) {
        double[] a = point(p.s("origin")), b = point(p.s("destination"));
        boolean xml = path.endsWith("xml");
        if (a == null || b == null) return xml ? new Object[]{200, "<DirectionsResponse><status>NOT_FOUND</status></DirectionsResponse>", "application/xml"} : o("status", "NOT_FOUND", "routes", new JsonArray());
        // Unlike Google, which routes along roads, this gives the straight great-circle distance
        // and a time at a fixed 30 km/h. For example, 5000 m becomes 600 s, shown as "5.0 km" and
        // "10 mins".
        int meters = (int) Math.round(km(a[0], a[1], b[0], b[1]) * 1000), secs = (int) Math.round(meters / (30000.0 / 3600));
        String dt = meters >= 1000 ? String.format(Locale.ROOT, "%.1f km", meters / 1000.0) : meters + " m", tt = Math.max(1, Math.round(secs / 60.0)) + " mins";
        String line = poly(a, b);
        if (xml) {
          String loc = "<start_location><lat>" + a[0] + "</lat><lng>" + a[1] + "</lng></start_location><end_location><lat>" + b[0] + "</lat><lng>" + b[1] + "</lng></end_location>";
          String dd = "<duration><value>" + secs + "</value><text>" + tt + "</text></duration><distance><value>" + meters + "</value><text>" + dt + "</text></distance>";
          return new Object[]{200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>OK</status><route><summary>Straight line</summary><leg><step><travel_mode>DRIVING</travel_mode>"
              + loc + "<polyline><points>" + line.replace("&", "&amp;").replace("<", "&lt;") + "</points></polyline>" + dd + "<html_instructions>Head to the destination</html_instructions></step>"
              + dd + loc + "</leg><overview_polyline><points>" + line.replace("&", "&amp;").replace("<", "&lt;") + "</points></overview_polyline></route></DirectionsResponse>", "application/xml; charset=utf-8"};
        }
        JsonObject dist = o("text", dt, "value", meters), dur = o("text", tt, "value", secs);
        JsonObject sl = o("lat", a[0], "lng", a[1]), el = o("lat", b[0], "lng", b[1]);
        JsonArray steps = new JsonArray();
        steps.add(o("distance", dist, "duration", dur, "start_location", sl, "end_location", el, "polyline", o("points", line), "html_instructions", "Head to the destination", "travel_mode", "DRIVING"));
        JsonArray legs = new JsonArray();
        legs.add(o("distance", dist, "duration", dur, "start_location", sl, "end_location", el, "start_address", p.s("origin"), "end_address", p.s("destination"), "steps", steps));
        JsonArray routes = new JsonArray();
        routes.add(o("summary", "Straight line", "legs", legs, "overview_polyline", o("points", line), "warnings", new JsonArray()));
        return o("status", "OK", "routes", routes);
      }
      if (path.startsWith("place/details")) {
        // Looks the reference up only in the store (location id, then location name, then city
        // name), unlike Google, which resolves its own place ids.
        String ref = p.s("reference", "placeid");
        JsonObject lo = one("locations", "LocationId", ref);
        if (lo == null) lo = one("locations", "LocationName", ref);
        JsonObject c = lo == null ? one("cities", "CityName", ref) : null;
        JsonObject x = lo != null ? lo : c;
        if (x == null) return o("status", "ZERO_RESULTS", "result", new JsonObject());
        String name = lo != null ? s(lo, "LocationName") : s(c, "CityName");
        return o("status", "OK", "result", o("name", name, "formatted_address", name, "geometry", o("location", o("lat", d(x, "Latitude"), "lng", d(x, "Longitude")))));
      }
      return new Object[]{404, o("status", "INVALID_REQUEST")};
    }
  }
  /** "lat,lng", or a place name (location, city or restaurant) from the store. */
  static double[] point(String v) {
    String[] ll = v.split(",");
    // A name is resolved only against store rows with the same name (ignoring case), not geocoded
    // as Google does, so an unknown address gives NOT_FOUND.
    if (ll.length == 2 && !Double.isNaN(num(ll[0])) && !Double.isNaN(num(ll[1])) && !ll[0].trim().isEmpty()) return new double[]{num(ll[0]), num(ll[1])};
    for (String[] k : new String[][]{{"locations", "LocationName"}, {"cities", "CityName"}, {"restaurants", "RestaurantName"}}) {
      JsonObject x = one(k[0], k[1], v.trim());
      if (x != null) return new double[]{d(x, "Latitude"), d(x, "Longitude")};
    }
    return null;
  }
  /** Google's encoded polyline of the straight segment a-b (with a midpoint). */
  static String poly(double[] a, double[] b) {
    double[][] pts = {a, {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2}, b};
    StringBuilder sb = new StringBuilder();
    long plat = 0, plng = 0;
    for (double[] pt : pts) {
      long lat = Math.round(pt[0] * 1e5), lng = Math.round(pt[1] * 1e5);
      enc(lat - plat, sb); enc(lng - plng, sb);
      plat = lat; plng = lng;
    }
    return sb.toString();
  }
  static void enc(long v, StringBuilder sb) {
    v = v < 0 ? ~(v << 1) : v << 1;
    while (v >= 0x20) { sb.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
    sb.append((char) (v + 63));
  }

  // ---------- Azure Mobile Services tables ----------
  static Object table(String method, String table, P p) {
    synchronized (Db.class) {
      String coll = "tbl_" + table.toLowerCase(Locale.ROOT);
      if (method.equals("POST")) {
        if (!p.json.isJsonObject()) return new Object[]{400, msg("The request is invalid.")};
        JsonObject item = p.json.getAsJsonObject().deepCopy();
        int id = 0;
        for (JsonObject r : rows(coll)) id = Math.max(id, i(r, "id"));
        item.addProperty("id", String.valueOf(id + 1));
        insert(coll, item);
        if (table.equalsIgnoreCase("ChatItem")) outbox("push", s(item, "to"), s(item, "username") + ": " + s(item, "text"));
        return item;
      }
      // A GET returns every row of the table and ignores query options such as $filter or $top,
      // which the Azure tables service applies.
      JsonArray a = new JsonArray();
      rows(coll).forEach(r -> a.add(r.deepCopy()));
      return a;
    }
  }

  // ---------- Notification Hub and GCM ----------
  static Object hub(String method, String path, P p) {
    synchronized (Db.class) {
      JsonObject b = p.json.isJsonObject() ? p.json.getAsJsonObject() : new JsonObject();
      switch (path) {
        case "registrations":
          if (method.equals("GET")) { JsonArray a = new JsonArray(); rows("hubregs").forEach(r -> a.add(r.deepCopy())); return a; }
          String handle = s(b, "handle"), tname = s(b, "templateName");
          rows("hubregs").removeIf(r -> s(r, "handle").equals(handle) && s(r, "templateName").equals(tname));
          String id = "reg-" + nextId("hubregs", "seq", 1);
          insert("hubregs", o("seq", nextId("hubregs", "seq", 1), "registrationId", id, "handle", handle, "tags", b.has("tags") ? b.get("tags") : new JsonArray(),
              "templateName", tname, "template", s(b, "template")));
          return o("registrationId", id);
        case "unregister": {
          int before = rows("hubregs").size();
          rows("hubregs").removeIf(r -> s(r, "handle").equals(s(b, "handle")) && (!b.has("templateName") || s(r, "templateName").equals(s(b, "templateName")))
              || b.has("registrationId") && s(r, "registrationId").equals(s(b, "registrationId")));
          return o("removed", before - rows("hubregs").size());
        }
        case "gcm": {
          JsonObject t = one("gcmtokens", "senderId", s(b, "senderId"), "device", p.s("device"));
          // The token is a random "gcm-" string made here, not one issued by Google, and it is
          // reused for the same sender and device.
          if (t == null) t = insert("gcmtokens", o("senderId", s(b, "senderId"), "device", p.s("device"), "token", "gcm-" + UUID.randomUUID()));
          return o("token", s(t, "token"));
        }
        default:
          return new Object[]{404, msg("Not found")};
      }
    }
  }

  // ---------- web pages the app opens in a WebView (online-ordering web app, article links) ----------
  static Object page(String kind, String rest, P p) {
    synchronized (Db.class) {
      String body;
      if (kind.equals("article")) {
        JsonObject a = one("articles", "FeedId", rest);
        body = a == null ? "<h3>Article not found</h3>" : "<h2>" + s(a, "Title") + "</h2><p>" + s(a, "Authors") + "</p><p>" + s(a, "Description") + "</p>";
      } else {
        JsonObject r = resto(p.s("restaurantid", "Restaurantid"));
        StringBuilder sb = new StringBuilder("<h2>Online ordering" + (r == null ? "" : " - " + s(r, "RestaurantName")) + "</h2><ul>");
        p.m.forEach((k, v) -> sb.append("<li>").append(k).append(": ").append(v).append("</li>"));
        body = sb.append("</ul>").toString();
      }
      return new Object[]{200, "<html><body>" + body + "</body></html>", "text/html; charset=utf-8"};
    }
  }

  // ---------- test controls ----------
  static Object test(String path, P p) {
    synchronized (Db.class) {
      switch (path) {
        case "reset":
          Db.reset(); paidMode = false;
          return o("Status", "Success");
        case "pay":
          if (p.has("orderid", "OrderId")) {
            String oid = p.s("orderid", "OrderId");
            delete("payments", "OrderId", oid);
            insert("payments", o("OrderId", oid, "Gateway", "test", "Status", "paid", "At", now()));
          } else paidMode = !p.s("paid").equals("0");
          return o("Status", "Success", "PaidMode", paidMode);
        case "config": // the server's settings the call names (e.g. AppVersion, ForceUpdateFlag), until /test/reset
          for (String k : new ArrayList<>(config.keySet())) if (p.m.containsKey(P.norm(k))) config.addProperty(k, p.s(k));
          return o("Status", "Success");
        case "outbox": {
          JsonArray a = new JsonArray();
          for (JsonObject x : rows("outbox")) if (!p.has("to") || s(x, "To").equals(p.s("to"))) a.add(x.deepCopy());
          return a;
        }
        default:
          return new Object[]{404, msg("Not found")};
      }
    }
  }
}
