/*
 * Replacement bus server: a stand-in for the app's bus-information server. It listens on
 * http://127.0.0.1:18464/nbbus/ and answers every request the app sends (POST with a JSON body,
 * or GET with a query string) from its own small data set, stubs/server/busdata.json, and the
 * clock. Bus positions follow from each line's timetable and System.currentTimeMillis().
 */
package com.lornera.nbbus.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

/**
 * Reads stations and lines from stubs/server/busdata.json once, resolving each line's up and down
 * stop-id arrays into Stop arrays, then binds an HttpServer on loopback and sends every path under
 * /nbbus/ through handle, which merges query, JSON-body or form parameters and picks a reply by
 * the path after /nbbus/; download paths get a zero-filled body apkBytes long. Every JSON reply
 * starts with errorCode and errorMessage, and a RuntimeException while parsing or answering
 * becomes an error reply. Running buses are placed by assuming one departure every headway minutes
 * between a direction's first and last times, each stop-to-stop segment taking minutes, with the
 * position interpolated along that segment. Route plans score direct and one-transfer rides as
 * walking metres plus 300 per station and 1000 per transfer, and keep at most ten of the cheapest.
 * start() keeps one instance per JVM, and if the port is already bound the constructor returns
 * without serving.
 */
public class BusServer {
    public static final int PORT = 18464;
    private static final Gson GSON = new Gson();
    /** Cost of riding one station and of a transfer, in metres of walking. */
    private static final double STOP_COST = 300, TRANSFER_COST = 1000;
    private static BusServer running;

    private HttpServer http;
    private final Data d;

    static class Stop { int id; String name; double lat, lon; }

    static class Line {
        int corp, id, headway, minutes;
        String name;
        /** START_FIRST, START_LAST, END_FIRST, END_LAST: first and last departure of up, then down. */
        String[] times;
        int[] up, down;
        transient Stop[][] dir;
    }

    static class Data {
        int nearbyM, walkM, apkBytes;
        Map<String, String> app;
        Stop[] stations;
        Line[] lines;
        String[] messages;
    }

    static class Bus { int vid, next, flag, dist, speed, dep, arrive; double lat, lon; }

    /** A ride (l, t from stop i to j) or a transfer ride (then on to l2, t2 from stop k to n). */
    static class Hit {
        double cost;
        Line l, l2;
        int t, t2, i, j, k, n;
    }

    /** Starts the server, or returns the one already running in this JVM. */
    public static synchronized BusServer start() {
        if (running == null) {
            try {
                running = new BusServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("bus server on http://127.0.0.1:" + PORT + "/nbbus/");
        Thread.currentThread().join();
    }

    private BusServer() throws IOException {
        d = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/busdata.json")),
                StandardCharsets.UTF_8), Data.class);
        Map<Integer, Stop> byId = new HashMap<>();
        for (Stop s : d.stations) byId.put(s.id, s);
        for (Line l : d.lines) {
            l.dir = new Stop[2][];
            for (int t = 0; t < 2; t++) {
                int[] ids = t == 0 ? l.up : l.down;
                l.dir[t] = new Stop[ids.length];
                for (int i = 0; i < ids.length; i++) l.dir[t][i] = byId.get(ids[i]);
            }
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return; // already served, e.g. by a copy of this class from another class loader
        }
        http.createContext("/nbbus/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bus-server");
            t.setDaemon(true);
            return t;
        }));
        // A daemon thread starts it, so the dispatcher thread is a daemon too and never keeps a
        // JVM alive; main() waits on its own.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        synchronized (BusServer.class) {
            if (running == this) running = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/nbbus/".length());
        byte[] out;
        if (op.startsWith("download/")) {
            out = new byte[d.apkBytes];
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else {
            Map<String, Object> answer;
            try {
                answer = answer(op, params(ex));
            } catch (RuntimeException e) {
                answer = err("参数错误");
            }
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query string, then a JSON or form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().getAsString());
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String op, Map<String, String> p) {
        switch (op) {
            case "getLineListByName":
            case "getLineList": {
                String key = p.getOrDefault(op.equals("getLineList") ? "lineName" : "keyword", "");
                List<Line> found = new ArrayList<>();
                for (Line l : d.lines) if (l.name.contains(key) || l.name.equals(key + "路")) found.add(l);
                found.sort(Comparator.comparing(l -> !(l.name.equals(key) || l.name.equals(key + "路"))));
                List<Object> rows = new ArrayList<>();
                for (Line l : found) {
                    if (op.equals("getLineListByName")) {
                        rows.add(m("BUS_PATH_NAME", l.name, "BUS_CORP_ID", l.corp, "BUS_PATH_ID", l.id));
                    } else {
                        rows.add(full(l, 0, 1));
                        rows.add(full(l, 1, 1));
                    }
                }
                if (rows.isEmpty() && op.equals("getLineList")) return err("没有找到该线路");
                return ok("content", rows);
            }
            case "getStationList": {
                Line l = line(p);
                int t = num(p.get("typeAttr"));
                if (l == null || t < 0 || t > 1) return err("线路不存在");
                Stop[] s = l.dir[t];
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < s.length; i++) {
                    list.add(m("SN", i + 1, "BUS_STATION_ID", s[i].id, "BUS_CORP_ID", l.corp,
                            "STATION_FLAG", i == 0 ? 1 : i == s.length - 1 ? 2 : 0,
                            "BUS_STATION_NAME", s[i].name, "CENTER_LAT", s[i].lat, "CENTER_LON", s[i].lon,
                            "SORT", i + 1, "STATION_ID", s[i].id + "", "STATION_NAME", s[i].name,
                            "STATION_ALIAS", s[i].name, "STATION_LATITUDE", s[i].lat, "STATION_LONGITUDE", s[i].lon));
                }
                Map<String, Object> times = times(l);
                times.putAll(m("LINE_ID", l.id + "", "TYPE_ATTR", t + "",
                        "FIRST_TIME", l.times[2 * t], "END_TIME", l.times[2 * t + 1]));
                return ok("content", m("lineInfoMap", row(l, t), "lineDepartureTimeInfoMap", times, "stationList", list));
            }
            case "getDepartureTime": {
                Line l = line(p);
                return l == null ? err("线路不存在") : ok("content", times(l));
            }
            case "getBusList": {
                Line l = line(p);
                int t = num(p.get("typeAttr"));
                if (l == null || t < 0 || t > 1) return err("线路不存在");
                int sort = p.containsKey("sort") ? num(p.get("sort")) : l.dir[t].length;
                int number = p.containsKey("number") ? num(p.get("number")) : 100;
                List<Bus> buses = buses(l, t);
                buses.removeIf(b -> b.next > sort);
                buses.sort(Comparator.comparingInt((Bus b) -> -b.next).thenComparingInt(b -> b.dist));
                List<Object> list = new ArrayList<>();
                for (Bus b : buses.subList(0, Math.min(number, buses.size()))) {
                    list.add(m("VEHICLE_ID", b.vid, "BUS_CORP_ID", l.corp, "BUS_PATH_ID", l.id, "RN", list.size() + 1,
                            "NEXT_SN", b.next, "FLAG", b.flag, "NEXT_DISTANCE", b.dist, "LAT", b.lat, "LON", b.lon,
                            "SPEED", b.speed, "TASK_STATUS", 1, "NEXT_INDEX", b.next, "BUS_ID", b.vid + "",
                            "BUS_LATITUDE", b.lat + "", "BUS_LONGITUDE", b.lon + "", "LINE_ID", l.id + "",
                            "TYPE_ATTR", t, "NEXT_TIME", hhmm(b.arrive), "DEPARTURE_TIME", hhmm(b.dep)));
                }
                Map<String, Object> leave = null;
                int first = min(l.times[2 * t]), last = min(l.times[2 * t + 1]);
                double now = now();
                for (int k = 0; leave == null && first + k * l.headway <= last; k++) {
                    int dep = first + k * l.headway;
                    if (dep >= now) leave = m("START_TIME", hhmm(dep), "VEHICLE_ID", vid(l, t, k), "BUS_CORP_ID", l.corp,
                            "BUS_PATH_ID", l.id, "TASK_STATUS", 0, "BUS_ID", vid(l, t, k) + "", "LINE_ID", l.id,
                            "TYPE_ATTR", t + "", "DEPARTURE_TIME", hhmm(dep));
                }
                return ok("busInfoMapList", list, "leaveTimeMap", leave);
            }
            case "getLineListByStationNameCBus":
            case "getLineListByStationAlias": {
                String name = p.get(op.endsWith("CBus") ? "stationName" : "stationAlias");
                if (group(name).isEmpty()) return err("站点不存在");
                List<Object> rows = new ArrayList<>();
                for (Line l : d.lines) {
                    for (int t = 0; t < 2; t++) {
                        Stop[] s = l.dir[t];
                        for (int i = 0; i < s.length; i++) {
                            if (!s[i].name.equals(name)) continue;
                            Map<String, Object> r = full(l, t, i + 1);
                            r.put("SN", i + 1);
                            r.put("WAIT_SN", waitSn(l, t, i + 1));
                            rows.add(r);
                        }
                    }
                }
                return ok("content", rows);
            }
            case "getStationListByName": {
                String key = p.getOrDefault("keyword", "");
                List<String> names = new ArrayList<>();
                for (Stop s : d.stations) if (s.name.contains(key) && !names.contains(s.name)) names.add(s.name);
                names.sort(Comparator.comparing(n -> !n.equals(key)));
                List<Object> rows = new ArrayList<>();
                for (String n : names.subList(0, Math.min(30, names.size()))) {
                    double lat = 0, lon = 0;
                    List<Stop> g = group(n);
                    for (Stop s : g) {
                        lat += s.lat / g.size();
                        lon += s.lon / g.size();
                    }
                    rows.add(m("BUS_STATION_NAME", n, "CENTER_LAT", lat, "CENTER_LON", lon));
                }
                return ok("content", rows);
            }
            case "searchStationByLongLat": {
                double lat = Double.parseDouble(p.get("latitude")), lon = Double.parseDouble(p.get("longitude"));
                Map<String, SimpleEntry<Double, Stop>> nearest = new HashMap<>();
                for (Stop s : d.stations) {
                    double m = dist(lat, lon, s.lat, s.lon);
                    SimpleEntry<Double, Stop> e = nearest.get(s.name);
                    if (m <= d.nearbyM && (e == null || m < e.getKey())) nearest.put(s.name, new SimpleEntry<>(m, s));
                }
                if (nearest.isEmpty()) return err("附近没有公交站点");
                List<SimpleEntry<Double, Stop>> list = new ArrayList<>(nearest.values());
                list.sort(Comparator.comparingDouble(SimpleEntry::getKey));
                List<Object> rows = new ArrayList<>();
                for (SimpleEntry<Double, Stop> e : list) {
                    Stop s = e.getValue();
                    rows.add(m("BUS_STATION_ID", s.id, "BUS_CORP_ID", corp(s), "BUS_STATION_NAME", s.name,
                            "CENTER_LAT", s.lat, "CENTER_LON", s.lon, "DISTANCE", (double) Math.round(e.getKey())));
                }
                return ok("content", rows);
            }
            case "getChangeLinePlan": {
                String from = p.get("startStationAlias"), to = p.get("endStationAlias");
                if (group(from).isEmpty()) return err("起点站不存在");
                if (group(to).isEmpty()) return err("终点站不存在");
                if (from.equals(to)) return err("起点和终点相同");
                return plans(near(group(from)), near(group(to)), true);
            }
            case "getChangeLineByLongLat": {
                double sLat = Double.parseDouble(p.get("startLatitude")), sLon = Double.parseDouble(p.get("startLongitude"));
                double eLat = Double.parseDouble(p.get("endLatitude")), eLon = Double.parseDouble(p.get("endLongitude"));
                if (dist(sLat, sLon, eLat, eLon) < 1) return err("起点和终点相同");
                Map<Stop, Double> o = around(sLat, sLon), e = around(eLat, eLon);
                if (o.isEmpty()) return err("起点附近没有公交站点");
                if (e.isEmpty()) return err("终点附近没有公交站点");
                return plans(o, e, false);
            }
            case "getMessageList": {
                int page = Math.max(1, num(p.getOrDefault("page", "1"))), size = num(p.getOrDefault("pageSize", "10"));
                int total = d.messages.length, from = Math.min(total, (page - 1) * size);
                List<Object> rows = new ArrayList<>();
                for (int i = from; i < Math.min(total, from + size); i++) rows.add(m("CONTENT", d.messages[i]));
                return ok("page", page, "pages", (total + size - 1) / size, "content", rows);
            }
            case "appVersion":
                return ok("content", d.app);
            default:
                return err("未知请求");
        }
    }

    // ---- plans ----

    /** Direct rides and one-transfer rides from the stops of o to those of e (values: walking metres). */
    private Map<String, Object> plans(Map<Stop, Double> o, Map<Stop, Double> e, boolean byName) {
        List<Hit> straight = new ArrayList<>(), special = new ArrayList<>();
        if (byName) straight = direct(zero(o), zero(e));
        if (straight.isEmpty()) special = direct(o, e);
        List<Hit> change = straight.isEmpty() ? transfers(o, e) : new ArrayList<>();
        if (straight.isEmpty() && special.isEmpty() && change.isEmpty()) return err("未找到换乘方案");
        List<Object> straightRows = new ArrayList<>(), specialRows = new ArrayList<>(), changeRows = new ArrayList<>();
        for (Hit h : straight) straightRows.add(ride(h, straightRows.size() + 1));
        for (Hit h : special) {
            specialRows.add(m("startDistance", walk(o, h.l.dir[h.t][h.i]), "endDistance", walk(e, h.l.dir[h.t][h.j]),
                    "subSpecialStraightLineList", Collections.singletonList(ride(h, specialRows.size() + 1))));
        }
        for (Hit h : change) {
            Stop[] s1 = h.l.dir[h.t], s2 = h.l2.dir[h.t2];
            Map<String, Object> sub = m("START_BUS_PATH_ID", h.l.id, "START_BUS_CORP_ID", h.l.corp,
                    "START_BUS_PATH_NAME", h.l.name, "START_TYPE_ATTR", h.t, "START_SN", h.i + 1,
                    "START_BUS_STATION_NAME", s1[h.i].name, "START_STATION_NUMBER", h.j - h.i,
                    "MIDDLE_BUS_STATION_NAME", s1[h.j].name,
                    "END_BUS_PATH_ID", h.l2.id, "END_BUS_CORP_ID", h.l2.corp, "END_BUS_PATH_NAME", h.l2.name,
                    "END_TYPE_ATTR", h.t2, "END_SN", h.k + 1, "END_STATION_NUMBER", h.n - h.k,
                    "END_BUS_STATION_NAME", s2[h.n].name, "STATION_NUMBER", h.j - h.i + h.n - h.k,
                    "SLSB_STATION_NAME", s1[0].name, "SLEB_STATION_NAME", s1[s1.length - 1].name,
                    "ELSB_STATION_NAME", s2[0].name, "ELEB_STATION_NAME", s2[s2.length - 1].name,
                    "RN", changeRows.size() + 1, "RN1", 1, "START_STATION_ALIAS", s1[h.i].name,
                    "MIDDLE_STATION_ALIAS", s1[h.j].name, "END_STATION_ALIAS", s2[h.n].name);
            old(sub, "START_", h.l, h.t, h.i + 1);
            old(sub, "END_", h.l2, h.t2, h.k + 1);
            changeRows.add(m("startDistance", walk(o, s1[h.i]), "endDistance", walk(e, s2[h.n]),
                    "subChangeLineList", Collections.singletonList(sub)));
        }
        Map<String, Object> content = m("isStraight", straight.isEmpty() && special.isEmpty() ? 0 : 1);
        if (byName) content.put("straightLineLineList", straightRows);
        content.put("specialStraightLineList", specialRows);
        content.put("changeLineList", changeRows);
        return ok("content", content);
    }

    /** The cheapest one-transfer ride of each pair of line-directions, changing at a station name. */
    private List<Hit> transfers(Map<Stop, Double> o, Map<Stop, Double> e) {
        Map<String, Hit> best = new HashMap<>();
        for (Line l : d.lines) {
            for (int t = 0; t < 2; t++) {
                Stop[] s = l.dir[t];
                for (int i = 0; i < s.length; i++) {
                    if (!o.containsKey(s[i])) continue;
                    for (int j = i + 1; j < s.length; j++) {
                        if (s[j].name.equals(s[i].name)) continue;
                        for (Line l2 : d.lines) {
                            if (l2 == l) continue;
                            for (int t2 = 0; t2 < 2; t2++) {
                                Stop[] s2 = l2.dir[t2];
                                for (int k = 0; k < s2.length; k++) {
                                    if (!s2[k].name.equals(s[j].name)) continue;
                                    for (int n = k + 1; n < s2.length; n++) {
                                        if (!e.containsKey(s2[n]) || s2[n].name.equals(s[j].name)
                                                || s2[n].name.equals(s[i].name)) continue;
                                        // no leg that brings one no nearer to the end or from the start
                                        if (e.containsKey(s[j]) && e.get(s[j]) <= e.get(s2[n])
                                                || o.containsKey(s2[k]) && o.get(s2[k]) <= o.get(s[i])) continue;
                                        Hit h = hit(o.get(s[i]) + e.get(s2[n]) + STOP_COST * (j - i + n - k)
                                                + TRANSFER_COST, l, t, i, j);
                                        h.l2 = l2;
                                        h.t2 = t2;
                                        h.k = k;
                                        h.n = n;
                                        String key = l.id + "/" + t + "/" + l2.id + "/" + t2;
                                        if (!best.containsKey(key) || h.cost < best.get(key).cost) best.put(key, h);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return sorted(new ArrayList<>(best.values()));
    }

    /** The cheapest ride of each line-direction from a stop of o to a later stop of e. */
    private List<Hit> direct(Map<Stop, Double> o, Map<Stop, Double> e) {
        List<Hit> hits = new ArrayList<>();
        for (Line l : d.lines) {
            for (int t = 0; t < 2; t++) {
                Stop[] s = l.dir[t];
                Hit best = null;
                for (int i = 0; i < s.length; i++) {
                    for (int j = i + 1; j < s.length; j++) {
                        if (!o.containsKey(s[i]) || !e.containsKey(s[j]) || s[i].name.equals(s[j].name)) continue;
                        double c = o.get(s[i]) + e.get(s[j]) + STOP_COST * (j - i);
                        if (best == null || c < best.cost) best = hit(c, l, t, i, j);
                    }
                }
                if (best != null) hits.add(best);
            }
        }
        return sorted(hits);
    }

    private List<Hit> sorted(List<Hit> hits) {
        hits.sort(Comparator.comparingDouble(h -> h.cost));
        return hits.subList(0, Math.min(10, hits.size()));
    }

    private static Hit hit(double cost, Line l, int t, int i, int j) {
        Hit h = new Hit();
        h.cost = cost;
        h.l = l;
        h.t = t;
        h.i = i;
        h.j = j;
        return h;
    }

    /** One ride: the keys of a straight row and of a special sub-row (both parse classes, old and new). */
    private Map<String, Object> ride(Hit h, int rank) {
        Stop[] s = h.l.dir[h.t];
        Map<String, Object> r = m("BUS_PATH_ID", h.l.id, "BUS_CORP_ID", h.l.corp, "BUS_PATH_NAME", h.l.name,
                "TYPE_ATTR", h.t, "SN", h.i + 1, "RN", rank, "START_BUS_STATION_NAME", s[h.i].name,
                "END_BUS_STATION_NAME", s[h.j].name, "LINE_START_BUS_STATION_NAME", s[0].name,
                "LINE_END_BUS_STATION_NAME", s[s.length - 1].name, "NEED_STATION_NUMBER", h.j - h.i);
        old(r, "", h.l, h.t, h.i + 1);
        names(r, s[h.i].name, s[h.j].name);
        return r;
    }

    private static int walk(Map<Stop, Double> w, Stop s) {
        return (int) Math.round(w.get(s));
    }

    private static Map<Stop, Double> zero(Map<Stop, Double> w) {
        Map<Stop, Double> z = new HashMap<>(w);
        z.values().removeIf(v -> v > 0);
        return z;
    }

    /** Stops within walking distance of a group of stops, with the walk to the nearest of them. */
    private Map<Stop, Double> near(List<Stop> g) {
        Map<Stop, Double> w = new HashMap<>();
        for (Stop s : d.stations) {
            for (Stop x : g) {
                double m = g.contains(s) ? 0 : dist(s.lat, s.lon, x.lat, x.lon);
                if (m <= d.walkM && (!w.containsKey(s) || m < w.get(s))) w.put(s, m);
            }
        }
        return w;
    }

    private Map<Stop, Double> around(double lat, double lon) {
        Map<Stop, Double> w = new HashMap<>();
        for (Stop s : d.stations) {
            double m = dist(lat, lon, s.lat, s.lon);
            if (m <= d.walkM) w.put(s, m);
        }
        return w;
    }

    // ---- buses ----

    /** The buses now running on one line-direction: one leaves the first station every headway. */
    private List<Bus> buses(Line l, int t) {
        Stop[] s = l.dir[t];
        int first = min(l.times[2 * t]), last = min(l.times[2 * t + 1]);
        double now = now();
        List<Bus> r = new ArrayList<>();
        for (int k = 0; first + k * l.headway <= last; k++) {
            int dep = first + k * l.headway;
            for (int day = 0; day < 2; day++) { // day 1: a trip that left before midnight
                double e = now + day * 1440 - dep;
                if (e < 0 || e >= (s.length - 1) * l.minutes) continue;
                int seg = (int) (e / l.minutes);
                double f = e / l.minutes - seg, len = dist(s[seg].lat, s[seg].lon, s[seg + 1].lat, s[seg + 1].lon);
                Bus b = new Bus();
                b.vid = vid(l, t, k);
                b.next = seg + 2;
                b.dist = (int) Math.round((1 - f) * len);
                b.flag = f >= 0.75 ? 2 : seg == 0 ? 0 : 1; // 2 arriving, 0 left the first station, 1 left a station
                b.lat = s[seg].lat + f * (s[seg + 1].lat - s[seg].lat);
                b.lon = s[seg].lon + f * (s[seg + 1].lon - s[seg].lon);
                b.speed = (int) Math.round(len / l.minutes * 0.06);
                b.dep = dep;
                b.arrive = dep + (seg + 1) * l.minutes;
                r.add(b);
            }
        }
        return r;
    }

    /** Stations from the nearest approaching bus to station sn, counted as the arrival alarm does; 0 = none. */
    private int waitSn(Line l, int t, int sn) {
        int w = Integer.MAX_VALUE;
        for (Bus b : buses(l, t)) if (b.next <= sn) w = Math.min(w, sn - b.next + (b.flag == 2 ? 0 : 1));
        return w == Integer.MAX_VALUE ? 0 : w;
    }

    private static int vid(Line l, int t, int k) {
        return l.id * 1000 + t * 500 + k;
    }

    /** Minutes since local midnight. */
    private static double now() {
        long ms = System.currentTimeMillis();
        ms += TimeZone.getDefault().getOffset(ms);
        return Math.floorMod(ms, 86400000L) / 60000.0;
    }

    private static int min(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    private static String hhmm(int min) {
        return String.format("%02d:%02d", min / 60 % 24, min % 60);
    }

    // ---- rows and lookups ----

    private Line line(Map<String, String> p) {
        int id = num(p.get("lineId"));
        String corp = p.get("busCorpId");
        for (Line l : d.lines)
            if (l.id == id && (corp == null || corp.isEmpty() || num(corp) == l.corp)) return l;
        return null;
    }

    private List<Stop> group(String name) {
        List<Stop> g = new ArrayList<>();
        for (Stop s : d.stations) if (s.name.equals(name)) g.add(s);
        return g;
    }

    private int corp(Stop s) {
        for (Line l : d.lines) for (Stop[] dir : l.dir) for (Stop x : dir) if (x == s) return l.corp;
        return 0;
    }

    private static Map<String, Object> times(Line l) {
        return m("BUS_PATH_ID", l.id, "BUS_CORP_ID", l.corp, "START_FIRST_TIME", l.times[0],
                "START_LAST_TIME", l.times[1], "END_FIRST_TIME", l.times[2], "END_LAST_TIME", l.times[3]);
    }

    /** A line-direction row: terminals of this direction and the line's times. */
    private static Map<String, Object> row(Line l, int t) {
        Stop[] s = l.dir[t];
        Map<String, Object> r = m("BUS_PATH_NAME", l.name, "TYPE_ATTR", t,
                "START_BUS_STATION_NAME", s[0].name, "END_BUS_STATION_NAME", s[s.length - 1].name);
        r.putAll(times(l));
        return r;
    }

    /** row() with the keys of the old line-result class too. */
    private static Map<String, Object> full(Line l, int t, int sort) {
        Map<String, Object> r = row(l, t);
        Stop[] s = l.dir[t];
        old(r, "", l, t, sort);
        names(r, s[0].name, s[s.length - 1].name);
        r.put("FIRST_TIME", l.times[2 * t]);
        r.put("END_TIME", l.times[2 * t + 1]);
        return r;
    }

    /** Old line keys, prefixed "", "START_" or "END_". LINE_ATTR: 1 up, 0 down. */
    private static void old(Map<String, Object> r, String p, Line l, int t, int sort) {
        Stop[] s = l.dir[t];
        r.putAll(m(p + "LINE_ID", l.id + "", p + "LINE_NAME", l.name, p + "LINE_ALIAS", l.name,
                p + "LINE_ATTR", 1 - t, p + "SORT", sort,
                p + "LINE_START_STATION_NAME", s[0].name, p + "LINE_START_STATION_ALIAS", s[0].name,
                p + "LINE_END_STATION_NAME", s[s.length - 1].name, p + "LINE_END_STATION_ALIAS", s[s.length - 1].name));
    }

    private static void names(Map<String, Object> r, String from, String to) {
        r.putAll(m("START_STATION_NAME", from, "START_STATION_ALIAS", from,
                "END_STATION_NAME", to, "END_STATION_ALIAS", to));
    }

    private static int num(String s) {
        return (int) Double.parseDouble(s.trim());
    }

    /** Metres between two WGS-84 points (equirectangular, good at city scale). */
    private static double dist(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> r = m("errorCode", 0, "errorMessage", "");
        r.putAll(m(kv));
        return r;
    }

    private static Map<String, Object> err(String message) {
        return m("errorCode", 1, "errorMessage", message);
    }
}
