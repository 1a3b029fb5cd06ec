/*
 * Stand-in for the app's backend, which can't be had here. The real service answers on the
 * https://*.example host names in HOSTS; this one HTTPS server answers all of them on a loopback address.
 * It keeps what it is sent in memory (Backend) and computes trips, scores and insights from the
 * uploaded trips (Insights). For tests: a self-signed certificate made at run time with keytool,
 * a hosts file for jdk.net.hosts.file, a trust store for javax.net.ssl.trustStore, and admin
 * endpoints under /__stub/.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** Every host name the app's code names, with the -staging twins. */
    public static final List<String> HOSTS = List.of(
            "api.vendor.example", "api-staging.vendor.example", "api.platform.example", "api-staging.platform.example",
            "tracking.platform.example", "tracking-staging.platform.example", "api.config.example",
            "api-staging.config.example", "api.toolkit.example", "api-staging.toolkit.example", "api.service.example",
            "api-staging.service.example", "api.contextualspeed.example", "api-staging.contextualspeed.example",
            "api.example", "api-staging.example");
    public static final String PASSWORD = "changeit";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Key store (server key and certificate), trust store and hosts file. */
    public record TlsFiles(Path keyStore, Path trustStore, Path hostsFile) {}

    private final HttpsServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final TlsFiles tls;
    private final Backend backend;

    private StubServer(int port, Path configFile, TlsFiles tls) throws Exception {
        this.tls = tls;
        this.backend = new Backend(configFile);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(tls.keyStore())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address(tls.hostsFile().getParent())), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts on the TLS folder's loopback address and port (443 for the app's URLs) and points this JVM at it (useFromThisJvm);
     * the TLS files go to a temp folder removed at exit.
     */
    public static StubServer start(int port, Path configFile) throws Exception {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) return start(port, configFile, Path.of(hosts).getParent()); // this JVM's TLS folder
        Path dir = Files.createTempDirectory("stub-server");
        dir.toFile().deleteOnExit();
        TlsFiles f = prepare(dir);
        for (Path p : List.of(f.keyStore(), f.trustStore(), f.hostsFile())) p.toFile().deleteOnExit();
        useFromThisJvm(f);
        return new StubServer(port, configFile, f);
    }

    /** As above, with the TLS files made (or reused) in tlsDir. */
    public static StubServer start(int port, Path configFile, Path tlsDir) throws Exception {
        TlsFiles f = prepare(tlsDir);
        useFromThisJvm(f);
        return new StubServer(port, configFile, f);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public TlsFiles tlsFiles() {
        return tls;
    }

    /** What the server holds: read what was sent, expire tokens, add codes, change configuration. */
    public Backend backend() {
        return backend;
    }

    /**
     * Writes into dir, unless there already: a PKCS12 key store with a self-signed RSA certificate
     * made by keytool whose SAN names every host and 127.0.0.1, a JKS trust store holding that
     * certificate, and a hosts file mapping localhost and every host to the folder's loopback address.
     */
    public static synchronized TlsFiles prepare(Path dir) throws Exception {
        Files.createDirectories(dir);
        TlsFiles f = new TlsFiles(dir.resolve("stub-server.p12"), dir.resolve("stub-truststore.jks"), dir.resolve("stub-hosts"));
        if (!Files.exists(f.keyStore())) {
            String san = "SAN=ip:127.0.0.1,dns:localhost,dns:" + String.join(",dns:", HOSTS);
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=api.vendor.example", "-ext", san, "-keystore", f.keyStore().toString(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
            Files.deleteIfExists(f.trustStore());
        }
        if (!Files.exists(f.trustStore())) {
            KeyStore ks = KeyStore.getInstance("PKCS12"), ts = KeyStore.getInstance("JKS");
            try (InputStream in = Files.newInputStream(f.keyStore())) {
                ks.load(in, PASSWORD.toCharArray());
            }
            ts.load(null, null);
            ts.setCertificateEntry("stub-server", ks.getCertificate("stub"));
            try (OutputStream o = Files.newOutputStream(f.trustStore())) {
                ts.store(o, PASSWORD.toCharArray());
            }
        }
        Files.writeString(f.hostsFile(), address(dir) + " localhost " + String.join(" ", HOSTS) + "\n");
        return f;
    }

    /**
     * The loopback address the hosts file names and the server listens on: one of 127.0.0.0/8 chosen
     * by the TLS folder, so that checkouts side by side on one machine each have their own port 443.
     */
    static String address(Path dir) {
        int h = dir.toAbsolutePath().normalize().toString().hashCode();
        return "127.0." + ((h >>> 8) & 0xff) + "." + ((h & 0x7f) + 2);
    }

    /**
     * Points this JVM at the server (jdk.net.hosts.file, javax.net.ssl.trustStore*). The JDK reads
     * the hosts file property once, when InetAddress is first used, and builds its default SSL
     * context once: when either may already have happened, pass the same -D options at JVM start
     * (see main --prepare) and start the server with that tlsDir.
     */
    public static void useFromThisJvm(TlsFiles tls) {
        System.setProperty("jdk.net.hosts.file", tls.hostsFile().toString());
        System.setProperty("javax.net.ssl.trustStore", tls.trustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
    }

    /** Usage: StubServer [configFile [port [tlsDir]]], or StubServer --prepare tlsDir (prints the -D options). */
    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--prepare")) {
            TlsFiles f = prepare(Path.of(args[1]));
            System.out.println("-Djdk.net.hosts.file=" + f.hostsFile() + " -Djavax.net.ssl.trustStore=" + f.trustStore()
                    + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD + " -Djavax.net.ssl.trustStoreType=JKS");
            return;
        }
        Path config = args.length > 0 ? Path.of(args[0]) : null;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        StubServer s = args.length > 2 ? start(port, config, Path.of(args[2])) : start(port, config);
        System.out.println("Backend stand-in on https://" + s.http.getAddress().getHostString() + ":" + s.port() + "; trust store "
                + s.tls.trustStore() + " (password " + PASSWORD + "), hosts file " + s.tls.hostsFile());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A failure, answered with the error body the app's parsers read. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: method, decoded path, query, headers and body; m holds the route's groups. */
    static final class Call {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> query;
        final byte[] body;
        Matcher m;

        Call(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ("/" + ex.getRequestURI().getPath()).replaceAll("/{2,}", "/").replaceAll("(.)/$", "$1");
            this.query = form(ex.getRequestURI().getRawQuery());
            this.body = body;
        }

        String g(int i) {
            return m.group(i);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        List<String> headers(String name) {
            return ex.getRequestHeaders().getOrDefault(name, List.of());
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement tree() {
            try {
                return body.length == 0 ? new JsonObject() : JsonParser.parseString(text());
            } catch (RuntimeException e) {
                throw new HttpError(400, "badRequest", "Body is not JSON: " + e.getMessage());
            }
        }

        JsonObject json() {
            JsonElement e = tree();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** An answer: status, content type and body (null body: none, as for 204). */
    record Reply(int status, String type, byte[] body) {
        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply empty(int status) {
            return new Reply(status, null, null);
        }

        static Reply error(int status, String code, String message) {
            JsonArray errors = new JsonArray();
            errors.add(obj("status", status, "code", code, "message", message));
            return json(status, obj("status", status, "code", code, "message", message, "errors", errors));
        }
    }

    interface Handler {
        Reply handle(Call c) throws Exception;
    }

    record Route(String method, Pattern pattern, Handler handler) {
        Route(String method, String regex, Handler handler) {
            this(method, Pattern.compile(regex, Pattern.CASE_INSENSITIVE), handler);
        }
    }

    /** A JSON object from name, value pairs (values: JSON trees, strings, numbers, booleans, null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            reply = dispatch(new Call(ex, in.readAllBytes()));
        } catch (HttpError e) {
            reply = Reply.error(e.status, e.code, e.getMessage());
        } catch (Exception e) {
            reply = Reply.error(500, "serverError", String.valueOf(e));
        }
        if (reply.type() != null) ex.getResponseHeaders().set("Content-Type", reply.type());
        byte[] b = reply.body();
        ex.sendResponseHeaders(reply.status(), b == null || b.length == 0 ? -1 : b.length);
        if (b != null && b.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        }
        ex.close();
    }

    private Reply dispatch(Call c) throws Exception {
        boolean pathKnown = false;
        for (Route r : backend.routes()) {
            Matcher m = r.pattern().matcher(c.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method().equals(c.method)) continue;
            c.m = m;
            synchronized (backend) {
                return r.handler().handle(c);
            }
        }
        return pathKnown ? Reply.error(405, "methodNotAllowed", c.method + " " + c.path)
                : Reply.error(404, "notFound", "No endpoint " + c.method + " " + c.path);
    }

    static Map<String, String> form(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isBlank()) return out;
        for (String pair : s.trim().split("&")) {
            int i = pair.indexOf('=');
            out.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
