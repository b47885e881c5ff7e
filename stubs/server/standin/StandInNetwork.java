// Stand-in for the Internet: routes every http(s) request of the JVM to the local services over stubs/data.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Installs the stand-in network for the JVM, once, and routes each request by host. Robolectric
 * loads these classes once per sandbox, so the temp folder and the install are kept JVM-wide in
 * system properties, and a request is served by the classes of the calling sandbox.
 */
public class StandInNetwork {
    /** Temp copy of stubs/data that the services read and write. */
    public static final Path root = sharedRoot();
    /** Push messages sent, in order (each the request body). */
    public static final List<String> outbox = Collections.synchronizedList(new ArrayList<String>());
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static synchronized void install() {
        synchronized (System.getProperties()) {
            if (System.getProperty("standin.installed") != null) return;
            // Each http and https URL in the JVM, whatever its host, is then answered locally; an
            // unknown host falls to web() and gets a 404 where a real connection would fail.
            URL.setURLStreamHandlerFactory(p -> p.equals("http") || p.equals("https") ? new Handler() : null);
            System.setProperty("standin.installed", "true");
        }
    }

    private static Path sharedRoot() {
        synchronized (System.getProperties()) {
            if (System.getProperty("standin.root") != null) return Paths.get(System.getProperty("standin.root"));
            Path src = Paths.get("stubs/data");
            try (Stream<Path> s = Files.walk(src)) {
                Path root = Files.createTempDirectory("standin");
                for (Path p : (Iterable<Path>) s::iterator) {
                    Path t = root.resolve(src.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(t);
                    else Files.copy(p, t);
                }
                System.setProperty("standin.root", root.toString());
                return root;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** A stand-in connection to u. */
    public static URLConnection open(URL u) {
        return u.getProtocol().equals("https") ? new Https(u) : new Http(u);
    }

    static void route(Call c) {
        String host = c.url.getHost(), path = c.url.getPath();
        try {
            if (host.equals("api.dropboxapi.com") || host.equals("content.dropboxapi.com")) Dropbox.serve(c);
            else if (host.equals("www.googleapis.com") && path.equals("/youtube/v3/commentThreads")) YouTube.serve(c);
            else if (host.equals("api.api.ai") && path.equals("/v1/query")) ApiAi.serve(c);
            else if (host.equals("fcm.googleapis.com") && path.equals("/fcm/send")) Push.serve(c);
            else web(c);
        } catch (Exception e) {
            c.reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Plain pages, feeds and images: stubs/data/web/<host>/<path>. */
    static void web(Call c) throws IOException {
        String p = URLDecoder.decode(c.url.getPath(), "UTF-8");
        Path f = root.resolve("web/" + c.url.getHost() + (p.isEmpty() || p.endsWith("/") ? p + "index.html" : p));
        if (!c.method.equals("GET") && !c.method.equals("HEAD")) c.reply(405, "text/plain", new byte[0]);
        else if (!Files.isRegularFile(f)) c.reply(404, "text/html; charset=utf-8", "<h1>Not Found</h1>".getBytes(StandardCharsets.UTF_8));
        else c.reply(200, type(f.getFileName().toString()), Files.readAllBytes(f));
    }

    static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "html": case "htm": return "text/html; charset=utf-8";
            case "xml": case "rss": return "text/xml; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "mp3": return "audio/mpeg";
            default: return "application/octet-stream";
        }
    }

    /** Builds a JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One request and its reply. */
    public static final class Call {
        public final URL url;
        public final String method;
        public final byte[] body;
        private final Function<String, String> requestHeader;
        public int code = 200;
        public final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public byte[] data = new byte[0];

        Call(URL url, String method, Function<String, String> requestHeader, byte[] body) {
            this.url = url;
            this.method = method;
            this.requestHeader = requestHeader;
            this.body = body;
        }

        public String header(String name) {
            return requestHeader.apply(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String query(String name) throws UnsupportedEncodingException {
            if (url.getQuery() != null) for (String kv : url.getQuery().split("&")) {
                int i = kv.indexOf('=');
                if (i > 0 && kv.substring(0, i).equals(name)) return URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            }
            return null;
        }

        public void reply(int code, String type, byte[] data) {
            this.code = code;
            this.data = data;
            headers.put("Content-Type", Collections.singletonList(type));
            headers.put("Content-Length", Collections.singletonList("" + data.length));
        }

        public void json(int code, Object o) {
            reply(code, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) {
            try { // the copy of these classes in the calling sandbox serves it, else this one
                Class<?> k = Class.forName(StandInNetwork.class.getName(), true, Thread.currentThread().getContextClassLoader());
                return (URLConnection) k.getMethod("open", URL.class).invoke(null, u);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return open(u);
            }
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) {
            // The proxy argument is ignored.
            return openConnection(u);
        }
    }

    /** State shared by the http and https connections: the body written and the reply. */
    static final class Wire {
        final HttpURLConnection c;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        Call call;

        Wire(HttpURLConnection c) {
            this.c = c;
        }

        synchronized Call call() {
            if (call == null) {
                call = new Call(c.getURL(), c.getRequestMethod(), c::getRequestProperty, out.toByteArray());
                route(call);
            }
            return call;
        }

        InputStream in() throws IOException {
            int code = call().code;
            // Only 404 raises FileNotFoundException here; the JDK's connection also raises it for
            // 410.
            if (code == 404) throw new FileNotFoundException(c.getURL().toString());
            if (code >= 400) throw new IOException("Server returned HTTP response code: " + code + " for URL: " + c.getURL());
            return new ByteArrayInputStream(call.data);
        }

        InputStream err() {
            return call().code >= 400 ? new ByteArrayInputStream(call.data) : null;
        }

        String message() {
            int code = call().code;
            // Reason phrases are fixed by code, and any code not listed, even 201 or 405, reads
            // Error, unlike the JDK, which returns the server's own phrase.
            return code == 200 ? "OK" : code == 404 ? "Not Found" : code == 409 ? "Conflict" : code == 500 ? "Internal Server Error" : "Error";
        }

        String header(String name) {
            List<String> v = call().headers.get(name);
            return v == null ? null : v.get(0);
        }

        String key(int n) {
            List<String> keys = new ArrayList<>(call().headers.keySet());
            return n >= 1 && n <= keys.size() ? keys.get(n - 1) : null;
        }

        String value(int n) {
            String k = key(n);
            return n == 0 ? "HTTP/1.1 " + call.code + " " + message() : k == null ? null : header(k);
        }
    }

    static final class Http extends HttpURLConnection {
        final Wire w = new Wire(this);

        Http(URL u) { super(u); }
        /**
         * Nothing happens on connect; the request is routed only when the reply is first read, so
         * connect and read timeouts have no effect.
         */
        @Override public void connect() { }
        @Override public void disconnect() { }
        @Override public boolean usingProxy() { return false; }
        /**
         * The buffer is returned with no doOutput check, the method is not switched from GET to
         * POST, and bytes written after the reply was first read are never sent, all unlike the
         * JDK's connection.
         */
        @Override public OutputStream getOutputStream() { return w.out; }
        @Override public InputStream getInputStream() throws IOException { return w.in(); }
        @Override public InputStream getErrorStream() { return w.err(); }
        @Override public int getResponseCode() { return w.call().code; }
        @Override public String getResponseMessage() { return w.message(); }
        @Override public String getHeaderField(String name) { return w.header(name); }
        @Override public String getHeaderFieldKey(int n) { return w.key(n); }
        @Override public String getHeaderField(int n) { return w.value(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return w.call().headers; }
    }

    static final class Https extends HttpsURLConnection {
        final Wire w = new Wire(this);

        Https(URL u) { super(u); }
        @Override public void connect() { }
        @Override public void disconnect() { }
        @Override public boolean usingProxy() { return false; }
        @Override public OutputStream getOutputStream() { return w.out; }
        @Override public InputStream getInputStream() throws IOException { return w.in(); }
        @Override public InputStream getErrorStream() { return w.err(); }
        @Override public int getResponseCode() { return w.call().code; }
        @Override public String getResponseMessage() { return w.message(); }
        @Override public String getHeaderField(String name) { return w.header(name); }
        @Override public String getHeaderFieldKey(int n) { return w.key(n); }
        @Override public String getHeaderField(int n) { return w.value(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return w.call().headers; }
        /**
         * No handshake takes place, so the cipher suite is a constant and the server presents no
         * certificates, where the JDK would give the negotiated values.
         */
        @Override public String getCipherSuite() { return "TLS_AES_128_GCM_SHA256"; }
        @Override public Certificate[] getLocalCertificates() { return null; }
        @Override public Certificate[] getServerCertificates() { return new Certificate[0]; }
    }
}
