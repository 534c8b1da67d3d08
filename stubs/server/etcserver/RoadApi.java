/*
 * Stand-in for the backend's road endpoints (business/...): stations, roads, route and toll between two stations,
 * cameras, events, weather, near toll stations and rest areas, cities. Computed from the request and
 * seed-roads.json: roads hold ordered stations with stakes (km), and rest areas, cameras, info boards, tunnels
 * and events at stakes; their coordinates are interpolated along the road between its stations.
 */
package etcserver;

import etcserver.EtcServer.Fail;
import etcserver.EtcServer.Req;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoadApi {
    static List<Map<String, Object>> centers, stations, roads;

    /** One stretch of a path: from one station to the next along a road (road null: a path that stays at one station). */
    static class Leg {
        Map<String, Object> road;
        String from, to;
        double sa, sb;

        Leg() {
        }

        /** From the road's i-th station to its j-th. */
        Leg(Map<String, Object> road, List<Map<String, Object>> stops, int i, int j) {
            this.road = road;
            from = str(stops.get(i), "stationCode");
            to = str(stops.get(j), "stationCode");
            sa = num(stops.get(i), "stake");
            sb = num(stops.get(j), "stake");
        }
    }

    @SuppressWarnings("unchecked")
    static void register() {
        Map<String, Object> seed = EtcServer.seed("seed-roads.json");
        centers = (List<Map<String, Object>>) seed.get("centers");
        stations = (List<Map<String, Object>>) seed.get("stations");
        roads = (List<Map<String, Object>>) seed.get("roads");

        EtcServer.route("business/station_all.json", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : stations) out.add(stationOut(req, s));
            return out;
        });
        EtcServer.route("business/gs_list.json", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : roads) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("roadId", r.get("roadId"));
                m.put("code", r.get("code"));
                m.put("name", r.get("name"));
                m.put("imageUrl", req.base + r.get("imageUrl"));
                out.add(m);
            }
            return out;
        });
        EtcServer.route("business/center_list.json", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : centers) {
                Map<String, Object> m = new LinkedHashMap<>(c);
                m.put("imageUrl", req.base + c.get("imageUrl"));
                out.add(m);
            }
            return out;
        });
        EtcServer.route("business/route_plan.json", req -> {
            List<Leg> legs = path(nearest(req, "xs", "ys"), nearest(req, "xe", "ye"));
            Map<String, Object> out = plan(req, legs);
            out.put("distance", round1(length(legs)));
            return out;
        });
        EtcServer.route("business/route_plan_by_road.json", req -> {
            Map<String, Object> road = road(req);
            List<Leg> legs = roadLegs(road);
            Map<String, Object> out = plan(req, legs);
            List<Map<String, Object>> stops = list(road, "stations");
            Map<String, Object> first = station(str(stops.get(0), "stationCode"));
            Map<String, Object> last = station(str(stops.get(stops.size() - 1), "stationCode"));
            out.put("distance", round1(length(legs)));
            out.put("code", road.get("code"));
            out.put("startStake", stake(num(stops.get(0), "stake")));
            out.put("endStake", stake(num(stops.get(stops.size() - 1), "stake")));
            out.put("xs", first.get("coordinateX"));
            out.put("ys", first.get("coordinateY"));
            out.put("xe", last.get("coordinateX"));
            out.put("ye", last.get("coordinateY"));
            return out;
        });
        EtcServer.route("business/cameras.json", req ->
                EtcServer.page(req, items(req, path(nearest(req, "xs", "ys"), nearest(req, "xe", "ye")), "cameras")));
        EtcServer.route("business/road_cameras.json", req -> EtcServer.page(req, items(req, roadLegs(road(req)), "cameras")));
        EtcServer.route("business/blocks.json", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", items(req, path(nearest(req, "xs", "ys"), nearest(req, "xe", "ye")), "events"));
            return out;
        });
        EtcServer.route("business/road_blocks.json", req -> items(req, roadLegs(road(req)), "events"));
        EtcServer.route("business/block_info.json", req -> {
            String id = req.need("id");
            for (Map<String, Object> r : roads) {
                for (Map<String, Object> e : list(r, "events")) {
                    if (id.equals(str(e, "id"))) return item(req, r, "events", e);
                }
            }
            throw new Fail("该路况信息不存在");
        });
        EtcServer.route("business/toll.json", req -> {
            double d = length(path(station(req.need("instation")), station(req.need("outstation"))));
            List<Object> out = new ArrayList<>();
            if ("1".equals(req.get("type"))) {
                int zs;
                double weight;
                try {
                    zs = Integer.parseInt(req.need("zs"));
                    weight = Double.parseDouble(req.need("weight"));
                } catch (NumberFormatException e) {
                    throw new Fail("请输入正确的轴数和轴重");
                }
                out.add(toll(zs + "轴货车", d * (0.3 * zs + 0.05 * weight)));
            } else {
                double[] rates = {0.5, 0.75, 1.0, 1.25};
                for (int i = 0; i < rates.length; i++) out.add(toll(String.valueOf(i + 1), d * rates[i]));
            }
            return out;
        });
        EtcServer.route("business/gs_weather.json", req -> road(req).get("weather"));
        EtcServer.route("business/near_station_list.json", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> s : stations) {
                // the road it lies on: the road asked for when it is one of them, else the first
                Map<String, Object> onRoad = null;
                for (Map<String, Object> r : roads) {
                    List<Map<String, Object>> stops = list(r, "stations");
                    for (int i = 0; i < stops.size(); i++) {
                        if (str(stops.get(i), "stationCode").equals(str(s, "stationCode"))
                                && (onRoad == null || str(r, "roadId").equals(req.get("roadId")))) {
                            onRoad = r;
                        }
                    }
                }
                if (onRoad != null && matches(req, onRoad, s, str(s, "stationName"))) {
                    found.add(stationOut(req, s));
                }
            }
            return EtcServer.page(req, near(req, found));
        });
        EtcServer.route("business/near_restarea_list.json", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> r : roads) {
                for (Map<String, Object> a : list(r, "restareas")) {
                    if (matches(req, r, a, str(a, "serviceName"))) found.add(item(req, r, "restareas", a));
                }
            }
            return EtcServer.page(req, near(req, found));
        });
    }

    // ---- seed access ----

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) v;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static double num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).doubleValue();
    }

    static Map<String, Object> station(String code) throws Fail {
        for (Map<String, Object> s : stations) {
            if (str(s, "stationCode").equals(code)) return s;
        }
        throw new Fail("未找到收费站" + code);
    }

    static Map<String, Object> road(Req req) throws Fail {
        String id = req.need("roadId");
        for (Map<String, Object> r : roads) {
            if (str(r, "roadId").equals(id)) return r;
        }
        throw new Fail("未找到该高速路线");
    }

    /** The station nearest to the point given by the parameters x (longitude) and y (latitude). */
    static Map<String, Object> nearest(Req req, String x, String y) throws Fail {
        double lng, lat;
        try {
            lng = Double.parseDouble(req.need(x));
            lat = Double.parseDouble(req.need(y));
        } catch (NumberFormatException e) {
            throw new Fail("坐标格式不正确");
        }
        Map<String, Object> best = null;
        for (Map<String, Object> s : stations) {
            if (best == null || dist(lat, lng, s) < dist(lat, lng, best)) best = s;
        }
        return best;
    }

    static double dist(double lat, double lng, Map<String, Object> p) {
        return EtcServer.km(lat, lng, num(p, "coordinateY"), num(p, "coordinateX"));
    }

    // ---- paths ----

    /** The stretches between two stations, found breadth first over the stations joined by the roads. */
    static List<Leg> path(Map<String, Object> from, Map<String, Object> to) throws Fail {
        String start = str(from, "stationCode"), end = str(to, "stationCode");
        Map<String, Leg> cameBy = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        queue.add(start);
        cameBy.put(start, null);
        while (!queue.isEmpty() && !cameBy.containsKey(end)) {
            String at = queue.poll();
            for (Map<String, Object> r : roads) {
                List<Map<String, Object>> stops = list(r, "stations");
                for (int i = 0; i < stops.size(); i++) {
                    if (!str(stops.get(i), "stationCode").equals(at)) continue;
                    for (int j = i - 1; j <= i + 1; j += 2) {
                        if (j < 0 || j >= stops.size()) continue;
                        String next = str(stops.get(j), "stationCode");
                        if (cameBy.containsKey(next)) continue;
                        cameBy.put(next, new Leg(r, stops, i, j));
                        queue.add(next);
                    }
                }
            }
        }
        if (!cameBy.containsKey(end)) throw new Fail("两站之间没有高速路线");
        List<Leg> legs = new ArrayList<>();
        for (Leg leg = cameBy.get(end); leg != null; leg = cameBy.get(leg.from)) legs.add(leg);
        Collections.reverse(legs);
        if (legs.isEmpty()) {
            Leg stay = new Leg();
            stay.from = stay.to = start;
            legs.add(stay);
        }
        return legs;
    }

    /** The whole road, first station to last. */
    static List<Leg> roadLegs(Map<String, Object> road) {
        List<Map<String, Object>> stops = list(road, "stations");
        List<Leg> legs = new ArrayList<>();
        for (int i = 0; i + 1 < stops.size(); i++) legs.add(new Leg(road, stops, i, i + 1));
        return legs;
    }

    static double length(List<Leg> legs) {
        double d = 0;
        for (Leg leg : legs) d += Math.abs(leg.sb - leg.sa);
        return d;
    }

    /** data of a route plan: the stations in order, each with what lies on the stretch after it, and channelMap. */
    static Map<String, Object> plan(Req req, List<Leg> legs) throws Fail {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < legs.size(); i++) {
            Leg leg = legs.get(i);
            Map<String, Object> m = stationOut(req, station(leg.from));
            List<Leg> one = Collections.singletonList(leg);
            m.put("cmssList", items(req, one, "cmss"));
            m.put("tunnelList", items(req, one, "tunnels"));
            m.put("cameraList", items(req, one, "cameras"));
            m.put("restareaList", items(req, one, "restareas"));
            list.add(m);
        }
        Leg lastLeg = legs.get(legs.size() - 1);
        if (lastLeg.road != null) {
            Map<String, Object> m = stationOut(req, station(lastLeg.to));
            for (String key : new String[] {"cmssList", "tunnelList", "cameraList", "restareaList"}) {
                m.put(key, new ArrayList<Object>());
            }
            list.add(m);
        }
        // the point halfway along the path
        double half = length(legs) / 2;
        double[] mid = {num(station(legs.get(0).from), "coordinateX"), num(station(legs.get(0).from), "coordinateY")};
        for (Leg leg : legs) {
            double len = Math.abs(leg.sb - leg.sa);
            if (leg.road != null && half <= len) {
                mid = at(leg.road, leg.sa + Math.signum(leg.sb - leg.sa) * half);
                break;
            }
            half -= len;
        }
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("coordinateX", String.valueOf(round6(mid[0])));
        channel.put("coordinateY", String.valueOf(round6(mid[1])));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", list);
        out.put("channelMap", channel);
        return out;
    }

    /** Longitude and latitude at a stake of a road, between the two stations around it. */
    static double[] at(Map<String, Object> road, double stake) throws Fail {
        List<Map<String, Object>> stops = list(road, "stations");
        int i = 0;
        while (i + 2 < stops.size() && num(stops.get(i + 1), "stake") < stake) i++;
        Map<String, Object> a = station(str(stops.get(i), "stationCode"));
        Map<String, Object> b = station(str(stops.get(i + 1), "stationCode"));
        double sa = num(stops.get(i), "stake"), sb = num(stops.get(i + 1), "stake");
        double t = (stake - sa) / (sb - sa);
        return new double[] {
                num(a, "coordinateX") + t * (num(b, "coordinateX") - num(a, "coordinateX")),
                num(a, "coordinateY") + t * (num(b, "coordinateY") - num(a, "coordinateY"))};
    }

    /** The items of one kind (cameras, cmss, tunnels, restareas, events) on the legs, in travel order. */
    static List<Map<String, Object>> items(Req req, List<Leg> legs, String kind) throws Fail {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> seen = new ArrayList<>();
        for (Leg leg : legs) {
            if (leg.road == null) continue;
            final double lo = Math.min(leg.sa, leg.sb), hi = Math.max(leg.sa, leg.sb), dir = Math.signum(leg.sb - leg.sa);
            List<Map<String, Object>> on = new ArrayList<>();
            for (Map<String, Object> it : list(leg.road, kind)) {
                double from = start(it);
                double to = it.containsKey("end") ? num(it, "end") : from;
                if (from <= hi && to >= lo && !seen.contains(it)) on.add(it);
            }
            seen.addAll(on);
            on.sort(Comparator.comparingDouble(it -> dir * start(it)));
            for (Map<String, Object> it : on) out.add(item(req, leg.road, kind, it));
        }
        return out;
    }

    /** Where an item lies: its stake, or where an event begins. */
    static double start(Map<String, Object> it) {
        return it.containsKey("begin") ? num(it, "begin") : num(it, "stake");
    }

    /** One item as the app reads it. */
    static Map<String, Object> item(Req req, Map<String, Object> road, String kind, Map<String, Object> it) throws Fail {
        Map<String, Object> m = new LinkedHashMap<>();
        double k = start(it);
        double[] p = at(road, k);
        m.put("coordinateX", round6(p[0]));
        m.put("coordinateY", round6(p[1]));
        switch (kind) {
            case "cameras":
                m.put("videoSourceName", it.get("videoSourceName"));
                m.put("appImageUrl", req.base + it.get("appImageUrl"));
                break;
            case "cmss":
                m.put("content", it.get("content"));
                break;
            case "tunnels":
                double end = k + num(it, "length");
                m.put("tunnelName", it.get("tunnelName"));
                m.put("rposition", "右幅" + stake(k) + "~" + stake(end) + "，全长" + Math.round(num(it, "length") * 1000) + "米");
                break;
            case "restareas":
                String url = req.base + it.get("imageUrl");
                m.put("serviceName", it.get("serviceName"));
                m.put("imageUrl", url);
                m.put("imageUrlSmall", url);
                m.put("imageUrlBig", url);
                m.put("appBusiness", it.get("appBusiness"));
                m.put("phonenumber", it.get("phonenumber"));
                m.put("position", it.get("position"));
                m.put("appContent", it.get("appContent"));
                m.put("layerStatus", it.get("layerStatus"));
                break;
            default: // events
                m.put("name", road.get("name"));
                m.put("code", road.get("code"));
                m.put("caseBewrite", it.get("caseBewrite"));
                m.put("begin", stake(num(it, "begin")));
                m.put("end", stake(num(it, "end")));
                m.put("passage", it.get("passage"));
                m.put("beginTime", it.get("beginTime"));
                m.put("intendingComebackTime", it.get("intendingComebackTime"));
                break;
        }
        return m;
    }

    /** A station as the app reads it (StationBean, route list entries and near-list entries). */
    static Map<String, Object> stationOut(Req req, Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<>(s);
        String url = req.base + s.get("imageUrl");
        m.put("imageUrl", url);
        m.put("imageUrlSmall", url);
        m.put("imageUrlBig", url);
        return m;
    }

    // ---- near lists ----

    /** Whether a station or rest area passes the roadId, city (institutionId) and name filters that were given. */
    static boolean matches(Req req, Map<String, Object> road, Map<String, Object> it, String name) {
        String roadId = req.get("roadId"), city = req.get("city"), q = req.get("name");
        if (roadId != null && !roadId.isEmpty() && (road == null || !roadId.equals(str(road, "roadId")))) return false;
        if (city != null && !city.isEmpty() && !city.equals(str(it, "institutionId"))) return false;
        return q == null || q.trim().isEmpty() || name.contains(q.trim());
    }

    /** Adds the distance from lat/lng and sorts nearest first (kept in seed order when no position is given). */
    static List<Map<String, Object>> near(Req req, List<Map<String, Object>> found) {
        final double lat, lng;
        try {
            lat = Double.parseDouble(req.get("lat"));
            lng = Double.parseDouble(req.get("lng"));
        } catch (RuntimeException e) {
            for (Map<String, Object> m : found) m.put("distance", "");
            return found;
        }
        for (Map<String, Object> m : found) m.put("km", dist(lat, lng, m));
        found.sort(Comparator.comparingDouble(m -> (Double) m.get("km")));
        for (Map<String, Object> m : found) m.put("distance", round1((Double) m.remove("km")) + "公里");
        return found;
    }

    // ---- numbers ----

    static Map<String, Object> toll(String carType, double yuan) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("carType", carType);
        m.put("toll", (int) Math.round(yuan));
        return m;
    }

    /** A stake as shown on the road, e.g. 12.3 km → K12+300. */
    static String stake(double km) {
        long m = Math.round(km * 1000);
        return String.format("K%d+%03d", m / 1000, m % 1000);
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static double round6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }
}
