// Stand-in for the app's web service: the controller paths that the app calls, routed case-insensitively.
// Helpers and the people / places / restaurants / dishes / menus / coupons part; Api2 holds the rest.
package com.sollatec.standin;

import com.google.gson.*;
import com.sollatec.standin.StandInServer.P;
import java.time.*;
import java.util.*;
import java.util.function.Function;
import static com.sollatec.standin.Db.*;

final class Api {
  static final Map<String, Function<P, Object>> R = new HashMap<>();

  static void r(String paths, Function<P, Object> h) { for (String x : paths.split("\\|")) R.put(x.toLowerCase(Locale.ROOT), h); }

  static Object call(String path, P p) {
    Function<P, Object> h = R.get(path);
    if (h == null) return null;
    p.path = path;
    synchronized (Db.class) { return h.apply(p); }
  }

  // ---------- JSON helpers ----------
  static JsonElement j(Object v) {
    if (v == null) return new JsonPrimitive("");
    if (v instanceof JsonElement) return (JsonElement) v;
    if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && Math.abs((Double) v) < 1e15) return new JsonPrimitive(((Double) v).longValue());
    if (v instanceof Number) return new JsonPrimitive((Number) v);
    if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
    if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(j(x)); return a; }
    return new JsonPrimitive(String.valueOf(v));
  }
  static JsonObject o(Object... kv) { JsonObject o = new JsonObject(); for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1])); return o; }
  static JsonObject put(JsonObject r, Object... kv) { for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], j(kv[i + 1])); return r; }
  static JsonArray a(Collection<? extends JsonElement> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }
  static JsonObject msg(String m) { return o("Message", m); }
  static final String OK = "Data Updated Successfully", INS = "Data Inserted Successfully";

  /** Adds the POJO's fields that are missing: "Name" text, "#Count" number, "?Flag" boolean. */
  static JsonObject fill(JsonObject r, String spec) {
    for (String f : spec.split(",")) {
      f = f.trim();
      char c = f.charAt(0);
      String k = c == '#' || c == '?' ? f.substring(1) : f;
      if (!r.has(k) || r.get(k).isJsonNull()) r.add(k, c == '#' ? new JsonPrimitive(0) : c == '?' ? new JsonPrimitive(false) : new JsonPrimitive(""));
      else if (c == '?' && r.get(k).isJsonPrimitive() && !r.get(k).getAsJsonPrimitive().isBoolean()) {
        String v = r.get(k).getAsString();
        r.addProperty(k, v.equals("1") || v.equalsIgnoreCase("true"));
      }
    }
    return r;
  }
  /** The listed fields of src (missing ones as "" / 0 / false, as in fill). */
  static JsonObject pick(JsonObject src, String spec) {
    JsonObject r = new JsonObject();
    for (String f : spec.split(",")) {
      String k = f.trim().replaceFirst("^[#?]", "");
      if (src != null && src.has(k) && !src.get(k).isJsonNull()) r.add(k, src.get(k).deepCopy());
    }
    return fill(r, spec);
  }
  static JsonArray fillAll(List<JsonObject> l, String spec) { l.forEach(x -> fill(x, spec)); return a(l); }

  static String today() { return LocalDate.now().toString(); }
  static String now() { return LocalDateTime.now().withNano(0).toString().replace('T', ' '); }
  static boolean sameDay(String a, LocalDate b) { LocalDate d = date(a); return d != null && d.equals(b); }
  static LocalDate dayOr(String v, LocalDate def) { LocalDate d = date(v); return d == null ? def : d; }
  static Set<String> set(String csv) { Set<String> s = new HashSet<>(); for (String x : csv.split(",")) if (!x.trim().isEmpty()) s.add(x.trim().toLowerCase(Locale.ROOT)); return s; }
  static void outbox(String kind, String to, String text) { insert("outbox", o("Kind", kind, "To", to, "Text", text, "At", now())); }
  static String code4() { return String.valueOf(1000 + new Random().nextInt(9000)); }
  static JsonArray cfg(String k) { return config.has(k) ? config.get(k).getAsJsonArray().deepCopy() : new JsonArray(); }
  static List<JsonObject> cfgRows(String k) { List<JsonObject> l = new ArrayList<>(); cfg(k).forEach(e -> l.add(e.getAsJsonObject())); return l; }

  // ---------- entities ----------
  static JsonObject cust(String id) { return one("customers", "CustomerId", id); }
  static JsonObject cust(P p) { return cust(p.s("CustomerId")); }
  static JsonObject resto(String id) {
    if (id.isEmpty() || id.equals("0")) return null;
    JsonObject r = one("restaurants", "RestaurantId", id);
    return r != null ? r : one("restaurants", "BOTRestaurantId", id);
  }
  static String rid(P p) { JsonObject r = resto(p.s("RestaurantId", "RestaurantIds", "RestaurantCode",
      "Restaurantid")); return r == null ? p.s("RestaurantId") : s(r, "RestaurantId"); }

  static final String[][] RALIAS = {{"Restaurantlogo", "RestaurantLogo"}, {"BotRestaurantId", "BOTRestaurantId"}, {"Location", "LocationName"},
      {"City", "CityName"}, {"RestaurantCity", "CityName"}, {"ContactNo", "ContactNumber"}, {"AccountID", "AccountId"},
      {"CuisinesName", "Cuisines"}, {"Restaurantname", "RestaurantName"}, {"OpeningHours", "OpeningsHours"},
      {"HomeDelivery", "IsHomeDelivery"}, {"RestaurantID", "RestaurantId"}};

  /** Adds the restaurant's fields (and the distance from the sent position) to a row that names a restaurant. */
  static JsonObject R(JsonObject row, P p) {
    JsonObject r = resto(s(row, "RestaurantId"));
    if (r == null) r = resto(s(row, "BOTRestaurantId"));
    if (r == null) return row;
    for (Map.Entry<String, JsonElement> e : r.entrySet()) if (!e.getKey().startsWith("_") && !row.has(e.getKey())) row.add(e.getKey(), e.getValue().deepCopy());
    for (String[] al : RALIAS) if (!row.has(al[0]) && r.has(al[1])) row.add(al[0], r.get(al[1]).deepCopy());
    if (!row.has("PromoFlag")) row.addProperty("PromoFlag", promos(s(r, "RestaurantId")).isEmpty() ? 0 : 1);
    if (!row.has("NoOfCoupons")) row.addProperty("NoOfCoupons", promos(s(r, "RestaurantId")).size());
    double km = dist(r, p);
    if (km >= 0) { row.addProperty("Distance", km); row.addProperty("Duration", Math.max(1, Math.round(km / 30 * 60)) + " mins"); }
    else if (!row.has("Distance")) { row.addProperty("Distance", 0); row.addProperty("Duration", ""); }
    return row;
  }
  static double dist(JsonObject r, P p) {
    if (p == null || !p.has("Latitude") || !p.has("Longitude")) return -1;
    return Math.round(km(p.d("Latitude"), p.d("Longitude"), d(r, "Latitude"), d(r, "Longitude")) * 100) / 100.0;
  }
  static List<JsonObject> restos(P p) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject r : rows("restaurants")) l.add(R(out(r), p));
    if (p.has("Latitude")) l.sort(Comparator.comparingDouble(x -> d(x, "Distance")));
    return l;
  }
  static boolean inCity(JsonObject r, P p) {
    String c = p.s("CityName", "City"), id = p.s("CityId");
    if (!c.isEmpty() && !c.equalsIgnoreCase("NULL") && !s(r, "CityName").equalsIgnoreCase(c)) return false;
    return id.isEmpty() || id.equals("0") || eq(s(r, "CityId"), id);
  }

  static final String[] CFIELDS = "Name,LastName,DisplayName,CustomerImage,EmailId,Mobile,FacebookTwitterId,CityId,CityName,CountryId,CountryName,LocationId,LocationName,Gender,Age,SinceFrom,FMUserFlag".split(",");

  /** Adds a customer's public fields and social counts (seen from the requesting customer) to a row. */
  static JsonObject C(JsonObject row, String idKey, P p) {
    String id = s(row, idKey);
    JsonObject c = cust(id);
    if (c == null) return row;
    for (String k : CFIELDS) if (!row.has(k) && c.has(k)) row.add(k, c.get(k).deepCopy());
    if (!row.has("City")) row.add("City", j(s(c, "CityName")));
    if (!row.has("ContactNo")) row.add("ContactNo", j(s(c, "Mobile")));
    String me = p == null ? "" : p.s("CustomerId");
    put(row, "FollowedBy", where("follows", "FollowsId", id).size(), "Following", where("follows", "CustomerId", id).size(),
        "IsFollows", one("follows", "CustomerId", me, "FollowsId", id) != null ? 1 : 0,
        "CountOfFriends", friends(id).size(), "FriendStatus", friendState(me, id),
        "Pledge", pledged(id), "MealPledged", pledged(id), "FMUsers", where("customers", "FMUserFlag", 1).size());
    return row;
  }
  static int pledged(String cid) { int n = 0; for (JsonObject x : where("pledges", "CustomerId", cid)) n += i(x, "NumberOfPledges"); return n; }
  static List<String> friends(String id) {
    List<String> l = new ArrayList<>();
    for (JsonObject f : where("friends", "RequestStatus", 2)) {
      if (eq(s(f, "CustomerId"), id)) l.add(s(f, "FriendId"));
      else if (eq(s(f, "FriendId"), id)) l.add(s(f, "CustomerId"));
    }
    return l;
  }
  /** 0 none, 1 request sent by me, 2 friends, 3 request received by me. */
  static int friendState(String me, String other) {
    JsonObject f = one("friends", "CustomerId", me, "FriendId", other);
    if (f != null) return i(f, "RequestStatus") == 2 ? 2 : 1;
    f = one("friends", "CustomerId", other, "FriendId", me);
    return f == null ? 0 : i(f, "RequestStatus") == 2 ? 2 : 3;
  }

  // ---------- promotions ----------
  static boolean active(JsonObject promo) {
    LocalDate t = LocalDate.now(), f = date(s(promo, "FromDate")), to = date(s(promo, "ToDate"));
    return (f == null || !t.isBefore(f)) && (to == null || !t.isAfter(to));
  }
  static List<JsonObject> promos(String rid) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject x : rows("promos")) if (active(x) && (rid == null || eq(s(x, "RestaurantId"), rid))) l.add(x);
    return l;
  }
  static final String PROMO = "#CampaignId,#PromoId,#PromoTypeId,#RestaurantId,#BOTRestaurantId,#IsVaults,#PromoFlag,#StatusFlag,PromoType,PromoDescription,RestaurantName,PromoDetails,PromoImage,FromDate,ToDate,ContactNo,PromoAudio,PromoVideo,PromoURL,Message,TotalPledge,DateOfRedeem,RestaurantLogo,LocationName,CouponCode,#RedeemFlag,POSPromoCode,IsVault";

  /** A promo row as the customer sees it: with the state of the customer's copy (1 tiffin box, 2 trash, 3 redeemed). */
  static JsonObject promoView(JsonObject promo, String cid, P p) {
    JsonObject r = R(out(promo), p);
    JsonObject mine = cid.isEmpty() ? null : one("coupons", "CustomerId", cid, "PromoId", s(promo, "PromoId"), "CampaignId", s(promo, "CampaignId"));
    int st = mine == null ? 0 : i(mine, "StatusFlag");
    LocalDate to = date(s(promo, "ToDate"));
    int flag = st == 1 ? 2 : st == 2 ? 3 : st == 3 ? 1 : to != null && !to.isAfter(LocalDate.now().plusDays(3)) ? 4 : 5;
    put(r, "StatusFlag", st, "IsVaults", st == 1 ? 1 : 0, "IsVault", st == 1 ? "1" : "0", "PromoFlag", flag,
        "RedeemFlag", mine == null ? 0 : i(mine, "RedeemFlag"), "DateOfRedeem", s(mine, "DateOfRedeem"));
    if (mine != null && !s(mine, "CouponCode").isEmpty()) r.addProperty("CouponCode", s(mine, "CouponCode"));
    return fill(r, PROMO);
  }
  static JsonArray myCoupons(P p, int status) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject c : where("coupons", "CustomerId", p.s("CustomerId"))) {
      if (i(c, "StatusFlag") != status && !(status == 1 && i(c, "StatusFlag") == 3)) continue;
      JsonObject promo = one("promos", "PromoId", s(c, "PromoId"), "CampaignId", s(c, "CampaignId"));
      if (promo != null) l.add(promoView(promo, p.s("CustomerId"), p));
    }
    return a(l);
  }
  /** The coupon board's promos: the restaurant's, of the sent campaign (if any), running within the sent dates. */
  static List<JsonObject> boardPromos(P p) {
    LocalDate f = dayOr(p.s("FromDate"), LocalDate.MIN), t = dayOr(p.s("ToDate"), LocalDate.MAX);
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject x : where("promos", "RestaurantId", rid(p))) {
      if (p.has("CampaignId") && !eq(s(x, "CampaignId"), p.s("CampaignId"))) continue;
      LocalDate pf = date(s(x, "FromDate")), pt = date(s(x, "ToDate"));
      if ((pt == null || !pt.isBefore(f)) && (pf == null || !pf.isAfter(t))) l.add(x);
    }
    return l;
  }
  static JsonObject coupon(P p) {
    String cid = p.s("CustomerId"), pid = p.s("PromoId"), camp = p.s("CampaignId");
    JsonObject c = pid.isEmpty() ? one("coupons", "CustomerId", cid, "CampaignId", camp) : one("coupons", "CustomerId", cid, "PromoId", pid);
    if (c == null && p.has("CouponCode")) c = one("coupons", "CustomerId", cid, "CouponCode", p.s("CouponCode"));
    return c;
  }

  // ---------- customers ----------
  static final String CUSTOMER = "CustomerCity,EmailId,Mobile,Name,Message,CustomerImage,CustomerPassword,CouponMessage,RestaurantName,#RestaurantId,#IsRestaurant,#CustomerId,#VerificationStatus";
  static JsonObject clsCustomer(JsonObject c, String message) {
    if (c == null) return fill(msg(message), CUSTOMER);
    List<JsonObject> staff = where("staff", "CustomerId", s(c, "CustomerId"));
    JsonObject r = staff.isEmpty() ? null : resto(s(staff.get(0), "RestaurantId"));
    return fill(put(pick(c, "Name,Mobile,EmailId,CustomerImage,CouponMessage"), "CustomerId", i(c, "CustomerId"), "CustomerCity", s(c, "CityName"),
        "VerificationStatus", i(c, "VerificationStatus"), "IsRestaurant", staff.isEmpty() ? 0 : 1, "RestaurantId", r == null ? 0 : i(r, "RestaurantId"),
        "RestaurantName", s(r, "RestaurantName"), "Message", message), CUSTOMER);
  }
  static JsonObject byMobileOrEmail(String v) {
    if (v.isEmpty()) return null;
    for (JsonObject c : rows("customers")) if (s(c, "Mobile").equalsIgnoreCase(v) || s(c, "EmailId").equalsIgnoreCase(v)) return c;
    return null;
  }
  static JsonObject newCustomer(P p, String name, String system) {
    int id = nextId("customers", "CustomerId", 1);
    JsonObject city = one("cities", "CityId", p.s("CityId"));
    if (city == null) city = one("cities", "CityName", p.s("CityName"));
    return insert("customers", o("CustomerId", id, "Name", name, "LastName", name, "DisplayName", name, "EmailId", p.s("EmailId"),
        "Mobile", p.s("Mobile"), "_Password", p.s("Password"), "System", system, "FacebookTwitterId", p.s("FacebookTwitterId", "FBTWId"),
        "CityId", city == null ? 0 : i(city, "CityId"), "CityName", city == null ? p.s("CityName") : s(city, "CityName"),
        "CountryId", city == null ? p.i("CountryId") : i(city, "CountryId"), "CountryName", p.s("CountryName"),
        "LocationName", p.s("LocationName"), "CustomerImage", "", "VerificationStatus", 0, "FMUserFlag", 0, "SinceFrom", today(),
        "NotificationFlag", "1", "PopUpFlag", "1", "NearMeInKM", "5", "NumberOfCoupons", "5", "CouponMessage", loginCouponMessage(city)));
  }
  /** Sign-up gives the city's login coupons to the new customer's tiffin box. */
  static String loginCouponMessage(JsonObject city) {
    int n = 0;
    for (JsonObject x : rows("promos")) if (i(x, "IsLoginCoupon") == 1 && active(x) && (city == null || eq(s(x, "CityId"), s(city, "CityId")))) n++;
    return n == 0 ? "" : n + " welcome coupon(s) are waiting in your Tiffin Box.";
  }
  static void giveLoginCoupons(JsonObject c) {
    for (JsonObject x : rows("promos"))
      if (i(x, "IsLoginCoupon") == 1 && active(x) && eq(s(x, "CityId"), s(c, "CityId")))
        insert("coupons", o("CustomerId", i(c, "CustomerId"), "PromoId", i(x, "PromoId"), "CampaignId", i(x, "CampaignId"), "CouponCode", s(x, "CouponCode"),
            "RestaurantId", i(x, "RestaurantId"), "StatusFlag", 1, "RedeemFlag", 0, "DateOfRedeem", ""));
  }

  static JsonObject profile(JsonObject c) {
    JsonObject r = out(c);
    JsonArray prefs = new JsonArray(), cuis = new JsonArray(), bev = new JsonArray(), st = new JsonArray(), h = new JsonArray(), w = new JsonArray(), pl = new JsonArray();
    for (String x : s(c, "FoodPreferences").split(",")) if (!x.isEmpty()) prefs.add(o("FoodPreferences", x));
    Set<String> mine = set(s(c, "CuisineIds"));
    for (JsonObject k : cfgRows("cuisines")) if (mine.contains(s(k, "CuisineId")) || mine.contains(s(k, "Cuisine").toLowerCase(Locale.ROOT))) cuis.add(o("Cuisine", s(k, "Cuisine"), "CuisineId", s(k, "CuisineId")));
    Set<String> mb = set(s(c, "Beverage"));
    for (JsonObject k : cfgRows("beverages")) if (mb.contains(s(k, "LiquorId")) || mb.contains(s(k, "LiquorName").toLowerCase(Locale.ROOT)))
      bev.add(o("Beverage", s(k, "LiquorName"), "IsSelected", true));
    for (JsonObject k : cfgRows("custstatus")) st.add(o("Id", s(k, "Id"), "CustomerStatus", s(k, "CustomerStatus"),
        "IsSelected", s(k, "Id").equals(s(c, "CustStatus"))));
    for (String x : s(c, "HomeAddress").split("\\|")) if (!x.isEmpty()) h.add(o("HomeAdderss", x));
    for (String x : s(c, "WorkAddress").split("\\|")) if (!x.isEmpty()) w.add(o("WorkAdderss", x));
    for (String x : s(c, "PlayAddress").split("\\|")) if (!x.isEmpty()) pl.add(o("PlayAdderss", x));
    put(r, "Preferences", prefs, "Cuisines", cuis, "Beverages", bev, "Status", st, "HomeAddr", h, "WorkAddr", w, "PalyAddr", pl,
        "FacebookId", s(c, "FBId"), "TwitterId", s(c, "TWId"), "GooglePlusId", s(c, "GPId"), "IsProfileUpdate", !s(c, "DOB").isEmpty(), "Message", "");
    return fill(r, "CountryId,PopUpFlag,Gender,CityName,CityId,BdayAnniFlag,NumberOfCoupons,NearMeInKM,QRRestaurant,IsAlcoholic,AnniversaryDate,DOB,CustomerImage,LastName,DisplayName,CustStatus,Allergies,LocationName,Mobile,NotificationFlag,EmailId");
  }

  static JsonObject staffRow(JsonObject st, JsonObject r) {
    List<JsonObject> menu = new ArrayList<>(where("menus", "Flag", "Owner"));
    Set<String> rights = set(s(st, "Rights"));
    if (!rights.isEmpty() && !rights.contains("all")) menu.removeIf(m -> !rights.contains(s(m, "Uniqueid").toLowerCase(Locale.ROOT)));
    StringJoiner ids = new StringJoiner(","), names = new StringJoiner(","), order = new StringJoiner(",");
    for (JsonObject m : menu) { ids.add(s(m, "Uniqueid")); names.add(s(m, "Discription")); order.add(s(m, "Order")); }
    JsonObject acc = one("accounts", "AccountId", s(r, "AccountId"));
    return fill(put(pick(r, "RestaurantName,RestaurantId,RestaurantLogo,Cuisines,GroupId,ClientId,AccountId"), "Location", s(r, "LocationName"),
        "City", s(r, "CityName"), "ServicesRightsId", ids.toString(), "ServicesRights", names.toString(), "OrderForOwner", order.toString(),
        "ClubId", s(st, "ClubId"), "ClubName", s(st, "ClubName"), "IsAppLogo", "1", "ScrollFlag", "0", "IsToggle", "1",
        "OpeningHours", s(r, "OpeningsHours"), "SqlmApiUrl", s(st, "SqlmApiUrl"), "AccountName", s(acc, "AccountName"),
        // the outlet's sales are its account's sales when it is the account's only outlet
        "IsAccountwiseSale", String.valueOf(where("restaurants", "AccountId", s(r, "AccountId")).size() == 1),
        "IsOrderModify", "1", "IsIRD", "0", "URL", s(st, "URL"), "IsPacketUpdated", "0", "CurrencySymbol", "\u20b9", "CurrencyText", "INR",
        "FeedbackSubscription", i(st, "FeedbackSubscription"), "IsAnalytics", i(st, "IsAnalytics") == 1,
        "IsEnableBOT", s(r, "IsTblBookFacility").equals("1")), "ForeColour,BackGroundColour");
  }

  // ---------- registry ----------
  static {
    // ===== places =====
    r("AllCountries/GetFuncPubAllCountries", p -> fillAll(copyAll("countries"), "#CountryId,CountryName,CountryDialCode,Message"));
    r("AllCities/GetFuncPubAllCities|AllCities/GetFunPubAllCities|SignUpCities/FunPubGetAllCitiesForSignUp", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject c : rows("cities")) if ((!p.has("CountryId") || eq(s(c, "CountryId"), p.s("CountryId"))) && (!p.s("IsSignUp").equals("1") || i(c, "IsSignUp") == 1)) l.add(out(c));
      return fillAll(l, "#CityId,CityName,Message");
    });
    r("AllLocations/GetFunPubAllLocations", p -> {
      String c = p.s("CityName", "CityId");
      JsonObject city = one("cities", "CityId", c);
      if (city == null) city = one("cities", "CityName", c);
      return fillAll(city == null ? new ArrayList<>() : copyOf(where("locations", "CityId", s(city, "CityId"))), "#LocationId,LocationName,Message");
    });
    r("BotPosGetCountryCode/FunPubGetCountryCode", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject c : rows("countries")) l.add(put(pick(c, "DefaultDialCode,MinLength,MaxLength"), "Id", s(c, "CountryId"),
          "Name", s(c, "CountryName"), "DialCode", s(c, "CountryDialCode"), "ImageCode", i(c, "ImageCode")));
      return o("CCodes", a(l));
    });
    r("CityLocationCountryIds/FunPubgetLocationCityCountryIds", p -> {
      JsonObject co = one("countries", "CountryName", p.s("CountryName")), ci = one("cities", "CityName", p.s("CityName")), lo = one("locations",
          "LocationName", p.s("LocationName"));
      return o("CountryId", co == null ? (ci == null ? 0 : i(ci, "CountryId")) : i(co, "CountryId"), "CityId", ci == null ? 0 : i(ci, "CityId"),
          "LocationId", lo == null ? 0 : i(lo, "LocationId"));
    });
    r("GetCityId/GetFunPubCityId", p -> cityAnswer(one("cities", "CityName", p.s("CityName")), ""));
    r("GetFormatedAddress/FunPubRetrieveFormatedAddress", p -> {
      JsonObject best = null; double bd = 60;
      for (JsonObject c : rows("cities")) { double k = km(p.d("Latitude"), p.d("Longitude"), d(c, "Latitude"), d(c, "Longitude")); if (k < bd) { bd = k; best = c; } }
      return cityAnswer(best, best == null ? "No city found near this position" : "Success");
    });
    r("GetDeliveryAddress/FunPubGetDeliveryArea", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject lo : rows("locations")) {
        JsonObject c = one("cities", "CityId", s(lo, "CityId"));
        double k = km(p.d("Latitude"), p.d("Longitude"), d(lo, "Latitude"), d(lo, "Longitude"));
        if (p.has("Latitude") && k > 60) continue;
        String full = s(lo, "LocationName") + ", " + s(c, "CityName");
        l.add(put(put(pick(lo, "LocationId,Latitude,Longitude"), "CityId", s(c, "CityId"), "IntLocCityId", s(c, "CityId"), "CityName", s(c, "CityName"),
            "LocalityName", s(lo, "LocationName"), "SubLocality1", s(lo, "LocationName"), "SubLocality2", "", "SubLocality3", "",
            "AdministrativeLocality1", s(c, "CityName"), "Address", full, "FullAddress", full,
            "GeoLocation", s(lo, "Latitude") + "," + s(lo, "Longitude"), "Message", ""), "_km", k));
      }
      l.sort(Comparator.comparingDouble(x -> d(x, "_km")));
      l.forEach(x -> x.remove("_km"));
      return a(l);
    });

    // ===== customers =====
    r("CheckLogin/PostFunPubCheckLogin", p -> {
      JsonObject c = byMobileOrEmail(p.s("Username", "UserName"));
      if (c == null || !s(c, "_Password").equals(p.s("Password"))) return clsCustomer(null, "Invalid Username or Password");
      return clsCustomer(c, "Success");
    });
    r("CheckFBTWLogin/GetFunPubCheckFBTWLogin", p -> {
      JsonObject c = p.has("FacebookTwitterId") ? one("customers", "FacebookTwitterId", p.s("FacebookTwitterId")) : null;
      return clsCustomer(c, c == null ? "New User" : "Success");
    });
    r("CreateCustomerNew/PostFuncPubCreateCustomerNew", p -> {
      String email = p.s("EmailId"), mob = p.s("Mobile");
      boolean owner = p.has("TableNo") || p.has("AccountId") && p.has("RestaurantId");
      JsonObject byMail = email.isEmpty() ? null : byMobileOrEmail(email), byMob = byMobileOrEmail(mob);
      JsonObject c; String m;
      if (!owner && byMail != null) return fill(o("Message", "Email-Id Already Exists"), "#CustomerId,Name,Mobile,CouponMessage");
      if (byMob != null) { c = byMob; m = "Mobile Already Exists"; if (!owner) return fill(o("Message", m, "CustomerId", i(c, "CustomerId")),
          "Name,Mobile,CouponMessage"); }
      else { c = newCustomer(p, p.s("Username", "UserName"), p.s("System").isEmpty() ? "FM" : p.s("System")); m = "Success"; giveLoginCoupons(c); }
      if (owner && p.has("TableNo")) seat(rid(p), p.s("TableNo"), c, 0);
      return put(pick(c, "Name,Mobile,CouponMessage"), "CustomerId", i(c, "CustomerId"), "Message", m);
    });
    r("CreateFBTWCustomer/PostFunPubCreateFBTWCustomer", p -> {
      String fb = p.s("FBTWId", "FacebookTwitterId");
      JsonObject c = fb.isEmpty() ? null : one("customers", "FacebookTwitterId", fb);
      if (c == null) c = byMobileOrEmail(p.s("Mobile"));
      if (c == null) { c = newCustomer(p, p.s("UserName", "Username"), p.s("System")); giveLoginCoupons(c); }
      else { if (!fb.isEmpty()) c.addProperty("FacebookTwitterId", fb); if (p.has("Mobile")) c.addProperty("Mobile", p.s("Mobile")); }
      return clsCustomer(c, "Success");
    });
    r("CheckCustomerFlag/GetFunPubCustomerCheckFlag", p -> { JsonObject c = cust(p); return o("MessageCode", i(c, "IsDeveloper"),
        "IsApprover", i(c, "IsApprover"), "NewsTrack", i(c, "NewsTrack")); });
    r("CustomerCuisineList/GetFunPubCustomerCuisineList", p -> {
      JsonObject c = cust(p); StringJoiner n = new StringJoiner(",");
      Set<String> mine = set(s(c, "CuisineIds"));
      for (JsonObject k : cfgRows("cuisines")) if (mine.contains(s(k, "CuisineId"))) n.add(s(k, "Cuisine"));
      List<JsonObject> ss = new ArrayList<>();
      for (JsonObject x : cfgRows("sessions")) ss.add(o("SessionName", s(x, "SessionName"), "SessionId", s(x, "SessionId")));
      return o("CuisineName", n.toString(), "Sessions", a(ss));
    });
    r("CustomerDetails/GetFunPubCustomerDetails", p -> { JsonObject c = cust(p); return c == null ? msg("Data Not Exists") : profile(c); });
    r("UpdateCustomerDetails/FunPubUpdateCustomerDetails", p -> {
      JsonObject c = cust(p);
      if (c == null) return msg("Data Not Exists");
      String[][] map = {{"LastName", "LastName"}, {"LastName", "Name"}, {"LastName", "DisplayName"}, {"DOB", "DOB"}, {"EmailId", "EmailId"}, {"FBId",
          "FBId"}, {"TWId", "TWId"}, {"GPId", "GPId"},
          {"AnniversaryDate", "AnniversaryDate"}, {"Status", "CustStatus"}, {"IsVeg", "IsVeg"}, {"NearMeInKM", "NearMeInKM"}, {"NumberOfCoupons",
              "NumberOfCoupons"},
          {"BdayAnniFlag", "BdayAnniFlag"}, {"FoodPreferences", "FoodPreferences"}, {"Allergies", "Allergies"}, {"CuisineIds",
              "CuisineIds"}, {"HomeAddress", "HomeAddress"},
          {"PlayAddress", "PlayAddress"}, {"WorkAddress", "WorkAddress"}, {"Mobile", "Mobile"}, {"NotificationFlag", "NotificationFlag"}, {"Beverage",
              "Beverage"},
          {"Gender", "Gender"}, {"IsAlcoholic", "IsAlcoholic"}, {"QRCode", "QRRestaurant"}, {"CityId", "CityId"}, {"PopUpFlag", "PopUpFlag"}};
      for (String[] m : map) if (p.m.containsKey(P.norm(m[0])) && (!p.s(m[0]).isEmpty() || !m[0].equals("CityId"))) c.addProperty(m[1], p.s(m[0]));
      JsonObject city = one("cities", "CityId", s(c, "CityId"));
      if (city != null) c.addProperty("CityName", s(city, "CityName"));
      return msg(OK);
    });
    r("UpdateCustomerEmailId/PostFunPubUpdateCustomerEmailId", p -> {
      JsonObject c = cust(p);
      if (c == null) return msg("Data Not Exists");
      boolean had = !s(c, "EmailId").isEmpty();
      c.addProperty("EmailId", p.s("EmailId"));
      if (p.has("Mobile")) c.addProperty("Mobile", p.s("Mobile"));
      return msg(had ? OK : INS);
    });
    r("UpdateCustomerImage/PostFunPubUpdateCustomerImage", p -> { JsonObject c = cust(p); if (c == null) return msg("Data Not Exists"); c.addProperty("CustomerImage", p.s("CustomerImage")); return msg(OK); });
    r("UpdateCustomerPassword/FunPubUpdateCustomerPassword", p -> {
      JsonObject c = byMobileOrEmail(p.s("EmailId", "Mobile"));
      if (c == null || s(c, "_OTP").isEmpty() || !s(c, "_OTP").equals(p.s("OTP"))) return msg("Data Not Exists");
      c.addProperty("_Password", p.s("NewPassword")); c.remove("_OTP");
      return msg(OK);
    });
    r("ForgetCustomerDetails/PostFuncPubForgetCustomerDetails", p -> {
      JsonObject c = byMobileOrEmail(p.s("EmailId", "MobileNo"));
      if (c == null) return msg("Email-Id is not registered");
      String otp = code4(); c.addProperty("_OTP", otp);
      outbox("email", s(c, "EmailId"), "Your password reset code is " + otp);
      return msg("Email Send Successfully");
    });
    r("SendLoginOTP/FunPubSendSMS", p -> {
      JsonObject c = cust(p.s("CustomerId"));
      if (c == null) c = byMobileOrEmail(p.s("MobileNo"));
      if (c == null) return o("StatusCode", "1", "Status", "Customer not found");
      String otp = code4(); c.addProperty("_OTP", otp);
      outbox("sms", p.s("MobileNo").isEmpty() ? s(c, "Mobile") : p.s("MobileNo"), "Your verification code is " + otp);
      return o("StatusCode", "0", "Status", "OTP sent");
    });
    r("CustomerVerification/PostFunPubCustomerVerification", p -> {
      JsonObject c = cust(p);
      insert("logs", o("Type", "verification", "CustomerId", p.s("CustomerId"), "MsgType", p.s("MsgType"), "Event", p.s("Event"), "At", now()));
      if (c == null) return msg("Data Not Found");
      if (p.i("VerificationFlag") != 2) return msg(INS);
      if (s(c, "_OTP").isEmpty() || !s(c, "_OTP").equals(p.s("VCode"))) return msg("Data Not Found");
      c.addProperty("VerificationStatus", 1); c.remove("_OTP");
      return msg(OK);
    });
    r("OLOGetCustomerID/FunPubGetCustomerID", p -> { JsonObject c = byMobileOrEmail(p.s("MobileNo")); return o("CustomerName", s(c, "Name"),
        "EmailID", s(c, "EmailId"), "CustomerId", s(c, "CustomerId")); });
    r("AccountDetailsByCustId/FunGetAccountListByCustId", p -> {
      List<JsonObject> l = new ArrayList<>(); Set<String> seen = new HashSet<>();
      for (JsonObject st : where("staff", "CustomerId", p.s("CustomerId"))) {
        JsonObject r = resto(s(st, "RestaurantId"));
        JsonObject acc = r == null ? null : one("accounts", "AccountId", s(r, "AccountId"));
        if (acc != null && seen.add(s(acc, "AccountId"))) l.add(fill(out(acc), "AccountId,AccountName,CityName,LocationName,Logo"));
      }
      // no AccountList at all for a customer without accounts: the home screen shows the account picker for any list
      return l.isEmpty() ? o("StatusCode", "1") : o("StatusCode", "0", "AccountList", a(l));
    });
    r("RestaurantLogin/FunPubGetRestaurantLoginDetails", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject st : where("staff", "CustomerId", p.s("CustomerId"))) { JsonObject r = resto(s(st, "RestaurantId")); if (r != null) l.add(staffRow(st, r)); }
      return a(l);
    });
    r("DishCoMenuList/FunPubGetDishCoMenu", p -> {
      List<JsonObject> u = new ArrayList<>(), w = new ArrayList<>();
      boolean isStaff = !where("staff", "CustomerId", p.s("CustomerId")).isEmpty();
      for (JsonObject m : rows("menus")) {
        JsonObject x = fill(pick(m, "Uniqueid,Discription,ImageName,Order"), "#count,?isCounterVisible");
        if (s(m, "Flag").equalsIgnoreCase("Owner")) { if (isStaff) w.add(x); } else u.add(x);
      }
      Comparator<JsonObject> byOrder = Comparator.comparingInt(x -> i(x, "Order"));
      u.sort(byOrder); w.sort(byOrder);
      return o("User", a(u), "Owner", a(w));
    });

    // ===== restaurants =====
    r("AccountWiseRestaurantList/FunPubGetAccountWiseRestList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject r : restos(p)) if (eq(s(r, "AccountId"), p.s("AccountId")) && inCity(r, p)) l.add(r);
      return fillAll(l, "RestaurantId,RestaurantName,RestaurantLogo,LocationName,CityName,Distance,Latitude,Longitude,Cuisines,TotalPledge,#IsHomeDelivery,#AvgMealRate,#PromoFlag,#BOTRestaurantId,Establishments,Message");
    });
    r("CheckRestaurantsPayments/FunPubGetRestaurantPaymentTypes", p -> {
      JsonObject r = resto(rid(p)); List<JsonObject> l = new ArrayList<>();
      if (r != null) for (String x : s(r, "_Payments").split(",")) { String[] kv = x.split(":"); if (kv.length == 2) l.add(o("PaymentType", kv[0],
          "IsActive", kv[1])); }
      return a(l);
    });
    r("GetSecretKey/FunPubGetRestaurantSecretKey", p -> {
      List<JsonObject> l = copyOf(where("merchants", "RestaurantId", rid(p)));
      if (l.isEmpty()) l = copyOf(where("merchants", "RestaurantId", 0));
      if (p.i("IsWallet") == 1) l.removeIf(x -> i(x, "IsWallet") != 1);
      return fillAll(l, "MerchantId,MerchantName,SecretKey,Url,SIKey,PaymentType,CheckSumString,Clientid,Id,#IsPaymentGateway,#IsWallet");
    });
    r("FeedbackNearByRestList/FunPubGetNearByRestaurantList|NearByRestList/FunPubGetNearByRestaurantList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject r : restos(p)) {
        if (!inCity(r, p)) continue;
        boolean in = checkedIn(p.s("CustomerId"), s(r, "RestaurantId"));
        l.add(put(pick(r, "RestaurantId,RestaurantName,RestaurantLogo,Distance"), "Location", s(r, "LocationName"),
            "MealPledged", pledged(p.s("CustomerId")), "StatusFlag", in ? 1 : 0));
      }
      // MaxRecordsCount is the count the app already holds (its offset); it pages by 20
      int from = Math.min(Math.max(0, p.i("MaxRecordsCount")), l.size());
      return a(l.subList(from, Math.min(l.size(), from + 20)));
    });
    r("HDCheckOnlineOrderFacility/FunPubCheckOnlineOrderFacility", p -> {
      for (JsonObject r : rows("restaurants")) if (i(r, "IsHomeDelivery") == 1 && inCity(r, p)) return msg("1");
      return msg("Online ordering is coming soon in your city.");
    });
    r("HDRestaurantListStatus/FunCheckRestaurantDeliveryStatus|HdRestaurantPolygonDeliveryStatus/FunCheckRestaurantDeliveryStatus", p -> {
      JsonObject r = resto(rid(p));
      if (r == null || i(r, "IsHomeDelivery") != 1) return new JsonPrimitive(false);
      String poly = p.s("PolygonId", "DeliveryLocationId");
      if (!poly.isEmpty() && !poly.equals("0")) return new JsonPrimitive(set(s(r, "_Polygons")).contains(poly.toLowerCase(Locale.ROOT)));
      double k = dist(r, p);
      return new JsonPrimitive(k >= 0 && k <= d(r, "DeliveryRadiusKm"));
    });
    r("HDRestaurantPolygonList/FunPubGetRestuarantList", p -> {
      String poly = p.s("CoordinateId");
      if ((poly.isEmpty() || poly.equals("0")) && p.has("Lattitute", "Latitude")) { // by position: the area of the nearest locality
        JsonObject near = null; double best = Double.MAX_VALUE;
        for (JsonObject loc : rows("locations")) { double k = km(p.d("Lattitute", "Latitude"), p.d("Longitude"), d(loc, "Latitude"), d(loc, "Longitude"));
          if (k < best) { best = k; near = loc; } }
        JsonObject g = near == null ? null : one("polygons", "PolygonName", s(near, "LocationName"));
        if (g != null) poly = s(g, "PolygonId");
      }
      JsonObject pg = one("polygons", "PolygonId", poly);
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject r : restos(p)) {
        if (i(r, "IsHomeDelivery") != 1 || pg != null && !set(s(resto(s(r, "RestaurantId")), "_Polygons")).contains(poly)) continue;
        boolean recent = !where("orders", "CustomerId", p.s("CustomerId"), "RestaurantId", s(r, "RestaurantId")).isEmpty();
        l.add(fill(put(r, "IsDeliver", "1", "IsRecentOrder", recent ? "1" : "0", "City", s(r, "CityName"), "Location", s(r, "LocationName")),
            "DeliveryFromTime,DeliveryToTime,MinTime,Distance,EveningDeliveryFromTime,Location,TotalPledge,MorningDeliveryFromTime,GroupId,City,MorningDeliveryToTime,FeedbackFacility,RestaurantName,IsRecentOrder,RestaurantId,AccountId,RestaurantLogo,MinOrder,EveningDeliveryToTime,Cuisines,IsDeliver"));
      }
      l = l.subList(Math.min(Math.max(p.i("MaxRecordCount"), 0), l.size()), l.size()); // MaxRecordCount: the rows the app already has
      return o("PolygonName", s(pg, "PolygonName"), "PolygonId", poly, "StatusCode", l.isEmpty() ? "1" : "0",
          "Status", l.isEmpty() ? "No restaurant delivers here" : "Success", "RestaurantDeliveryList", a(l));
    });
    r("HDSearchPolygon/FunPubGetAddressList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject g : rows("polygons")) if (s(g, "PolygonName").toLowerCase(Locale.ROOT).contains(p.s("SearchText").toLowerCase(Locale.ROOT))) l.add(o("PolygonName", s(g, "PolygonName"), "PolygonID", s(g, "PolygonId")));
      return o("StatusCode", l.isEmpty() ? "1" : "0", "Status", l.isEmpty() ? "Data Not Exists" : "Success", "PolygonList", a(l));
    });
    r("HDUpdateRestaurantOrderType/FunPubUpdateRestaurantOrderType", p -> { JsonObject r = resto(rid(p)); if (r == null) return msg("Data Not Exists"); r.addProperty("RestaurantOrderType", p.i("OrderTyp", "OrderType")); return msg(OK); });
    r("IsRestaurantOpen/GetFunPubIsRestaurantOpen", p -> o("Message", isOpen(resto(rid(p))) ? 1 : 0));
    r("NoOfRestaurant/GetFunPubNoOfRestaurant", p -> { int n = 0; for (JsonObject r : rows("restaurants")) if (inCity(r, p)) n++; return o("NoOfRestaurants", n); });
    r("QRCode/FunPubGetRestaurantName", p -> {
      JsonObject r = one("restaurants", "QRCode", p.s("QRCode"));
      if (r == null) { JsonObject t = one("tables", "QRCodeValue", p.s("QRCode")); if (t != null) r = resto(s(t, "RestaurantId")); }
      return r == null ? msg("Data not exists") : o("Message", s(r, "RestaurantName"), "RestaurantId", s(r, "RestaurantId"));
    });
    r("CheckIsRestaurantNear/GetFunPubIsRestaurantOpen", p -> {
      JsonObject r = resto(rid(p));
      if (r == null) return o("Message", "0", "MessageCode", 0);
      double m = km(p.d("Latitude"), p.d("Longitude"), d(r, "Latitude"), d(r, "Longitude")) * 1000;
      boolean near = m <= num(config.has("NearRadiusMeters") ? config.get("NearRadiusMeters").getAsString() : "500");
      return o("Message", near ? "1" : "0", "MessageCode", (int) Math.round(m), "RestaurantId", s(r, "RestaurantId"));
    });
    r("UpdateLatLong/FunPubUpdateLatLong", p -> {
      JsonObject r = resto(rid(p));
      if (r == null || where("staff", "CustomerId", p.s("CustomerId"), "RestaurantId", s(r, "RestaurantId")).isEmpty()) return msg("Not allowed for this user");
      r.addProperty("Latitude", p.d("NewLatitude")); r.addProperty("Longitude", p.d("NewLongitude"));
      return msg("Lat/Long updated Successfully");
    });
    r("SingleRestaurantDetails/GetFunPubGetSingleRestaurantDetails", p -> {
      JsonObject r0 = resto(rid(p));
      if (r0 == null) return new JsonArray();
      JsonObject r = R(out(r0), p);
      String id = s(r0, "RestaurantId"), me = p.s("CustomerId");
      List<JsonObject> dishes = new ArrayList<>(), tour = new ArrayList<>(), cp = new ArrayList<>();
      for (JsonObject d : where("dishes", "RestaurantId", id)) {
        dishes.add(put(pick(d, "RestaurantDishId,RestaurantDishName,Votes,DishImage,Rate,DishGlossary"), "FMUser", String.valueOf(rankedBy(me, d, 1)),
            "Friends", String.valueOf(rankedBy(me, d, 2)),
            "Rank", i(d, "DishRank"), "IsVeg", i(d, "DishType") == 1 ? 1 : 0, // IsDishLike: 1 when in the customer's top 10, at DishSequence
            "IsDishLike", top(me, d) == null ? 0 : 1, "DishSequence", top(me, d) == null ? 0 : i(top(me, d), "DishSequence")));
        tour.add(o("RestaurantDishId", s(d, "RestaurantDishId"), "TouristRank", String.valueOf(touristRank(d)), "TouristVotes",
            String.valueOf(touristVotes(d)), "TouristFMUser", String.valueOf(rankedBy(me, d, 1)), "TouristFriends", String.valueOf(rankedBy(me, d, 2))));
      }
      for (JsonObject x : promos(id)) cp.add(promoView(x, me, p));
      r.addProperty("Distance", Math.round(d(r, "Distance") * 1000)); // the detail reads metres
      put(r, "RestaurantID", id, "Rating", i(r0, "Rating"), "HomeDelivery", s(r0, "IsHomeDelivery"), "IsClubAccount", i(r0, "IsClubAccount"),
          "RestaurantFlag", "1",
          "CheckInStatus", o("StatusFlag", checkedIn(me, id) ? 1 : 0), "Cuisines", listOf(s(r0, "Cuisines"), "Cuisine"), "Facilities", facilities(r0),
          "CrediteCards", listOf(s(r0, "_Cards"), "CrediteCardsImage"), "MenuImages", listOf(s(r0, "_Menus"), "MenuImageName"), "RestaurantDishes", a(dishes),
          "TouristDetails", a(tour), "CustomersPromos", a(cp), "PromoImage", cp.isEmpty() ? "" : s(cp.get(0), "PromoImage"));
      return fill(r, "CityName,CityId,MinTime,MinOrder,AccountId,FeedbackFacility,RestaurantName,RestaurantAddress,Location,ContactNumber,Votes,OpeningsHours,RestaurantLogo,AvgMealRate,BOTRestaurantId,TotalPledge");
    });
    r("RestaurantSearch/FunPubSuggest", p -> {
      String t = p.s("Term", "SearchText").toLowerCase(Locale.ROOT);
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject r : rows("restaurants")) if (inCity(r, p) && s(r, "RestaurantName").toLowerCase(Locale.ROOT).contains(t)) l.add(o("SearchItem", s(r, "RestaurantName"), "SearchText", s(r, "RestaurantName"), "Type", "2", "SearchId", s(r, "RestaurantId")));
      for (JsonObject d : rows("dishes")) { JsonObject r = resto(s(d, "RestaurantId")); if (r != null && inCity(r, p) && s(d, "RestaurantDishName").toLowerCase(Locale.ROOT).contains(t)) l.add(o("SearchItem", s(d, "RestaurantDishName"), "SearchText", s(d, "RestaurantDishName"), "Type", "1", "SearchId", s(d, "RestaurantDishId"))); }
      for (JsonObject k : cfgRows("cuisines")) if (s(k, "Cuisine").toLowerCase(Locale.ROOT).contains(t)) l.add(o("SearchItem", s(k, "Cuisine"),
          "SearchText", s(k, "Cuisine"), "Type", "3", "SearchId", s(k, "CuisineId")));
      for (JsonObject lo : rows("locations")) if (s(lo, "LocationName").toLowerCase(Locale.ROOT).contains(t)) l.add(o("SearchItem", s(lo, "LocationName"), "SearchText", s(lo, "LocationName"), "Type", "4", "SearchId", s(lo, "LocationId")));
      if (p.s("Type").equals("5")) for (JsonObject c : rows("customers")) if (s(c, "Name").toLowerCase(Locale.ROOT).contains(t)) l.add(o("SearchItem", s(c, "Name"), "SearchText", s(c, "Name"), "Type", "5", "SearchId", s(c, "CustomerId"))); // people, for the friend search
      if (p.has("Type")) l.removeIf(x -> !s(x, "Type").equals(p.s("Type"))); // one type asked for (0: all)
      int top = p.has("TopCount") ? p.i("TopCount") : 25, skip = p.i("SkipCount");
      return a(l.subList(Math.min(skip, l.size()), Math.min(l.size(), skip + top)));
    });
    r("SearchRestaurant/FunPubSearch|RestaurantAdvSearch/FunPubSearchAdv|RestaurantSearch/FunPubSearch", Api::search);
    r("RestaurantDetailsByFilter/GetFunPubRestaurantDetailsByFilter|AllTouristDishesRankWiseFilter/GetFunPubAllTouristDishesRankWiseFilter", Api::landing);
    r("RestaurantList/GetFunPubRestaurantList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject r : restos(p)) if (inCity(r, p) && s(r, "RestaurantName").toLowerCase(Locale.ROOT).contains(p.s("RestaurantName").toLowerCase(Locale.ROOT)))
        l.add(put(pick(r, "RestaurantId,RestaurantName,CityName,LocationName,RestaurantLogo,Distance"),
            "ChatFlag", s(r, "ChatFlag").isEmpty() ? "1" : s(r, "ChatFlag")));
      return a(l);
    });
    r("CheckPromoFlag/FunPubCheckPromoFlag", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (String id : p.s("RestaurantId").split(",")) if (!id.trim().isEmpty()) l.add(o("RestaurantId", num(id.trim()),
          "PromoFlag", promos(id.trim()).isEmpty() ? 0 : 1));
      return a(l);
    });
    r("ImageAdvertisement/GetFunPubAdvertisementImages", p -> a(ads(p)));

    // ===== dishes and menus =====
    r("DishCoDishes/GetFunPubInsertCheckIn|ForYouDishes/GetFunPubDishForYouDish", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject d : where("dishes", "RestaurantId", rid(p))) {
        l.add(put(pick(d, "DishType,MenuHeadDescription,RestaurantDishName,RestaurantId,MenuHeadCode,MenuItemCode,Rate,RestaurantDishId"),
            "IsDishLike", String.valueOf(likeOf(p.s("CustomerId"), rid(p), d)), "Message", ""));
      }
      if (p.path.startsWith("foryou")) l.sort(Comparator.comparingInt(x -> i(x, "IsDishLike") == 1 ? 0 : i(x, "IsDishLike") == 2 ? 1 : 2));
      return a(l);
    });
    r("InsertUpdateCustomerDishLike/PostFunPubInsertUpdateCustomerDishLike", p -> {
      JsonObject d = p.has("RestaurantDishId") ? one("dishes", "RestaurantDishId", p.s("RestaurantDishId")) : one("dishes", "RestaurantId", rid(p),
          "MenuItemCode", p.s("MenuItemCode"));
      if (d == null) return msg("Data Not Exists");
      delete("likes", "CustomerId", p.s("CustomerId"), "RestaurantDishId", s(d, "RestaurantDishId"));
      insert("likes", o("CustomerId", p.s("CustomerId"), "RestaurantDishId", i(d, "RestaurantDishId"), "LikeFlag", p.i("LikeFlag")));
      return msg(OK);
    });
    r("InsertCustomerDishes/PostFunPubInsertCustomerDishes", p -> {
      String cid = p.s("CustomerId"), did = p.s("RestaurantDishId");
      List<JsonObject> mine = where("topdishes", "CustomerId", cid);
      JsonObject cur = one("topdishes", "CustomerId", cid, "RestaurantDishId", did);
      int seq = p.i("SequenceNumber"), old = p.i("OldSequenceNumber");
      if (cur == null) {
        if (one("dishes", "RestaurantDishId", did) == null) return msg("Data Not Exists");
        if (mine.size() >= 10) return msg("Limit Exceeded");
        if (seq <= 0 || seq > 10) for (seq = 1; one("topdishes", "CustomerId", cid, "DishSequence", seq) != null; seq++); // no slot given: the first empty one
        if (one("topdishes", "CustomerId", cid, "DishSequence", seq) != null) // a taken slot: it and the later dishes move down one; an empty slot leaves the others where they are
          for (JsonObject x : mine) if (i(x, "DishSequence") >= seq) x.addProperty("DishSequence", i(x, "DishSequence") + 1);
        insert("topdishes", o("CustomerDishId", nextId("topdishes", "CustomerDishId", 1), "CustomerId", num(cid), "RestaurantDishId", num(did),
            "DishSequence", seq, "Rating", p.i("Rating")));
        return msg(INS);
      }
      if (old <= 0 && p.i("CustomerDishId") > 0 && seq > 0) { // a drop onto an empty slot moves only that dish (a pick from search has no CustomerDishId)
        cur.addProperty("DishSequence", seq);
        return msg(OK);
      }
      if (old <= 0 || seq <= 0) return msg("Data Already Exists");
      for (JsonObject x : mine) {
        int q = i(x, "DishSequence");
        if (x == cur) continue;
        if (old < seq && q > old && q <= seq) x.addProperty("DishSequence", q - 1);
        if (old > seq && q >= seq && q < old) x.addProperty("DishSequence", q + 1);
      }
      cur.addProperty("DishSequence", seq);
      return msg(OK);
    });
    r("DeleteCustomerDishes/GetFunPubDeleteCustomerDishes", p -> {
      JsonObject cur = one("topdishes", "CustomerId", p.s("CustomerId"), "RestaurantDishId", p.s("RestaurantDishId"));
      if (cur == null) return msg("Data Not Exists");
      rows("topdishes").remove(cur); // its slot stays empty; the other dishes keep theirs
      return msg("Data Deleted Successfully");
    });
    r("CustomersBestDishesCityWise/GetFunPubCustomersBestDishesCityWise", p -> o("CustomerDishes", topDishes(p.s("CustomerId"), p), "ErrorMessage", ""));
    r("HDMenuHeadList/FunPubGetHDMenuHeadList", p -> {
      Map<String, JsonObject> heads = new LinkedHashMap<>();
      for (JsonObject d : where("dishes", "RestaurantId", rid(p)))
        heads.putIfAbsent(s(d, "MenuHeadCode"), o("PropPubMenuHeadCode", s(d, "MenuHeadCode"), "PropPubMenuHeadDescription", s(d, "MenuHeadDescription"),
            "PropDeciamlAllowed", 0,
            "PropPubModifierLinked", where("modifiers", "MenuItemCode", s(d, "MenuItemCode")).isEmpty() ? 0 : 1, "PropPubTaxType", "E",
                "PropPubPopularMenuHeadCode", ""));
      return a(heads.values());
    });
    r("HDMenuItemList/FunPubGetHDMenuItemList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject d : where("dishes", "RestaurantId", rid(p), "MenuHeadCode", p.s("MenuHeadId"))) {
        List<JsonObject> mods = modifiers(d);
        l.add(o("PropPubMenuHeadCode", s(d, "MenuHeadCode"), "PropMenuItemCode", s(d, "MenuItemCode"), "PropPubMenuItemDescription", s(d, "RestaurantDishName"),
            "PropPubMenuItemlineDescription", s(d, "DishGlossary"), "PropPubRate", d(d, "Rate"), "PropPubIncomeHeadCode", "1",
                "PropPubVegNonVeg", i(d, "DishType") == 1 ? "V" : "N",
            "ModifierCode", mods.isEmpty() ? "" : s(mods.get(0), "ModifierCode"), "MenuItemDescription", s(d, "RestaurantDishName"), "MenuQuantity", 0,
                "PreModifierCode", 0,
            "Menu_cost_actual", s(d, "Rate")));
      }
      return a(l);
    });
    r("HDMenuItemModifier/FunPubGetHDMenuModifierList", p -> {
      JsonObject d = one("dishes", "RestaurantId", rid(p), "MenuItemCode", p.s("MenuItemId"));
      return o("Modifier", a(d == null ? new ArrayList<>() : modifiers(d)), "PreModifier", new JsonArray());
    });
    r("HDCheckTotalAmount/FunPubGetHDMenuHeadList", p -> {
      double[] t = cart(p.s("PropMenuItemDetails"), rid(p));
      JsonObject r = resto(rid(p));
      double disc = discount(p, t[0]), del = t[0] > 0 && t[0] < d(r, "FreeDeliveryAbove") ? d(r, "DeliveryCharges") : 0;
      double tax = Math.round((t[0] - disc) * d(r, "TaxPercent")) / 100.0;
      return o("PropTotalAmount", String.valueOf(t[0] - disc + tax + del), "PropTotalTax", String.valueOf(tax), "PropDeliveryChanges", String.valueOf(del), // the amount payable
          "PropTotalDiscount", String.valueOf(disc));
    });
    r("OLOGetMenuDetailsMerchantApp/FunPubGetMenuDetailsMerchantApp", p -> {
      Map<String, JsonObject> heads = new LinkedHashMap<>(); List<JsonObject> items = new ArrayList<>();
      for (JsonObject d : where("dishes", "RestaurantId", rid(p))) {
        heads.putIfAbsent(s(d, "MenuHeadCode"), o("PropPubMenuHeadCode", s(d, "MenuHeadCode"), "PropPubMenuHeadDescription", s(d, "MenuHeadDescription"),
            "active", "1"));
        items.add(fill(o("PropMenuItemCode", s(d, "MenuItemCode"), "PropPubMenuHeadCode", s(d, "MenuHeadCode"),
            "PropPubMenuItemDescription", s(d, "RestaurantDishName"),
            "PropPubRate", s(d, "Rate"), "available", s(d, "Available").isEmpty() ? "1" : s(d, "Available"),
                "VeganIndicator", i(d, "DishType") == 1 ? "1" : "0",
            "SpiceLevelIndicator", "0", "NoOfHoursinAdvance", "0", "NoofDaysinAdvance", "0", "PropPubCompulsoryModifier", "0"),
            "MushroomIndicator,PorkIndicator,EggIndicator,PoultryIndicator,KosherIndicator,GlutenFreeIndicator,HalalIndicator,AlcoholIndicator,BuffIndicator,ShellFishIndicator,SoyIndicator,SulphitesIndicator,DairyIndicator,FishIndicator,NutsIndicator,JainIndicator,LambIndicator"));
      }
      return o("MenuHeadList", a(heads.values()), "MenuItemList", a(items));
    });
    r("OLOUpdateMenuDetails/FunPubUpdateMenuDetails", p -> {
      int n = 0;
      for (String code : p.s("MenuItemCode", "MenuItemCodes").split(",")) {
        JsonObject d = one("dishes", "RestaurantId", rid(p), "MenuItemCode", code.trim());
        if (d != null) { if (p.m.containsKey("available")) d.addProperty("Available", p.s("Available")); if (p.has("Rate")) d.addProperty("Rate", p.d("Rate")); n++; }
      }
      return o("StatusCode", "0", "Status", "Success", "Updated", n);
    });
    r("TOTickerItem/FunPubGeTickerItems", p -> {
      Map<String, JsonObject> heads = new LinkedHashMap<>();
      for (JsonObject d : where("dishes", "RestaurantId", rid(p))) {
        if (i(d, "Ticker") != 1) continue;
        JsonObject h = heads.computeIfAbsent(s(d, "MenuHeadCode"), k -> o("PropPubStrMenuHeadCode", k,
            "PropPubStrMenuHeadDescription", s(d, "MenuHeadDescription"),
            "PropPubStrMenuHeadImage", "", "position", 0, "Data", new JsonArray()));
        String rate = s(d, "Rate");
        h.getAsJsonArray("Data").add(o("PropPubStrMenuItemCode", s(d, "MenuItemCode"), "PropPubStrMenuItemName", s(d, "RestaurantDishName"),
            "PropPubDecPrice", rate,
            "PropPubDecTodaysHigh", rate, "PropPubDecTodaysLow", rate, "PropPubRateIncrType", "A", "PropPubRateIncrValue", 0, "PropPubRateDecrType", "A",
                "PropPubRateDecrValue", "0",
            "PropPubRateMin", rate, "PropPubRateMax", rate, "PropPubDecRate", rate, "PropPubStrMenuHeadCode", s(d, "MenuHeadCode"),
                "PropPubStrMenuHeadDescription", s(d, "MenuHeadDescription"),
            "ProPubStrCurrentIncomeHeadCode", "1", "PropPubCurrentPreviousPrice", rate, "PropPubStrModifierGroupCode", "", "PropPubboolIsMixerAvailable", false,
            "PropPubStrBubbleCrashFlag", "0", "PropPubBubbleQty", "0", "PropPubCrashQty", "0", "PropPubLstTickerMixerModifiers", new JsonArray()));
      }
      return o("StatusCode", heads.isEmpty() ? "1" : "0", "Status", heads.isEmpty() ? "Data Not Exists" : "Success", "Data", a(heads.values()));
    });

    // ===== promotions and coupons =====
    r("AllPromos/GetFunPubAllPromos", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : promos(null)) { JsonObject v = promoView(x, p.s("CustomerId"), p); if (i(v, "StatusFlag") != 2 && i(v, "StatusFlag") != 9) l.add(v); }
      if (p.has("Latitude")) l.sort(Comparator.comparingDouble(x -> d(x, "Distance")));
      return a(l);
    });
    r("LoginCoupons/GetFunPubLoginCouponList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : promos(p.has("RestaurantId") ? rid(p) : null))
        if (p.has("RestaurantId") || i(x, "IsLoginCoupon") == 1 && (!p.has("CityId") || eq(s(x, "CityId"), p.s("CityId")))) l.add(promoView(x, p.s("CustomerId"), p));
      return a(l);
    });
    r("CouponsRestaurantWise/FunPubCustomerCouponsRestaurantWise", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : promos(rid(p))) l.add(put(promoView(x, p.s("CustomerId"), p), "imageOpacity", "1"));
      return a(l);
    });
    r("CustomerPromoDetails/GetFunPubCustomerPromoDetails", p -> myCoupons(p, 1));
    r("CustomerTrashCoupons/GetFunPubCustomerTrashCoupons", p -> myCoupons(p, 2));
    r("PromotionsRandomly/GetFunPubPromotionsRandomly|RestaurantPromotionRandomly/FunPubRestaurantPromotionsRandomly", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : promos(p.has("RestaurantId") ? rid(p) : null)) if (one("coupons", "CustomerId", p.s("CustomerId"),
          "PromoId", s(x, "PromoId")) == null && (!p.has("CityId") || eq(s(x, "CityId"), p.s("CityId")))) l.add(x); // the user's city only
      if (l.isEmpty()) return msg("Data Not Exists");
      return promoView(l.get(new Random().nextInt(l.size())), p.s("CustomerId"), p);
    });
    r("SinglePromoDetail/GetFunPubSinglePromoDetails", p -> {
      JsonObject x = p.has("PromoId") ? one("promos", "PromoId", p.s("PromoId")) : one("promos", "CampaignId", p.s("CampaignId"));
      if (x == null) return new JsonArray();
      JsonObject v = promoView(x, p.s("CustomerId"), p), r = resto(s(x, "RestaurantId"));
      put(v, "OpeningsHours", s(r, "OpeningsHours"), "RestaurantFlag", "1");
      return o("Promotion", v, "MenuImages", listOf(s(r, "_Menus"), "MenuImageName"), "Facilities", r == null ? new JsonArray() : facilities(r),
          "CheckInStatus", o("StatusFlag", r != null && checkedIn(p.s("CustomerId"), s(r, "RestaurantId")) ? 1 : 0));
    });
    r("InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails", p -> {
      JsonObject x = p.has("PromoId") ? one("promos", "PromoId", p.s("PromoId")) : one("promos", "CampaignId", p.s("CampaignId"));
      if (x == null || cust(p) == null) return msg("Data Not Exists");
      JsonObject c = one("coupons", "CustomerId", p.s("CustomerId"), "PromoId", s(x, "PromoId"));
      if (p.i("RedeemFlag") == 1) {
        if (c == null) c = insert("coupons", o("CustomerId", p.i("CustomerId"), "PromoId", i(x, "PromoId"), "CampaignId", i(x, "CampaignId"),
            "CouponCode", s(x, "CouponCode"), "RestaurantId", i(x, "RestaurantId")));
        if (i(c, "RedeemFlag") == 1) return msg("Coupon already redeemed.");
        put(c, "StatusFlag", 3, "RedeemFlag", 1, "DateOfRedeem", today());
        return msg("Coupon Redeemed Successfully");
      }
      if (c != null && i(c, "StatusFlag") == 1) return msg("Coupon already added in Your Tiffin Box.");
      if (c != null) { c.addProperty("StatusFlag", 1); return msg(INS); }
      insert("coupons", o("CustomerId", p.i("CustomerId"), "PromoId", i(x, "PromoId"), "CampaignId", i(x, "CampaignId"),
          "CouponCode", p.s("CouponCode").isEmpty() ? s(x, "CouponCode") : p.s("CouponCode"),
          "RestaurantId", i(x, "RestaurantId"), "StatusFlag", 1, "RedeemFlag", 0, "DateOfRedeem", ""));
      return msg(INS);
    });
    r("CustomerVault/PostFunPubCustomerVault", p -> {
      JsonObject c = coupon(p), x = one("promos", "CouponCode", p.s("CouponCode"));
      int f = p.has("MyVaultFlag") ? p.i("MyVaultFlag") : 2;
      if (c == null && x != null && f == 2) // a coupon of the wall never taken: it goes to the trash all the same
        c = insert("coupons", o("CustomerId", p.i("CustomerId"), "PromoId", i(x, "PromoId"), "CampaignId", i(x, "CampaignId"),
            "CouponCode", s(x, "CouponCode"), "RestaurantId", i(x, "RestaurantId"), "RedeemFlag", 0, "DateOfRedeem", ""));
      if (c == null) return new JsonArray();
      if (f == 4) rows("coupons").remove(c);          // back from the tiffin box to the coupon wall
      else c.addProperty("StatusFlag", f == 3 ? 9 : 2); // 1, 2: to the trash; 3: deleted from the trash
      return msg("Coupon moved Successfully");
    });
    r("CouponReword/PostFunPubInsertUpdateCouponReword", p -> {
      JsonObject c = coupon(p);
      if (c == null) {
        JsonObject x = one("promos", "PromoId", p.s("PromoId"));
        if (x == null) return msg("Data Not Exists");
        c = insert("coupons", o("CustomerId", p.i("CustomerId"), "PromoId", i(x, "PromoId"), "CampaignId", i(x, "CampaignId"),
            "CouponCode", s(x, "CouponCode"), "RestaurantId", i(x, "RestaurantId")));
      }
      put(c, "StatusFlag", 1, "RedeemFlag", p.i("RedeemFlag"));
      return msg("Coupon restored Successfully");
    });
    r("CouponBoard/FunPubGetCouponBoard", p -> {
      List<JsonObject> l = new ArrayList<>();
      int sent = 0, tiff = 0, trash = 0, red = 0;
      for (JsonObject x : boardPromos(p)) {
        JsonObject v = fill(R(out(x), null), PROMO);
        for (JsonObject c : where("coupons", "PromoId", s(x, "PromoId"))) {
          sent++; int st = i(c, "StatusFlag");
          if (st == 1) tiff++; else if (st == 2) trash++; else if (st == 3) red++;
        }
        l.add(v);
      }
      return o("Promos", a(l), "CouponCount", o("TotalCouponSend", sent, "TiffinedCoupons", tiff, "TrashCoupons", trash, "RedeemedCoupons", red,
          "NoActionCoupons", Math.max(0, sent - tiff - trash - red)));
    });
    r("CouponBoardDetail/FunPubGetCouponBoardDetail", p -> { // the customers behind one count of the board above
      int flag = p.i("CouponFlag"), want = flag == 2 ? 3 : flag == 3 ? 1 : flag == 4 ? 2 : 0; // 1 served (all), 5 unseen (none of these)
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : boardPromos(p))
        for (JsonObject c : where("coupons", "PromoId", s(x, "PromoId"))) {
          int st = i(c, "StatusFlag");
          if (want != 0 ? st != want : flag == 5 && st >= 1 && st <= 3) continue;
          JsonObject cu = cust(s(c, "CustomerId"));
          l.add(o("Name", s(cu, "Name"), "CustomerId", i(c, "CustomerId"), "DateOfSend", Api2.dmy(s(c, "DateOfSend")),
              "CouponExpiryDate", Api2.dmy(s(x, "ToDate")), "DateOdRedeem", Api2.dmy(s(c, "DateOfRedeem")),
              "CouponCode", s(c, "CouponCode"), "CustomerImage", s(cu, "CustomerImage")));
        }
      return a(l);
    });
    r("SaveBOTCoupon/FunPubInsertUpdateBOTCoupon", p -> {
      JsonObject res = null;
      for (JsonObject x : where("reservations", "CustomerId", p.s("CustomerId"))) if (eq(s(x, "RestaurantId"), rid(p)) && (res == null || i(x, "ReservationId") > i(res, "ReservationId"))) res = x;
      if (res == null) return msg("Data Not Exists");
      put(res, "PromoId", p.s("PromoId"), "CampaignId", p.s("CampaignId"), "CouponId", p.s("CouponCode"), "CouponCode", p.s("CouponCode"));
      return msg(OK);
    });
    r("AllCouponsTypes/FunPubGetAllCouponTypes", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject c : where("couponprefs", "CustomerId", p.s("CustomerId"))) {
        StringJoiner t = new StringJoiner(", ");
        Set<String> ids = set(s(c, "RestaurantTypes"));
        for (JsonObject k : cfgRows("types")) if (ids.contains(s(k, "RestaurantTypeId"))) t.add(s(k, "RestaurantType"));
        l.add(put(pick(c, "CustomerId,CityId,AllCoupons,NearMeDistance,PopUpFlag"), "CityName", s(one("cities", "CityId", s(c, "CityId")), "CityName"),
            "FacilityText", t.toString()));
      }
      return a(l);
    });
    r("CustomerCouponTypesCityWise/FunPubGetCustomerCouponTypes", p -> {
      JsonObject c = one("couponprefs", "CustomerId", p.s("CustomerId"), "CityId", p.s("CityId"));
      Set<String> ids = set(s(c, "RestaurantTypes"));
      List<JsonObject> t = new ArrayList<>();
      for (JsonObject k : cfgRows("types")) if (c == null || ids.contains(s(k, "RestaurantTypeId"))) t.add(o("RestaurantType", s(k, "RestaurantType"),
          "RestaurantTypeId", s(k, "RestaurantTypeId")));
      return o("CustomerId", p.s("CustomerId"), "CityName", s(one("cities", "CityId", p.s("CityId")), "CityName"),
          "PopUpFlag", c == null ? "1" : s(c, "PopUpFlag"),
          "IsActive", c == null ? "0" : s(c, "IsActive"), "NearMeDistance", c == null ? "5" : s(c, "NearMeDistance"),
              "AllCoupons", c == null ? "1" : s(c, "AllCoupons"), "Types", a(t));
    });
    r("CustomerCouponTypes/FunPubInsertUpdateCustomerCouponsTypes", p -> {
      JsonObject c = one("couponprefs", "CustomerId", p.s("CustomerId"), "CityId", p.s("CityId"));
      if (c == null) c = insert("couponprefs", o("CustomerId", p.i("CustomerId"), "CityId", p.i("CityId")));
      put(c, "AllCoupons", p.s("AllCoupons"), "IsActive", p.s("IsActive"), "RestaurantTypes", p.s("RestaurantTypes"),
          "NearMeDistance", p.s("NearMeDistance"), "PopUpFlag", p.s("PopUpFlag"));
      return msg(OK);
    });
    Api2.register();
  }

  static JsonObject cityAnswer(JsonObject c, String message) {
    JsonObject co = c == null ? null : one("countries", "CountryId", s(c, "CountryId"));
    return o("CityId", i(c, "CityId"), "CityName", c == null ? "NULL" : s(c, "CityName"), "CountryId", i(c, "CountryId"),
        "CountryName", c == null ? "NULL" : s(co, "CountryName"), "Message", message);
  }
  static List<JsonObject> copyAll(String coll) { return copyOf(rows(coll)); }
  static List<JsonObject> copyOf(List<JsonObject> l) { List<JsonObject> c = new ArrayList<>(); for (JsonObject x : l) c.add(out(x)); return c; }
  static JsonArray listOf(String csv, String key) { JsonArray a = new JsonArray(); for (String x : csv.split(",")) if (!x.trim().isEmpty()) a.add(o(key, x.trim())); return a; }
  static JsonArray facilities(JsonObject r) {
    JsonArray a = new JsonArray();
    for (String x : s(r, "_Facilities").split(",")) { String[] kv = x.split(":"); if (kv.length == 2) a.add(o("Facilities", kv[0].trim(),
        "Values", Boolean.parseBoolean(kv[1].trim()))); }
    return a;
  }
  static boolean checkedIn(String cid, String rid) {
    for (JsonObject x : where("checkins", "CustomerId", cid, "RestaurantId", rid)) if (sameDay(s(x, "Date"), LocalDate.now())) return true;
    return false;
  }
  static boolean isOpen(JsonObject r) {
    if (r == null) return false;
    try {
      LocalTime f = LocalTime.parse(s(r, "OpenFrom")), t = LocalTime.parse(s(r, "OpenTo")), n = LocalTime.now();
      return f.isBefore(t) ? !n.isBefore(f) && !n.isAfter(t) : !n.isBefore(f) || !n.isAfter(t);
    } catch (Exception e) { return true; }
  }
  static JsonObject top(String cid, JsonObject d) { return one("topdishes", "CustomerId", cid, "RestaurantDishId", s(d, "RestaurantDishId")); }
  static int likeOf(String cid, String rid, JsonObject d) { JsonObject l = one("likes", "CustomerId", cid,
      "RestaurantDishId", s(d, "RestaurantDishId")); return l == null ? 0 : i(l, "LikeFlag"); }
  /** Others with the dish in their top 10 who are my friends (flag 2) or food marshals (flag 1), as FMUserAndFriendsListDishWise lists them. */
  static int rankedBy(String me, JsonObject d, int flag) {
    int n = 0;
    for (JsonObject t : where("topdishes", "RestaurantDishId", s(d, "RestaurantDishId"))) { String c = s(t, "CustomerId");
      if (!eq(c, me) && (flag == 2 ? friends(me).contains(c) : i(cust(c), "FMUserFlag") == 1)) n++; }
    return n;
  }
  /** Tourists' votes: top-10 entries of the dish by customers from another city than its restaurant's. */
  static int touristVotes(JsonObject d) {
    int n = 0;
    for (JsonObject t : where("topdishes", "RestaurantDishId", s(d, "RestaurantDishId")))
      if (!eq(s(cust(s(t, "CustomerId")), "CityId"), s(resto(s(d, "RestaurantId")), "CityId"))) n++;
    return n;
  }
  /** The dish's place among its restaurant's dishes by tourists' votes (1 + the dishes with more). */
  static int touristRank(JsonObject d) {
    int k = 1, mine = touristVotes(d);
    for (JsonObject x : where("dishes", "RestaurantId", s(d, "RestaurantId"))) if (touristVotes(x) > mine) k++;
    return k;
  }
  static List<JsonObject> modifiers(JsonObject d) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject m : where("modifiers", "MenuItemCode", s(d, "MenuItemCode"))) l.add(o("ModifierCode", s(m, "ModifierCode"),
        "ModifierName", s(m, "ModifierName"), "Price", d(m, "Price"), "isSelected", false));
    return l;
  }
  /** Sum of a cart sent as a JSON list of items (code, quantity, modifiers); [total]. */
  static double[] cart(String json, String rid) {
    double total = 0;
    try {
      for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
        JsonObject it = e.getAsJsonObject();
        String code = firstOf(it, "PropMenuItemCode", "MenuItemCode", "ProPubStrMenuItemCode", "PropPubMenuItemCode", "ItemCode");
        double qty = num(firstOf(it, "MenuQuantity", "Quantity", "ProPubIntQty", "PropPubMenuQuantity", "Qty"));
        if (Double.isNaN(qty) || qty == 0) qty = 1;
        JsonObject d = one("dishes", "RestaurantId", rid, "MenuItemCode", code);
        double rate = d != null ? d(d, "Rate") : num(firstOf(it, "PropPubRate", "Rate", "Price"));
        if (Double.isNaN(rate)) rate = 0;
        double mods = 0;
        for (String m : firstOf(it, "ModifierCode", "ModifierCodes", "ProPubStrModifierCode").split(",")) { JsonObject x = one("modifiers",
            "ModifierCode", m.trim()); if (x != null) mods += d(x, "Price"); }
        total += (rate + mods) * qty;
      }
    } catch (Exception ignored) { }
    return new double[]{Math.round(total * 100) / 100.0};
  }
  static String firstOf(JsonObject o, String... keys) { for (String k : keys) if (o.has(k) && !s(o, k).isEmpty()) return s(o, k); return ""; }
  static double discount(P p, double amount) {
    if (!p.has("CouponCode")) return 0;
    JsonObject x = one("promos", "CouponCode", p.s("CouponCode"));
    if (x == null) x = one("promos", "POSPromoCode", p.s("CouponCode")); // the ordering app sends the POS promo code
    if (x == null) x = one("promos", "CampaignId", p.s("CampaignId"));
    return x == null ? 0 : Math.round(amount * d(x, "DiscountPercent")) / 100.0;
  }
  static JsonArray topDishes(String cid, P p) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject t : where("topdishes", "CustomerId", cid)) {
      JsonObject d = one("dishes", "RestaurantDishId", s(t, "RestaurantDishId"));
      if (d == null) continue;
      JsonObject r = resto(s(d, "RestaurantId"));
      l.add(put(pick(d, "DishImage,Votes"), "CustomerDishId", s(t, "CustomerDishId"), "CustomerDishName", s(d, "RestaurantDishName"),
          "FmUsers", String.valueOf(rankedBy(cid, d, 1)), "Friends", String.valueOf(rankedBy(cid, d, 2)),
          "RestaurantDishId", i(d, "RestaurantDishId"), "RestaurantId", i(d, "RestaurantId"), "RestaurantName", s(r, "RestaurantName"),
          "AccountId", i(r, "AccountId"), "ChainOfRest", 0, "DishSequence", i(t, "DishSequence"), "Rating", i(t, "Rating"), "DishType", i(d, "DishType"), "DeleteFlag", false,
          "SelectedItem", false, "Item", s(d, "RestaurantDishName")));
    }
    l.sort(Comparator.comparingInt(x -> i(x, "DishSequence")));
    return a(l);
  }
  static List<JsonObject> ads(P p) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject x : rows("ads")) if (!p.has("CityId") || eq(s(x, "CityId"), p.s("CityId")) || i(x, "CityId") == 0)
      l.add(fill(out(x), "#Id,#AccountId,#RestaurantId,AdvName,AdvDetails,#AdvSize,ImageName,#RankOrder,#TimePeriod,#ChainOfRest,#LastFlag,Message"));
    l.sort(Comparator.comparingInt(x -> i(x, "RankOrder")));
    return l;
  }

  static final String SEARCH = "EveningDeliveryFromTime,EveningDeliveryToTime,GroupId,MinOrder,MinTime,MorningDeliveryFromTime,MorningDeliveryToTime,MenuItemCode,MenuItemDesc,Votes,DishRank,RestaurantId,RestaurantName,LocationId,LocationName,CityId,CityName,Distance,Latitude,Longitude,CuisinesName,SearchId,AccountID,ClientId,#RestaurantDishId,DishImage,CuisineId,MetaData,DishType,Duration,#PromoFlag,RestaurantDishName,RestaurantLogo,TotalPledge,#IsParking,#IsTblBookFacility,#IsHomeDelivery,Establishments,CampaignId,PromoId,PromoDescription,PromoDetails,PromoImage,CampaignName,#CustomerId,CouponExpiryDate,#CouponFlag,CouponId";

  /** Restaurant / dish search: the term is matched against names, cuisines, places and dishes; filters by city, rate, delivery. */
  static Object search(P p) {
    String t = p.s("SearchTerm", "SearchText").toLowerCase(Locale.ROOT);
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject r : restos(p)) {
      if (!inCity(r, p)) continue;
      if (p.has("MaxAvgMealRate", "AvgMealRate") && d(r, "AvgMealRate") > p.d("MaxAvgMealRate", "AvgMealRate") || p.has("MinAvgMealRate") && d(r, "AvgMealRate") < p.d("MinAvgMealRate")) continue;
      if (p.i("ExploreType") == 2 && i(r, "IsHomeDelivery") != 1) continue;
      String cu = p.s("Cuisines").toLowerCase(Locale.ROOT);
      if (!cu.isEmpty() && Collections.disjoint(set(cu), set(s(r, "Cuisines").toLowerCase(Locale.ROOT).replace(", ", ",")))) continue;
      List<JsonObject> ds = where("dishes", "RestaurantId", s(r, "RestaurantId"));
      boolean hitR = t.isEmpty() || s(r, "RestaurantName").toLowerCase(Locale.ROOT).contains(t) || s(r, "Cuisines").toLowerCase(Locale.ROOT).contains(t)
          || s(r, "LocationName").toLowerCase(Locale.ROOT).contains(t);
      JsonObject dish = null;
      for (JsonObject d : ds) if (!t.isEmpty() && s(d, "RestaurantDishName").toLowerCase(Locale.ROOT).contains(t)) { dish = d; break; }
      if (!hitR && dish == null) continue;
      if (dish == null && !ds.isEmpty()) { dish = ds.get(0); for (JsonObject d : ds) if (i(d, "DishRank") < i(dish, "DishRank")) dish = d; }
      JsonObject row = put(r, "SearchId", s(r, "RestaurantId"), "CuisineId", s(r, "CuisineIds"), "MetaData", s(r, "Cuisines"), "CustomerId", p.i("CustomerId"));
      if (dish != null) put(row, "RestaurantDishId", i(dish, "RestaurantDishId"), "RestaurantDishName", s(dish, "RestaurantDishName"),
          "DishImage", s(dish, "DishImage"),
          "DishType", s(dish, "DishType"), "DishRank", s(dish, "DishRank"), "Votes", s(dish, "Votes"), "MenuItemCode", s(dish, "MenuItemCode"),
              "MenuItemDesc", s(dish, "RestaurantDishName"));
      List<JsonObject> pr = promos(s(r, "RestaurantId"));
      if (!pr.isEmpty()) put(row, "CampaignId", s(pr.get(0), "CampaignId"), "PromoId", s(pr.get(0), "PromoId"), "PromoDescription", s(pr.get(0),
          "PromoDescription"),
          "PromoDetails", s(pr.get(0), "PromoDetails"), "PromoImage", s(pr.get(0), "PromoImage"), "CampaignName", s(pr.get(0), "PromoDescription"),
          "CouponExpiryDate", s(pr.get(0), "ToDate"), "CouponFlag", 1, "CouponId", s(pr.get(0), "CouponCode"));
      l.add(fill(row, SEARCH));
    }
    if (p.i("OrderBy") == 2) l.sort(Comparator.comparingInt(x -> i(x, "DishRank")));
    int skip = p.i("SkipPage"), page = p.has("Paging") ? p.i("Paging") : 30;
    if (skip >= l.size()) return JsonNull.INSTANCE; // the app reads null as no rows
    return a(l.subList(Math.min(skip, l.size()), Math.min(l.size(), skip + page)));
  }

  /** The landing page: dishes ranked (or by filter) in the city, with ads, suggestions and pop-ups. */
  static Object landing(P p) {
    List<JsonObject> dishes = new ArrayList<>();
    String cu = p.s("Cuisines").toLowerCase(Locale.ROOT), me = p.s("CustomerId");
    boolean tourist = p.path.startsWith("alltourist"); // the tourists' ranking: their top-10 entries
    for (JsonObject d : rows("dishes")) {
      JsonObject r = resto(s(d, "RestaurantId"));
      if (r == null || !inCity(r, p)) continue;
      if (p.has("AvgMealRate") && d(r, "AvgMealRate") > p.d("AvgMealRate")) continue;
      if (!cu.isEmpty() && Collections.disjoint(set(cu), set(s(r, "Cuisines").toLowerCase(Locale.ROOT).replace(", ", ",")))) continue;
      int rank = tourist ? touristRank(d) : i(d, "DishRank"), votes = tourist ? touristVotes(d) : i(d, "Votes");
      JsonObject x = R(put(pick(d, "RestaurantDishName,DishImage,DishType"), "RestaurantId", i(r, "RestaurantId"),
          "RestaurantDishId", i(d, "RestaurantDishId"), "DishRank", rank, "Votes", votes, "DishSequence", String.valueOf(rank),
          "Friends", rankedBy(me, d, 2), "FmUsers", rankedBy(me, d, 1), "Points", votes, "Foodpreference", i(d, "DishType"),
          "AccountId", i(r, "AccountId"), "ChainOfRest", where("restaurants", "AccountId", s(r, "AccountId")).size() > 1 ? 1 : 0,
          "FlagDistTime", p.has("Latitude"), "RestaurantCity", s(r, "CityName"), "TotalPledge", i(r, "TotalPledge")), p);
      if (x.has("Distance")) x.addProperty("Distance", Math.round(d(x, "Distance") * 1000)); // the landing reads metres
      dishes.add(x);
    }
    if (p.i("Orderby") == 2) dishes.sort(Comparator.comparingDouble(x -> d(x, "Distance")));
    else dishes.sort(Comparator.comparingInt(x -> i(x, "DishRank")));
    int n = p.i("NoOfRecords");
    if (n > 0 && dishes.size() > n) dishes = dishes.subList(0, n);
    int inCity = 0;
    for (JsonObject r : rows("restaurants")) if (inCity(r, p)) inCity++;
    List<JsonObject> ads = ads(p), sugg = new ArrayList<>();
    for (JsonObject s : rows("suggestions")) sugg.add(fill(out(s), "#SerialNumber,#ImageSize,SuggestionImage,LinkedPage,ParaMeters,Message,PageAction,RestaurantId,#AccountId,#Flag,#SuggestionId,#SearchType"));
    return o("NoOfRestaurants", o("NoOfRestaurants", inCity), "ImageAdvertisement", a(ads), "NotificationCount", o("NotificationCount", 0),
        "SuggestedImages", a(sugg), "AllRestaurantDishes", a(dishes), "PopUpImages", a(ads.subList(0, Math.min(1, ads.size()))));
  }

  /** Owner side: puts a customer on a table (QR / OLO ordering). */
  static void seat(String rid, String table, JsonObject c, int pax) {
    JsonObject t = one("tables", "RestaurantId", rid, "TableNo", table);
    if (t == null) t = one("tables", "RestaurantId", rid, "TableCode", table);
    if (t == null) t = insert("tables", o("RestaurantId", num(rid), "TableCode", table, "TableNo", table, "Capacity", 4));
    JsonArray at = i(t, "CustomerId") != 0 && t.has("Seated") ? t.getAsJsonArray("Seated") : new JsonArray(); // everyone seated since the table was free
    if (!at.contains(j(i(c, "CustomerId")))) at.add(i(c, "CustomerId"));
    put(t, "CustomerId", s(c, "CustomerId"), "Status", "Occupied", "Pax", Math.max(pax, i(t, "Pax")), "OrderStatus", "Seated", "Seated", at);
  }
}
