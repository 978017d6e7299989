// Stands in for the outside web sites the app reads (www.dongqiudi.com, m.dongqiudi.com,
// goal.sports.163.com), which can't be reached here.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * An HTTP proxy on 127.0.0.1 that answers plain http requests and https CONNECT tunnels from
 * files: {@code WEB/HOST/PATH?QUERY} if it exists, else {@code WEB/HOST/PATH}, else 404. WEB is
 * the system property {@code standin.web} (default {@code stubs/web}); the TLS key and
 * certificate come from {@code standin.keystore} (default {@code stubs/standin.p12}).
 */
public class WebStandIn {

    private static ServerSocket sServer;

    private static SSLContext sContext;

    /**
     * Starts the server once (port from {@code standin.port}, default any free one), then points
     * the JVM's proxy settings at it and makes HttpsURLConnection trust its certificate; returns
     * the port. TLS comes from the first provider that has it: under Robolectric that is Conscrypt,
     * since the JDK's own SSL sockets fail once Conscrypt is first.
     */
    public static synchronized int start() {
        try {
            if (sServer == null) {
                char[] pass = "standin".toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
                try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/standin.p12"))) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                // The store's own certificate is the only one trusted.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(ks);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
                sContext = context;
                sServer = new ServerSocket(Integer.getInteger("standin.port", 0), 50, InetAddress.getLoopbackAddress());
                Thread thread = new Thread(WebStandIn::acceptLoop, "web-stand-in");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("web stand-in failed to start", e);
        }
        String port = String.valueOf(sServer.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        HttpsURLConnection.setDefaultSSLSocketFactory(sContext.getSocketFactory());
        return sServer.getLocalPort();
    }

    private static void acceptLoop() {
        while (true) {
            try {
                final Socket socket = sServer.accept();
                Thread thread = new Thread(() -> serve(socket), "web-stand-in-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One request per connection: "GET http://host/path HTTP/1.1", or "CONNECT host:port" followed
     * by TLS and the inner request "GET /path HTTP/1.1".
     */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            String[] request = readHead(s.getInputStream());
            if (request == null) return;
            String target = request[1];
            if ("CONNECT".equals(request[0])) {
                String host = target.substring(0, target.lastIndexOf(':'));
                int port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                try (SSLSocket ssl = (SSLSocket) sContext.getSocketFactory().createSocket(s, host, port, true)) {
                    ssl.setUseClientMode(false);
                    request = readHead(ssl.getInputStream());
                    if (request != null) answer(ssl.getOutputStream(), "https://" + host, host, request[1]);
                }
            } else if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                String authority = slash < 0 ? target.substring(7) : target.substring(7, slash);
                String host = authority.contains(":") ? authority.substring(0, authority.indexOf(':')) : authority;
                answer(s.getOutputStream(), "http://" + authority, host, slash < 0 ? "/" : target.substring(slash));
            } else {
                answer(s.getOutputStream(), "", "", "/");
            }
        } catch (Exception e) {
            System.err.println("standin: " + e);
        }
    }

    /**
     * Reads the request head byte by byte (so no TLS bytes after a CONNECT head are taken), then
     * skips a body of Content-Length bytes; returns method and target, or null at end of stream.
     */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int last = 0;
        while ((b = in.read()) != -1) {
            head.write(b);
            last = last << 8 | b;
            if (last == 0x0D0A0D0A) break;
        }
        String[] lines = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).split("\r\n");
        String[] request = lines[0].split(" ");
        if (b == -1 || request.length < 2) return null;
        for (String line : lines) {
            if (line.toLowerCase().startsWith("content-length:")) {
                long length = Long.parseLong(line.substring(15).trim());
                while (length > 0 && in.read() != -1) length--;
            }
        }
        return request;
    }

    /** Writes the file for HOST + PATH?QUERY (else HOST + PATH) with its type, or a 404. */
    private static void answer(OutputStream out, String site, String host, String target) throws IOException {
        File root = new File(System.getProperty("standin.web", "stubs/web")).getCanonicalFile();
        File file = find(root, host + target);
        if (file == null && target.contains("?")) {
            file = find(root, host + target.substring(0, target.indexOf('?')));
        }
        byte[] body;
        String type;
        String status;
        if (file != null) {
            body = Files.readAllBytes(file.toPath());
            status = "200 OK";
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (body.length > 3 && body[0] == (byte) 0x89 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G') {
                type = "image/png";
            } else if (text.startsWith("{") || text.startsWith("[")) {
                type = "application/json; charset=utf-8";
            } else {
                type = "text/html; charset=utf-8";
            }
        } else {
            System.err.println("standin: 404 " + site + target);
            body = "Not Found".getBytes(StandardCharsets.UTF_8);
            status = "404 Not Found";
            type = "text/plain; charset=utf-8";
        }
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** The file at root/name, or null when it is missing, not a file or outside root. */
    private static File find(File root, String name) throws IOException {
        File file = new File(root, name).getCanonicalFile();
        boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
        return inside && file.isFile() ? file : null;
    }
}
