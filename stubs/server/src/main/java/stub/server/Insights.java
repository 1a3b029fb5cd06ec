/*
 * Stand-in for the app's backend (see StubServer): driving answers computed from the trip
 * summaries the engine uploaded (trips, events, GPS trail; scores, fuel, mobility, activity and
 * commutes by the formulas at each method), and speed limits from the configured zones.
 */
package stub.server;

import static stub.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stub.server.Backend.Token;
import stub.server.StubServer.Call;
import stub.server.StubServer.HttpError;
import stub.server.StubServer.Reply;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

final class Insights {
    static final class Point {
        long time;
        double lat, lon, speed, accuracy, bearing;
    }

    static final class Event {
        int type, gps;
        long start, end;
        double[] from, to;
        double duration, sampleSpeed, speedChange, miles;
        String sensor;
    }

    static final class Trip {
        String id, orgId, userId, deviceId, demVersion, device, appVersion, osVersion;
        long start, end;
        double[] from, to;
        double miles, avgMph, maxMph, speedingMiles;
        int seconds, idleSeconds, terminateId, terminateReason;
        String vehicleMode, driverPassenger, rejectCode;
        List<Event> events = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        JsonObject raw;
    }

    /** Event codes as the engine and the SDK number them. */
    static final Set<Integer> BRAKING = Set.of(1, 12), ACCELERATION = Set.of(2, 11),
            SPEEDING = Set.of(3, 401, 10401), DISTRACTION = Set.of(102, 103, 104, 130);
    static final Map<Integer, String> EVENT_NAMES = Map.ofEntries(Map.entry(1, "BRAKING"),
            Map.entry(12, "ADVANCED_BRAKING"), Map.entry(2, "ACCELERATION"), Map.entry(11, "ADVANCED_ACCELERATION"),
            Map.entry(3, "SPEEDING"), Map.entry(401, "SPEEDING"), Map.entry(10401, "SPEEDING"),
            Map.entry(101, "PHONE_LOCKED"), Map.entry(102, "PHONE_UNLOCKED"), Map.entry(103, "PHONE_MOVEMENT"),
            Map.entry(104, "PHONE_USAGE"), Map.entry(130, "PHONE_IN_HAND"), Map.entry(201, "COLLISION"),
            Map.entry(202, "COLLISION"));
    static final Map<String, String> REJECT_REASONS = Map.of("0", "DRIVING", "2", "MOTORCYCLE", "3", "PASSENGER",
            "11", "TRAIN", "12", "BUS", "13", "BICYCLE", "14", "BOAT", "15", "AIRPLANE", "16", "OTHER");

    private final Backend backend;

    Insights(Backend backend) {
        this.backend = backend;
    }

    // ---------------------------------------------------------------- times and JSON reading

    private static final DateTimeFormatter IN = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("yyyy-MM-dd").optionalStart().appendLiteral('T').optionalEnd()
            .optionalStart().appendLiteral(' ').optionalEnd().appendPattern("HH:mm")
            .optionalStart().appendPattern(":ss").optionalEnd()
            .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
            .optionalStart().appendPattern("XXX").optionalEnd().optionalStart().appendPattern("XX").optionalEnd().toFormatter();
    private static final DateTimeFormatter TRIP_TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx"),
            SCORE_TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx"),
            LOCAL_TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    /** Epoch ms from epoch-ms digits, a date-time (no offset: local) or a day; 0 if none. */
    static long parseTime(String s) {
        if (s == null || s.isBlank()) return 0;
        s = s.trim();
        try {
            if (s.matches("\\d{9,}")) return Long.parseLong(s);
            if (s.matches("\\d{4}-\\d{2}-\\d{2}")) return LocalDate.parse(s).atStartOfDay(ZoneOffset.systemDefault()).toInstant().toEpochMilli();
            TemporalAccessor ta = IN.parse(s);
            LocalDateTime local = LocalDateTime.from(ta);
            return ta.isSupported(ChronoField.OFFSET_SECONDS) ? OffsetDateTime.of(local, ZoneOffset.from(ta)).toInstant().toEpochMilli()
                    : local.atZone(ZoneOffset.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static ZonedDateTime at(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneOffset.systemDefault());
    }

    static String tripTs(long ms) {
        return TRIP_TS.format(at(ms));
    }

    static LocalDate day(long ms) {
        return at(ms).toLocalDate();
    }

    private static JsonElement pick(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o == null ? null : o.get(k);
            if (e != null && !e.isJsonNull()) return e;
        }
        return null;
    }

    static double num(JsonObject o, double def, String... keys) {
        try {
            JsonElement e = pick(o, keys);
            return e == null || !e.isJsonPrimitive() || e.getAsString().isBlank() ? def : e.getAsDouble();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static String text(JsonObject o, String... keys) {
        JsonElement e = pick(o, keys);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** Epoch ms from the first key holding epoch ms or a date-time text; 0 if none. */
    static long time(JsonObject o, String... keys) {
        JsonElement e = pick(o, keys);
        if (e == null || !e.isJsonPrimitive()) return 0;
        return e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : parseTime(e.getAsString());
    }

    /** {lat, lon} from "lat,lon" text or an object with latitude and longitude; null if none. */
    static double[] place(JsonObject o, String... keys) {
        JsonElement e = pick(o, keys);
        try {
            if (e != null && e.isJsonObject()) return new double[]{num(e.getAsJsonObject(), 0, "latitude"), num(e.getAsJsonObject(), 0, "longitude")};
            String[] p = e == null ? new String[0] : e.getAsString().split(",");
            return p.length < 2 ? null : new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static double miles(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = pick(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The engine's upload {"tripSummaryMetaData", "tripSummaryUpload"}; missing times, places and distance come from the GPS trail. */
    static Trip parse(JsonObject body, Token token, String deviceHeader) {
        JsonObject u = body.has("tripSummaryUpload") && body.get("tripSummaryUpload").isJsonObject()
                ? body.getAsJsonObject("tripSummaryUpload") : body;
        Trip t = new Trip();
        t.raw = body;
        t.id = Backend.or(text(u, "tripId"), UUID.randomUUID().toString());
        t.orgId = token.orgId;
        t.userId = token.userId;
        t.deviceId = Backend.or(text(u, "memberDeviceId"), Backend.or(deviceHeader, token.deviceId));
        for (JsonElement e : array(u, "geoPoint")) {
            JsonObject g = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            double[] at = place(g, "gpsPosition");
            if (at == null) continue;
            Point p = new Point();
            p.lat = at[0];
            p.lon = at[1];
            p.time = time(g, "gpsEpoch", "gpsTime");
            p.speed = num(g, 0, "gpsSpeed");
            p.accuracy = num(g, 0, "gpsAccuracy");
            p.bearing = num(g, 0, "gpsBearing");
            t.points.add(p);
        }
        Point first = t.points.isEmpty() ? null : t.points.get(0), last = t.points.isEmpty() ? null : t.points.get(t.points.size() - 1);
        t.start = time(u, "tripStart_epoch", "tripStart_TS");
        if (t.start == 0) t.start = first != null && first.time > 0 ? first.time : System.currentTimeMillis();
        t.end = time(u, "tripEnd_epoch", "tripEnd_TS");
        if (t.end == 0) t.end = last != null && last.time > 0 ? last.time : t.start;
        t.from = place(u, "tripStartLocation");
        t.to = place(u, "tripEndLocation");
        if (t.from == null) t.from = first == null ? new double[2] : new double[]{first.lat, first.lon};
        if (t.to == null) t.to = last == null ? t.from : new double[]{last.lat, last.lon};
        double trail = 0;
        for (int i = 1; i < t.points.size(); i++) {
            Point a = t.points.get(i - 1), b = t.points.get(i);
            trail += miles(new double[]{a.lat, a.lon}, new double[]{b.lat, b.lon});
        }
        t.miles = num(u, 0, "distance");
        if (t.miles <= 0) t.miles = trail;
        t.seconds = t.end > t.start ? (int) ((t.end - t.start) / 1000) : (int) num(u, 0, "duration");
        t.idleSeconds = (int) num(u, 0, "idleTime");
        t.avgMph = num(u, t.seconds > 0 ? t.miles / (t.seconds / 3600.0) : 0, "averageSpeed");
        t.maxMph = num(u, t.avgMph, "maxSpeed");
        t.speedingMiles = num(u, 0, "milesAtorOverMaxSpeed");
        t.terminateId = (int) num(u, -1, "tripTerminateId");
        t.terminateReason = (int) num(u, -1, "tripTerminateReason");
        t.demVersion = text(u, "demVersion", "dekVersion");
        t.device = text(u, "mobileAppDevice");
        t.appVersion = text(u, "mobileAppVersion");
        t.osVersion = text(u, "mobileOsVersion");
        JsonArray evs = array(u, "eventDetails");
        for (JsonElement e : evs.isEmpty() ? array(u, "eventDetailsInfo") : evs) {
            JsonObject g = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Event ev = new Event();
            ev.type = (int) num(g, 0, "eventType");
            ev.start = time(g, "eventStart_epoch", "eventStart_TS");
            ev.end = time(g, "eventEnd_epoch", "eventEnd_TS");
            ev.from = place(g, "eventStartLocation");
            if (ev.from == null) ev.from = t.from;
            ev.to = place(g, "eventEndLocation");
            if (ev.to == null) ev.to = ev.from;
            ev.duration = num(g, ev.end > ev.start ? (ev.end - ev.start) / 1000.0 : 0, "eventDuration");
            ev.sampleSpeed = num(g, 0, "eventSampleSpeed");
            ev.speedChange = num(g, 0, "eventSpeedChange");
            ev.miles = num(g, 0, "eventMilesDriven");
            ev.gps = (int) num(g, 0, "eventGPSSignalStrength");
            ev.sensor = String.valueOf((int) num(g, 0, "eventSensorDetectionMthd"));
            t.events.add(ev);
        }
        return t;
    }

    // ---------------------------------------------------------------- per-trip formulas

    static long count(Trip t, Set<Integer> codes) {
        return t.events.stream().filter(e -> codes.contains(e.type)).count();
    }

    /** Trip score 0..100: 100 - 5 per braking - 3 per acceleration - 4 per speeding - 6 per distraction event. */
    static int tripScore(Trip t) {
        return clamp(100 - 5 * count(t, BRAKING) - 3 * count(t, ACCELERATION) - 4 * count(t, SPEEDING) - 6 * count(t, DISTRACTION));
    }

    static int clamp(double v) {
        return (int) Math.max(0, Math.min(100, Math.round(v)));
    }

    /** A trip counts toward scores unless removed from scoring or labelled as not driving a car. */
    static boolean scored(Trip t) {
        boolean rejected = t.rejectCode != null && !t.rejectCode.isEmpty() && !t.rejectCode.equals("0");
        boolean car = t.vehicleMode == null || t.vehicleMode.isEmpty() || t.vehicleMode.equalsIgnoreCase("automobile");
        return !rejected && car && !"passenger".equalsIgnoreCase(t.driverPassenger);
    }

    static JsonObject loc(double lat, double lon) {
        return obj("latitude", lat, "longitude", lon);
    }

    static JsonObject loc(double[] p) {
        return loc(p[0], p[1]);
    }

    static JsonObject tripsStatus() {
        return obj("code", 200, "version", "v3", "requestId", UUID.randomUUID().toString(), "errors", new JsonArray());
    }

    /** Fields shared by the trip list and the trip detail; grade A..F from the trip score by tens. */
    static JsonObject tripFields(Trip t) {
        int s = tripScore(t);
        return obj("id", t.id, "averageSpeed", t.avgMph, "distance", t.miles, "duration", t.seconds,
                "startLocation", loc(t.from), "endLocation", loc(t.to), "startTime", tripTs(t.start), "endTime", tripTs(t.end),
                "maxSpeed", t.maxMph, "memberDeviceId", Backend.or(t.deviceId, ""),
                "grade", s >= 90 ? "A" : s >= 80 ? "B" : s >= 70 ? "C" : s >= 60 ? "D" : "F",
                "driverPassengerPrediction", "driver", "vehicleModePrediction", t.avgMph > 150 ? "airplane" : "automobile",
                "userLabeledVehicleMode", t.vehicleMode, "userLabeledDriverPassenger", t.driverPassenger);
    }

    // ---------------------------------------------------------------- trips endpoints

    private Trip trip(Token t, String tripId) {
        for (Trip x : backend.trips(t.userId)) if (x.id.equals(tripId)) return x;
        throw new HttpError(404, "tripNotFound", "No trip " + tripId);
    }

    /** Trips starting on the local days since..until (both inclusive), newest first; offset is the page number. */
    Reply tripList(Call c) {
        Token t = backend.bearer(c, "mobile");
        LocalDate since = c.query.containsKey("since") ? day(parseTime(c.query.get("since"))) : LocalDate.MIN;
        LocalDate until = c.query.containsKey("until") ? day(parseTime(c.query.get("until"))) : LocalDate.MAX;
        int size = Integer.parseInt(c.query.getOrDefault("pageSize", "25")), page = Integer.parseInt(c.query.getOrDefault("offset", "0"));
        if (size < 1 || page < 0) throw new HttpError(400, "badRequest", "pageSize must be >= 1 and offset >= 0");
        List<Trip> all = new ArrayList<>(backend.trips(t.userId).stream()
                .filter(x -> !day(x.start).isBefore(since) && !day(x.start).isAfter(until)).toList());
        all.sort(Comparator.comparingLong((Trip x) -> x.start).reversed());
        JsonArray list = new JsonArray();
        for (Trip x : all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size))) {
            JsonObject o = tripFields(x);
            o.addProperty("hardBrakingCount", count(x, Set.of(1)));
            o.addProperty("extremeBrakingCount", count(x, Set.of(12)));
            o.addProperty("speedingCount", count(x, SPEEDING));
            o.addProperty("rejectCode", x.rejectCode);
            o.addProperty("rejectReason", x.rejectCode == null ? null : REJECT_REASONS.get(x.rejectCode));
            list.add(o);
        }
        return Reply.json(200, obj("status", tripsStatus(), "paging", obj("count", all.size()),
                "data", obj("since", c.query.get("since"), "until", c.query.get("until"), "trips", list)));
    }

    Reply tripDetail(Call c, boolean withEvents) {
        Trip x = trip(backend.bearer(c, "mobile"), c.g(1));
        Backend.User u = backend.user(x.userId);
        JsonObject info = tripFields(x);
        JsonArray events = new JsonArray();
        for (Event e : x.events) {
            events.add(obj("type", e.type, "duration", e.duration, "startLocation", loc(e.from), "endLocation", loc(e.to),
                    "startTimestamp", tripTs(e.start > 0 ? e.start : x.start), "endTimestamp", tripTs(e.end > 0 ? e.end : x.start),
                    "sampleSpeed", e.sampleSpeed, "speedChange", e.speedChange, "milesDriven", e.miles,
                    "gpsSignalStrength", e.gps, "sensorMethod", e.sensor));
        }
        obj("demVersion", x.demVersion, "idleTime", x.idleSeconds, "mobileAppDevice", x.device, "mobileOsVersion", x.osVersion,
                "mobileAppVersion", x.appVersion, "programCode", u == null ? null : u.program, "tripTerminateId", x.terminateId,
                "tripTerminateReason", x.terminateReason, "gpsTrails", null, "eventDetails", withEvents ? events : null)
                .entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
        return Reply.json(200, obj("status", tripsStatus(), "data", obj("tripInfo", info)));
    }

    Reply geopoints(Call c) {
        Trip x = trip(backend.bearer(c, "mobile"), c.g(1));
        JsonArray trail = new JsonArray();
        for (Point p : x.points) {
            trail.add(obj("time", tripTs(p.time), "location", loc(p.lat, p.lon), "speed", p.speed, "accuracy", p.accuracy, "bearing", p.bearing));
        }
        return Reply.json(200, obj("status", tripsStatus(), "geopointData", obj("tripGeopointInfo", obj("gpsTrails", trail))));
    }

    Reply updateTrip(Call c) {
        Trip x = trip(backend.owner(c, c.g(1)), c.g(2));
        JsonObject b = c.json();
        if (b.has("userLabeledVehicleMode")) x.vehicleMode = text(b, "userLabeledVehicleMode");
        if (b.has("userLabeledDriverPassenger")) x.driverPassenger = text(b, "userLabeledDriverPassenger");
        return Reply.json(200, obj("status", 200, "message", "Trip updated"));
    }

    /** Removes a trip from scoring; reason code "0" (driving) puts it back. */
    Reply rejectTrip(Call c) {
        Trip x = trip(backend.owner(c, c.g(1)), c.g(2));
        String code = text(c.json(), "rejectReasonCode");
        if (code == null || !REJECT_REASONS.containsKey(code)) throw new HttpError(400, "badRequest", "Unknown rejectReasonCode " + code);
        x.rejectCode = code;
        return Reply.json(200, obj("status", 200, "message", code.equals("0") ? "Trip restored to scoring" : "Trip removed from scoring"));
    }

    // ---------------------------------------------------------------- score, fuel, mobility

    /**
     * Over the user's scored trips, with r(x) = events of kind x per 10 miles:
     * braking = 100 - 20 r(braking); speeding = 100 - 10 r(speeding) - 100 * miles speeding / miles;
     * distracted = 100 - 20 r(distraction); time of day = 100 - 100 * miles of trips starting 22:00-05:00 / miles;
     * score = 0.35 braking + 0.25 speeding + 0.25 distracted + 0.15 time of day. 404 while no trip is scored.
     */
    Reply score(Call c) {
        Token tok = backend.owner(c, c.g(2));
        List<Trip> ts = backend.trips(tok.userId).stream().filter(Insights::scored).toList();
        if (ts.isEmpty()) throw new HttpError(404, "scoreNotFound", "No scored trips yet");
        double miles = Math.max(1, ts.stream().mapToDouble(t -> t.miles).sum()), per = 10 / miles;
        double night = ts.stream().filter(t -> at(t.start).getHour() >= 22 || at(t.start).getHour() < 5).mapToDouble(t -> t.miles).sum();
        int braking = clamp(100 - 20 * per * ts.stream().mapToLong(t -> count(t, BRAKING)).sum());
        int speeding = clamp(100 - 10 * per * ts.stream().mapToLong(t -> count(t, SPEEDING)).sum()
                - 100 * ts.stream().mapToDouble(t -> t.speedingMiles).sum() / miles);
        int distracted = clamp(100 - 20 * per * ts.stream().mapToLong(t -> count(t, DISTRACTION)).sum());
        int tod = clamp(100 - 100 * night / miles);
        Backend.User u = backend.user(tok.userId);
        return Reply.json(200, obj("data", obj("brakingScore", braking, "distractedDrivingScore", distracted,
                "earliestActiveDatetime", SCORE_TS.format(at(ts.get(0).start)),
                "latestActiveDatetime", SCORE_TS.format(at(ts.get(ts.size() - 1).end)),
                "observedDays", ts.stream().map(t -> day(t.start)).distinct().count(),
                "score", clamp(0.35 * braking + 0.25 * speeding + 0.25 * distracted + 0.15 * tod), "speedingScore", speeding,
                "timeCalculated", SCORE_TS.format(at(System.currentTimeMillis())), "timeOfDayScore", tod,
                "totalMiles", Math.round(ts.stream().mapToDouble(t -> t.miles).sum() * 100) / 100.0, "tripCount", ts.size(),
                "userId", tok.userId, "userStatus", u != null && u.enrolled ? "ACTIVE" : "INACTIVE")));
    }

    /** Trips of the path's user from the "since" (to "to") days, or the one trip in the path. */
    private List<Trip> insightTrips(Call c) {
        Token tok = backend.owner(c, c.g(2));
        if (c.g(3) != null) return List.of(trip(tok, c.g(3)));
        long since = parseTime(c.query.get("since"));
        LocalDate to = c.query.containsKey("to") ? day(parseTime(c.query.get("to"))) : LocalDate.MAX;
        return backend.trips(tok.userId).stream().filter(t -> t.start >= since && !day(t.start).isAfter(to)).toList();
    }

    /**
     * Per trip: ideal gallons = miles / idealMpg (config, default 30); used = ideal * (1 + 0.03 per
     * braking or acceleration event + 0.01 per speeding event) + 0.25 per idle hour; score band
     * from ideal / used: >= 0.95 very good (4), >= 0.85 good (3), >= 0.7 average (2), else poor (1);
     * event severity by speed change: < 10 mph hard, < 15 ex, else moex. 204 when no trip has distance.
     */
    Reply fuel(Call c) {
        List<Trip> ts = insightTrips(c).stream().filter(t -> t.miles > 0).toList();
        if (ts.isEmpty()) return Reply.empty(204);
        double mpg = num(backend.config(), 30, "idealMpg");
        JsonArray trips = new JsonArray();
        int bands = 0;
        for (Trip t : ts) {
            double ideal = t.miles / mpg;
            double used = ideal * (1 + 0.03 * (count(t, BRAKING) + count(t, ACCELERATION)) + 0.01 * count(t, SPEEDING)) + 0.25 * t.idleSeconds / 3600.0;
            double ratio = ideal / used;
            int band = ratio >= 0.95 ? 4 : ratio >= 0.85 ? 3 : ratio >= 0.7 ? 2 : 1;
            bands += band;
            JsonArray evs = new JsonArray();
            for (Event e : t.events) {
                double v = Math.abs(e.speedChange);
                String sev = v < 10 ? "hard" : v < 15 ? "ex" : "moex";
                String kind = BRAKING.contains(e.type) ? "brake_" + sev : ACCELERATION.contains(e.type) ? "accel_" + sev
                        : SPEEDING.contains(e.type) ? "speed_na" : null;
                if (kind != null) evs.add(obj("id", e.type, "type", kind + "_" + (evs.size() + 1)));
            }
            trips.add(obj("orgId", t.orgId, "tripId", t.id, "tripStart", LOCAL_TS.format(at(t.start)), "score", band,
                    "predictedGallonsUsed", (float) used, "idealGallonsUsed", (float) ideal, "gallonsUsedDelta", (float) (used - ideal),
                    "events", evs));
        }
        return Reply.json(200, obj("data", obj("averageScore", Math.round((float) bands / ts.size()), "trips", trips)));
    }

    /** Daily driver pulse: each trip's tripScore with its events, and the average score. 204 when none. */
    Reply mobility(Call c) {
        List<Trip> ts = insightTrips(c);
        if (ts.isEmpty()) return Reply.empty(204);
        JsonArray scores = new JsonArray();
        for (Trip t : ts) {
            JsonArray evs = new JsonArray();
            t.events.forEach(e -> evs.add(obj("id", e.type, "type", EVENT_NAMES.getOrDefault(e.type, "UNKNOWN"))));
            scores.add(obj("orgId", t.orgId, "tripId", t.id, "tripStart", LOCAL_TS.format(at(t.start)), "score", tripScore(t), "events", evs));
        }
        int avg = Math.round((float) ts.stream().mapToInt(Insights::tripScore).sum() / ts.size());
        return Reply.json(200, obj("status", 200, "data", obj("averageScore", avg, "scores", scores), "error", null));
    }

    // ---------------------------------------------------------------- user activity

    /** Totals and averages over a group of trips; avgTrips = trips / divisor (1 a day, active days a month, users). */
    static JsonObject metric(Collection<Trip> ts, double divisor, String date, String month) {
        double miles = ts.stream().mapToDouble(t -> t.miles).sum();
        long secs = ts.stream().mapToLong(t -> t.seconds).sum();
        int n = ts.size();
        Map<String, Integer> totals = new LinkedHashMap<>();
        ts.forEach(t -> t.events.forEach(e -> totals.merge(EVENT_NAMES.getOrDefault(e.type, "UNKNOWN"), 1, Integer::sum)));
        JsonArray events = new JsonArray();
        totals.forEach((name, total) -> events.add(obj("name", name, "total", total, "averageEventsPerTrip", (double) total / n)));
        return obj("totalTrips", n, "avgTrips", n / Math.max(divisor, 1), "totalDistance", miles,
                "avgDistance", n == 0 ? 0 : miles / n, "maxDistance", ts.stream().mapToDouble(t -> t.miles).max().orElse(0),
                "totalDuration", secs, "avgDuration", n == 0 ? 0 : (double) secs / n,
                "maxDuration", (double) ts.stream().mapToLong(t -> t.seconds).max().orElse(0),
                "avgSpeed", secs == 0 ? 0 : miles / (secs / 3600.0), "maxSpeed", ts.stream().mapToDouble(t -> t.maxMph).max().orElse(0),
                "date", date, "month", month, "events", events);
    }

    private static LocalDate dayArg(String s, boolean end) {
        if (s != null && s.matches("\\d{4}-\\d{2}")) return end ? YearMonth.parse(s).atEndOfMonth() : YearMonth.parse(s).atDay(1);
        long t = parseTime(s);
        if (t == 0) throw new HttpError(400, "badRequest", "Cannot read date " + s);
        return day(t);
    }

    /**
     * daily: one metric a day; monthly: one a month; org: the org's users together; zip: the users
     * whose first trip starts in the same 0.1 degree cell as this user's.
     */
    Reply activity(Call c) {
        Token tok = backend.owner(c, c.g(2));
        LocalDate since = dayArg(c.query.get("since"), false), to = dayArg(c.query.get("to"), true);
        Predicate<Trip> inRange = t -> !day(t.start).isBefore(since) && !day(t.start).isAfter(to);
        List<Trip> mine = backend.trips(tok.userId).stream().filter(inRange).toList();
        JsonArray metrics = new JsonArray();
        String kind = c.g(3).toLowerCase();
        if (kind.equals("daily")) {
            group(mine, t -> day(t.start).toString()).forEach((d, ts) -> metrics.add(metric(ts, 1, d, null)));
        } else if (kind.equals("monthly")) {
            group(mine, t -> YearMonth.from(day(t.start)).toString()).forEach((m, ts) ->
                    metrics.add(metric(ts, ts.stream().map(t -> day(t.start)).distinct().count(), null, m)));
        } else {
            Function<List<Trip>, String> area = l -> l.isEmpty() ? "" : Math.round(l.get(0).from[0] * 10) + ":" + Math.round(l.get(0).from[1] * 10);
            String myArea = area.apply(backend.trips(tok.userId));
            List<Trip> ts = new ArrayList<>();
            long people = 0;
            for (Map.Entry<String, List<Trip>> e : backend.allTrips().entrySet()) {
                Backend.User u = backend.user(e.getKey());
                boolean same = kind.equals("org") ? u != null && tok.orgId.equals(u.orgId) : myArea.equals(area.apply(e.getValue()));
                List<Trip> in = e.getValue().stream().filter(inRange).toList();
                if (same && !in.isEmpty()) {
                    people++;
                    ts.addAll(in);
                }
            }
            metrics.add(metric(ts, people, null, null));
        }
        return Reply.json(200, obj("status", 200, "message", "OK",
                "data", obj("orgId", tok.orgId, "userId", tok.userId, "metrics", metrics)));
    }

    private static Map<String, List<Trip>> group(List<Trip> ts, Function<Trip, String> key) {
        Map<String, List<Trip>> out = new LinkedHashMap<>();
        ts.forEach(t -> out.computeIfAbsent(key.apply(t), k -> new ArrayList<>()).add(t));
        return out;
    }

    // ---------------------------------------------------------------- commutes

    private static JsonObject range(List<Integer> v, String lo, String mid, String hi) {
        List<Integer> s = v.stream().sorted().toList();
        return obj(lo, s.get(0), mid, s.get(s.size() / 2), hi, s.get(s.size() - 1));
    }

    private static JsonObject box(List<double[]> ps) {
        return obj("northeast", loc(ps.stream().mapToDouble(p -> p[0]).max().orElse(0), ps.stream().mapToDouble(p -> p[1]).max().orElse(0)),
                "southwest", loc(ps.stream().mapToDouble(p -> p[0]).min().orElse(0), ps.stream().mapToDouble(p -> p[1]).min().orElse(0)));
    }

    private static int minuteOfDay(long ms) {
        return at(ms).getHour() * 60 + at(ms).getMinute();
    }

    /** Sunday 0 .. Saturday 6, as the SDK codes days. */
    private static int dayCode(long ms) {
        return at(ms).getDayOfWeek().getValue() % 7;
    }

    private static int mostCommon(List<Integer> v) {
        Map<Integer, Long> n = new LinkedHashMap<>();
        v.forEach(x -> n.merge(x, 1L, Long::sum));
        return n.entrySet().stream().max(Map.Entry.comparingByValue()).orElseThrow().getKey();
    }

    /**
     * Commute candidates: the user's trips grouped by start and end cell (0.01 degree); likelihood =
     * group trips / all trips; times in minutes after local midnight; dwell = minutes between the
     * previous trip's end and this trip's start; dayOfWeek "weekday"/"weekend" of the usual departure day.
     */
    List<JsonObject> commuteList(String userId) {
        List<Trip> ts = backend.trips(userId);
        Function<double[], String> cell = p -> Math.round(p[0] * 100) + ":" + Math.round(p[1] * 100);
        List<JsonObject> out = new ArrayList<>();
        group(ts, t -> cell.apply(t.from) + ">" + cell.apply(t.to)).forEach((key, g) -> {
            List<Integer> dwell = new ArrayList<>();
            for (Trip t : g) {
                int i = ts.indexOf(t);
                dwell.add(i == 0 ? 0 : (int) Math.max(0, (t.start - ts.get(i - 1).end) / 60000));
            }
            Trip latest = g.get(g.size() - 1);
            int depDay = mostCommon(g.stream().map(t -> dayCode(t.start)).toList());
            JsonObject origin = box(g.stream().map(t -> t.from).toList());
            origin.add("dwellDuration", range(dwell, "minimum", "median", "maximum"));
            JsonArray paths = new JsonArray();
            paths.add(obj("pathId", 1, "pathLatestTrip", latest.id, "pathCount", g.size(), "pathProbability", 1.0));
            out.add(obj("likelihood", (double) g.size() / ts.size(), "origin", origin,
                    "dayOfWeek", depDay == 0 || depDay == 6 ? "weekend" : "weekday", "departureDayOfWeek", depDay,
                    "departureTime", range(g.stream().map(t -> minuteOfDay(t.start)).toList(), "earliest", "median", "latest"),
                    "destination", box(g.stream().map(t -> t.to).toList()),
                    "arrivalDayOfWeek", mostCommon(g.stream().map(t -> dayCode(t.end)).toList()),
                    "arrivalTime", range(g.stream().map(t -> minuteOfDay(t.end)).toList(), "earliest", "median", "latest"),
                    "updatedTs", tripTs(latest.end), "commuteId", UUID.nameUUIDFromBytes((userId + "|" + key).getBytes()).toString(),
                    "latestTripId", latest.id, "paths", paths));
        });
        out.sort(Comparator.comparingDouble((JsonObject o) -> o.get("likelihood").getAsDouble()).reversed());
        return out;
    }

    private static boolean same(JsonObject o, JsonObject q, String key) {
        return text(q, key) == null || text(q, key).equalsIgnoreCase(text(o, key));
    }

    /**
     * Commutes seen more than commuteFreqGreaterThan (default 1) and fewer than commuteFreqLessThan
     * times, matching the query's commuteId, dayOfWeek and day codes, at most limit. Predictive
     * mobility: the same for today's departure day unless one is given.
     */
    Reply commutes(Call c) {
        Token tok = backend.owner(c, c.g(2));
        JsonObject q = c.json();
        if (c.g(3).equalsIgnoreCase("predictive-mobility") && !q.has("departureDayOfWeek")) {
            q.addProperty("departureDayOfWeek", dayCode(System.currentTimeMillis()));
        }
        double more = num(q, 1, "commuteFreqGreaterThan"), less = num(q, Integer.MAX_VALUE, "commuteFreqLessThan");
        double limit = num(q, Integer.MAX_VALUE, "limit");
        JsonArray list = new JsonArray();
        for (JsonObject o : commuteList(tok.userId)) {
            int n = o.getAsJsonArray("paths").get(0).getAsJsonObject().get("pathCount").getAsInt();
            if (n > more && n < less && list.size() < limit && same(o, q, "commuteId") && same(o, q, "dayOfWeek")
                    && same(o, q, "departureDayOfWeek") && same(o, q, "arrivalDayOfWeek")) list.add(o);
        }
        return Reply.json(200, obj("status", 200, "data", obj("commutes", list, "query", c.json())));
    }

    Reply saveCommute(Call c) {
        Token tok = backend.owner(c, c.g(2));
        String id = text(c.json(), "commuteId");
        if (commuteList(tok.userId).stream().noneMatch(o -> o.get("commuteId").getAsString().equals(id))) {
            throw new HttpError(404, "commuteNotFound", "No commute " + id);
        }
        backend.savedCommutes(tok.userId).add(id);
        return Reply.json(201, obj("status", 201, "data", obj("commuteId", id)));
    }

    // ---------------------------------------------------------------- contextual speed limits

    /**
     * Body rows "timestamp, latitude, longitude" after a header row; each point gets the limit of
     * the first configured speedLimitZones entry holding it (minLatitude, maxLatitude, minLongitude,
     * maxLongitude, speedLimit), else defaultSpeedLimit (0 when not configured).
     */
    Reply speedLimits(Call c) {
        if (!c.headers("Authorization").isEmpty()) backend.bearer(c, "mobile");
        JsonObject cfg = backend.config();
        JsonArray zones = cfg.has("speedLimitZones") ? cfg.getAsJsonArray("speedLimitZones") : new JsonArray(), out = new JsonArray();
        String[] lines = c.text().split("\\R");
        for (int i = 1; i < lines.length; i++) {
            String[] f = lines[i].split(",");
            if (f.length < 3) continue;
            double lat, lon;
            try {
                lat = Double.parseDouble(f[1].trim());
                lon = Double.parseDouble(f[2].trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, "badRequest", "Bad row " + lines[i]);
            }
            double limit = num(cfg, 0, "defaultSpeedLimit");
            for (JsonElement z : zones) {
                JsonObject o = z.getAsJsonObject();
                if (lat >= num(o, 0, "minLatitude") && lat <= num(o, 0, "maxLatitude")
                        && lon >= num(o, 0, "minLongitude") && lon <= num(o, 0, "maxLongitude")) {
                    limit = num(o, 0, "speedLimit");
                    break;
                }
            }
            out.add(obj("timestamp", parseTime(f[0].trim()), "latitude", lat, "longitude", lon, "speedLimit", (int) limit));
        }
        return Reply.json(200, obj("speedLimitData", out));
    }
}
