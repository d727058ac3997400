// Stand-in for the app's LocalSocial backend: HTTPS on port 443 at the address of m.service.example
// (a hosts file decides it), routing after /LocalSocial/, /social/ or /api/, params, multipart and files.
package localloop.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    static final String HOST = "m.service.example";
    static final String BASE = "https://" + HOST + "/LocalSocial/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] PREFIXES = {"/LocalSocial/", "/social/", "/api/"};
    private static final String RUNNING = "localloop.server.running";

    private Server() {}

    /** Starts the server once per JVM (the flag is a system property, so copies of this class loaded elsewhere see it). */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) return;
        try {
            Api api = new Api(Store.load());
            InetAddress address = InetAddress.getByName(HOST);
            HttpsServer http = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            http.setHttpsConfigurator(new HttpsConfigurator(tls()));
            http.createContext("/", ex -> handle(api, ex));
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "localsocial-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread so that the server's own threads are daemons too.
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(RUNNING, address.getHostAddress() + ":443");
        } catch (IOException | InterruptedException | GeneralSecurityException e) {
            throw new IllegalStateException("LocalSocial stand-in server could not start: " + e, e);
        }
    }

    /**
     * A self-signed certificate for every host the hosts file names, made by the JDK's keytool into target/,
     * and a trust store of it that this JVM's clients use (set before any of them opens a TLS connection).
     */
    private static SSLContext tls() throws IOException, InterruptedException, GeneralSecurityException {
        Path keys = Path.of("target", "stand-in-keys.p12"), trust = Path.of("target", "stand-in-trust.p12");
        StringJoiner san = new StringJoiner(",dns:", "SAN=dns:", "");
        for (String line : Files.readAllLines(Path.of(System.getProperty("jdk.net.hosts.file")))) {
            String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < fields.length; i++) san.add(fields[i]);
        }
        Files.createDirectories(keys.getParent());
        Files.deleteIfExists(keys);
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", keys.toString(), "-storepass", "stand-in", "-alias", "stand-in", "-keyalg", "RSA",
                "-dname", "CN=" + HOST, "-ext", san.toString()).inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        char[] password = "stand-in".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12"), trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) { store.load(in, password); }
        trusted.load(null, null);
        trusted.setCertificateEntry("stand-in", store.getCertificate("stand-in"));
        try (OutputStream out = Files.newOutputStream(trust)) { trusted.store(out, password); }
        System.setProperty("javax.net.ssl.trustStore", trust.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        context.createSSLEngine(); // makes JSSE's curve tables now: Conscrypt, which Robolectric puts first, refuses some
        return context;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("LocalSocial stand-in listening on " + System.getProperty(RUNNING));
        Thread.currentThread().join();
    }

    static final class Part {
        final String filename;
        final byte[] bytes;
        Part(String filename, byte[] bytes) { this.filename = filename; this.bytes = bytes; }
    }

    /** The params of one request, from the query string, a urlencoded body and multipart fields alike. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        String p(String name) { return params.getOrDefault(name, "").trim(); }
        boolean has(String name) { return params.containsKey(name); }
    }

    private static void handle(Api api, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), rest = null;
            for (String prefix : PREFIXES) if (path.startsWith(prefix)) { rest = path.substring(prefix.length()); break; }
            if (rest == null) { send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8)); return; }
            Req req = read(ex);
            Object out = api.handle(rest, req);
            if (out instanceof String) {
                send(ex, 200, "text/html; charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else if (out != null) {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = api.s.file(rest);
                if (file == null) send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(file.toString()), Files.readAllBytes(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        urlencoded(ex.getRequestURI().getRawQuery(), req);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase().startsWith("multipart/form-data") && b.find()) multipart(body, b.group(1), req);
        else if (body.length > 0) urlencoded(new String(body, StandardCharsets.UTF_8), req);
        return req;
    }

    private static void urlencoded(String s, Req req) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
            if (next < 0) break;
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name"), filename = attr(head, "filename");
                if (name != null && filename != null) req.files.put(name, new Part(filename, content));
                else if (name != null) req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
