// Stand-in for the app's web service: check-ins, bills, wallet and pledges, reservations, orders and tables,
// friends and follows, chat, events, feedback, articles, search history, logs, POS dashboards, support
// tickets and the app configuration.
package com.sollatec.standin;

import com.google.gson.*;
import com.sollatec.standin.StandInServer.P;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import static com.sollatec.standin.Api.*;
import static com.sollatec.standin.Db.*;

final class Api2 {
  static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy"), LONG = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH);
  static String dmy(String iso) { LocalDate d = date(iso); return d == null ? iso : d.format(DMY); }
  static String hm() { return LocalTime.now().withSecond(0).withNano(0).toString(); }

  // reservation states (ids as the owner diary sends them)
  static final String[] STATUS = {"", "", "Confirmed", "Present", "Seated", "No-Show", "Cancelled", "Completed"};
  static String status(int id) { return id > 1 && id < STATUS.length ? STATUS[id] : "Confirmed"; }

  static boolean paid(String orderId) {
    return Ext.paidMode || !orderId.isEmpty() && one("payments", "OrderId", orderId, "Status", "paid") != null;
  }
  static String orderId() {
    JsonObject seq = one("sequences", "Name", "order");
    if (seq == null) seq = insert("sequences", o("Name", "order", "Value", 100000));
    seq.addProperty("Value", i(seq, "Value") + 1);
    return "OD" + i(seq, "Value");
  }
  static JsonObject pledge(P p) {
    JsonObject c = cust(p);
    List<JsonObject> hist = new ArrayList<>();
    for (JsonObject x : where("pledges", "CustomerId", p.s("CustomerId")))
      hist.add(o("CustomerId", s(x, "CustomerId"), "NumberOfPledges", i(x, "NumberOfPledges"), "PledgeRate", i(x, "PledgeRate"),
          "PledgeValue", i(x, "PledgeValue"), "TransactionDate", s(x, "TransactionDate")));
    List<JsonObject> fr = new ArrayList<>();
    for (String f : friends(p.s("CustomerId"))) {
      JsonObject fc = cust(f);
      if (fc != null) fr.add(o("CustomerId", i(fc, "CustomerId"), "Name", s(fc, "Name"), "CustomerImage", s(fc, "CustomerImage"), "MealPledged", pledged(f),
          "MutualFriends", (int) friends(f).stream().filter(friends(p.s("CustomerId"))::contains).count()));
    }
    String oid = orderId();
    insert("orderids", o("OrderId", oid, "CustomerId", p.s("CustomerId"), "At", now()));
    return o("OrderId", oid, "Token", s(c, "_Token"), "Rate", config.get("PledgeRate").getAsInt(), "PledgeHistory", a(hist), "FriendsPledgeDetail", a(fr),
        "PledgeDetails", o("Token", s(c, "_Token"), "CustomerId", p.s("CustomerId"), "Name", s(c, "Name"), "SinceFrom", dmy(s(c, "SinceFrom")),
            "MealPledge", String.valueOf(pledged(p.s("CustomerId")))));
  }
  static JsonObject txn(P p, String kind) {
    // confirmed when its order was paid, or when its transaction id is the one the JioMoney page gave a paid order ("JM" + that order)
    String tid = p.s("TransactionId", "TransanctionId");
    boolean ok = p.s("TransactionStatus", "TransanctionStatus").toLowerCase(Locale.ROOT).startsWith("succ") && (paid(p.s("OrderId", "PaymentOrderId"))
        || tid.startsWith("JM") && paid(tid.substring(2)));
    return insert("wallet", o("TxnId", nextId("wallet", "TxnId", 1), "Kind", kind, "CustomerId", p.s("CustomerId"), "RestaurantId", rid(p),
        "OrderId", p.s("OrderId", "PaymentOrderId"),
        "TransactionId", tid, "PaymentMode", p.s("PaymentMode"), "PaymentType", p.s("PaymentType"), "BillNo", p.s("BillNo"),
        "Amount", p.d("Amount", "PaidBillAmount", "TopUpAmount"), "Status", ok ? "Success" : p.s("TransactionStatus").isEmpty() ? "Initiate" : "Unverified", "CreatedOn", now()));
  }
  /** A confirmed payment adds its part (kept on the payment) to the bill's paid amount; the bill is Paid once that covers the
   *  bill, and then no longer the guest's to pay (BlinkFlag, her "bill to pay" mark, cleared). The owner has it to
   *  acknowledge (_Ack 1, 2 once his checked-in list has shown it). */
  static void payBill(JsonObject b, JsonObject t, P p) {
    if (b == null || !s(t, "Status").equals("Success")) return;
    double part = p.d("PaidBillAmount", "Amount"), paid = d(b, "PaidBillAmount") + part;
    boolean full = paid >= d(b, "BillAmount");
    put(t, "PaidBillAmount", part);
    put(b, "PaidBillAmount", paid, "PaidBillStatus", full ? 1 : 0, "_Ack", 1, "PaymentType", p.s("PaymentType"));
    if (full) b.addProperty("BlinkFlag", 0);
  }
  /** The restaurant's cash-back on a confirmed bill payment (its part), credited once to the guest's wallet; the bill keeps
   *  the latest credit (whether it carries a cash-back its row tells from the restaurant, billRow). */
  static void cashBack(JsonObject b, JsonObject t) {
    double cb = Math.round(d(t, "PaidBillAmount") * d(resto(s(t, "RestaurantId")), "CashbackPercent")) / 100.0;
    put(t, "CashbackAmount", cb);
    put(b, "CashbackAmount", cb);
    insert("wallet", o("TxnId", nextId("wallet", "TxnId", 1), "Kind", "cashback", "CustomerId", s(t, "CustomerId"), "RestaurantId", s(t, "RestaurantId"),
        "BillNo", s(t, "BillNo"), "Amount", cb, "Status", "Success", "CreatedOn", now()));
  }
  static JsonObject billRow(JsonObject b, P p) {
    JsonObject r = C(R(out(b), null), "CustomerId", p), rs = resto(s(b, "RestaurantId"));
    // each side sees the other party: the customer's list the restaurant that sent the bill (its id in
    // CustomerId, which the app pays to), the restaurant's list the customer's mobile
    if (p.has("CustomerId")) put(r, "CustomerId", s(b, "RestaurantId"), "Name", s(rs, "RestaurantName"), "ContactNo", s(rs, "ContactNumber"),
        "CustomerImage", s(rs, "RestaurantLogo"));
    else put(r, "ContactNo", s(cust(s(b, "CustomerId")), "Mobile"));
    put(r, "BillAmount", s(b, "BillAmount"), "PaidBillAmount", s(b, "PaidBillAmount"), "Status", i(b, "PaidBillStatus") == 1 ? "Paid" : "Unpaid",
        "CreatedOn", dmy(s(b, "CreatedOn")), "Location", s(rs, "LocationName"), "Flag", 1,
            "ActualAmount", s(b, "BillAmount"));
    // a bill carries its restaurant's cash-back: offered (IsCashback, Text) and paid as one (CashBackType not "0") where it has a percentage
    boolean cb = d(rs, "CashbackPercent") > 0;
    put(r, "IsCashback", cb ? "1" : "0", "CashBackType", cb ? "Wallet" : "0", "Text", cb ? s(rs, "CashbackPercent") + " % cash back to your wallet on this bill" : "");
    return fill(r, "CustomerId,Name,ContactNo,EmailId,CustomerImage,FollowedBy,Following,IsFollows,Pledge,CountOfFriends,BillNo,?BlinkFlag,?PaidBillStatus,CreatedOnTime,PromoId,CampaignId,PromoTypeId,PromoDescription,PromoDetails,PromoImage,CouponCode,PaymentType,IsCashback,CashBackType");
  }

  // ---------- reservations ----------
  static JsonObject session(String idOrName) {
    for (JsonObject x : cfgRows("sessions")) if (s(x, "SessionId").equals(idOrName) || s(x, "SessionName").equalsIgnoreCase(idOrName)) return x;
    return null;
  }
  static JsonObject sessionAt(double time) {
    for (JsonObject x : cfgRows("sessions")) if (time >= d(x, "From") && time < d(x, "To")) return x;
    return null;
  }
  static double nowDot() { LocalTime t = LocalTime.now(); return t.getHour() + t.getMinute() / 100.0; }
  static int capacity(String rid) { int c = 0; for (JsonObject t : where("tables", "RestaurantId", rid)) c += i(t, "Capacity"); return c; }
  static int bookedAt(String rid, LocalDate day, double time, String exceptId) {
    int n = 0;
    for (JsonObject x : where("reservations", "RestaurantId", rid)) {
      int st = i(x, "StatusId");
      if (st == 5 || st == 6 || st == 7 || s(x, "ReservationId").equals(exceptId) || !day.equals(date(s(x, "Date")))) continue;
      if (Math.abs(toMin(d(x, "Time")) - toMin(time)) < 90) n += i(x, "Pax");
    }
    return n;
  }
  static int toMin(double dot) { return (int) dot * 60 + (int) Math.round((dot - (int) dot) * 100); }
  static String slots(JsonObject r, JsonObject session, LocalDate day, int pax) {
    StringJoiner j = new StringJoiner(",");
    if (session == null) return "";
    String rid = s(r, "RestaurantId");
    for (String t : s(session, "TimeSlots").split("\\s*,\\s*")) {
      double v = num(t);
      if (day.equals(LocalDate.now()) && v <= nowDot()) continue;
      if (capacity(rid) - bookedAt(rid, day, v, "") >= pax) j.add(t);
    }
    return j.toString();
  }
  static JsonObject resRow(JsonObject x, P p) {
    JsonObject r = R(out(x), null);
    LocalDate d = date(s(x, "Date"));
    JsonObject c = cust(s(x, "CustomerId"));
    put(r, "Status", status(i(x, "StatusId")), "StatusDesc", status(i(x, "StatusId")), "Date", d == null ? s(x, "Date") : d.format(LONG),
        "ReservationDate", d == null ? "" : d.format(LONG),
        "BookingId", s(x, "ReservationId"), "FromTime", s(x, "Time"), "Name", s(x, "Name").isEmpty() ? s(c, "Name") : s(x, "Name"),
            "Mobile", s(x, "Mobile").isEmpty() ? s(c, "Mobile") : s(x, "Mobile"),
        "CustomerImage", s(c, "CustomerImage"), "PromoFlag", s(x, "PromoId").isEmpty() || s(x, "PromoId").equals("0") ? "0" : "1",
            "CouponId", s(x, "CouponCode"),
        "Restaurantlogo", s(r, "RestaurantLogo"), "Location", s(r, "LocationName"), "SwipeItemPosition", "0");
    return fill(r, "ReservationId,RestaurantId,RestaurantName,Time,Pax,BOTRestaurantId,FeedBackFacility,Notes,Occassion,BookingFlag,SessionName,PromoId,CampaignId,CustomerId");
  }
  static List<JsonObject> diary(P p, int type) {
    String rid = rid(p);
    LocalDate day = dayOr(p.s("Date"), LocalDate.now());
    double from = p.has("FromTime") ? p.d("FromTime") : nowDot();
    JsonObject cur = sessionAt(from), next = null;
    if (cur != null) for (JsonObject x : cfgRows("sessions")) if (d(x, "From") >= d(cur, "To") && (next == null || d(x, "From") < d(next, "From"))) next = x;
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject x : where("reservations", "RestaurantId", rid)) {
      if (!day.equals(date(s(x, "Date")))) continue;
      int st = i(x, "StatusId");
      JsonObject ses = sessionAt(d(x, "Time"));
      boolean ok = type == 1 ? ses != null && ses == cur || cur != null && ses != null && s(ses, "SessionId").equals(s(cur, "SessionId"))
          : type == 8 ? next != null && ses != null && s(ses, "SessionId").equals(s(next, "SessionId"))
          : type == 2 ? st == 2 : type == 3 ? st == 3 || st == 4 : type == 5 ? st == 5 : type == 6 ? st == 6 : type == 0;
      if (ok) l.add(x);
    }
    return l;
  }

  // ---------- orders ----------
  static JsonObject orderView(JsonObject x) {
    JsonObject r = R(out(x), null), a = one("addresses", "AddressId", s(x, "AddressId"));
    JsonObject c = cust(s(x, "CustomerId"));
    String addr = a == null ? s(x, "DeliveryAddress") : (s(a, "FlatNo_HouseNo") + " " + s(a, "Address")).trim();
    LocalDate d = date(s(x, "OrderDate"));
    put(r, "Date", d == null ? "" : d.format(DMY), "Time", s(x, "Time"), "DeliveryAddress", addr, "CustomerName", s(c, "Name"), "MobileNo", s(c, "Mobile"),
        "CustomerImage", s(c, "CustomerImage"), "OrderType", s(x, "Type"), "IsCancelOrder", s(x, "OrderStatus").equals("Rejected") ? "1" : "0",
        "DeliveryLocation", s(one("polygons", "PolygonId", s(x, "DeliveryArea")), "PolygonName"), "DeliveryTime", s(resto(s(x, "RestaurantId")), "MinTime"),
        "RestaurantOrderType", s(resto(s(x, "RestaurantId")), "RestaurantOrderType"), "Instruction", s(x, "Comment"));
    r.remove("Items"); r.remove("History");
    return fill(r, "RestaurantName,Time,LocationName,AccountId,RestaurantId,Date,CityName,OrderId,RestaurantLogo,TotalAmount,Cuisines,ContactNumber,PaymentMode,OrderStatus,BillNo,DeliveryAddress,RejectedReason,Pax,CustomerId,FeedbackFacility,OrderDate");
  }
  static int listFor(String st) {
    switch (st) {
      case "Order Placed": return 0;
      case "Delivered": return 2;
      case "Rejected": case "Cancelled": return 3;
      default: return 1;
    }
  }
  static JsonObject order(P p) {
    String id = p.s("OrderId", "POSBillNo");
    JsonObject x = one("orders", "OrderId", id);
    return x != null ? x : one("orders", "BillNo", id);
  }
  static void setStatus(JsonObject x, String st) {
    x.addProperty("OrderStatus", st);
    x.getAsJsonArray("History").add(o("OrderStatus", st, "At", now()));
    outbox("push", "U" + s(x, "CustomerId"), "Your order " + s(x, "OrderId") + " is " + st);
  }
  static JsonObject tableRow(JsonObject t) {
    JsonObject c = cust(s(t, "CustomerId"));
    return put(pick(t, "ReferenceId,OrderStatus,QRCodeValue"), "PropPubTableCode", s(t, "TableCode"), "PropPubRestaurantId", s(t, "RestaurantId"),
        "PropPubTableNo", s(t, "TableNo"), "Name", s(c, "Name"), "Mobile", s(c, "Mobile"), "EmailId", s(c, "EmailId"), "Pax", i(t, "Pax"), "isChecked", false);
  }

  // ---------- feedback ----------
  static JsonObject form(String rid, JsonObject answers) {
    JsonObject f = config.getAsJsonObject("feedbackform").deepCopy();
    f.addProperty("ImageUrl", config.get("FeedbackImageUrl").getAsString());
    String[] words = {"Poor", "Fair", "Good", "Very good", "Excellent"};
    for (JsonElement pb : f.getAsJsonArray("PageBreak"))
      for (JsonElement qe : pb.getAsJsonObject().getAsJsonObject("QuestionGroup").getAsJsonObject("QuestionList").getAsJsonArray("Question")) {
        JsonObject q = qe.getAsJsonObject();
        if (!q.has("Scorelist")) {
          JsonArray sc = new JsonArray();
          for (int k = 1; k <= 5; k++) sc.add(o("ScoreCode", String.valueOf(k), "ScoreDescription", words[k - 1], "Selected", "0",
              "ScoreUnselectedImage", "", "ScoreSelectedImage", ""));
          q.add("Scorelist", o("Score", sc));
        }
        q.add("AnswerProperties", fill(o("RatingStyle", s(q, "Rating").isEmpty() ? "1" : s(q, "Rating"), "AnsStyle", "1", "AnsPlacement", "1", // "1": answers on their own line (the app draws the star row only so)
            "BorderRadius", "0", "BorderShadow", "0", "Opacity", "100"), // numbers the app parses (Opacity: percent)
            "BorderShadowColor,RatingStyleColor,AnsPlacement,AnsFontStyle,AnsFontWeight,AnsFontSize,BorderColor,Border,BorderRadius,ForeColor,QuestionMargin,BorderShadowInset,Opacity,BackColor,BorderShadow"));
        q.add("QuestionProperties", fill(o("ForeColor", "#000000", "BorderRadius", "0", "BorderShadow", "0", "Opacity", "100"), "BorderShadowInset,BorderShadowColor,MaxWidth,BorderColor,Border,BorderRadius,ForeColor,QuestionMargin,Opacity,BackColor,Width,Align,RatingStyle,BorderShadow,FontStyle,FontWeight,FontSize,QuestionTopMargin,QuestionBottomMargin,QuestionLeftMargin,QuestionRightMargin"));
        q.remove("Rating");
        fill(q, "IsSubQuestion,IsSubQuestionLinked,MainQuestionCode,SelectMultipleSubQuest,ScoreCodeToShowSubQuest,LabelQuestDesc,#HigherScorePlacement");
      }
    if (answers != null) {
      Map<String, String> sel = new HashMap<>();
      for (JsonElement pb : arr(answers, "pagebreak"))
        for (JsonElement q : arr(obj(obj(pb.getAsJsonObject(), "questiongroup"), "questionlist"), "question"))
          for (JsonElement sc : arr(obj(q.getAsJsonObject(), "scorelist"), "score"))
            if (truthy(s(sc.getAsJsonObject(), "selected"))) sel.put(s(q.getAsJsonObject(), "questioncode"), s(sc.getAsJsonObject(), "scorecode"));
      for (JsonElement pb : f.getAsJsonArray("PageBreak"))
        for (JsonElement q : pb.getAsJsonObject().getAsJsonObject("QuestionGroup").getAsJsonObject("QuestionList").getAsJsonArray("Question"))
          for (JsonElement sc : q.getAsJsonObject().getAsJsonObject("Scorelist").getAsJsonArray("Score"))
            sc.getAsJsonObject().addProperty("Selected", s(sc.getAsJsonObject(), "ScoreCode").equals(sel.get(s(q.getAsJsonObject(),
                "QuestionCode"))) ? "1" : "0");
    }
    return f;
  }
  static JsonObject obj(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject(); }
  static JsonArray arr(JsonObject o, String k) {
    if (o == null || !o.has(k)) return new JsonArray();
    JsonElement e = o.get(k);
    if (e.isJsonArray()) return e.getAsJsonArray();
    JsonArray a = new JsonArray(); a.add(e); return a;
  }
  static boolean truthy(String v) { return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes"); }
  static JsonObject doc(JsonObject fb) {
    JsonObject d = fb.has("_Doc") ? fb.getAsJsonObject("_Doc") : new JsonObject();
    return d.has("feedback") ? d.getAsJsonObject("feedback") : d;
  }
  /** Average of the selected scores (score codes are the ratings). */
  static double rating(JsonObject fb) {
    double sum = 0; int n = 0;
    for (JsonElement pb : arr(doc(fb), "pagebreak"))
      for (JsonElement q : arr(obj(obj(pb.getAsJsonObject(), "questiongroup"), "questionlist"), "question"))
        for (JsonElement sc : arr(obj(q.getAsJsonObject(), "scorelist"), "score"))
          if (truthy(s(sc.getAsJsonObject(), "selected")) && !Double.isNaN(num(s(sc.getAsJsonObject(),
              "scorecode")))) { sum += num(s(sc.getAsJsonObject(), "scorecode")); n++; }
    return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
  }

  // ---------- POS ----------
  static JsonObject agg(List<JsonObject> l, Object... kv) {
    double amt = 0; int covers = 0;
    for (JsonObject x : l) { amt += d(x, "Amount"); covers += i(x, "Covers"); }
    int bills = (int) l.stream().map(x -> s(x, "BillNo")).distinct().count();
    // whole rupees: the dashboard tables read these with Integer.parseInt
    return put(o("Amount", String.valueOf(Math.round(amt)), "TotalCovers", String.valueOf(covers), "TotalBill", String.valueOf(bills),
        "AVPCovers", String.valueOf(Math.round(covers == 0 ? 0 : amt / covers)), "AVPChecks", String.valueOf(Math.round(bills == 0 ? 0 : amt / bills))), kv);
  }
  static String fmt(double v) { return String.format(Locale.ROOT, "%.2f", v); }
  static List<JsonObject> sales(P p) {
    Set<String> ids = set(p.s("RestaurantIds", "RestaurantId"));
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject x : rows("sales")) if (ids.isEmpty() || ids.contains(s(x, "RestaurantId"))) l.add(x);
    return l;
  }
  static String minMax(List<JsonObject> l) {
    LocalDate mn = null, mx = null;
    for (JsonObject x : l) { LocalDate d = date(s(x, "BillDate")); if (d == null) continue; if (mn == null || d.isBefore(mn)) mn = d; if (mx == null || d.isAfter(mx)) mx = d; }
    return mn == null ? "" : mn.format(DMY) + "-" + mx.format(DMY);
  }
  static <K> Map<K, List<JsonObject>> group(List<JsonObject> l, java.util.function.Function<JsonObject, K> f) {
    Map<K, List<JsonObject>> m = new TreeMap<>();
    for (JsonObject x : l) { K k = f.apply(x); if (k != null) m.computeIfAbsent(k, z -> new ArrayList<>()).add(x); }
    return m;
  }
  static LocalDate weekStart(LocalDate d) { return d.minusDays(d.getDayOfWeek().getValue() - 1); }

  // ---------- support ----------
  static JsonObject caseRow(JsonObject c) {
    LocalDate d = date(s(c, "ReceivedOn"));
    return fill(put(out(c), "SupportCaseAge", d == null ? "0" : String.valueOf(Period.between(d, LocalDate.now()).getDays()), "ReceivedOn", dmy(s(c, "ReceivedOn"))),
        "ClientName,ClientId,GroupName,GroupId,SupportCaseCode,SupportStatus,SupportStatusCode,Subject,ProductShortName,ProductName,ProductCode,ProductVersionCode,ProductVersionName,ReceivedOn,ReceivedOnTime,ReceivedBy,StrProductCodes,ImageName");
  }

  static void register() {
    // ===== check-ins and bills =====
    r("CheckIn/GetFunPubInsertCheckIn", p -> {
      if (cust(p) == null || resto(rid(p)) == null) return msg("Data Not Exists");
      if (!checkedIn(p.s("CustomerId"), rid(p)))
        insert("checkins", o("CheckInId", nextId("checkins", "CheckInId", 1), "CustomerId", p.i("CustomerId"), "RestaurantId", num(rid(p)),
            "Date", today(), "Time", hm(), "Status", "Checked In"));
      // what the screen after a check-in shows (ClsCheckIn): who is in the house, the dishes recommended there
      JsonObject r = resto(rid(p));
      String me = p.s("CustomerId");
      int users = 0, friends = 0, fms = 0;
      for (JsonObject x : where("checkins", "RestaurantId", rid(p))) {
        if (!sameDay(s(x, "Date"), LocalDate.now())) continue;
        users++;
        if (friends(me).contains(s(x, "CustomerId"))) friends++;
        if (i(cust(s(x, "CustomerId")), "FMUserFlag") == 1) fms++;
      }
      List<JsonObject> dc = new ArrayList<>(), rr = new ArrayList<>();
      for (JsonObject d : where("dishes", "RestaurantId", rid(p))) {
        dc.add(put(pick(d, "DishType,MenuHeadDescription,RestaurantDishName,RestaurantId,MenuHeadCode,MenuItemCode,Rate,RestaurantDishId"),
            "IsDishLike", String.valueOf(likeOf(me, rid(p), d))));
        JsonObject t = top(me, d);
        rr.add(put(pick(d, "RestaurantDishName,DishImage,Votes,RestaurantDishId,Rate"), "Rank", s(d, "DishRank"), "IsVeg", i(d, "DishType") == 1 ? "1" : "0",
            "IsDishLike", t == null ? "0" : "1", "DishSequence", t == null ? "0" : s(t, "DishSequence"), "Rating", s(r, "Rating"), "AvgMealRate", s(r, "AvgMealRate")));
      }
      return o("Message", INS, "WhoInHouse", o("RestaurantName", s(r, "RestaurantName"), "RestaurantLogo", s(r, "RestaurantLogo"), "Users", users,
          "CountOfFriends", friends, "FMUser", fms, "TotalPledge", s(r, "TotalPledge"), "RestaurantFlag", "1", "WalletFlag", 0),
          "DisCoRecommends", a(dc), "RestaurantRecommends", a(rr), "CustomerPromo", new JsonArray());
    });
    r("CheckInNotification/FunPubSendCheckInNotification", p -> { outbox("push", "R" + rid(p), s(cust(p),
        "Name") + " checked in"); return msg("Notification sent Successfully"); });
    r("CheckInList/FunPubGetCheckInCustomerList", p -> {
      LocalDate day = dayOr(p.s("Date"), LocalDate.now());
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : where("checkins", "RestaurantId", rid(p))) {
        if (!day.equals(date(s(x, "Date")))) continue;
        JsonObject row = C(o("CustomerId", i(x, "CustomerId"), "Status", s(x, "Status"), "RestaurantId", i(x, "RestaurantId")), "CustomerId", p);
        JsonObject bill = null;
        for (JsonObject b : where("bills", "RestaurantId", rid(p), "CustomerId", s(x, "CustomerId"))) if (day.equals(date(s(b, "CreatedOn")))) bill = b;
        // the owner's row blinks for a request after the day's newest bill (_Asked: the requests it answered) or for a
        // payment not yet acknowledged (_Ack, UpdateBlinkFlag); PaidBillStatus once anything is paid and no such request is
        // pending opens the paid summary (else Send Bill)
        List<JsonObject> asked = where("billrequests", "RestaurantId", rid(p), "CustomerId", s(x, "CustomerId"));
        boolean askedSince = asked.subList(bill == null ? 0 : i(bill, "_Asked"), asked.size()).stream().anyMatch(q -> day.equals(date(s(q, "At"))));
        if (askedSince) row.addProperty("BlinkFlag", true);
        if (bill != null) put(row, "BillNo", s(bill, "BillNo"), "BillAmount", d(bill, "BillAmount"), "PaidBillAmount", d(bill, "PaidBillAmount"),
            "bill_amt", d(bill, "BillAmount"),
            "balance", d(bill, "BillAmount") - d(bill, "PaidBillAmount"),
                "BlinkFlag", askedSince || i(bill, "_Ack") > 0,
                "PaidBillStatus", !askedSince && d(bill, "PaidBillAmount") > 0,
            "ActualAmount", s(bill, "BillAmount"));
        if (bill != null && i(bill, "_Ack") == 1) bill.addProperty("_Ack", 2);
        JsonObject cp = null;
        for (JsonObject c : where("coupons", "CustomerId", s(x, "CustomerId"), "RestaurantId", rid(p), "StatusFlag", 1)) cp = c;
        JsonObject pr = cp == null ? null : one("promos", "PromoId", s(cp, "PromoId"));
        if (pr != null) put(row, "PromoId", s(pr, "PromoId"), "CampaignId", s(pr, "CampaignId"), "PromoTypeId", s(pr, "PromoTypeId"),
            "PromoType", s(pr, "PromoType"),
            "PromoDescription", s(pr, "PromoDescription"), "PromoDetails", s(pr, "PromoDetails"), "PromoUrl", s(pr, "PromoURL"),
                "PromoImage", s(pr, "PromoImage"), "CouponCode", s(cp, "CouponCode"));
        l.add(fill(row, "ContactNo,EmailId,Name,CustomerImage,#FollowedBy,#Following,#IsFollows,#CountOfFriends,FacebookTwitterId,BillNo,?BlinkFlag,?PaidBillStatus,#Pledge,PromoId,CampaignId,PromoTypeId,PromoType,PromoDescription,PromoDetails,PromoUrl,PromoImage,CouponCode,IsCashback,CashBackType,ActualAmount,Text,#PaidBillAmount,#BillAmount,#bill_amt,#balance"));
      }
      return a(l);
    });
    r("GetBillNotification/FunPubGetBillNotification", p -> {
      if (!checkedIn(p.s("CustomerId"), rid(p))) return msg("Please check in first");
      insert("billrequests", o("CustomerId", p.i("CustomerId"), "RestaurantId", num(rid(p)), "At", now()));
      outbox("push", "R" + rid(p), s(cust(p), "Name") + " asks for the bill");
      return msg("Bill request sent Successfully");
    });
    r("SendBillNotification/FunPubSendBillNotification", p -> {
      JsonObject b = one("bills", "BillNo", p.s("BillNo"), "RestaurantId", rid(p));
      if (b == null) b = insert("bills", o("BillNo", p.s("BillNo"), "RestaurantId", num(rid(p)), "CustomerId", p.i("CustomerId"), "PaidBillAmount", 0,
          "PaidBillStatus", 0, "CreatedOn", today(), "CreatedOnTime", hm()));
      put(b, "BillAmount", p.d("Amount"), "BlinkFlag", 1, "_Asked", where("billrequests", "RestaurantId", rid(p), "CustomerId", p.s("CustomerId")).size());
      outbox("push", "U" + p.s("CustomerId"), "Bill " + p.s("BillNo") + " of " + p.s("Amount"));
      return msg("Bill sent Successfully");
    });
    // the owner names the bill (customer, restaurant) and acknowledges the payment his list has shown; the guest after
    // paying names it (restaurant, herself) and clears her mark. Equal ids: a payment not yet shown makes it the guest's
    r("UpdateBlinkFlag/FunPubUpdateBlinkFlag", p -> {
      JsonObject o = one("bills", "BillNo", p.s("BillNo"), "RestaurantId", rid(p), "CustomerId", p.s("CustomerId")),
          g = one("bills", "BillNo", p.s("BillNo"), "RestaurantId", p.s("CustomerId"), "CustomerId", p.s("RestaurantId"));
      if (g != null && (g != o || i(g, "_Ack") == 1)) g.addProperty("BlinkFlag", 0);
      else if (o != null && i(o, "_Ack") == 2) o.addProperty("_Ack", 0);
      return msg(OK); });
    r("CustomerBillList/FunPubGetCheckInCustomerList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject b : rows("bills"))
        if ((!p.has("CustomerId") || eq(s(b, "CustomerId"), p.s("CustomerId"))) && (!p.has("RestaurantId") || eq(s(b, "RestaurantId"), rid(p)))) l.add(billRow(b, p));
      Collections.reverse(l);
      return a(l);
    });
    r("InsertDishCoWalletTransaction/FunPubInsertUpdateDishCoWalletTransaction", p -> {
      JsonObject t = txn(p, "bill");
      JsonObject b = one("bills", "BillNo", p.s("BillNo"), "RestaurantId", rid(p));
      payBill(b, t, p);
      // a cash-back request that came before its payment is credited on it
      JsonObject q = t.has("PaidBillAmount") ? one("cashbacks", "BillNo", p.s("BillNo"), "RestaurantId", rid(p), "PaymentType", p.s("PaymentType")) : null;
      if (q != null) { rows("cashbacks").remove(q); cashBack(b, t); }
      return msg(s(t, "Status").equals("Success") ? INS : "Payment not confirmed");
    });
    // credited on the payment it goes with: the bill's newest confirmed payment of that type without cash-back, else (kept in
    // cashbacks) the next one that comes
    r("CashBack/FunPubCashBack", p -> {
      JsonObject b = one("bills", "BillNo", p.s("BillNo"), "RestaurantId", rid(p)), t = null;
      if (b == null) return msg("Data Not Exists");
      for (JsonObject x : where("wallet", "Kind", "bill", "BillNo", p.s("BillNo"), "RestaurantId", rid(p), "PaymentType", p.s("PaymentType")))
        if (x.has("PaidBillAmount") && !x.has("CashbackAmount")) t = x;
      if (t == null) insert("cashbacks", o("BillNo", p.s("BillNo"), "RestaurantId", rid(p), "PaymentType", p.s("PaymentType")));
      else cashBack(b, t);
      return msg(INS);
    });
    r("InsertUpdateOwnerTransaction/FunPubInsertUpdateOwnerTransaction", p -> { payBill(one("bills", "BillNo", p.s("BillNo"), "RestaurantId", rid(p)), txn(p, "owner"), p);
      return msg(INS); });
    r("InsertUpdateTopUpBalance/FunPubInsertUpdateTopUpBalance", p -> { txn(p, "topup"); return msg(INS); });
    r("OrderId/GetFunPubRateOfPledge|CustomerPledgeDetails/GetFunPubRateOfPledge", Api2::pledge);
    r("InsertUpdateCustomerPledges/PostFunPubInsertUpdateCustomerPledges", p -> {
      JsonObject t = txn(p, "pledge");
      if (!p.s("Token").isEmpty() && cust(p) != null) cust(p).addProperty("_Token", p.s("Token"));
      if (!s(t, "Status").equals("Success")) return msg("Payment not confirmed");
      int n = Math.max(1, p.i("Pledges")), rate = config.get("PledgeRate").getAsInt();
      insert("pledges", o("CustomerId", p.i("CustomerId"), "RestaurantId", p.i("RestaurantId"), "NumberOfPledges", n, "PledgeRate", rate,
          "PledgeValue", n * rate,
          "TransactionDate", today(), "OrderId", p.s("OrderId"), "TxnStatus", "Success"));
      return msg(INS);
    });
    r("CheckPledgeFlag/FunPubCheckPledgeFlag", p -> msg(pledged(p.s("CustomerId")) > 0 ? "1" : "0"));

    // ===== reservations =====
    r("BotRestaurantDetails/FunPubBotRestauarantDetails|CheckReservationAvailability/FunPubBOTRestaurantDetails|BOTRestaurantList/GetFunPubGetBOTRestaurantList", p -> {
      LocalDate day = dayOr(p.s("ReservationDate"), LocalDate.now());
      JsonObject ses = p.has("Session") ? session(p.s("Session")) : sessionAt(nowDot());
      int pax = Math.max(1, p.i("Pax"));
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject r : restos(p)) {
        if (i(r, "IsTblBookFacility") != 1 || !inCity(r, p) || p.has("RestaurantId") && !eq(s(r, "RestaurantId"), rid(p))) continue;
        if (p.has("AvgMealRateMax") && d(r, "AvgMealRate") > p.d("AvgMealRateMax") || p.has("AvgMealRateMin") && d(r, "AvgMealRate") < p.d("AvgMealRateMin")) continue;
        if (p.has("NearMeDistance") && d(r, "Distance") > p.d("NearMeDistance")) continue;
        l.add(fill(put(r, "TimeValue", slots(r, ses, day, pax), "Location", s(r, "LocationName"), "BotRestaurantId", s(r, "BOTRestaurantId"),
            "SelectedRadioButton", "", "Message", ""),
            "RestaurantId,RestaurantName,InterfaceKey,Location,Cuisines,Distance,Latitude,Longitude,PromoFlag,Message,RestaurantLogo,TimeValue,BotRestaurantId"));
      }
      return a(l);
    });
    r("CheckReservationAvailability/GetFunPubCheckReservationAvailability", p -> {
      JsonObject r = resto(rid(p));
      LocalDate day = dayOr(p.s("ReservationDate"), LocalDate.now());
      return msg(r != null && capacity(s(r, "RestaurantId")) - bookedAt(s(r, "RestaurantId"), day, p.d("ReservationFromTime"),
          "") >= p.i("Pax") ? "Reservation Available" : "Reservation Not Available");
    });
    r("MakeReservation/PostFunPubMakeReservation", p -> {
      JsonObject r = resto(rid(p));
      // the app reads the first element of an array; ErrorMessage "Success" marks a booking
      if (r == null) return a(List.of(o("Status", "Failure", "ErrorCode", "1", "ErrorMessage", "Restaurant not found", "Message", "", "ReservationID", "")));
      String id = s(r, "RestaurantId");
      LocalDate day = dayOr(p.s("ReservationDate"), LocalDate.now());
      double time = p.has("ReservationTime") ? p.d("ReservationTime") : nowDot();
      int pax = Math.max(1, p.i("Pax"));
      JsonObject x = p.has("ReservationId") ? one("reservations", "ReservationId", p.s("ReservationId")) : null;
      boolean walkin = p.i("Walkin") == 1 || p.has("TableNo");
      if (!walkin && capacity(id) - bookedAt(id, day, time, x == null ? "" : s(x, "ReservationId")) < pax)
        return a(List.of(o("Status", "Failure", "ErrorCode", "2", "ErrorMessage", "No table is free for " + pax + " at " + String.format(Locale.ROOT,
            "%.2f", time), "Message", "", "ReservationID", "")));
      if (x == null) x = insert("reservations", o("ReservationId", nextId("reservations", "ReservationId", 5001), "CreatedOn", now()));
      JsonObject c = cust(p), ses = p.has("SessionName") ? session(p.s("SessionName")) : sessionAt(time);
      put(x, "RestaurantId", num(id), "BOTRestaurantId", i(r, "BOTRestaurantId"), "CustomerId", p.i("CustomerId"), "Date", day.toString(),
          "Time", String.format(Locale.ROOT, "%.2f", time),
          "Pax", pax, "SessionName", ses == null ? p.s("SessionName") : s(ses, "SessionName"), "StatusId", walkin ? 4 : 2, "Walkin", walkin ? 1 : 0,
              "TableNo", p.s("TableNo"),
          "Name", (p.s("FirstName") + " " + p.s("LastName")).trim().isEmpty() ? s(c, "Name") : (p.s("FirstName") + " " + p.s("LastName")).trim(),
          "Mobile", p.s("Mobile").isEmpty() ? s(c, "Mobile") : p.s("Mobile"), "Email", p.s("Email"), "CouponCode", p.s("CouponCode"), "PromoId", p.s("PromoId"),
          "CampaignId", p.s("CampaignId"), "Notes", p.s("ReservationNotes"), "Occassion", p.s("Occassion"),
              "BookingFlag", p.s("BookingFlag").isEmpty() ? "1" : p.s("BookingFlag"));
      if (walkin && p.has("TableNo") && c != null) seat(id, p.s("TableNo"), c, pax);
      return a(List.of(o("Status", "Success", "ErrorCode", "0", "ErrorMessage", "Success", "Message", "Your table is booked", "ReservationID", s(x, "ReservationId"))));
    });
    r("CancelReservation/PostFunPubCancelReservation", p -> {
      JsonObject x = one("reservations", "ReservationId", p.s("ReservationId"));
      if (x == null || p.has("CustomerId") && !eq(s(x, "CustomerId"), p.s("CustomerId"))) return o("Status", "Failure", "ErrorCode", "1", "ErrorMessage",
          "Reservation not found");
      x.addProperty("StatusId", 6);
      return o("Status", "Success", "ErrorCode", "0", "ErrorMessage", "Success", "Message", "Reservation cancelled");
    });
    r("UpdateReservationStatus/FunPubUpdateReservationStatus", p -> {
      JsonObject x = one("reservations", "ReservationId", p.s("ReservationId"));
      if (x == null) return msg("Data Not Exists");
      x.addProperty("StatusId", p.i("Status"));
      return msg("Status updated Successfully");
    });
    r("BOTNotification/FunPubSendBOTNotification", p -> { outbox("push", "R" + rid(p),
        "New booking " + p.s("ReservationId") + " for " + p.s("Pax")); return msg("Notification sent Successfully"); });
    r("CustomerReservationsDateWise/FunPubCustomerReservationsHistory|ReservationCalender/FunPubCustomerReservationsCalender", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : where("reservations", "CustomerId", p.s("CustomerId")))
        // the calendar lists the bookings still to come; the history lists them all
        if (!p.path.startsWith("reservationcalender") || i(x, "StatusId") != 6 && !dayOr(s(x, "Date"), LocalDate.now()).isBefore(LocalDate.now())) l.add(resRow(x, p));
      l.sort(Comparator.comparing((JsonObject x) -> s(x, "ReservationId")).reversed());
      return a(l);
    });
    r("CustomerListOfTableBoard/FunPubGetCustListofTableBoard", p -> { List<JsonObject> l = new ArrayList<>(); for (JsonObject x : diary(p, p.i("StatusFlag"))) l.add(resRow(x, p)); return a(l); });
    r("BookingTableBoard/FunPubGetTableBoard", p -> {
      // session flag 0 (the analytics' Today page): the day's reservations, whatever the time sent
      List<JsonObject> all = diary(p, p.s("SessionFlag").equals("0") ? 0 : 1), next = diary(p, 8);
      int exp = 0, arr = 0, ns = 0, can = 0, seated = 0;
      for (JsonObject x : all) { int st = i(x, "StatusId"); if (st == 2) exp++; else if (st == 3 || st == 4) arr++; else if (st == 5) ns++; else if (st == 6) can++; if (st == 4) seated++; }
      JsonObject cur = sessionAt(p.has("FromTime") ? p.d("FromTime") : nowDot()), nx = next.isEmpty() ? null : sessionAt(d(next.get(0), "Time"));
      int tables = where("tables", "RestaurantId", rid(p)).size();
      // CurrentSession: the app shows (and parses) the count of the session's reservations; TableStatus: the app shows it on
      // the walk-in tile and opens walk-ins unless its first digit is 0: the tables free for a walk-in
      return o("CurrentSession", all.size(), "Expected", exp, "Arrived", arr, "NoShow", ns, "Cancelled", can, "TotalReservation", all.size(),
          "NextTotalReservation", next.size(), "NextSessionName", s(nx, "SessionName"), "vacant", Math.max(0, tables - seated),
              "TableStatus", String.valueOf(Math.max(0, tables - seated)));
    });
    r("ReservationStatusList/FunPubGetStatusList", p -> a(cfgRows("statusgroups")));
    r("RestaurantSessions/FunPubGetRestaurantSession", p -> {
      JsonObject cur = sessionAt(nowDot());
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : cfgRows("sessions")) l.add(put(pick(x, "SessionName,SessionId,DefaultMealLength,TimeSlots"),
          "CurrentSessionId", cur == null ? "0" : s(cur, "SessionId")));
      return o("Data", a(l), "CurrentSessionId", cur == null ? "0" : s(cur, "SessionId"));
    });
    r("RestaurantTableStatus/FunPubGetRestaurantTableStatus", p -> {
      LocalDate day = dayOr(p.s("Date"), LocalDate.now());
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject t : where("tables", "RestaurantId", rid(p))) {
        JsonObject res = null;
        for (JsonObject x : where("reservations", "RestaurantId", rid(p), "TableNo", s(t, "TableNo"))) if (day.equals(date(s(x, "Date"))) && i(x, "StatusId") < 5) res = x;
        l.add(o("TableNumber", s(t, "TableNo"), "Capacity", s(t, "Capacity"), "FromTime", s(res, "Time"), "Pax", res == null ? s(t, "Pax") : s(res, "Pax"),
            "Status", res != null ? status(i(res, "StatusId")) : i(t, "CustomerId") > 0 ? "Seated" : "Vacant",
                "Name", res != null ? s(res, "Name") : s(cust(s(t, "CustomerId")), "Name")));
      }
      return a(l);
    });

    // ===== home delivery, tables, ticker =====
    r("HDAddressInsertUpdate/FunPubInsertUpdateHDAddress", p -> {
      JsonObject x = p.has("AddressId") ? one("addresses", "AddressId", p.s("AddressId"), "CustomerId", p.s("CustomerId")) : null;
      if (x == null) x = insert("addresses", o("AddressId", nextId("addresses", "AddressId", 1), "CustomerId", p.i("CustomerId")));
      if (p.i("IsDefault") == 1) for (JsonObject y : where("addresses", "CustomerId", p.s("CustomerId"))) y.addProperty("Isdefault", "0");
      JsonObject poly = one("polygons", "PolygonId", p.s("DeliveryLocationId"));
      JsonObject city = one("cities", "CityId", p.s("City", "CityId"));
      put(x, "CompanyName", p.s("CompanyName"), "FlatNo_HouseNo", p.s("Flat_HouseNo", "FlatNo_HouseNo"),
          "Address", p.s("Address").isEmpty() ? s(poly, "PolygonName") : p.s("Address"),
          "CityId", p.s("City", "CityId"), "CityName", s(city, "CityName"), "PostCode", p.s("PostCode"), "DeliveryArea", s(poly, "PolygonName"),
          "LocationName", s(poly, "PolygonName"), "LocationId", p.s("DeliveryLocationId"), "Isdefault", p.i("IsDefault") == 1 ? "1" : "0");
      return msg(OK);
    });
    r("HdAddressList/FunPubGetHDAddressList", p -> {
      List<JsonObject> l = copyOf(where("addresses", "CustomerId", p.s("CustomerId")));
      if (p.has("AddressId")) l.removeIf(x -> !eq(s(x, "AddressId"), p.s("AddressId")));
      l.sort(Comparator.comparing((JsonObject x) -> s(x, "Isdefault")).reversed());
      return fillAll(l, "CustomerId,LocationId,CityId,CompanyName,LocationName,CityName,FlatNo_HouseNo,DeliveryArea,AddressId,Isdefault,Address");
    });
    r("HDInsertOrder/FunPubInsertOrderDetails", p -> {
      JsonObject r = resto(rid(p));
      if (r == null || cust(p) == null) return o("MessageCode", "0", "Message", "Data Not Exists");
      double[] t = cart(p.s("PropMenuItemDetails"), rid(p));
      double disc = discount(p, t[0]), tax = Math.round((t[0] - disc) * d(r, "TaxPercent")) / 100.0, del = t[0] < d(r, "FreeDeliveryAbove") ? d(r, "DeliveryCharges") : 0;
      String mode = p.s("PaymentMode").isEmpty() ? "COD" : p.s("PaymentMode").split("\\|")[0]; // "COD|NA|NA|NA": mode|card|txn|merchant
      boolean online = !mode.equalsIgnoreCase("COD") && !mode.toLowerCase(Locale.ROOT).contains("cash");
      String oid = String.valueOf(nextId("orders", "OrderId", 7001));
      LocalDate od = dayOr(p.s("OrderDate"), LocalDate.now());
      JsonObject x = insert("orders", o("OrderId", num(oid), "BillNo", oid, "CustomerId", p.i("CustomerId"), "RestaurantId", i(r, "RestaurantId"), "Type", "HD",
          "Items", JsonParser.parseString(p.s("PropMenuItemDetails").isEmpty() ? "[]" : p.s("PropMenuItemDetails")), "SubTotal", t[0], "TotalTax", tax,
              "Discount", disc,
          "DeliveryCharges", del, "TotalAmount", String.valueOf(p.d("TotalAmount")), "AddressId", p.s("AddressId"), "DeliveryArea", p.s("DeliveryArea"), "PaymentMode", mode,
          "PaymentOrderId", p.s("PaymentOrderId"), "TransactionId", p.s("TransactionId"), "PaymentStatus", !online ? "COD" : paid(p.s("PaymentOrderId")) ? "Paid" : "Unpaid",
              "CouponCode", p.s("CouponCode"),
          "Comment", p.s("Comment"), "OrderDate", od.toString(), "Time", hm(), "OrderStatus", "Order Placed", "RejectedReason", "",
              "History", new JsonArray()));
      x.getAsJsonArray("History").add(o("OrderStatus", "Order Placed", "At", now()));
      outbox("push", "R" + s(r, "RestaurantId"), "New order " + oid);
      return o("MessageCode", oid, "Message", "Order placed Successfully");
    });
    r("HDGetOrderDetails/FunPubGetOrderDetails", p -> {
      JsonArray t = new JsonArray(), f = new JsonArray(), past = new JsonArray();
      LocalDate now = LocalDate.now();
      for (JsonObject x : where("orders", "CustomerId", p.s("CustomerId"))) {
        LocalDate d = dayOr(s(x, "OrderDate"), now);
        (d.equals(now) ? t : d.isAfter(now) ? f : past).add(orderView(x));
      }
      return o("TodayOrder", t, "FutureOrder", f, "PastOrder", past); // ClsYourOrderItem's field names
    });
    r("HDTrackOrder/FunPubGetHDOrderStatus", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : where("orders", "CustomerId", p.s("CustomerId"))) l.add(orderView(x));
      l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "OrderId")).reversed());
      return a(l);
    });
    r("HDSingleOrderDetails/FunPubGetHDSingleOrderDetails", p -> {
      JsonObject x = order(p);
      if (x == null) return o("Status", "Data Not Exists", "StatusCode", "1", "Result", new JsonArray());
      JsonObject a = one("addresses", "AddressId", s(x, "AddressId"));
      List<JsonObject> l = new ArrayList<>();
      for (JsonElement e : x.getAsJsonArray("Items")) {
        JsonObject it = e.getAsJsonObject();
        String code = firstOf(it, "PropMenuItemCode", "MenuItemCode", "ProPubStrMenuItemCode", "PropPubMenuItemCode");
        boolean mod = !firstOf(it, "ModifierCode", "ProPubStrModifierCode").isEmpty(); // the app sends an extra as its own element
        if (code.isEmpty() && !mod) continue;
        JsonObject d = one("dishes", "RestaurantId", s(x, "RestaurantId"), "MenuItemCode", code);
        l.add(o("OrderStatus", s(x, "OrderStatus"), "AddressLine", a == null ? "" : (s(a, "FlatNo_HouseNo") + " " + s(a, "Address")).trim(),
            "PropPubIsModifier", mod,
            "PropPubMenuQuantity", firstOf(it, "MenuQuantity", "Quantity", "ProPubIntQty", "PropPubMenuQuantity"), "PropPubMenuItemCode", code,
            "PropPubMenuItemDescription", d == null ? firstOf(it, "PropPubMenuItemDescription", "MenuItemDescription", "ProPubStrItemDescription") : s(d, "RestaurantDishName"),
            "PropPubRate", String.valueOf(cart("[" + it + "]", s(x, "RestaurantId"))[0]), "PropTotalTax", s(x, "TotalTax"),
                "PropTotalAmount", s(x, "TotalAmount"),
            "PropTotalDiscount", s(x, "Discount"), "PropDeliveryChanges", s(x, "DeliveryCharges")));
      }
      return o("Result", a(l), "Status", "Success", "StatusCode", "0");
    });
    r("HDGetMerchantOrderDetails/FunPubGetMerchantorderDetails", p -> {
      LocalDate f = dayOr(p.s("FromDate"), LocalDate.MIN), t = dayOr(p.s("ToDate"), LocalDate.MAX);
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : where("orders", "RestaurantId", rid(p))) {
        LocalDate d = date(s(x, "OrderDate"));
        if (listFor(s(x, "OrderStatus")) != p.i("ListFor") || p.i("FilterType") == 0 && d != null && (d.isBefore(f) || d.isAfter(t))) continue;
        if (p.has("IsDineIn") == s(x, "Type").equals("HD")) continue;
        JsonObject v = orderView(x);
        if (s(x, "Type").equals("TO")) // dine-in: the owner's screens show CityName as the table (the customer's show the city)
          put(v, "CityName", s(x, "TableNo"), "Pax", s(one("tables", "RestaurantId", s(x, "RestaurantId"), "TableCode", s(x, "TableCode")), "Pax"));
        l.add(v);
      }
      int max = p.i("MaxRecordCount");
      return a(max > 0 && l.size() > max ? l.subList(0, max) : l);
    });
    r("HDGetMerchantOrdersCount/FunPubGetMerchantordersCount", p -> {
      LocalDate f = dayOr(p.s("FromDate"), LocalDate.MIN), t = dayOr(p.s("ToDate"), LocalDate.MAX);
      int[] n = new int[4];
      for (JsonObject x : where("orders", "RestaurantId", rid(p))) {
        LocalDate d = date(s(x, "OrderDate"));
        if (d != null && (d.isBefore(f) || d.isAfter(t)) || p.has("IsDineIn") == s(x, "Type").equals("HD")) continue;
        n[listFor(s(x, "OrderStatus"))]++;
      }
      return o("PendingOrder", String.valueOf(n[0]), "ReceivedOrder", String.valueOf(n[1]), "DeliveredOrder", String.valueOf(n[2]),
          "CancelOrder", String.valueOf(n[3]),
          "OrderType", s(resto(rid(p)), "RestaurantOrderType"));
    });
    r("HDAcceptRejectOrder/FunPubAcceptRejectHDOrder", p -> {
      JsonObject x = order(p);
      if (x == null) return o("MessageCode", 0, "Message", "Order not found");
      if (!s(x, "OrderStatus").equals("Order Placed")) return o("MessageCode", 0, "Message", "Order is already " + s(x, "OrderStatus"));
      boolean reject = p.i("OrderStatus") == 1;
      if (reject) x.addProperty("RejectedReason", p.s("RejectionReason"));
      setStatus(x, reject ? "Rejected" : "In-Progress");
      return o("MessageCode", 1, "Message", reject ? "Order rejected Successfully" : "Order accepted Successfully");
    });
    r("HDUpdateOrderStatus/HDUpdateOrderStatus", p -> {
      JsonObject x = order(p);
      if (x == null) return o("MessageCode", 0, "Message", "Order not found");
      String[] st = {"Order Placed", "In-Progress", "On the way", "Pickup", "Delivered"};
      int k = p.i("OrderStatus");
      if (k < 1 || k > 4) return o("MessageCode", 0, "Message", "Unknown status");
      setStatus(x, st[k]);
      return o("MessageCode", 1, "Message", "Order status updated Successfully");
    });
    r("RestaurantVoidReason/FunPubGetReasonList", p -> o("Status", "Success", "StatusCode", "0", "Reasons", cfg("voidreasons")));
    r("GetTableList/FunPubGetTableList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject t : where("tables", "RestaurantId", rid(p))) l.add(tableRow(t));
      return o("StatusCode", "0", "Status", "Success", "TimeSpan", now(), "Data", a(l));
    });
    r("ClearTable/FunPubClearTable", p -> {
      int n = 0;
      if (p.json.isJsonArray()) for (JsonElement e : p.json.getAsJsonArray()) {
        String code = e.isJsonObject() ? s(e.getAsJsonObject(), "TableCode") : e.getAsString();
        for (JsonObject t : where("tables", "RestaurantId", rid(p)))
          if (s(t, "TableCode").equalsIgnoreCase(code) || s(t, "TableNo").equalsIgnoreCase(code)) { put(t, "CustomerId", 0, "Pax", 0, "Status", "Vacant",
              "OrderStatus", "", "ReferenceId", ""); n++; }
      }
      return n == 0 ? o("StatusCode", "1", "Status", "No table cleared") : o("StatusCode", "0", "Status", n + " table(s) cleared");
    });
    r("OLOGetTableCustomerDtl/FunPubGetTableDtl", p -> {
      JsonObject t = one("tables", "RestaurantId", rid(p), "TableCode", p.s("TableCode"));
      if (t == null) t = one("tables", "RestaurantId", rid(p), "TableNo", p.s("TableCode"));
      JsonArray l = new JsonArray();
      if (t != null && i(t, "CustomerId") != 0)
        for (JsonElement e : t.has("Seated") ? t.getAsJsonArray("Seated") : a(List.of(t.get("CustomerId")))) {
          JsonObject c = cust(e.getAsString());
          if (c != null) l.add(pick(c, "EmailId,CustomerId,Mobile,Name"));
        }
      if (l.isEmpty()) return o("Status", "Data Not Exists", "StatusCode", "1", "CustomerDtl", new JsonArray());
      return o("Status", "Success", "StatusCode", "0", "CustomerDtl", l);
    });
    r("OLOSendMobileOTP/FunPubOLOSendMobileOTP", p -> {
      JsonObject t = one("tables", "RestaurantId", rid(p), "TableNo", p.s("TableNo"));
      if (t == null) t = one("tables", "RestaurantId", rid(p), "TableCode", p.s("TableNo"));
      int reg = nextId("olosessions", "RegistrationNumber", 9001);
      String sum = Integer.toHexString((reg + "|" + rid(p) + "|" + p.s("TableNo")).hashCode());
      insert("olosessions", o("RegistrationNumber", reg, "RestaurantId", num(rid(p)), "TableNo", p.s("TableNo"), "Pax", p.i("Pax"),
          "WaiterCode", p.s("WaiterCode"), "Checksum", sum));
      if (t != null) put(t, "ReferenceId", String.valueOf(reg), "Pax", p.i("Pax"), "OrderStatus", "Open");
      if (p.has("MobileNo")) outbox("sms", p.s("MobileNo"), "Order at table " + p.s("TableNo") + ": registration " + reg);
      return o("RegistrationNumber", String.valueOf(reg), "Checksum", sum);
    });
    r("SendSMSForJustOrder/FunSendSMSForJustOrder", p -> {
      outbox("sms", p.s("MobileNumber"), "Order from your table: " + p.s("URL"));
      JsonObject c = byMobileOrEmail(p.s("MobileNumber"));
      if (c != null && p.has("TableNumber")) seat(rid(p), p.s("TableNumber"), c, 0);
      insert("logs", o("Type", "justorder", "RestaurantId", rid(p), "Mobile", p.s("MobileNumber"), "Table", p.s("TableNumber"), "At", now()));
      return o("StatusCode", "0", "Status", "SMS sent");
    });
    r("TOSaveOder/FunPubSaveOrder", p -> {
      JsonObject r = resto(rid(p));
      if (r == null) return o("Status", "Data Not Exists", "BillNumber", "");
      String bill = "TO" + nextId("orders", "OrderId", 7001);
      JsonObject x = insert("orders", o("OrderId", nextId("orders", "OrderId", 7001), "BillNo", bill, "CustomerId", p.i("CustomerId"),
          "RestaurantId", i(r, "RestaurantId"), "Type", "TO",
          "Items", JsonParser.parseString(p.s("MenuItemDetails").isEmpty() ? "[]" : p.s("MenuItemDetails")),
              "TotalAmount", String.valueOf(p.d("Total")),
          "TableNo", p.s("TableNo"), "TableCode", p.s("TableCode"), "OrderDate", today(), "Time", hm(), "OrderStatus", "Order Placed",
              "PaymentOrderId", p.s("paymentOrderId"),
          "PaymentStatus", paid(p.s("paymentOrderId")) ? "Paid" : "Unpaid", "Settled", p.s("IsSettleClicked").equalsIgnoreCase("true") ? 1 : 0,
              "History", new JsonArray()));
      JsonObject t = one("tables", "RestaurantId", rid(p), "TableCode", p.s("TableCode"));
      if (t != null) put(t, "OrderStatus", "KOT", "CustomerId", p.s("CustomerId"));
      return o("Status", "Success", "BillNumber", s(x, "BillNo"));
    });
    r("TOSaveTableWaiter/FunPubSaveTableWaiter", p -> {
      Set<String> codes = set(p.s("TableCode")), nos = set(p.s("TableNo"));
      if (one("waiters", "RestaurantId", rid(p), "WaiterCode", p.s("WaiterEmployeeCode")) == null) return o("StatusCode", "1", "Status", "Waiter not found");
      int n = 0;
      for (JsonObject t : where("tables", "RestaurantId", rid(p)))
        if (codes.contains(s(t, "TableCode").toLowerCase(Locale.ROOT)) || nos.contains(s(t, "TableNo").toLowerCase(Locale.ROOT))) {
          put(t, "WaiterCode", p.s("WaiterEmployeeCode"), "DeviceId", p.s("DeviceId")); n++; }
      return n == 0 ? o("StatusCode", "1", "Status", "No table linked") : o("StatusCode", "0", "Status", "Success");
    });
    r("TOTableDetails/FunPubGetTableDetails", p -> {
      List<JsonObject> tl = new ArrayList<>(), wl = new ArrayList<>();
      for (JsonObject t : where("tables", "RestaurantId", rid(p)))
        tl.add(put(pick(t, "TableCode,TableNo,Pax"), "POSCode", "POS1", "TableDescription", "Table " + s(t, "TableNo"),
            "KOTGenerated", s(t, "OrderStatus").equals("KOT") ? "1" : "0", "IsLocked", "0", "ImagePath", "", "BackColor", "#FFFFFF", "ForeColor",
            "#000000", "TextFontSize", "14", "ButtonSize", "1", "ShowImageOrText", "T",
            "IsSelected", p.has("DeviceId") && s(t, "DeviceId").equals(p.s("DeviceId")) ? "true" : "false"));
      for (JsonObject w : where("waiters", "RestaurantId", rid(p))) wl.add(o("WaiterEmployeeCode", s(w, "WaiterCode"),
          "EmployeeName", s(w, "WaiterName"), "IsSelected",
          p.has("DeviceId") && one("tables", "RestaurantId", rid(p), "DeviceId", p.s("DeviceId"), "WaiterCode", s(w, "WaiterCode")) != null ? "true" : "false"));
      return o("StatusCode", "0", "Status", "Success", "Data", o("Statuscode", "0", "Status", "Success", "POSCode", "POS1", "TableList", a(tl),
          "WaiterList", a(wl)));
    });
    r("OLOSettleBillRepost/FunPubSettleBillRepost", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : where("orders", "RestaurantId", rid(p)))
        if (i(x, "Settled") == 1 && (!p.has("BillNo") || s(x, "BillNo").equals(p.s("BillNo")))) { if (p.has("BillNo")) x.addProperty("Reposted", now()); l.add(o("BillNo", s(x, "BillNo"), "TableNo", s(x, "TableNo"))); }
      return o("Status", l.isEmpty() ? "Data Not Exists" : "Success", "StatusCode", l.isEmpty() ? "1" : "0", "Result", a(l));
    });

    // ===== friends, follows, food marshals =====
    r("InsertUpdateFollowsCustomer/PostFunPubInsertUpdateFollowsCustomer", p -> {
      delete("follows", "CustomerId", p.s("CustomerId"), "FollowsId", p.s("FollowsId"));
      if (p.i("IsFollows") == 1) insert("follows", o("CustomerId", p.i("CustomerId"), "FollowsId", p.i("FollowsId")));
      return msg(OK);
    });
    r("InsertUpdateFriendRequest/FunPubInsertUpdateFriendRequest", p -> {
      String me = p.s("CustomerId"), other = p.s("FriendId");
      int st = p.i("RequestStatus"), now = friendState(me, other);
      if (me.equals(other)) return msg("Same User Login");
      if (st == 1) {
        if (now == 2) return msg("Data Already Exists");
        if (now == 1) return msg("Request Already Sent");
        if (now == 3) return msg("Request Already Recieved");
        insert("friends", o("CustomerId", num(me), "FriendId", num(other), "RequestStatus", 1, "At", now()));
        outbox("push", "U" + other, s(cust(me), "Name") + " sent you a friend request");
        return msg("Data Inserted Succesfully");
      }
      if (st == 2) {
        JsonObject f = one("friends", "CustomerId", other, "FriendId", me);
        if (f == null) return msg("Data Not Exists");
        f.addProperty("RequestStatus", 2);
        return msg("Data Updated Succesfully");
      }
      delete("friends", "CustomerId", me, "FriendId", other);
      delete("friends", "CustomerId", other, "FriendId", me);
      return msg("Data Updated Succesfully");
    });
    String FRIEND = "FriendId,CityId,Age,CountryName,Pledge,Message,RequestStatus,CityName,IsFollows,Name,CustomerImage,LocationId,LocationName,Gender,CountryId,FacebookTwitterId,Following,EmailId,FollowedBy,?IsSwipeFlage";
    r("FriendListBySearch/FunPubFriendListBySearch", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (String f : friends(p.s("CustomerId"))) {
        JsonObject row = C(o("FriendId", f, "RequestStatus", "2"), "FriendId", p);
        if (s(row, "Name").toLowerCase(Locale.ROOT).contains(p.s("SearchText").toLowerCase(Locale.ROOT))) l.add(fill(row, FRIEND));
      }
      return a(l);
    });
    r("FriendRequestList/FunPubFriendRequestList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject f : where("friends", "FriendId", p.s("CustomerId"), "RequestStatus", 1)) l.add(fill(C(o("FriendId", s(f, "CustomerId"),
          "RequestStatus", "1"), "FriendId", p), FRIEND));
      return a(l);
    });
    r("RequestSentList/FunPubSentRequestList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject f : where("friends", "CustomerId", p.s("CustomerId"), "RequestStatus", 1)) l.add(fill(C(o("FriendId", s(f, "FriendId"),
          "RequestStatus", "1"), "FriendId", p), FRIEND));
      return a(l);
    });
    r("CountOfFriends/FunPubCountOfFriends", p -> o("CountOfFriends", String.valueOf(friends(p.s("CustomerId")).size()),
        "RecieveRequestedFriends", String.valueOf(where("friends", "FriendId", p.s("CustomerId"), "RequestStatus", 1).size()),
        "SentRequestFriends", String.valueOf(where("friends", "CustomerId", p.s("CustomerId"), "RequestStatus", 1).size()), "Message", ""));
    r("SearchCustomer/FunPubSearchCustomer", p -> {
      String t = p.s("SearchTerm").toLowerCase(Locale.ROOT);
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject c : rows("customers")) {
        if (eq(s(c, "CustomerId"), p.s("CustomerId")) || !(s(c, "Name").toLowerCase(Locale.ROOT).contains(t) || s(c, "EmailId").equalsIgnoreCase(t) || s(c, "Mobile").equals(t))) continue;
        if (p.i("FMUserFlag") == 1 && i(c, "FMUserFlag") != 1) continue;
        l.add(fill(C(o("CustomerId", s(c, "CustomerId")), "CustomerId", p), "CountryId,CustomerId,Name,CustomerImage,EmailId,Mobile,LocationId,LocationName,CityId,DisplayName,CityName,FMUserFlag"));
      }
      int skip = p.i("SkipPage"), page = p.has("Paging") ? p.i("Paging") : 25;
      return a(l.subList(Math.min(skip, l.size()), Math.min(l.size(), skip + page)));
    });
    String FM = "Name,CustomerId,IsFollows,Following,FollowedBy,CustomerImage";
    r("FMUsersList/GetFunPubFMUsersList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : where("checkins", "RestaurantId", rid(p))) {
        if (!sameDay(s(x, "Date"), LocalDate.now()) || eq(s(x, "CustomerId"), p.s("CustomerId"))) continue;
        JsonObject c = cust(s(x, "CustomerId"));
        boolean fm = i(c, "FMUserFlag") == 1, fr = friends(p.s("CustomerId")).contains(s(x, "CustomerId"));
        if (p.i("Flag") == 2 ? fr : fm) l.add(fill(C(o("CustomerId", s(x, "CustomerId")), "CustomerId", p), FM));
      }
      return a(l);
    });
    r("FMUsersDetails/FunPubFMUsersDetails", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject c : where("customers", "FMUserFlag", 1))
        if (!eq(s(c, "CustomerId"), p.s("CustomerId")) && (!p.has("CityName") || s(c, "CityName").equalsIgnoreCase(p.s("CityName")))) l.add(fill(C(o("CustomerId", s(c, "CustomerId")), "CustomerId", p), FM));
      return a(l);
    });
    r("FMUserAndFriendsListDishWise", p -> {
      List<JsonObject> l = new ArrayList<>();
      List<String> fr = friends(p.s("CustomerId"));
      for (JsonObject t : where("topdishes", "RestaurantDishId", p.s("RestaurantDishId"))) {
        String cid = s(t, "CustomerId");
        if (eq(cid, p.s("CustomerId"))) continue;
        boolean ok = p.i("Flag") == 2 ? fr.contains(cid) : i(cust(cid), "FMUserFlag") == 1;
        if (ok) l.add(fill(C(o("CustomerId", cid), "CustomerId", p), FM));
      }
      return a(l);
    });
    r("FollowedbyFollowingList/FunPubFMUsersAndFriendsListDishWise", p -> {
      boolean following = p.i("FollowingFlag") == 1;
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject f : where("follows", following ? "CustomerId" : "FollowsId", p.s("UserId")))
        l.add(fill(C(o("CustomerId", s(f, following ? "FollowsId" : "CustomerId")), "CustomerId", p), "CustomerId,Name,City,CustomerImage,FriendStatus"));
      for (JsonObject x : l) x.addProperty("FriendStatus", String.valueOf(friendState(p.s("CustomerId"), s(x, "CustomerId"))));
      return a(l);
    });
    r("UsersDetails/GetFunPubUsersDetailsFriends|UsersDetailsFMUsers/GetFunPubUsersDetailsFMUsers", p -> {
      String uid = p.s("UserId");
      if (cust(uid) == null) return msg("Data Not Exists");
      JsonObject r = C(o("CustomerId", uid), "CustomerId", p);
      int fmBy = 0, fmFollowing = 0, frFollowing = 0;
      for (JsonObject f : where("follows", "FollowsId", uid)) if (i(cust(s(f, "CustomerId")), "FMUserFlag") == 1) fmBy++;
      for (JsonObject f : where("follows", "CustomerId", uid)) { if (i(cust(s(f, "FollowsId")),
          "FMUserFlag") == 1) fmFollowing++; if (friends(uid).contains(s(f, "FollowsId"))) frFollowing++; }
      List<JsonObject> nom = new ArrayList<>();
      for (JsonObject d : where("likes", "CustomerId", uid, "LikeFlag", 1)) {
        JsonObject dish = one("dishes", "RestaurantDishId", s(d, "RestaurantDishId"));
        if (dish != null) nom.add(o("DishType", s(dish, "DishType"), "RestaurantDishName", s(dish, "RestaurantDishName"),
            "Restaurantname", s(resto(s(dish, "RestaurantId")), "RestaurantName")));
      }
      put(r, "FMUsersFollowedBy", String.valueOf(fmBy), "FMUsersFollowing", String.valueOf(fmFollowing), "CountOfFriendsFollowing", String.valueOf(frFollowing),
          "Petitions", new JsonArray(), "CustomerDishes", topDishes(uid, p), "NominatedDishes", a(nom));
      return fill(r, "SinceFrom,Name,CountOfFriends,CustomerId,CityName,Following,CustomerImage,FollowedBy,IsFollows,Pledge");
    });

    // ===== chat (app backend part) =====
    r("CheckChatBlock/FunPubCheckChatBlock", p -> {
      String c = p.s("CustomerId"), rr = p.s("RestaurantId");
      JsonObject b = block(c, rr);
      // Flag 2: the restaurant (RestaurantId) is the counterpart; Flag 1: the customer whose id comes in RestaurantId.
      JsonObject r = p.i("Flag") == 2 ? resto(rr) : null, cu = r != null ? null : cust(rr) != null ? cust(rr) : cust(c);
      if (r == null && cu == null) return new JsonArray();
      JsonObject who = r != null ? o("Name", s(r, "RestaurantName"), "Mobile", s(r, "ContactNumber"), "City", s(r, "CityName"), "Location", s(r, "LocationName"),
          "CustomerImage", s(r, "RestaurantLogo"), "ImageName", s(r, "RestaurantLogo"))
          : put(pick(cu, "Name,Mobile,CustomerImage"), "City", s(cu, "CityName"), "Location", s(cu, "LocationName"), "ImageName", s(cu, "CustomerImage"));
      return put(who, "BlockFlag", b == null ? "0" : s(b, "BlockFlag"), "BlockCreatedBy", b == null || i(b, "BlockFlag") != 1 ? "0" : s(b, "CreatedBy"));
    });
    r("CustomerBlock/FunPubInsertUpdateCustomerBlockUnblock", p -> {
      JsonObject b = block(p.s("CustomerId"), p.s("RestaurantId"));
      if (b == null) b = insert("blocks", o("CustomerId", p.s("CustomerId"), "RestaurantId", p.s("RestaurantId")));
      put(b, "BlockFlag", p.s("BlockFlag"), "CreatedBy", p.s("CreatedBy"));
      return msg(OK);
    });
    r("RemoveChat/FunPubUpdateChatDetails", p -> {
      String a1 = p.s("CustomerId", "FromId"), b1 = p.s("RestaurantId", "ToId");
      List<JsonObject> items = rows("tbl_chatitem");
      int before = items.size();
      items.removeIf(x -> s(x, "from").equals(a1) && s(x, "to").equals(b1) || s(x, "from").equals(b1) && s(x, "to").equals(a1) || s(x, "id").equals(p.s("RemoveChatId")));
      return before == items.size() ? new JsonArray() : msg("Data Deleted Successfully");
    });

    // ===== events =====
    r("EventDetails/FunPubGetEventList", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject e : rows("events")) {
        LocalDate to = date(s(e, "ToDate"));
        if (to != null && to.isBefore(LocalDate.now()) || p.has("City", "CityId") && !eq(s(e, "CityId"), p.s("City", "CityId"))
            && !s(one("cities", "CityId", s(e, "CityId")), "CityName").equalsIgnoreCase(p.s("City", "CityId"))) continue;
        JsonObject x = out(e);
        put(x, "RegisteredFlag", one("eventregs", "CustomerId", p.s("CustomerId"), "EventId", s(e, "EventId")) != null ? "1" : "0",
            "FromDate", dmy(s(e, "FromDate")), "ToDate", dmy(s(e, "ToDate")));
        l.add(fill(x, "EventId,EventDescription,EventImage,FromDate,ToDate,EventVideo,Url,EventName,Capacity,EventEntity,EventAddress"));
      }
      return a(l);
    });
    r("EventRegistration/FunPubInsertUpdateEventRegistartion", p -> {
      JsonObject e = one("events", "EventId", p.s("EventID", "EventId"));
      if (e == null) return msg("Data Not Exists");
      if (one("eventregs", "CustomerId", p.s("CustomerId"), "EventId", s(e, "EventId")) != null) return msg("Data Already Exists.");
      if (i(e, "Capacity") > 0 && where("eventregs", "EventId", s(e, "EventId")).size() >= i(e, "Capacity")) return msg("Registrations are full.");
      insert("eventregs", o("CustomerId", p.i("CustomerId"), "EventId", i(e, "EventId"), "Name", p.s("Name"), "EmailId", p.s("EmailId"),
          "CollegeName", p.s("CollegeName"), "City", p.s("City"), "At", now()));
      return msg("Data Inserted Successfully.");
    });
    r("EventCoupons/FunPubGetEventCoupons", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : where("promos", "EventId", p.s("EventId"))) if (active(x)) l.add(put(promoView(x, p.s("CustomerId"), p),
          "isCheckAddToTiffin", false));
      return a(l);
    });
    r("ClubEventTickets/FunPubGetEventTicketDetails", p -> {
      boolean ok = paid(p.s("OrderId"));
      insert("tickets", o("CustomerId", p.i("CustomerId"), "ClubId", p.i("ClubId"), "EventId", p.i("EventId"), "NoOfTickets", p.i("NoOfTickets"),
          "Amount", p.d("Amount"),
          "OrderId", p.s("OrderId"), "PaymentFor", p.s("paymentFor"), "Status", ok ? "Success" : "Unverified", "At", now()));
      return msg(ok ? INS : "Payment not confirmed");
    });

    // ===== feedback =====
    r("FeedBackQuestion/FunPubGetFeedBackQuestions|FeedBackQuestion/FunPubGetFeedBackQuestions1", p -> {
      JsonObject r = resto(rid(p));
      boolean on = r != null && i(r, "FeedbackFacility") == 1;
      return o("StatusCode", on ? "0" : "1", "StatusDesc", on ? "Success" : "Feedback is not enabled", "IsFeedBackAvailable", on ? "1" : "0", // the app asks endsWith("1")
          "ImageUrl", config.get("FeedbackImageUrl").getAsString(), "Data", on ? form(rid(p), null) : new JsonObject());
    });
    r("FeedbackGlobalParameter/FunPubGetGlobalParameter", p -> { JsonObject f = form(rid(p), null); f.remove("PageBreak"); return o("StatusCode", "0",
        "Data", f); });
    r("FeedbackCustomerDetails/FunPubCustomerDetails", p -> {
      JsonObject c = cust(p);
      if (c == null) c = byMobileOrEmail(p.s("MobileNo", "Mobile"));
      if (c == null) return o("StatusCode", "1", "Status", "Data Not Exists");
      return o("StatusCode", "0", "Status", "Success", "Data", put(pick(c, "CustomerId,Name,EmailId,Mobile,DOB,Gender"), "CustomerName", s(c, "Name"),
          "Anniversary", s(c, "AnniversaryDate"), "CountryDialCode", "+91"));
    });
    r("FeedBackSaveData/FunPubSaveFeedBackData", p -> {
      JsonObject body = p.json.isJsonObject() ? p.json.getAsJsonObject() : new JsonObject();
      JsonObject fbDoc = body.has("feedback") ? body.getAsJsonObject("feedback") : body;
      JsonObject cd = obj(fbDoc, "customerdetails");
      String rc = rid(p), billNo = s(cd, "billno");
      if (!billNo.isEmpty() && one("feedback", "RestaurantCode", rc, "BillNo", billNo) != null) return o("StatusCode", "4", "Status",
          "Feedback already received");
      int id = nextId("feedback", "NCustId", 1);
      JsonObject fb = insert("feedback", o("NCustId", id, "RestaurantCode", rc, "CustomerId", p.s("CustomerId"), "BillNo", billNo, "TableNo", s(cd, "tableno"),
          "Server", s(cd, "server"), "Name", s(cd, "customerfirstname"), "Mobile", s(cd, "customermobile"), "Email", s(cd, "customeremail"),
          "DialCode", s(cd, "countrydialcode"), "Date", today(), "_Doc", body));
      fb.addProperty("Rating", rating(fb));
      return o("StatusCode", "0", "Status", "Success", "NCustId", String.valueOf(id));
    });
    r("FeedBackActionTakenSaveData/FunPubSaveFeedBackData", p -> {
      JsonObject fb = one("feedback", "NCustId", p.s("NCustId"));
      if (fb == null) return o("StatusCode", "1", "Status", "Data Not Exists");
      put(fb, "ActionTaken", p.s("ActionTakenComments"), "ActionBy", p.s("DishcoCustId"));
      return o("StatusCode", "0", "Status", "Success");
    });
    r("FeedBackDashBoard/FunPubGetDashBoard", p -> {
      LocalDate f = dayOr(p.s("FromDate"), LocalDate.MIN), t = dayOr(p.s("ToDate"), LocalDate.MAX);
      List<JsonObject> l = new ArrayList<>();
      int pos = 0, neg = 0, com = 0; double sum = 0, hi = 0, lo = 99;
      for (JsonObject fb : where("feedback", "RestaurantCode", rid(p))) {
        LocalDate d = date(s(fb, "Date"));
        if (d == null || d.isBefore(f) || d.isAfter(t)) continue;
        double rt = d(fb, "Rating");
        boolean good = rt >= 3;
        if (good) pos++; else neg++;
        if (!s(fb, "ActionTaken").isEmpty()) com++;
        sum += rt; hi = Math.max(hi, rt); lo = Math.min(lo, rt);
        l.add(put(pick(fb, "TableNo,Name,Server"), "CountryDialCode", s(fb, "DialCode"), "billno", s(fb, "BillNo"), "img", "",
            "NcustId", s(fb, "NCustId"), "FeedbackAvgRating", String.valueOf(rt), "FeedbackTypeCode", good ? "1" : "2",
            "FeedbackType", good ? "Positive" : "Negative", "MobileNo", s(fb, "Mobile"), "FeeedbackDate", dmy(s(fb, "Date"))));
      }
      int n = l.size();
      JsonObject dash = o("TotalFeedback", String.valueOf(n), "PositiveFeedback", String.valueOf(pos), "NegativeFeedback", String.valueOf(neg),
          "CommentFeedback", String.valueOf(com),
          "Average", fmt(n == 0 ? 0 : sum / n), "Highest", fmt(n == 0 ? 0 : hi), "Lowest", fmt(n == 0 ? 0 : lo),
              "FareImgCode", n == 0 ? "0" : String.valueOf(Math.round(sum / n)));
      return o("ImageUrl", config.get("FeedbackImageUrl").getAsString(), "StatusCode", "0", "StatusDesc", "Success", "Data", o("PropDashBoard", dash,
          "PropFeedbackData", a(l)));
    });
    r("FeedbackDetails/FunPubGetRegistartionStatus", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (String m : p.s("MobileNos").split(",")) { JsonObject c = byMobileOrEmail(m.trim()); if (c != null) l.add(o("Mobile", m.trim(),
          "CustomerImage", s(c, "CustomerImage"))); }
      return a(l);
    });
    r("FeedbackView/FunPubGetFeedBackview|FeedbackView/FunPubGetFeedBackview1", p -> {
      JsonObject fb = one("feedback", "NCustId", p.s("NCustId"));
      if (fb == null) return o("StatusCode", "1", "StatusDesc", "Data Not Exists", "IsFeedBackAvailable", "no", "ImageUrl", "", "Data", new JsonObject());
      JsonObject f = form(s(fb, "RestaurantCode"), doc(fb));
      put(f, "ActionTakenComments", s(fb, "ActionTaken"), "ShowActionTaken", s(fb, "ActionTaken").isEmpty() ? "N" : "Y");
      return o("StatusCode", "0", "StatusDesc", "Success", "IsFeedBackAvailable", "yes", "ImageUrl", config.get("FeedbackImageUrl").getAsString(), "Data", f);
    });

    // ===== articles =====
    r("GetAllRSSFeed/FunPubGetRSSFeed", p -> {
      int type = p.i("ContentType"), vis = p.i("VisibleIn");
      String q = p.s("SearchText").toLowerCase(Locale.ROOT);
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : rows("articles")) {
        boolean pending = i(x, "IsApproved") == 0 && i(x, "IsRejected") == 0;
        if (type == 3 ? !pending : pending || i(x, "IsRejected") == 1 || i(x, "ContentType") != type) continue;
        if (type != 3 && vis != 0 && i(x, "VisibleIn") != 0 && i(x, "VisibleIn") != vis) continue;
        if (p.has("CategoryId") && !eq(s(x, "CategoryId"), p.s("CategoryId"))) continue;
        if (p.has("CityId") && !s(x, "Cities").isEmpty() && !set(s(x, "Cities")).contains(p.s("CityId"))) continue;
        if (!q.isEmpty() && !s(x, "Title").toLowerCase(Locale.ROOT).contains(q)) continue;
        l.add(fill(put(out(x), "IsRead", one("articlereads", "CustomerId", p.s("CustomerId"), "FeedId", s(x, "FeedId")) != null ? "1" : "0",
            "isApproved", i(x, "IsApproved") == 1),
            "FeedId,Title,Description,Authors,FeedImage,Link,PublishDate,VideoLink"));
      }
      int n = p.i("RecordCount");
      return a(n > 0 && l.size() > n ? l.subList(0, n) : l);
    });
    r("GetAllRSSFeedCategories/FunPubGetAllRSSFeedCategories", p -> fillAll(copyAll("articlecats"), "CategoryId,CategoryName,?isSelected"));
    r("CustomerArticleStatus/FunPubArticleStatus", p -> {
      if (one("articles", "FeedId", p.s("ArticleId")) == null) return msg("Data Not Exists");
      if (one("articlereads", "CustomerId", p.s("CustomerId"), "FeedId", p.s("ArticleId")) == null) insert("articlereads", o("CustomerId", p.i("CustomerId"), "FeedId", p.i("ArticleId")));
      return msg("Succces");
    });
    r("UpdateArticles/FunPubUpdateArcticles", p -> {
      JsonObject x = one("articles", "FeedId", p.s("ArticleId"));
      if (x == null || i(cust(p.s("ApprovedBy")), "IsApprover") != 1) return msg("Not allowed");
      put(x, "IsApproved", p.i("IsApproved"), "IsRejected", p.i("IsApproved") == 1 ? 0 : p.i("IsRejected"), "ApprovedBy", p.s("ApprovedBy"),
          "VisibleIn", p.i("VisibleIn"), "Cities", p.s("Cities"));
      return msg("Success");
    });

    // ===== search history =====
    r("CustomerSearchHistory/PostFunPubInsertUpdateSearchHistory", p -> {
      delete("searches", "CustomerId", p.s("CustomerId"), "SearchText", p.s("SearchText"));
      insert("searches", o("CustomerId", p.i("CustomerId"), "SearchText", p.s("SearchText"), "SearchType", p.s("SearchType"), "SearchItem", p.s("SearchItem"),
          "SearchId", String.valueOf(nextId("searches", "SearchNo", 1)), "SearchNo", nextId("searches", "SearchNo", 1), "CityId", p.i("CityId"),
              "ResultFlag", p.i("ResultFlag")));
      return msg(INS);
    });
    r("DeleteSearchHistory/PostFunPubDeleteSearchHistory", p -> { delete("searches",
        "CustomerId", p.s("CustomerId")); return msg("Data Deleted Successfully"); });
    r("GetCustomerSearchHistory/GetFunPubGetSearchHistory", p -> {
      List<JsonObject> mine = new ArrayList<>();
      Map<String, int[]> pop = new LinkedHashMap<>(); Map<String, JsonObject> ex = new HashMap<>();
      for (JsonObject x : rows("searches")) {
        if (p.has("CityId") && !eq(s(x, "CityId"), p.s("CityId"))) continue;
        if (eq(s(x, "CustomerId"), p.s("CustomerId"))) mine.add(0, put(pick(x, "SearchText,SearchType,SearchItem,SearchId"), "ResultFlag", i(x, "ResultFlag")));
        pop.computeIfAbsent(s(x, "SearchText").toLowerCase(Locale.ROOT), k -> new int[1])[0]++;
        ex.putIfAbsent(s(x, "SearchText").toLowerCase(Locale.ROOT), x);
      }
      List<JsonObject> pl = new ArrayList<>();
      pop.entrySet().stream().sorted((a, b) -> b.getValue()[0] - a.getValue()[0]).limit(10).forEach(e -> { JsonObject x = ex.get(e.getKey());
        pl.add(put(pick(x, "SearchType,SearchItem,SearchId"), "PopularSearch", s(x, "SearchText"), "ResultFlag", i(x, "ResultFlag"))); });
      return o("SearchHistory", a(mine), "PopularHistory", a(pl));
    });

    // ===== logs =====
    for (String lg : new String[]{"AdvertisementLog/FunPubInsertAdvertisementLog", "DishClickLog/FunPubInsertDishClickLog",
        "SuggestionLog/FunPubInsertSuggestionLog", "RestaurantDetailsLog/FunPubInsertRestaurantDetailsLog"})
      r(lg, p -> { JsonObject x = o("Type", lg.substring(0, lg.indexOf('/')), "At", now()); p.m.forEach(x::addProperty); insert("logs", x); return msg(INS); });
    r("CreateFile/PostFunPubCreateFile", p -> { insert("logs", o("Type", "crash", "Text", p.s("Text"),
        "At", now())); return msg("File Created Successfully."); });
    r("Mobizoot/FunPubInsertMobizootData", p -> {
      if (p.s("TransactionId").isEmpty()) return msg("Failure");
      insert("logs", o("Type", "mobizoot", "TransactionId", p.s("TransactionId"), "Latitude", p.s("Latitude"), "Longitude", p.s("Longitude"), "At", now()));
      return msg("Data inserted successfully.");
    });

    // ===== POS dashboards =====
    // a week as the app shows it and names its shared files by it ("1 Apr - 7 Apr", no "/")
    DateTimeFormatter dm = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH);
    java.util.function.Function<LocalDate, String> week = w -> w.format(dm) + " - " + w.plusDays(6).format(dm);
    r("DashboardFilter/FunGetFilCurrentSales", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject x : sales(p)) if (sameDay(s(x, "BillDate"), LocalDate.now())) l.add(x);
      JsonObject a = agg(l);
      return o("Status", "Success", "StatusCode", "0", "ClsCurrentSales", a(List.of(o("Name", "Total Sales", "Value", s(a, "Amount")), o("Name",
          "Covers", "Value", s(a, "TotalCovers")),
          o("Name", "Bills", "Value", s(a, "TotalBill")), o("Name", "Avg. per Cover", "Value", s(a, "AVPCovers")),
          o("Name", "Avg. per Check", "Value", s(a, "AVPChecks")), o("Name", "Data as of", "Value", ""))));
    });
    r("DashboardFilter/FunGetFilDashbordDetails", p -> {
      List<JsonObject> l = sales(p);
      int y = p.has("Year") ? p.i("Year") : LocalDate.now().getYear(), mo = p.has("Month") ? p.i("Month") : LocalDate.now().getMonthValue();
      List<JsonObject> mw = new ArrayList<>(), ww = new ArrayList<>(), dw = new ArrayList<>();
      group(l, x -> { LocalDate d = date(s(x, "BillDate")); return d == null || d.getYear() != y ? null : d.getMonthValue(); }).forEach((m, g) ->
          mw.add(agg(g, "BillMonth", m + "/" + y, "MonthName", Month.of(m).getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH),
              "BillDate", "01/" + String.format("%02d", m) + "/" + y)));
      group(l, x -> { LocalDate d = date(s(x, "BillDate")); return d == null || d.getYear() != y || d.getMonthValue() != mo ? null : weekStart(d); }).forEach((w, g) ->
          ww.add(agg(g, "BillWeek", String.valueOf(w.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)),
              "FromTo", "From " + week.apply(w),
              "FromToDate", w.format(DMY) + "-" + w.plusDays(6).format(DMY), "FromToWeek", week.apply(w),
                  "BillDate", w.format(DMY))));
      String mm = minMax(l);
      // one row per day of the month (up to today): the app takes a row's position as its day number
      Map<LocalDate, List<JsonObject>> byDay = group(l, x -> date(s(x, "BillDate")));
      LocalDate last = LocalDate.of(y, mo, 1).plusMonths(1).minusDays(1);
      for (LocalDate d = LocalDate.of(y, mo, 1); !d.isAfter(last) && !d.isAfter(LocalDate.now()); d = d.plusDays(1))
        dw.add(agg(byDay.getOrDefault(d, List.of()), "BillDate", d.format(DMY), "MinMaxDate", mm));
      return o("StatusCode", "0", "Status", "Success", "AccountWise", "0", "MinMaxDate", mm, "MonthWise", a(mw), "WeekWise", a(ww), "Daywise", a(dw));
    });
    r("DashboardIncomeAndHeadCodeNew/FunGetIncomeOrMenuHeadDetails|DashboardWaiterOrShiftSales/FunGetWaiterOrShiftSalesDetails", p -> {
      List<JsonObject> l = sales(p);
      // the app sends the drawer's codes: S shift, C cashier / W waiter; I income head, M menu head
      String by = p.m.containsKey("isshiftorwaiter") ? (p.s("IsShiftOrWaiter").matches("(?i)1|S") ? "BillSettledShift" : "WaiterName")
          : (p.s("IsIncomeOrMenuHeadCode").matches("(?i)1|I") ? "IncomeHeadDescription" : "MenuHeadDescription");
      // the landing asks "A" (all three lists); a page's picker asks its flag alone: "D" a day and "M" a month
      // (its 10th) by Date, "W" a week by FromToDate ("dd/MM/yyyy-dd/MM/yyyy")
      String f = p.s("Flag").toUpperCase(Locale.ROOT);
      String[] ft = p.s("FromToDate").split("-");
      boolean wk = f.equals("W") && ft.length == 2 && date(ft[0]) != null;
      LocalDate day = wk ? date(ft[0]) : dayOr(p.s("Date"), null);
      if (day == null) { for (JsonObject x : l) { LocalDate d = date(s(x, "BillDate")); if (d != null && (day == null || d.isAfter(day))) day = d; } }
      final LocalDate dd = day == null ? LocalDate.now() : day;
      List<JsonObject> daily = new ArrayList<>(), weekly = new ArrayList<>(), monthly = new ArrayList<>(), ranges = new ArrayList<>();
      group(l, x -> dd.equals(date(s(x, "BillDate"))) ? s(x, by) : null).forEach((k, g) -> daily.add(agg(g, "Name", k, "BillDate", dd.format(DMY))));
      LocalDate ws = wk ? dd : weekStart(dd), we = wk ? dayOr(ft[1], ws.plusDays(6)) : ws.plusDays(6);
      group(l, x -> { LocalDate d = date(s(x, "BillDate")); return d != null && !d.isBefore(ws) && !d.isAfter(we) ? s(x, by) : null; }).forEach((k, g) -> weekly.add(agg(g, "Id", k, "Name", k)));
      group(l, x -> { LocalDate d = date(s(x, "BillDate")); return d != null && d.getMonth() == dd.getMonth() && d.getYear() == dd.getYear() ? s(x, by) : null; }).forEach((k, g) ->
          monthly.add(agg(g, "Id", k, "Name", k, "BillMonth", String.valueOf(dd.getMonthValue()))));
      // the month's weeks newest first: the week page reverses them and preselects the last, dd's week
      for (LocalDate w = weekStart(dd.withDayOfMonth(1)); !w.isAfter(dd); w = w.plusWeeks(1)) ranges.add(0, o("FromToDate", w.format(DMY) + "-" + w.plusDays(6).format(DMY), "FromToWeek", week.apply(w)));
      JsonObject r = o("StatusCode", l.isEmpty() ? "2" : "1", "Status", "Success", "MinMaxDate", minMax(l));
      // a list left out keeps the page's own (the app draws the day list first when it holds rows)
      if (!f.matches("W|M")) put(r, "DailySales", a(daily));
      if (!f.matches("D|M")) put(r, "WeeklySales", a(weekly));
      if (!f.matches("D|W")) put(r, "MonthlySales", a(monthly));
      return put(r, "WeekRange", a(ranges));
    });
    r("poswisedashboard/fungetposwisedashboard", p -> {
      List<JsonObject> l = sales(p);
      String f = p.s("flag").toUpperCase(Locale.ROOT);
      int y = p.has("Year") ? p.i("Year") : LocalDate.now().getYear(), mo = p.has("Month") ? p.i("Month") : LocalDate.now().getMonthValue();
      String[] ft = p.s("fromtodate").split("-");
      LocalDate from = ft.length == 2 ? date(ft[0]) : null, to = ft.length == 2 ? date(ft[1]) : null;
      List<JsonObject> sel = new ArrayList<>();
      for (JsonObject x : l) {
        LocalDate d = date(s(x, "BillDate"));
        if (d == null) continue;
        LocalDate day = p.has("Day") ? LocalDate.of(y, mo, p.i("Day")) : LocalDate.now();
        boolean ok = f.equals("D") ? (from != null ? d.equals(from) : d.equals(day)) : f.equals("W") ? from != null && !d.isBefore(from) && !d.isAfter(to)
            : d.getYear() == y && d.getMonthValue() == mo;
        if (ok) sel.add(x);
      }
      List<JsonObject> rowsOut = new ArrayList<>(), colors = new ArrayList<>();
      String[] pal = {"#F44336", "#2196F3", "#4CAF50", "#FFC107", "#9C27B0"};
      group(sel, x -> s(x, "POSDescription")).forEach((k, g) -> { rowsOut.add(agg(g, "POSDescription", k)); colors.add(o("ColorCode", pal[colors.size() % pal.length])); });
      String key = f.equals("D") ? "POSWiseDay" : f.equals("W") ? "POSWiseWeek" : "POSWiseMonth";
      return o("Status", "Success", "StatusCode", "0", "POSWiseColorCodes", a(colors), key, a(rowsOut));
    });

    // ===== support tickets (base URL handed out as SqlmApiUrl) =====
    r("SupportTicket/FunGetSuportCase_GroupWise", p -> {
      List<JsonObject> all = new ArrayList<>(), open = new ArrayList<>(), closed = new ArrayList<>();
      Set<String> prods = set(p.s("ProductCodes")), sts = set(p.s("StatusCodes"));
      for (JsonObject c : rows("cases")) {
        if (p.has("ClientId") && !eq(s(c, "ClientId"), p.s("ClientId")) || p.has("GroupId") && !eq(s(c, "GroupId"), p.s("GroupId"))) continue;
        if (!prods.isEmpty() && !prods.contains(s(c, "ProductVersionCode").toLowerCase(Locale.ROOT)) && !prods.contains(s(c, "ProductCode").toLowerCase(Locale.ROOT))) continue;
        if (!sts.isEmpty() && !sts.contains(s(c, "SupportStatusCode"))) continue;
        JsonObject row = caseRow(c);
        all.add(row);
        (s(c, "SupportStatus").equalsIgnoreCase("Closed") ? closed : open).add(row);
      }
      if (all.isEmpty()) return msg("Data Not Exists");
      List<JsonObject> pt = new ArrayList<>(), st = new ArrayList<>(), tl = new ArrayList<>();
      group(all, x -> s(x, "ProductVersionCode")).forEach((k, g) -> pt.add(o("ProductVersionCode", k, "ProductShortName", s(g.get(0),
          "ProductShortName"), "TotalCount", String.valueOf(g.size()),
          "ClosedCount", String.valueOf(g.stream().filter(x -> s(x, "SupportStatusCode").equals("3")).count()),
          "ClientCount", String.valueOf(g.stream().filter(x -> s(x, "SupportStatusCode").equals("2")).count()),
              "ShawManCount", String.valueOf(g.stream().filter(x -> s(x, "SupportStatusCode").equals("1")).count()))));
      // the status-wise summary rows, matched by the app on these labels
      for (String[] r : new String[][]{{"Closed", "3"}, {"Pending at Client End", "2"}, {"Pending at ShawMan End", "1"}, {"Grand Total", ""}})
        st.add(o("SupportStatusCode", r[1], "RowLables", r[0],
            "TotalCount", String.valueOf(all.stream().filter(x -> r[1].isEmpty() || s(x, "SupportStatusCode").equals(r[1])).count())));
      // the summary's five column heads, read by position: product, closed, pending at client
      // (In Progress), pending at support (Open), total; each with the status codes it filters on
      for (String[] h : new String[][]{{"Product", ""}, {"Closed", "3"}, {"Pending at Client", "2"}, {"Pending at Support", "1"}, {"Total", ""}})
        tl.add(o("RowLables", h[0], "StatusCode", h[1]));
      return o("EmailId", config.get("SupportEmail").getAsString(), "StatusCode", "0", "Status", "Success", "ProductTracker", a(pt),
          "StatusTracker", a(st), "TrackerLabel", a(tl),
          "AllCases", a(all), "OpenCases", a(open), "ClosedCases", a(closed));
    });
    r("SupportTicket/FunGetClientSupportCaseDetails", p -> {
      JsonObject c = one("cases", "SupportCaseCode", p.s("SupportCaseCode"));
      if (c == null) return msg("Data Not Exists");
      JsonObject row = fill(put(out(c), "ReceivedOn", dmy(s(c, "ReceivedOn"))), "SupportInstanceCode,SubClientcode,OptionName,OptionCode,VersionNo,Description,MailDescription,Remark,CCId,ToId,FromId,Refrence,SupportedBy,Discussion,ContctedTo,ContactedOn,TotalHours,SupportMode,SupportCategory,FileCode,FileName,FilePath,CreatedOn,SolutionProvided,InstanceSupportMode,InstanceSupportStatus");
      // each mail: header ContctedTo / ContactedOn ("dd/MM/yyyy hh:mm AM"), body Discussion, SupportedBy, SupportMode, status
      List<JsonObject> inst = new ArrayList<>();
      for (JsonObject x : where("caseinstances", "SupportCaseCode", s(c, "SupportCaseCode")))
        inst.add(put(out(x), "ContactedOn", LocalDateTime.parse(s(x, "CreatedOn").replace(' ', 'T')).format(DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.ENGLISH)),
            "Discussion", s(x, "MailDescription"), "SupportedBy", s(x, "FromId").isEmpty() ? s(c, "ClientName") : s(x, "FromId"), "SupportMode", "Email",
            "InstanceSupportStatus", s(x, "SupportStatus")));
      return o("StatusCode", "0", "Status", "Success", "SupportCaseDetails", a(List.of(row)), "SupportInstances", a(inst));
    });
    r("SupportTicket/FunGetEmailAutoSelect", p -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonElement e : cfg("supportemails")) if (s(e.getAsJsonObject(), "EmailID").toLowerCase(Locale.ROOT).contains(p.s("EmailId").toLowerCase(Locale.ROOT))) l.add(e.getAsJsonObject());
      return l.isEmpty() ? msg("Data Not Exists") : o("StatusCode", "0", "Status", "Success", "EmailIds", a(l));
    });
    r("SupportTicket/FunGetFilterDetails", p -> o("StatusCode", "0", "Status", "Success", "ProductFilterDetails", cfg("supportproducts"),
        "EmailFilterDetails", cfg("supportemails"),
        "StatusFilterDetails", cfg("supportstatuses")));
    r("SupportTicket/FunInsertUpdateSupportCase", p -> {
      String code = p.s("SupportCaseCode");
      JsonObject c = code.isEmpty() || code.equals("0") ? null : one("cases", "SupportCaseCode", code);
      if (c == null) {
        if (p.s("Subject").isEmpty()) return o("StatusCode", "2", "Status", "Subject is required");
        c = insert("cases", o("SupportCaseCode", String.valueOf(nextId("cases", "SupportCaseCode", 1001)), "ReceivedOn", today(), "ReceivedOnTime", hm(),
            "SupportStatus", "Open", "SupportStatusCode", "1"));
      }
      JsonObject prod = null;
      // the forms send the product's code in ProductVersionCode
      for (JsonObject x : cfgRows("supportproducts")) if (s(x, "ProductVersionCode").equals(p.s("ProductVersionCode")) || s(x, "ProductCode").equals(p.s("ProductVersionCode"))) prod = x;
      for (String k : new String[]{"Subject", "ContctedTo", "VersionNo", "Description", "MailDescription", "ToId", "CCId", "FromId", "FileName", "SubClientcode",
          "OptionCode", "ProductVersionCode"})
        if (p.has(k)) c.addProperty(k, p.s(k));
      if (prod != null) put(c, "ProductName", s(prod, "ProductName"), "ProductShortName", s(prod, "ProductShortName"), "ProductCode", s(prod, "ProductCode"),
          "ProductVersionCode", s(prod, "ProductVersionCode"), "ProductVersionName", s(prod, "ProductVersionName"));
      // the client is sent as SubClientcode "<group>.<client>"
      String[] sub = p.s("SubClientcode").split("\\.");
      if (sub.length == 2 && s(c, "ClientId").isEmpty()) put(c, "GroupId", sub[0], "ClientId", sub[1]);
      if (p.has("SupportStatusCode")) for (JsonObject x : cfgRows("supportstatuses")) if (s(x, "SupportStatusCode").equals(p.s("SupportStatusCode"))) put(c, "SupportStatusCode", p.s("SupportStatusCode"), "SupportStatus", s(x, "SupportStatus"));
      if (!p.s("ClientId").isEmpty()) c.addProperty("ClientId", p.s("ClientId"));
      insert("caseinstances", put(pick(c, "SupportCaseCode,Subject,SupportStatus"),
          "SupportInstanceCode", String.valueOf(rows("caseinstances").size() + 1), "MailDescription", p.s("MailDescription"), "ToId", p.s("ToId"),
          "CCId", p.s("CCId"), "FromId", p.s("FromId"), "ContctedTo", p.s("ContctedTo", "ToId"), "CreatedOn", now()));
      outbox("email", p.s("ToId"), "Support case " + s(c, "SupportCaseCode") + ": " + s(c, "Subject"));
      return o("StatusCode", "0", "Status", "Success", "SupportCaseCode", s(c, "SupportCaseCode"));
    });

    // ===== app configuration and lookups =====
    r("LoggedInUsersCountAndPledge/GetFunPubLoggedInUsersCountAndPledge", p -> {
      int pl = 0; for (JsonObject x : rows("pledges")) pl += i(x, "NumberOfPledges");
      return o("ForceUpdateFlag", config.get("ForceUpdateFlag").getAsString(), "AppVersion", config.get("AppVersion").getAsInt(),
          "LoggedInCustomers", rows("customers").size(), "PledgesMade", pl);
    });
    r("SMSCredentials/FunPubGetSMSCredentials", p -> config.getAsJsonObject("sms").deepCopy());
    r("SMS/Send", p -> { outbox("sms", p.s("to", "mobile"), p.s("text", "message")); return msg("Sent"); });
    r("TermAndCondition/GetFunPubTermAndCondition", p -> o("TermandConditions", config.get("Terms").getAsString()));
    r("BankDetails/FunPubBankDetails", p -> fillAll(cfgRows("banks"), "BankName,ImageName,MnemonicName,Message"));
    r("CuisinesAndCreditCardTypes/GetFunPubCuisinesAndCreditCardTypes", p -> {
      int pl = 0; for (JsonObject x : rows("pledges")) pl += i(x, "NumberOfPledges");
      JsonObject lav = one("cities", "CityName", "Lavasa");
      JsonArray cu = new JsonArray(), fa = new JsonArray(), cc = new JsonArray(), mt = new JsonArray(), bv = new JsonArray();
      for (JsonObject k : cfgRows("cuisines")) cu.add(put(k, "Selected", false));
      for (JsonObject k : cfgRows("facilities")) fa.add(put(k, "Selected", false));
      for (JsonObject k : cfgRows("creditcards")) cc.add(put(k, "Selected", false));
      for (JsonObject k : cfgRows("mealtypes")) mt.add(put(k, "IsSelected", false));
      for (JsonObject k : cfgRows("beverages")) bv.add(put(k, "IsBeverageSelected", false));
      return o("RestaurantId", "0", "RestaurantName", "", "ClubId", "0", "ClubName", "", "LoggedInCustomers", rows("customers").size(), "Distance", 0,
          "PledgesMade", pl,
          "Lavasa", o("Distance", lav == null ? 0 : i(lav, "RadiusMeters"), "Latitude", s(lav, "Latitude"), "Longitude", s(lav, "Longitude")),
          "AppVersion", config.get("AppVersion").getAsString(), "ForceUpdateFlag", config.get("ForceUpdateFlag").getAsString(),
          "MealType", mt, "Beverage", bv, "Cuisines", cu, "Facilities", fa, "CreditCards", cc, "Types", cfg("types"));
    });
  }

  static JsonObject block(String a1, String b1) {
    JsonObject b = one("blocks", "CustomerId", a1, "RestaurantId", b1);
    return b != null ? b : one("blocks", "CustomerId", b1, "RestaurantId", a1);
  }
}
