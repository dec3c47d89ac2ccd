// A replacement for the app's cloud server, for tests and the start command: it serves the protocol the app's
// p.net code speaks on 127.0.0.1 ports 443 (https) and 80 (http) for every host the
// app names, keeping users, points, published SVGs and their pictures, ledger rows, store orders and broadcasts
// in memory (files in a temp dir). Host names reach it through the hosts file beside it (jdk.net.hosts.file).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Start with {@link #start()} (idempotent per JVM) and end with {@link #stop()}. Every static method runs in the
 * copy of this class the system class loader holds, so test sandboxes with their own class loaders (Robolectric)
 * share one server, one data set and the real clock.
 */
public final class CloudServer {
    /** The hosts the app's code names; the certificate covers them all. */
    static final String[] HOSTS = {"www.drawapp.example", "www.vectorapp.example", "www.vectordraw.example",
            "www.app-backend.example", "www.app-host.example", "www.fontlicenses.example", "images.example",
            "www.templates.example", "www.vendor.example", "localhost"};
    private static final String DRAW = "www.drawapp.example", VAPP = "www.vectorapp.example",
            VDRAW = "www.vectordraw.example", BACKEND = "www.app-backend.example";
    /** The host each API path is served on. */
    private static final Map<String, String> API = Map.ofEntries(
            Map.entry("/login", DRAW), Map.entry("/listmaterials", DRAW), Map.entry("/listframes", DRAW),
            Map.entry("/payforeffect", DRAW), Map.entry("/register", VAPP), Map.entry("/publish", VAPP),
            Map.entry("/searchsvg", VAPP), Map.entry("/listtemplates", VAPP), Map.entry("/previewsvg", VAPP),
            Map.entry("/pay", VAPP), Map.entry("/addused", VAPP), Map.entry("/withdraw", VDRAW),
            Map.entry("/updateprice", VDRAW), Map.entry("/version", VDRAW), Map.entry("/adaward", BACKEND),
            Map.entry("/updateemail", BACKEND), Map.entry("/updatewechat", BACKEND),
            Map.entry("/updatepassword", BACKEND), Map.entry("/querycommission", BACKEND),
            Map.entry("/listbroadcast", BACKEND), Map.entry("/giab", BACKEND), Map.entry("/listmyledger", BACKEND));
    /** The store's public key the app verifies purchases with (BillingManager.MY_PUB_KEY_1..10, joined). */
    private static final String STORE_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC"
            + "AQEAiUfGvsEffeXiSIJIkAeF48cMtu5o8BsU3s2w" + "YD76dlVjPXrvpKXsEMNnewDmdbP/Rx3AgovVAAyo"
            + "IkaVqwuzK83JNWicl8YNOcfTRH7i68lLiLrXZ3sK" + "PZ+OavYJES0Ns6n64r4DQxpRt3/uSCvygpqmKSwW"
            + "RW5yfgRF4/wMT0zK6p0MQcu1ujZr3YX8RrYW/VSX" + "2sksBoEsoEGfICpuQoNoQdQ1Yg5OUBYy8S48da4u"
            + "ceHcJbCtzst0yAuk/Us+FsMkH2amgGbUBK7UAXJ7" + "D2m/m91cM3Qqf2lQVuDUSkeJgo31RdboiTnbqfHN"
            + "4im0Ve+57f8bqrZ/CX8nNSv4TwIDAQAB";
    /** Points each store product buys (the skus BillingManager offers). */
    private static final Map<String, Integer> SKU_POINTS = Map.of("paintersvg_point_10", 10, "paintersvg_point_100", 100);
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_]{1,128}");
    private static final Pattern UNAME = Pattern.compile("[A-Za-z0-9_]{3,128}");

    // ---------------------------------------------------------------- public entry (static, JVM-wide)

    private static CloudServer running;
    /** The newest major version /version answers; at or below the app's (3.92 gives 3) the app starts normally. */
    private static volatile int version = 3;

    /** Starts the server once per JVM (later calls do nothing) and makes this JVM trust its certificate. */
    public static void start() throws IOException {
        if (relay("start") != null) return;
        synchronized (CloudServer.class) {
            if (running == null) running = new CloudServer();
        }
    }

    /** Stops the server and drops its data (and a version set); start() makes a fresh one. */
    public static void stop() throws IOException {
        if (relay("stop") != null) return;
        synchronized (CloudServer.class) {
            if (running != null) running.close();
            running = null;
            version = 3;
        }
    }

    /** Sets the version /version answers (above 3 the app asks to upgrade). */
    public static void setVersion(int v) throws IOException {
        if (relay("setVersion", v) != null) return;
        version = v;
    }

    /** Adds a broadcast to the server's list and returns its ID. */
    public static long broadcast(String message) throws IOException {
        Object r = relay("broadcast", message);
        if (r != null) return (Long) r;
        synchronized (CloudServer.class) {
            if (running == null) throw new IllegalStateException("CloudServer is not running");
            return running.addBroadcast(message);
        }
    }

    /** The server's certificate (PEM), e.g. for curl --cacert; null when not running. */
    public static File certificate() throws IOException {
        Object r = relay("certificate");
        if (r != null) return r instanceof File ? (File) r : null;
        synchronized (CloudServer.class) {
            return running == null ? null : certDir.resolve("server.pem").toFile();
        }
    }

    /** Runs a static method in the system class loader's copy of this class when this copy is another; else null. */
    private static Object relay(String method, Object... args) throws IOException {
        Class<?> home;
        try {
            home = Class.forName(CloudServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        if (home == CloudServer.class) return null;
        try {
            for (java.lang.reflect.Method m : home.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    Object r = m.invoke(null, args);
                    return r == null ? Boolean.TRUE : r;
                }
            }
            throw new IllegalStateException("no " + method);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- data

    private static final class User {
        String uname, password, email, wechat;
        int points;
    }

    private static final class Svg {
        String author, name, tags, depends, status = "U";
        int price, used, viewed, width, height, kb, subjectId, genreId;
        long modifyTime;
        File svg, jpg;
    }

    private static final class Ledger {
        long id, payTime;
        int point, residual;
        String uname, product;
    }

    private static final class Order {
        String orderId, uname, product, rawData, signature, status, stackTrace;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Svg> svgs = new LinkedHashMap<>(); // key Author.SvgName
    private final List<Ledger> ledger = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>(); // key orderId
    private final Map<Long, String> broadcasts = new LinkedHashMap<>();
    private long lastModifyTime, lastTransactionId, lastBroadcastId;

    private final Path dir;
    private final FontStore fonts;
    private final HttpsServer https;
    private final HttpServer http;
    private final ExecutorService pool;

    /** The JVM's key, certificate (server.pem) and trust store for HOSTS: made once, deleted at exit. */
    private static Path certDir;
    private static SSLContext serverTls;

    private CloudServer() throws IOException {
        readySunJsse();
        if (serverTls == null) serverTls = tls();
        dir = Files.createTempDirectory("cloudserver");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dir)));
        Files.createDirectories(dir.resolve("svg"));
        Files.createDirectories(dir.resolve("fonts"));
        fonts = new FontStore(dir.resolve("fonts"));
        addBroadcast("Welcome to the cloud: publish your drawings, and earn points when others use them.");
        addBroadcast("More typefaces are waiting in the font store.");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloudserver");
            t.setDaemon(true);
            return t;
        });
        HttpsServer tls = null;
        try {
            tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            tls.setHttpsConfigurator(new HttpsConfigurator(serverTls));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        } catch (IOException e) {
            if (tls != null) tls.stop(0);
            pool.shutdownNow();
            delete(dir);
            throw new IOException("CloudServer cannot listen on 127.0.0.1:443 and :80 (needs root and free ports): " + e, e);
        }
        https = tls;
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", this::exchange);
            s.setExecutor(pool);
        }
        // The servers' dispatcher threads inherit daemon status from the thread that starts them: a daemon
        // starter keeps them from holding the JVM open.
        Thread starter = new Thread(() -> {
            https.start();
            http.start();
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void close() {
        https.stop(0);
        http.stop(0);
        pool.shutdownNow();
        delete(dir);
    }

    /**
     * SunJSSE's one-time set-up (its named groups) asks the first security provider for EC parameters; Conscrypt,
     * which Robolectric puts first, rejects some of them and SunJSSE would then fail for the rest of the JVM. So
     * that set-up runs here with Conscrypt set aside for a moment.
     */
    private static void readySunJsse() throws IOException {
        Provider[] providers = Security.getProviders();
        int at = -1;
        for (int i = 0; i < providers.length; i++) if (providers[i].getName().equals("Conscrypt")) at = i;
        if (at >= 0) Security.removeProvider("Conscrypt");
        try {
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(null, null, null);
            c.createSSLEngine();
        } catch (Exception | LinkageError e) {
            throw new IOException("SunJSSE cannot start (was it first used while Conscrypt was the first provider?)", e);
        } finally {
            if (at >= 0) Security.insertProviderAt(providers[at], at + 1);
        }
    }

    private static void delete(Path p) {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.deleteIfExists(q);
        } catch (IOException e) {
            // a temp dir left behind
        }
    }

    /**
     * Makes a key and certificate for all HOSTS with keytool, and makes this JVM trust it: trust store properties
     * (with the JDK's own authorities kept), the default SSLContext and HttpsURLConnection's default factory.
     * Returns the server's SSLContext.
     */
    private static SSLContext tls() throws IOException {
        Path dir = certDir = Files.createTempDirectory("cloudserver-tls");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dir)));
        String pass = UUID.randomUUID().toString();
        File keys = dir.resolve("server.p12").toFile();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : HOSTS) san.append(",dns:").append(h);
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", pass, "-keypass", pass)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                ks.load(in, pass.toCharArray());
            }
            Certificate cert = ks.getCertificate("server");
            Files.writeString(dir.resolve("server.pem"), "-----BEGIN CERTIFICATE-----\n"
                    + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(cert.getEncoded())
                    + "\n-----END CERTIFICATE-----\n");

            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            File cacerts = Path.of(System.getProperty("java.home"), "lib", "security", "cacerts").toFile();
            if (cacerts.isFile()) {
                try (InputStream in = new FileInputStream(cacerts)) {
                    KeyStore ca = KeyStore.getInstance(KeyStore.getDefaultType());
                    ca.load(in, null);
                    for (String a : java.util.Collections.list(ca.aliases()))
                        if (ca.isCertificateEntry(a)) trust.setCertificateEntry(a, ca.getCertificate(a));
                } catch (Exception e) {
                    // the JDK's authorities are a courtesy to other clients in this JVM; ours alone suffices
                }
            }
            trust.setCertificateEntry("cloudserver", cert);
            File trustFile = dir.resolve("trust.p12").toFile();
            try (OutputStream os = new FileOutputStream(trustFile)) {
                trust.store(os, pass.toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", pass);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(trust);
            SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
            client.init(null, tmf.getTrustManagers(), null);
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass.toCharArray());
            SSLContext server = SSLContext.getInstance("TLS", "SunJSSE");
            server.init(kmf.getKeyManagers(), null, null);
            return server;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private synchronized long addBroadcast(String message) {
        broadcasts.put(++lastBroadcastId, message);
        return lastBroadcastId;
    }

    // ---------------------------------------------------------------- HTTP

    /** An answer {Code: code} raised from inside a handler. */
    private static final class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Answer(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    /** A reply: HTTP status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final Reply NOT_FOUND = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));

    private void exchange(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Wire.Form f = Wire.read(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            r = route(host, path, f);
        } catch (Exception e) {
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    private Reply route(String host, String path, Wire.Form f) throws IOException {
        if (path.startsWith("/fonts/")) {
            String name = path.substring("/fonts/".length());
            byte[] b = null;
            String type = "application/octet-stream";
            if (host.equals(DRAW) && name.equals("fonts3.csv")) {
                b = fonts.csv();
                type = "text/csv";
            } else if (host.equals(BACKEND) && name.endsWith(".gz")) {
                b = fonts.gz(name.substring(0, name.length() - 3));
            } else if (host.equals("www.app-host.example") && name.endsWith(".jpg")) {
                b = fonts.preview(name.substring(0, name.length() - 4));
                type = "image/jpeg";
            } else if (host.equals("www.fontlicenses.example")) {
                b = fonts.license(name);
                type = "text/plain; charset=utf-8";
            }
            return b == null ? NOT_FOUND : new Reply(200, type, b);
        }
        if (path.startsWith("/jpg/") && (host.equals("images.example") || host.equals("www.templates.example"))) {
            String name = path.substring("/jpg/".length());
            Svg s;
            synchronized (this) {
                s = name.endsWith(".jpg") ? svgs.get(name.substring(0, name.length() - 4)) : null;
            }
            return s == null ? NOT_FOUND : new Reply(200, "image/jpeg", Files.readAllBytes(s.jpg.toPath()));
        }
        if (!host.equals(API.get(path))) return NOT_FOUND;
        switch (path) {
            case "/version":
                return text(String.valueOf(version));
            case "/querycommission": {
                Integer p = intOrNull(f.text.get("Points"));
                return p == null || p < 0 ? new Reply(400, "text/plain", "bad Points".getBytes(StandardCharsets.UTF_8))
                        : text(String.valueOf(commission(p)));
            }
            case "/previewsvg": {
                byte[] gz = preview(f);
                return gz == null ? NOT_FOUND : new Reply(200, "application/octet-stream", gz);
            }
            default:
                Map<String, Object> answer;
                try {
                    synchronized (this) {
                        answer = api(path, f);
                    }
                } catch (Answer a) {
                    answer = code(a.code);
                } catch (Exception e) {
                    answer = code(104);
                }
                return new Reply(200, "application/json; charset=utf-8", Wire.json(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- rules

    /** The commission on a price: 10% rounded up, at least 1 on a paid item, 0 on a free one. */
    static int commission(int price) {
        return price <= 0 ? 0 : Math.max(1, (price + 9) / 10);
    }

    private Map<String, Object> api(String path, Wire.Form f) throws IOException {
        switch (path) {
            case "/register": {
                String uname = need(f, "Uname"), password = need(f, "Password");
                String email = f.text.getOrDefault("Email", ""), wechat = f.text.getOrDefault("Wechat", "");
                if (!UNAME.matcher(uname).matches() || !goodPassword(password) || !goodEmail(email) || wechat.length() > 128)
                    throw new Answer(103);
                if (users.containsKey(uname)) throw new Answer(102);
                User u = new User();
                u.uname = uname;
                u.password = password;
                u.email = email;
                u.wechat = wechat;
                users.put(uname, u);
                return withUser(201, u);
            }
            case "/login": {
                User u = auth(f);
                Map<String, Object> m = withUser(202, u);
                List<Object> list = new ArrayList<>();
                for (Svg s : svgs.values()) {
                    if (!s.author.equals(u.uname)) continue;
                    list.add(obj("Author", s.author, "SvgName", s.name, "Price", s.price, "Used", s.used,
                            "Status", s.status, "SubjectId", s.subjectId, "GenreId", s.genreId));
                }
                m.put("Svgs", list);
                return m;
            }
            case "/publish":
                return publish(f);
            case "/searchsvg": {
                int subject = needInt(f, "SubjectId"), genre = needInt(f, "GenreId"), price = needInt(f, "Price");
                String tag = f.text.getOrDefault("Tag", "").toLowerCase();
                List<Object> list = new ArrayList<>();
                for (Svg s : newestFirst()) {
                    if ((subject == 0 || s.subjectId == subject) && (genre == 0 || s.genreId == genre)
                            && (price == -1 || s.price <= price)
                            && (tag.isEmpty() || s.tags.toLowerCase().contains(tag) || s.name.toLowerCase().contains(tag)))
                        list.add(item(s, true));
                }
                return list(list);
            }
            case "/listtemplates": {
                int genre = needInt(f, "GenreId");
                return list(newestFirst().stream().filter(s -> s.genreId == genre).map(s -> item(s, false)).collect(Collectors.toList()));
            }
            case "/listmaterials": {
                int subject = needInt(f, "SubjectId");
                String max = f.text.get("MaxModified");
                long before = max == null || max.isEmpty() ? Long.MAX_VALUE : needLong(f, "MaxModified");
                return list(newestFirst().stream().filter(s -> s.genreId == 20002 && s.subjectId == subject && s.modifyTime < before)
                        .limit(100).map(s -> item(s, true)).collect(Collectors.toList()));
            }
            case "/listframes":
                return list(newestFirst().stream().filter(s -> s.genreId == 20001)
                        .map(s -> obj("Author", s.author, "SvgName", s.name, "Price", s.price)).collect(Collectors.toList()));
            case "/pay": {
                User u = auth(f);
                Svg s = svgs.get(need(f, "Author") + "." + need(f, "SvgName"));
                if (s == null || !s.status.equals("U")) throw new Answer(107);
                if (s.author.equals(u.uname)) throw new Answer(103);
                int total = s.price + commission(s.price);
                if (u.points < total) throw new Answer(108);
                User author = users.get(s.author);
                change(u, -total, s.author + "." + s.name);
                if (author != null) change(author, s.price, s.author + "." + s.name);
                s.used++;
                return withUser(401, u);
            }
            case "/addused": {
                Svg s = svgs.get(need(f, "Author") + "." + need(f, "SvgName"));
                if (s == null) throw new Answer(107);
                s.used++;
                return code(401);
            }
            case "/updateprice": {
                User u = auth(f);
                Svg s = svgs.get(u.uname + "." + need(f, "SvgName"));
                if (s == null) throw new Answer(107);
                int price = needInt(f, "Price");
                if (price < 0) throw new Answer(103);
                s.price = price;
                return code(401);
            }
            case "/withdraw": {
                User u = auth(f);
                Svg s = svgs.get(u.uname + "." + need(f, "SvgName"));
                if (s == null) throw new Answer(107);
                s.status = "W";
                return code(401);
            }
            case "/updatepassword": {
                User u = auth(f);
                String np = need(f, "NewPassword");
                if (!goodPassword(np)) throw new Answer(103);
                u.password = np;
                return withUser(401, u);
            }
            case "/updateemail": {
                User u = auth(f);
                String email = need(f, "Email");
                if (!goodEmail(email)) throw new Answer(103);
                u.email = email;
                return withUser(401, u);
            }
            case "/updatewechat": {
                User u = auth(f);
                String wechat = need(f, "Wechat");
                if (wechat.length() > 128) throw new Answer(103);
                u.wechat = wechat;
                return withUser(401, u);
            }
            case "/listmyledger": {
                User u = auth(f);
                long since = needLong(f, "Since");
                List<Object> list = new ArrayList<>();
                for (Ledger l : ledger)
                    if (l.uname.equals(u.uname) && l.payTime >= since)
                        list.add(obj("TransactionId", l.id, "PayTime", l.payTime, "Point", l.point,
                                "Residual", l.residual, "Product", l.product));
                Map<String, Object> m = code(303);
                m.put("Ledgers", list);
                return m;
            }
            case "/listbroadcast": {
                List<Object> list = new ArrayList<>();
                broadcasts.forEach((id, msg) -> list.add(obj("ID", id, "Message", msg)));
                Map<String, Object> m = code(303);
                m.put("BroadCasts", list);
                return m;
            }
            case "/payforeffect": {
                User u = auth(f);
                String effect = need(f, "Effect");
                int point = needInt(f, "Point");
                if (!(effect.equals("font") || effect.equals("connect")) || point < 0) throw new Answer(103);
                if (u.points < point) throw new Answer(108);
                change(u, -point, effect);
                return withUser(401, u);
            }
            case "/adaward": {
                User u = auth(f);
                int point = needInt(f, "Point");
                if (!"ad".equals(f.text.get("Award")) || point < 0) throw new Answer(103);
                change(u, point, "ad");
                return withUser(401, u);
            }
            case "/giab":
                return giab(f);
            default:
                throw new Answer(103);
        }
    }

    private Map<String, Object> publish(Wire.Form f) throws IOException {
        User u = auth(f);
        String name = need(f, "SvgName");
        int price = needInt(f, "Price"), subject = needInt(f, "SubjectId"), genre = needInt(f, "GenreId"),
                width = needInt(f, "Width"), height = needInt(f, "Height");
        byte[] gz = f.files.get("SvgFile"), jpg = f.files.get("JpgFile");
        if (!NAME.matcher(name).matches() || price < 0 || width < 0 || height < 0 || gz == null || jpg == null || jpg.length == 0)
            throw new Answer(103);
        byte[] svg;
        try {
            svg = Wire.gunzip(gz);
        } catch (IOException e) {
            throw new Answer(103);
        }
        String key = u.uname + "." + name;
        if (svgs.containsKey(key)) throw new Answer(106);
        Svg s = new Svg();
        s.author = u.uname;
        s.name = name;
        s.price = price;
        s.tags = f.text.getOrDefault("Tags", "");
        s.depends = f.text.getOrDefault("Depends", "");
        s.subjectId = subject;
        s.genreId = genre;
        s.width = width;
        s.height = height;
        s.kb = (svg.length + 1023) / 1024;
        s.modifyTime = lastModifyTime = Math.max(System.currentTimeMillis(), lastModifyTime + 1);
        s.svg = dir.resolve("svg").resolve(key + ".svg").toFile();
        s.jpg = dir.resolve("svg").resolve(key + ".jpg").toFile();
        Files.write(s.svg.toPath(), svg);
        Files.write(s.jpg.toPath(), jpg);
        svgs.put(key, s);
        return code(301);
    }

    /** /previewsvg: the gzip of a stored SVG (Viewed += 1), or null for an unknown one. */
    private byte[] preview(Wire.Form f) throws IOException {
        Svg s;
        synchronized (this) {
            s = svgs.get(f.text.get("Author") + "." + f.text.get("SvgName"));
            if (s == null) return null;
            s.viewed++;
        }
        return Wire.gzip(Files.readAllBytes(s.svg.toPath()));
    }

    /** /giab: credits a store order's points once, when the store's signature over its data verifies. */
    private Map<String, Object> giab(Wire.Form f) {
        User u = auth(f);
        String product = need(f, "Product"), raw = need(f, "RawData"), signature = need(f, "Signature");
        Integer points = SKU_POINTS.get(product);
        if (points == null) throw new Answer(103);
        boolean good;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(STORE_KEY)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(raw.getBytes(StandardCharsets.UTF_8));
            good = sig.verify(Base64.getMimeDecoder().decode(signature));
        } catch (Exception e) {
            good = false;
        }
        if (!good) throw new Answer(108);
        String orderId = Wire.jsonField(raw, "orderId");
        String sku = Wire.jsonField(raw, "productId");
        if (sku == null) sku = Wire.jsonField(raw, "productIds");
        if (orderId == null || orderId.isEmpty() || !product.equals(sku)) throw new Answer(103);
        String state = Wire.jsonField(raw, "purchaseState");
        if (state != null && !state.equals("0")) throw new Answer(108); // only purchased orders pay out
        if (!orders.containsKey(orderId)) {
            Order o = new Order();
            o.orderId = orderId;
            o.uname = u.uname;
            o.product = product;
            o.rawData = raw;
            o.signature = signature;
            o.status = f.text.getOrDefault("Status", "");
            o.stackTrace = f.text.getOrDefault("StackTrace", "");
            orders.put(orderId, o);
            change(u, points, product);
        }
        return withUser(401, u);
    }

    /** Changes a user's points and writes the ledger row (none for a change of 0). */
    private void change(User u, int point, String product) {
        u.points += point;
        if (point == 0) return;
        Ledger l = new Ledger();
        l.id = ++lastTransactionId;
        l.payTime = System.currentTimeMillis();
        l.point = point;
        l.residual = u.points;
        l.uname = u.uname;
        l.product = product;
        ledger.add(l);
    }

    private User auth(Wire.Form f) {
        User u = users.get(f.text.getOrDefault("Uname", ""));
        if (u == null || !u.password.equals(f.text.get("Password"))) throw new Answer(101);
        return u;
    }

    private List<Svg> newestFirst() {
        return svgs.values().stream().filter(s -> s.status.equals("U"))
                .sorted(Comparator.comparingLong((Svg s) -> s.modifyTime).reversed()).collect(Collectors.toList());
    }

    private static Map<String, Object> item(Svg s, boolean withIds) {
        Map<String, Object> m = obj("Author", s.author, "SvgName", s.name, "Price", s.price, "Used", s.used,
                "Width", s.width, "Height", s.height, "KB", s.kb, "Viewed", s.viewed);
        if (withIds) {
            m.put("SubjectId", s.subjectId);
            m.put("GenreId", s.genreId);
        }
        m.put("ModifyTime", s.modifyTime);
        return m;
    }

    private static boolean goodPassword(String p) {
        return p.length() >= 8 && p.length() <= 128;
    }

    private static boolean goodEmail(String e) {
        return e.length() <= 128 && (e.isEmpty() || (e.contains("@") && e.contains(".") && e.length() >= 5));
    }

    private static String need(Wire.Form f, String k) {
        String v = f.text.get(k);
        if (v == null) throw new Answer(103);
        return v;
    }

    private static int needInt(Wire.Form f, String k) {
        Integer v = intOrNull(f.text.get(k));
        if (v == null) throw new Answer(103);
        return v;
    }

    private static long needLong(Wire.Form f, String k) {
        try {
            return Long.parseLong(need(f, k).trim());
        } catch (NumberFormatException e) {
            throw new Answer(103);
        }
    }

    private static Integer intOrNull(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> code(int code) {
        return obj("Code", code);
    }

    private static Map<String, Object> withUser(int code, User u) {
        Map<String, Object> m = code(code);
        m.put("MyUser", obj("Uname", u.uname, "Points", u.points));
        return m;
    }

    private static Map<String, Object> list(List<?> svgs) {
        Map<String, Object> m = code(303);
        m.put("Svgs", svgs);
        return m;
    }
}
