// Stand-in for the app's web service (and the outside services it calls), for local runs and tests.
// One JDK HttpServer on 127.0.0.1: /api/ and /support/ (the app's controllers), /mobikwik/, /juspay/, /pay/
// (payment gateways, always unpaid unless POST /test/pay), /maps/api/ (Directions, Places), /mobile/tables/
// (Azure Mobile Services tables), /hub/ (Notification Hub, GCM), /test/ (reset, pay, config, outbox).
package com.sollatec.standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

public final class StandInServer {
  private static StandInServer running;
  final HttpServer http;
  final int port;

  private StandInServer(int port, HttpServer http) {
    this.port = port;
    this.http = http;
  }

  /**
   * Starts the stand-in once (later calls return the running instance). When the port is already served
   * by a stand-in (started by the build script, or from another class loader of the same test run), that
   * one is used and nothing new is started.
   */
  public static synchronized StandInServer start(int port) {
    if (running != null) return running;
    try {
      HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
      Db.reset();
      http.createContext("/", StandInServer::handle);
      http.setExecutor(Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; }));
      http.start();
      running = new StandInServer(port, http);
    } catch (BindException busy) {
      try (InputStream in = new URL("http://127.0.0.1:" + port + "/test/outbox?to=-").openStream()) {
        in.readAllBytes();
        running = new StandInServer(port, null);
      } catch (IOException e) { throw new UncheckedIOException(busy); }
    } catch (IOException e) { throw new UncheckedIOException(e); }
    return running;
  }

  /** Stops the server this class started (not one that was found running). */
  public static synchronized void stop() {
    if (running != null && running.http != null) running.http.stop(0);
    running = null;
  }

  public static void main(String[] args) {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
    if (start(port).http == null) { System.err.println("port " + port + " is already served"); System.exit(1); }
    System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    // keep the JVM alive (the executor threads are daemons)
    try { Thread.currentThread().join(); } catch (InterruptedException ignored) { }
  }

  private static void handle(HttpExchange ex) throws IOException {
    int code = 200;
    String body, type = "application/json; charset=utf-8";
    try {
      P p = P.read(ex);
      String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
      Object r = route(ex.getRequestMethod(), path, p);
      if (r instanceof Object[]) {
        Object[] x = (Object[]) r;
        code = (Integer) x[0]; r = x[1];
        if (x.length > 2) type = (String) x[2];
        if (x.length > 3) ex.getResponseHeaders().set("Location", (String) x[3]);
      }
      body = r instanceof JsonElement ? Db.GSON.toJson((JsonElement) r) : String.valueOf(r);
    } catch (Exception e) {
      e.printStackTrace();
      code = 500;
      body = "{\"Message\":\"An error has occurred.\"}";
    }
    byte[] b = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, b.length);
    try (OutputStream os = ex.getResponseBody()) { os.write(b); }
  }

  static Object route(String method, String path, P p) {
    String lp = path.toLowerCase(Locale.ROOT);
    String rest;
    if ((rest = after(lp, "/api/")) != null || (rest = after(lp, "/support/")) != null) {
      Object r = Api.call(rest, p);
      return r == null ? new Object[]{404, Api.o("Message", "No HTTP resource was found that matches the request URI.")} : r;
    }
    if ((rest = after(lp, "/mobikwik/")) != null) return Ext.mobikwik(rest, p);
    if ((rest = after(lp, "/juspay/")) != null) return Ext.juspay(rest, p);
    if ((rest = after(lp, "/pay/")) != null) return Ext.pay(rest, p);
    if ((rest = after(lp, "/maps/api/")) != null) return Ext.maps(rest, p);
    if ((rest = after(lp, "/mobile/tables/")) != null) return Ext.table(method, path.substring(path.length() - rest.length()), p);
    if ((rest = after(lp, "/hub/")) != null) return Ext.hub(method, rest, p);
    if ((rest = after(lp, "/test/")) != null) return Ext.test(rest, p);
    if ((rest = after(lp, "/olo/")) != null || lp.equals("/olo")) return Ext.page("olo", path, p);
    if ((rest = after(lp, "/articles/")) != null) return Ext.page("article", rest, p);
    return new Object[]{404, Api.o("Message", "Not found")};
  }

  private static String after(String lp, String prefix) {
    return lp.startsWith(prefix) ? lp.substring(prefix.length()).replaceAll("^/+|/+$", "") : null;
  }

  /** The request parameters: query string + form body + JSON body, keys read without IntLoc/StrLoc/... prefixes. */
  static final class P {
    final Map<String, String> m = new HashMap<>();
    JsonElement json = JsonNull.INSTANCE;
    String raw = "", path = "";

    static P read(HttpExchange ex) throws IOException {
      P p = new P();
      p.form(ex.getRequestURI().getRawQuery());
      byte[] in = ex.getRequestBody().readAllBytes();
      p.raw = new String(in, StandardCharsets.UTF_8);
      String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
      String t = p.raw.trim();
      if (t.startsWith("{") || t.startsWith("[") || ct.contains("json")) {
        try { p.json = JsonParser.parseString(t); } catch (Exception ignored) { }
        if (p.json.isJsonObject()) for (Map.Entry<String, JsonElement> e : p.json.getAsJsonObject().entrySet())
          if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
      } else if (!t.isEmpty()) p.form(t);
      return p;
    }

    void form(String q) {
      if (q == null || q.isEmpty()) return;
      for (String kv : q.split("&")) {
        int i = kv.indexOf('=');
        String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
        put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
      }
    }

    void put(String k, String v) { m.put(norm(k), v); }

    static String norm(String k) {
      String n = k.replaceFirst("(?i)^(int|str|dbl|dat|decimal|dec|bool|st)(loc|lco)", "");
      if (n.equals(k)) n = k.replaceFirst("^(Str|Int)(?=[A-Z])", "");
      n = n.toLowerCase(Locale.ROOT);
      return n.replace("restuarant", "restaurant").replace("lattitude", "latitude").replace("lattitute", "latitude")
          .replace("accountidid", "accountid").replace("campiagn", "campaign").replace("loction", "location")
          .replace("likeflage", "likeflag");
    }

    /** First non-empty value among the names (read without prefixes), or "". */
    String s(String... names) {
      for (String n : names) {
        String v = m.get(norm(n));
        if (v != null && !v.trim().isEmpty() && !v.equalsIgnoreCase("null")) return v.trim();
      }
      return "";
    }
    int i(String... names) { return (int) Math.round(Db.num(s(names))); }
    double d(String... names) { return Db.num(s(names)); }
    /** Sent with a value that selects (not empty, not "0", not "null"). */
    boolean has(String... names) { String v = s(names); return !v.isEmpty() && !v.equals("0"); }
  }
}
