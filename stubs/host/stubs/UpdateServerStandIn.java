/*
 * Stand-in for the vendor's SOAP update server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 that answers the SOAP 1.1 call aldevan_IMain with the version it is given (number, name,
 * date and the address of its apk) and serves that apk's bytes at the address it reports.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServerStandIn {
    private final HttpServer server;
    private final String number, name, date;
    private final byte[] apk;

    /** Starts the server on a free port of 127.0.0.1. */
    public UpdateServerStandIn(String number, String name, String date, byte[] apk) throws IOException {
        this.number = number;
        this.name = name;
        this.date = date;
        this.apk = apk;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/APPService.asmx", this::soap);
        server.createContext("/aldevan.apk", this::download);
        server.start();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address the app's update client is pointed at. */
    public String endpoint() {
        return base() + "/APPService.asmx";
    }

    public void stop() {
        server.stop(0);
    }

    private void soap(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        String request = body.toString(StandardCharsets.UTF_8.name());
        if (!"POST".equals(exchange.getRequestMethod()) || !request.contains("<aldevan_IMain")
                || !"\"http://tempuri.org/aldevan_IMain\"".equals(exchange.getRequestHeaders().getFirst("SOAPAction"))) {
            reply(exchange, 500, "text/plain", "unknown call".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = "{\"status\":1,\"msg\":{\"versionNumber\":\"" + number + "\",\"versionName\":\"" + name
                + "\",\"versionPath\":\"" + base() + "/aldevan.apk\",\"versionDate\":\"" + date + "\"}}";
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<aldevan_IMainResponse xmlns=\"http://tempuri.org/\"><aldevan_IMainResult>"
                + json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                + "</aldevan_IMainResult></aldevan_IMainResponse></soap:Body></soap:Envelope>";
        reply(exchange, 200, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        reply(exchange, 200, "application/vnd.android.package-archive", apk);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
