// Stand-in for the app's backend, which cannot be had: a small HTTP server (http on 80, https on 443
// with the self-signed key store stubs/server.p12) answering every host name in stubs/hosts. It serves
// the /app/* API (Backend), the uploaded pictures at the paths it handed out, and /protocol.html.
package server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final char[] KEY_STORE_PASSWORD = "justhere".toCharArray();
    private static final String PROTOCOL = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>用户协议</title></head><body><h1>用户协议</h1>"
            + "<p>欢迎使用本应用。使用本应用即表示您同意遵守本协议。</p>"
            + "<p>请勿发布违法、侵权或骚扰他人的内容。您的位置信息仅用于向您指定的好友投递消息。</p>"
            + "</body></html>";

    private static final String RUNNING = "server.StubServer.reset";
    private static final Backend backend = new Backend();

    private StubServer() {
    }

    /**
     * Starts the http (80) and https (443) listeners once per JVM; later calls do nothing. Robolectric
     * loads this class once per sandbox, so the running server is noted in the system properties.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(RUNNING) == null) {
                listen();
                System.getProperties().put(RUNNING, (Runnable) backend::reset);
            }
        }
    }

    private static void listen() {
        // Started from a daemon thread, so that the servers' own dispatcher threads are daemons too.
        Throwable[] failure = new Throwable[1];
        Thread starter = new Thread(() -> {
            try {
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                });
                // The address that the hosts file gives the app's host names (127.0.0.1 in stubs/hosts).
                InetAddress loopback = InetAddress.getByName("api.app.example");
                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                for (HttpServer server : new HttpServer[] {http, https}) {
                    server.createContext("/", StubServer::handle);
                    server.setExecutor(pool);
                    server.start();
                }
            } catch (Exception | Error e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stub server did not start", failure[0]);
        }
    }

    /** Forgets every user, friendship, post, notice and file of the running server. */
    public static void reset() {
        Object running = System.getProperties().get(RUNNING);
        if (running != null) {
            ((Runnable) running).run();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stub server] listening on 127.0.0.1:80 (http) and :443 (https)");
        Thread.currentThread().join();
    }

    /** The key store is stubs/server.p12, read from the project's folder. */
    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(new File("stubs/server.p12"), KEY_STORE_PASSWORD);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/app/")) {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                byte[] body = exchange.getRequestBody().readAllBytes();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, boundary(type), params, files);
                } else {
                    parseForm(new String(body, ISO_8859_1), params);
                }
                Map<String, Object> reply = backend.call(path.substring("/app/".length()), params, files);
                if (reply == null) {
                    send(exchange, 404, "text/plain", "Not Found".getBytes(UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=UTF-8", Json.write(reply).getBytes(UTF_8));
                }
            } else if (path.equals("/protocol.html")) {
                send(exchange, 200, "text/html; charset=UTF-8", PROTOCOL.getBytes(UTF_8));
            } else {
                byte[] image = backend.file(path);
                if (image == null) {
                    send(exchange, 404, "text/plain", "Not Found".getBytes(UTF_8));
                } else {
                    send(exchange, 200, imageType(image), image);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 200, "application/json; charset=UTF-8",
                    Json.write(Json.obj("code", 500, "message", "服务器错误")).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static String imageType(byte[] data) {
        if (data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "image/png";
        }
        return data.length > 1 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8 ? "image/jpeg" : "application/octet-stream";
    }

    /** A query string or an application/x-www-form-urlencoded body (UTF-8). */
    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    /**
     * multipart/form-data as async-http's SimpleMultipartEntity writes it: text parts, then the file part
     * (Content-Disposition with a filename). Files go to files by part name, the rest to params.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        byte[] data = new byte[body.length + 2];   // the first delimiter has no CRLF before it
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;   // past the delimiter and its CRLF (or the closing "--")
            int next = indexOf(data, delimiter, start);
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return;
            }
            String headers = new String(data, start, headersEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                files.put(name, content);
            } else if (name != null) {
                params.put(name, new String(content, UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
