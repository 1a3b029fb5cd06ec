/*
 * Stand-in for the app's backend (see StubServer): what it keeps in memory (users, tokens,
 * activation codes, trips, uploads, texts, migration status, push mappings, opt-outs), the
 * endpoints that write it, and the configuration file it serves from.
 */
package stub.server;

import static stub.server.Insights.num;
import static stub.server.Insights.text;
import static stub.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stub.server.StubServer.Call;
import stub.server.StubServer.HttpError;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Route;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Backend {
    static final class Token {
        String value, kind, orgId, userId, deviceId;
        long expiresAt;
    }

    static final class User {
        String orgId, userId, deviceId, groupId = "", program = "", modelName = "";
        boolean enrolled;
    }

    static final class Code {
        String code, orgId, userId, deviceId, activationId;
        long expiresAt;
        boolean used;
    }

    private final Path configDir;
    private final JsonObject config;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, Map<String, Insights.Trip>> trips = new LinkedHashMap<>();
    private final List<JsonObject> uploads = new ArrayList<>(), texts = new ArrayList<>(), optOuts = new ArrayList<>();
    private final Map<String, JsonObject> migration = new LinkedHashMap<>(), pushMappings = new LinkedHashMap<>();
    private final Map<String, Set<String>> savedCommutes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    Backend(Path configFile) throws Exception {
        configDir = configFile == null ? Path.of(".") : configFile.toAbsolutePath().getParent();
        config = configFile == null ? new JsonObject() : JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
        loadCodes(config.get("activationCodes"));
        Insights in = new Insights(this);
        String db = "/drivingbehavior/v3", en = "/enrollment/v2/", user = "orgs/([^/]+)/users/([^/]+)";
        add("POST", "/platform/oauth/(enrollment/v1|v3)/token", this::token);
        add("POST", en + "enrollment", this::enrol);
        add("POST", en + user + "/reactivation", this::reactivate);
        add("PUT", en + user + "/unenrollment", this::unenrol);
        add("POST", en + user + "/tokens/refresh", this::refresh);
        add("POST", "/user-activation-service/v2/activation/([^/]*)", this::activate);
        add("GET", "/mobileconfigservice/v1/arity-sdk-controls", this::sdkControls);
        add("GET", "/mobileconfigservice/v1/config", c -> {
            bearer(c, "mobile");
            return Reply.json(200, config.has("engineConfig") ? config.get("engineConfig") : new JsonObject());
        });
        add("GET", "/mobileconfigservice/v1/download/(.+)", this::download);
        add("GET", db + "/trips", in::tripList);
        add("GET", db + "/trips/([^/]+)", c -> in.tripDetail(c, false));
        add("GET", db + "/trips/([^/]+)/events", c -> in.tripDetail(c, true));
        add("GET", db + "/trips/([^/]+)/geopoints", in::geopoints);
        add("PUT", db + "/users/([^/]+)/trips/([^/]+)", in::updateTrip);
        add("POST", db + "/users/([^/]+)/trips/([^/]+)", in::rejectTrip);
        add("GET", "/drivinginsights/v1/" + user + "/(score|user-score)", in::score);
        add("GET", "/fuelefficiency/v2/insights/([^/]+)/fuel/([^/]+)(?:/([^/]+))?", in::fuel);
        add("GET", "/mobilityscore/v1/insights/([^/]+)/mobility/([^/]+)(?:/([^/]+))?", in::mobility);
        add("GET", "/user-activity/v1/([^/]+)/([^/]+)/(daily|monthly|org|zip)-metrics", in::activity);
        add("POST", "/user-commutes/v2/" + user + "/(commute-query|predictive-mobility)", in::commutes);
        add("POST", "/user-commutes/v2/" + user + "/commute-query/save", in::saveCommute);
        add("POST", "/v2/route", in::speedLimits);
        add("GET", "/push-notification-mapping/v1/user-mappings/([^/]+)/([^/]+)", this::pushMapping);
        add("POST", "/push-notification-mapping/v1/save-user-mappings/([^/]+)/([^/]+)", this::pushMapping);
        add("POST", "/arity-customer-targeting/v2/opt-out-user", c -> {
            Token t = bearer(c, "mobile");
            JsonObject o = c.json();
            o.addProperty("tokenUserId", t.userId);
            optOuts.add(o);
            return Reply.json(200, status(200, "User opted out of data sale", null));
        });
        add("GET", "/example-mobile-services/v1/" + user + "/status", this::migration);
        add("PUT", "/example-mobile-services/v1/" + user + "/status", this::migration);
        add("POST", "/arity-isi-message-delivery/v1/sendtext", this::sendText);
        add("POST", "(/drivingbehavior/.+)", this::upload);
        add("GET", "/__stub/state", c -> Reply.json(200, state()));
        add("POST", "/__stub/tokens/expire", c -> {
            String v = text(c.json(), "token");
            if (v == null) expireTokens();
            else if (!expireToken(v)) throw new HttpError(404, "notFound", "Token was never issued");
            return Reply.empty(204);
        });
        add("POST", "/__stub/activation-codes", c -> {
            loadCodes(c.tree());
            return Reply.json(200, state().get("activationCodes"));
        });
        add("PUT", "/__stub/config", c -> {
            updateConfig(c.json());
            return Reply.json(200, config);
        });
    }

    private void add(String method, String regex, StubServer.Handler h) {
        routes.add(new Route(method, regex, h));
    }

    List<Route> routes() {
        return routes;
    }

    JsonObject config() {
        return config;
    }

    // ---------------------------------------------------------------- API for tests

    /** Every text message the app asked the server to deliver, in order. */
    public synchronized List<JsonObject> textsSent() {
        return new ArrayList<>(texts);
    }

    /** The trip summaries uploaded by the driving engine, as received. */
    public synchronized List<JsonObject> uploadedTrips() {
        List<JsonObject> out = new ArrayList<>();
        trips.values().forEach(m -> m.values().forEach(t -> out.add(t.raw)));
        return out;
    }

    /** Other uploads of one kind: events, heartbeat, adid, rawdata, realtimegps, sdkLogs. */
    public synchronized List<JsonObject> uploads(String kind) {
        return uploads.stream().filter(u -> kind.equals(text(u, "kind"))).toList();
    }

    /** Makes every issued token (access, mobile and refresh) expired. */
    public synchronized void expireTokens() {
        tokens.values().forEach(t -> t.expiresAt = System.currentTimeMillis() - 1);
    }

    /** Makes one issued token expired; false when the server never issued it. */
    public synchronized boolean expireToken(String value) {
        Token t = tokens.get(value);
        if (t != null) t.expiresAt = System.currentTimeMillis() - 1;
        return t != null;
    }

    /** Adds an activation code for the given ids; expiresAt in epoch ms, 0 for never. */
    public synchronized void addActivationCode(String code, String orgId, String userId, String deviceId, long expiresAt) {
        loadCodes(obj("code", code, "orgId", orgId, "userId", userId, "deviceId", deviceId, "expiresAt", expiresAt));
    }

    /** Replaces the given top-level keys of the configuration (sdkControls, engineConfig, ...). */
    public synchronized void updateConfig(JsonObject patch) {
        patch.entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
        if (patch.has("activationCodes")) loadCodes(patch.get("activationCodes"));
    }

    /** Forgets everything sent so far and reloads the configured activation codes. */
    public synchronized void reset() {
        tokens.clear();
        users.clear();
        codes.clear();
        trips.clear();
        uploads.clear();
        texts.clear();
        optOuts.clear();
        migration.clear();
        pushMappings.clear();
        savedCommutes.clear();
        loadCodes(config.get("activationCodes"));
    }

    public synchronized JsonObject state() {
        var g = StubServer.GSON;
        return obj("users", g.toJsonTree(users.values()), "activationCodes", g.toJsonTree(codes.values()),
                "trips", g.toJsonTree(uploadedTrips()), "uploads", g.toJsonTree(uploads), "texts", g.toJsonTree(texts),
                "migrationStatus", g.toJsonTree(migration), "pushMappings", g.toJsonTree(pushMappings),
                "dataSaleOptOuts", g.toJsonTree(optOuts), "savedCommutes", g.toJsonTree(savedCommutes));
    }

    // ---------------------------------------------------------------- tokens and enrolment

    private Token issue(String kind, String orgId, String userId, String deviceId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        Token t = new Token();
        t.value = kind + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        t.kind = kind;
        t.orgId = orgId;
        t.userId = userId;
        t.deviceId = deviceId;
        long ttl = kind.equals("refresh") ? 30L * 24 * 3600 : (long) num(config, 3600, "tokenTtlSeconds");
        t.expiresAt = System.currentTimeMillis() + ttl * 1000;
        tokens.put(t.value, t);
        return t;
    }

    private Token valid(String value, String... kinds) {
        Token t = value == null ? null : tokens.get(value.trim());
        if (t == null || t.expiresAt <= System.currentTimeMillis()) return null;
        return List.of(kinds).contains(t.kind) ? t : null;
    }

    /** The first "Authorization: Bearer" value that is a live token of one of the kinds; else 401. */
    Token bearer(Call c, String... kinds) {
        for (String h : c.headers("Authorization")) {
            Token t = h.regionMatches(true, 0, "Bearer ", 0, 7) ? valid(h.substring(7), kinds) : null;
            if (t != null) return t;
        }
        throw new HttpError(401, "unauthorized", "Missing, unknown or expired bearer token");
    }

    /** The caller's mobile token, which must belong to the user named in the path; else 403. */
    Token owner(Call c, String userId) {
        Token t = bearer(c, "mobile");
        if (!t.userId.equals(userId)) throw new HttpError(403, "forbidden", "Token is not for user " + userId);
        return t;
    }

    /** The configured entry in list whose fields equal the form's (any non-empty values if no list). */
    private JsonObject member(String list, Map<String, String> form, String key, String keyField, String secret, String secretField) {
        String k = form.getOrDefault(keyField, ""), s = form.getOrDefault(secretField, "");
        if (k.isEmpty() || s.isEmpty()) return null;
        if (!config.has(list)) return obj(key, k, "orgId", config.has("defaultOrgId") ? config.get("defaultOrgId") : k);
        for (JsonElement e : config.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (k.equals(text(o, key)) && s.equals(text(o, secret))) return o;
        }
        return null;
    }

    /** OAuth token: client_credentials gives an enrollment token, password (with an account) a service token. */
    private Reply token(Call c) {
        Map<String, String> form = StubServer.form(c.text());
        JsonObject client = member("clients", form, "clientId", "client_id", "clientSecret", "client_secret");
        if (client == null) throw new HttpError(401, "invalid_client", "Unknown client or wrong secret");
        String grant = form.getOrDefault("grant_type", ""), org = text(client, "orgId");
        Token t;
        if (grant.equals("client_credentials")) {
            t = issue("enrollment", org, null, null);
        } else if (grant.equals("password")) {
            if (member("accounts", form, "username", "username", "password", "password") == null) {
                throw new HttpError(401, "invalid_grant", "Wrong username or password");
            }
            t = issue("password", org, form.get("userId"), form.get("deviceId"));
        } else {
            throw new HttpError(400, "unsupported_grant_type", "Unsupported grant_type " + grant);
        }
        String ttl = String.valueOf((t.expiresAt - System.currentTimeMillis()) / 1000);
        return Reply.json(200, obj("access_token", t.value, "accessToken", t.value, "token_type", "Bearer",
                "expires_in", ttl, "scope", form.getOrDefault("scope", t.kind)));
    }

    private JsonObject sessionTokens(User u) {
        return obj("mobileToken", issue("mobile", u.orgId, u.userId, u.deviceId).value,
                "refreshToken", issue("refresh", u.orgId, u.userId, u.deviceId).value);
    }

    static JsonObject status(int status, String message, JsonElement data) {
        JsonObject o = obj("status", status, "data", data);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    /** Enrolment, anonymous or with the ids in the body: a user, its tokens and a fresh activation code. */
    private Reply enrol(Call c) {
        Token t = bearer(c, "enrollment");
        JsonObject body = c.json(), client = new JsonObject();
        for (JsonElement e : config.has("clients") ? config.getAsJsonArray("clients") : new JsonArray()) {
            if (t.orgId.equals(text(e.getAsJsonObject(), "orgId"))) client = e.getAsJsonObject();
        }
        User u = new User();
        u.orgId = or(text(body, "org_id"), t.orgId);
        u.userId = or(text(body, "user_id"), UUID.randomUUID().toString());
        u.deviceId = or(text(body, "device_id"), UUID.randomUUID().toString());
        u.groupId = or(text(client, "groupId"), "");
        u.program = or(text(client, "program"), "");
        u.modelName = or(text(client, "modelName"), "");
        u.enrolled = true;
        users.put(u.userId, u);
        Code code = new Code();
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 7; i++) b.append(letters.charAt(random.nextInt(letters.length())));
            code.code = b.toString();
        } while (codes.containsKey(code.code));
        code.orgId = u.orgId;
        code.userId = u.userId;
        code.deviceId = u.deviceId;
        code.activationId = UUID.randomUUID().toString();
        code.expiresAt = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        codes.put(code.code, code);
        JsonObject data = StubServer.GSON.toJsonTree(u).getAsJsonObject();
        data.remove("enrolled");
        data.addProperty("userEnrolled", true);
        data.addProperty("activationCode", code.code);
        sessionTokens(u).entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        return Reply.json(201, status(201, "Device enrolled", data));
    }

    /** Known ids (enrolled before, or named by an activation code) get new tokens, with 201. */
    private Reply reactivate(Call c) {
        Token t = bearer(c, "enrollment");
        String orgId = c.g(1), userId = c.g(2);
        User u = users.get(userId);
        for (Code code : codes.values()) {
            if (u == null && code.userId.equals(userId) && code.orgId.equals(orgId)) u = userFor(code);
        }
        if (u == null || !u.orgId.equals(orgId)) throw new HttpError(404, "userNotFound", "No user " + userId + " in org " + orgId);
        if (config.has("clients") && !t.orgId.equals(orgId)) throw new HttpError(403, "forbidden", "Client not allowed for org " + orgId);
        u.deviceId = or(text(c.json(), "deviceId"), u.deviceId);
        u.enrolled = true;
        return Reply.json(201, status(201, null, sessionTokens(u)));
    }

    private User userFor(Code code) {
        return users.computeIfAbsent(code.userId, k -> {
            User u = new User();
            u.orgId = code.orgId;
            u.userId = code.userId;
            u.deviceId = code.deviceId;
            return u;
        });
    }

    /** Marks the user unenrolled and revokes its mobile and refresh tokens. */
    private Reply unenrol(Call c) {
        owner(c, c.g(2));
        User u = users.get(c.g(2));
        if (u == null) throw new HttpError(404, "userNotFound", "No user " + c.g(2));
        u.enrolled = false;
        tokens.values().removeIf(t -> u.userId.equals(t.userId) && !t.kind.equals("password"));
        return Reply.json(200, status(200, "Device unenrolled", obj("userId", u.userId, "userEnrolled", false)));
    }

    /** A live refresh token of the path's user (header refresh_token) is spent for a new pair. */
    private Reply refresh(Call c) {
        Token r = valid(c.header("refresh_token"), "refresh");
        if (r == null || !r.userId.equals(c.g(2)) || !r.orgId.equals(c.g(1)) || !users.containsKey(r.userId)) {
            throw new HttpError(401, "invalidRefreshToken", "Missing, unknown or expired refresh token");
        }
        tokens.remove(r.value);
        return Reply.json(200, status(200, null, sessionTokens(users.get(r.userId))));
    }

    /** Unknown code: 400 validationFailed; used: 409 codeAlreadyUsedException; expired: 410 codeExpiredException. */
    private Reply activate(Call c) {
        bearer(c, "enrollment");
        Code code = codes.get(c.g(1));
        if (code == null) throw new HttpError(400, "validationFailed", "Activation code not recognised");
        if (code.used) throw new HttpError(409, "codeAlreadyUsedException", "Activation code already used");
        if (code.expiresAt > 0 && code.expiresAt <= System.currentTimeMillis()) {
            throw new HttpError(410, "codeExpiredException", "Activation code expired");
        }
        code.used = true;
        userFor(code);
        return Reply.json(200, obj("body", obj("deviceId", code.deviceId, "activationCode", code.code,
                "activationId", code.activationId, "orgId", code.orgId, "userId", code.userId,
                "expirationTs", code.expiresAt == 0 ? "" : Insights.tripTs(code.expiresAt), "activationUsed", true)));
    }

    private void loadCodes(JsonElement e) {
        if (e == null || e.isJsonNull()) return;
        for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : StubServer.GSON.toJsonTree(List.of(e)).getAsJsonArray()) {
            JsonObject o = x.getAsJsonObject();
            Code code = new Code();
            code.code = text(o, "code");
            code.orgId = text(o, "orgId");
            code.userId = text(o, "userId");
            code.deviceId = or(text(o, "deviceId"), UUID.randomUUID().toString());
            code.activationId = or(text(o, "activationId"), UUID.randomUUID().toString());
            code.expiresAt = Insights.time(o, "expiresAt");
            code.used = o.has("used") && o.get("used").getAsBoolean();
            if (code.code == null || code.orgId == null || code.userId == null) {
                throw new HttpError(400, "badRequest", "An activation code needs code, orgId and userId");
            }
            codes.put(code.code, code);
        }
    }

    // ---------------------------------------------------------------- configuration and uploads

    private Reply sdkControls(Call c) {
        if (!c.headers("Authorization").isEmpty()) bearer(c, "mobile", "enrollment");
        if (!config.has("sdkControls")) throw new HttpError(404, "notConfigured", "No sdkControls in the configuration");
        return Reply.json(200, config.get("sdkControls"));
    }

    /** A model file: the "files" entry (by path or file name) names a file relative to the config file. */
    private Reply download(Call c) throws Exception {
        bearer(c, "mobile");
        JsonObject files = config.has("files") ? config.getAsJsonObject("files") : new JsonObject();
        String name = c.g(1);
        String f = or(text(files, name), text(files, name.substring(name.lastIndexOf('/') + 1)));
        if (f == null) throw new HttpError(404, "notFound", "No file " + name);
        return new Reply(200, "application/octet-stream", Files.readAllBytes(configDir.resolve(f)));
    }

    /** Engine upload paths (the engine's default endpoint list) and the SDK log path, by kind. */
    private static final Map<String, String> UPLOADS = Map.of("/drivingbehavior/v3/data", "tripSummary",
            "/drivingbehavior/v3/mobileintratripdataupload", "events", "/drivingbehavior/maid/v1/data", "adid",
            "/drivingbehavior/heartbeat/v1/mobileheartbeatdataupload", "heartbeat",
            "/drivingbehavior/analytics/v1/mobileanalyticsdataupload", "rawdata",
            "/drivingbehavior/gps/v1/mobilerealtimegpsdata", "realtimegps",
            "/drivingbehavior/v3/mobileanalyticsdataupload", "sdkLogs");

    /** Engine and SDK uploads: a trip summary becomes a trip; anything else is kept as it came. */
    private Reply upload(Call c) {
        String kind = UPLOADS.get(c.path.toLowerCase());
        if (kind == null) throw new HttpError(404, "notFound", "No endpoint POST " + c.path);
        Token t = bearer(c, "mobile");
        if (kind.equals("tripSummary")) {
            Insights.Trip trip = Insights.parse(c.json(), t, c.header("deviceId"));
            trips.computeIfAbsent(t.userId, k -> new LinkedHashMap<>()).put(trip.id, trip);
            return Reply.json(200, status(200, "Trip summary received", obj("tripId", trip.id)));
        }
        String type = String.valueOf(c.header("Content-Type"));
        boolean text = type.contains("json") || type.contains("text");
        uploads.add(obj("kind", kind, "userId", t.userId, "deviceId", or(c.header("deviceId"), t.deviceId),
                "eventType", c.header("eventType"), "receivedAt", System.currentTimeMillis(),
                text ? "body" : "base64", text ? c.text() : Base64.getEncoder().encodeToString(c.body)));
        return Reply.json(200, status(200, kind + " received", null));
    }

    /** A user's trips, oldest first. */
    List<Insights.Trip> trips(String userId) {
        List<Insights.Trip> list = new ArrayList<>(trips.getOrDefault(userId, Map.of()).values());
        list.sort((a, b) -> Long.compare(a.start, b.start));
        return list;
    }

    /** Every user's trips, for org and area metrics. */
    Map<String, List<Insights.Trip>> allTrips() {
        Map<String, List<Insights.Trip>> out = new LinkedHashMap<>();
        trips.keySet().forEach(u -> out.put(u, trips(u)));
        return out;
    }

    User user(String userId) {
        return users.get(userId);
    }

    Set<String> savedCommutes(String userId) {
        return savedCommutes.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- other services

    private Reply pushMapping(Call c) {
        Token t = owner(c, c.g(2));
        if (c.method.equals("GET")) {
            JsonObject m = pushMappings.get(t.userId);
            if (m == null) throw new HttpError(404, "notFound", "No push notification mapping for " + t.userId);
            return Reply.json(200, status(200, "OK", m));
        }
        JsonObject b = c.json();
        JsonObject m = obj("arityUserId", t.userId, "orgId", t.orgId, "thirdPartyPlatformId", b.get("thirdPartyPlatformId"),
                "thirdPartyPlatform", b.get("thirdPartyPlatform"), "publisherUserId", b.get("publisherUserId"),
                "date", Insights.tripTs(System.currentTimeMillis()));
        pushMappings.put(t.userId, m);
        return Reply.json(200, status(200, "Saved", m));
    }

    /** Migration status by org and (as the app sends it) device id; 404 "Not Found" when none was set. */
    private Reply migration(Call c) {
        bearer(c, "password");
        String key = c.g(1) + "/" + c.g(2);
        if (c.method.equals("GET")) {
            if (!migration.containsKey(key)) throw new HttpError(404, "notFound", "No migration status for " + key);
            return Reply.json(200, status(200, null, migration.get(key)));
        }
        JsonObject b = c.json();
        if (b.has("routely_app_version")) b.add("routelyAppVersion", b.get("routely_app_version"));
        if (b.has("device_id")) b.add("deviceId", b.get("device_id"));
        migration.put(key, b);
        return Reply.json(201, status(201, "Migration status saved", b));
    }

    /** Keeps the text (with sender and time) for tests to read; needs a service token and X-ISI-Auth. */
    private Reply sendText(Call c) {
        Token t = bearer(c, "password");
        String isi = c.header("X-ISI-Auth");
        if (isi == null || isi.isEmpty() || (config.has("isiAuth") && !isi.equals(text(config, "isiAuth")))) {
            throw new HttpError(401, "unauthorized", "Missing or wrong X-ISI-Auth");
        }
        JsonObject o = c.json();
        String id = UUID.randomUUID().toString();
        o.addProperty("messageId", id);
        o.addProperty("userId", t.userId);
        o.addProperty("deviceId", t.deviceId);
        o.addProperty("sentAt", System.currentTimeMillis());
        texts.add(o);
        return Reply.json(200, status(200, "Text message queued", obj("messageId", id)));
    }

    static String or(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }
}
