// Stand-in for the app's web service: its one in-memory store of entities, seeded from stubs/server/data.json.
// A collection is a list of JSON rows; keys starting with "_" are private (passwords, codes) and never sent.
package com.sollatec.standin;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Db {
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
  static final Map<String, List<JsonObject>> T = new LinkedHashMap<>();
  static JsonObject config = new JsonObject();

  /** (Re)loads the seed: stubs/server/data.json from the working dir, else the copy next to the classes. */
  static synchronized void reset() {
    T.clear();
    JsonObject root;
    try {
      Path f = Paths.get(System.getProperty("standin.data", "stubs/server/data.json"));
      String text;
      if (Files.exists(f)) text = Files.readString(f, StandardCharsets.UTF_8);
      else try (InputStream in = Db.class.getResourceAsStream("/data.json")) {
        if (in == null) throw new FileNotFoundException(f.toAbsolutePath().toString());
        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      root = JsonParser.parseString(dates(text)).getAsJsonObject();
    } catch (IOException e) { throw new UncheckedIOException(e); }
    for (Map.Entry<String, JsonElement> e : root.entrySet()) {
      if (e.getKey().equals("config")) { config = e.getValue().getAsJsonObject(); continue; }
      List<JsonObject> l = new ArrayList<>();
      for (JsonElement r : e.getValue().getAsJsonArray()) l.add(r.getAsJsonObject());
      T.put(e.getKey(), l);
    }
  }

  /** "@today", "@today+3", "@today-7" in the seed become dates relative to today (yyyy-MM-dd). */
  private static String dates(String text) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("@today([+-]\\d+)?").matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString());
    m.appendTail(sb);
    return sb.toString();
  }

  static synchronized List<JsonObject> rows(String coll) { return T.computeIfAbsent(coll, k -> new ArrayList<>()); }

  /** Rows whose fields equal the given values (compared as text, ignoring case). */
  static synchronized List<JsonObject> where(String coll, Object... kv) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject r : rows(coll)) if (match(r, kv)) out.add(r);
    return out;
  }

  static JsonObject one(String coll, Object... kv) { List<JsonObject> l = where(coll, kv); return l.isEmpty() ? null : l.get(0); }

  static boolean match(JsonObject r, Object... kv) {
    for (int i = 0; i < kv.length; i += 2) if (!eq(s(r, (String) kv[i]), String.valueOf(kv[i + 1]))) return false;
    return true;
  }

  static boolean eq(String a, String b) {
    if (a.equalsIgnoreCase(b)) return true;
    double x = num(a), y = num(b);
    return !Double.isNaN(x) && !Double.isNaN(y) && x == y && !a.isEmpty() && !b.isEmpty();
  }

  static synchronized JsonObject insert(String coll, JsonObject row) { rows(coll).add(row); return row; }

  static synchronized int nextId(String coll, String field, int start) {
    int max = start - 1;
    for (JsonObject r : rows(coll)) max = Math.max(max, i(r, field));
    return max + 1;
  }

  static synchronized void delete(String coll, Object... kv) { rows(coll).removeIf(r -> match(r, kv)); }

  static String s(JsonObject r, String k) {
    if (r == null) return "";
    JsonElement e = r.get(k);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }
  static int i(JsonObject r, String k) { double d = num(s(r, k)); return Double.isNaN(d) ? 0 : (int) Math.round(d); }
  static double d(JsonObject r, String k) { double d = num(s(r, k)); return Double.isNaN(d) ? 0 : d; }

  static double num(String v) {
    try { return Double.parseDouble(v.trim()); } catch (Exception e) { return v == null || v.trim().isEmpty() ? 0 : Double.NaN; }
  }

  /** A copy without the private "_" keys. */
  static JsonObject out(JsonObject r) {
    JsonObject c = new JsonObject();
    for (Map.Entry<String, JsonElement> e : r.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
    return c;
  }

  static final DateTimeFormatter[] IN = {
      DateTimeFormatter.ofPattern("yyyy-M-d"), DateTimeFormatter.ofPattern("yyyy/M/d"), DateTimeFormatter.ofPattern("d/M/yyyy"),
      DateTimeFormatter.ofPattern("d-M-yyyy"), DateTimeFormatter.ofPattern("M/d/yyyy"), DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH), DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH),
      DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.ENGLISH), DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.ENGLISH)};

  /** Reads the date formats the app sends (or null). */
  static LocalDate date(String v) {
    if (v == null) return null;
    v = v.trim();
    if (v.length() > 10 && v.charAt(4) == '-' && v.charAt(10) == 'T') v = v.substring(0, 10);
    else if (v.contains(" ") && v.indexOf(':') > 0) v = v.substring(0, v.indexOf(' '));
    for (DateTimeFormatter f : IN) try { return LocalDate.parse(v, f); } catch (Exception ignored) { }
    return null;
  }

  /** Great-circle distance in km. */
  static double km(double la1, double lo1, double la2, double lo2) {
    double r = 6371, dl = Math.toRadians(la2 - la1), dn = Math.toRadians(lo2 - lo1);
    double a = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dn / 2) * Math.sin(dn / 2);
    return 2 * r * Math.asin(Math.sqrt(a));
  }
}
