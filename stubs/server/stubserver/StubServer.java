// Stand-in for the app maker's servers, which can't be had: one small HTTP server on this machine
// answering the app's three POSTs. Translation is word by word from glossary.tsv (English<TAB>Bengali),
// unknown words kept; an app below the minimum version is told it is an old version.
// Run: java stubs/server/stubserver/StubServer.java [port latestVersion minimumVersion glossary]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class StubServer
{
    private final HttpServer server;
    private final Map<String, String> enToBn = new HashMap<>();
    private final Map<String, String> bnToEn = new HashMap<>();

    public StubServer(int port, int latestVersion, int minimumVersion, Path glossary) throws IOException
    {
        for (String line : Files.readAllLines(glossary, StandardCharsets.UTF_8))
        {
            String[] pair = line.split("\t");
            enToBn.put(pair[0], pair[1]);
            bnToEn.put(pair[1], pair[0]);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/translate", exchange -> {
            Map<String, String> form = form(exchange);
            if (Integer.parseInt(form.getOrDefault("AppVersionCode", "0")) < minimumVersion)
            {
                reply(exchange, "You are using an old version. Please download the latest version.");
                return;
            }
            Map<String, String> glossaryMap = "bn".equals(form.get("sl")) ? bnToEn : enToBn;
            StringBuilder translated = new StringBuilder();
            for (String word : form.getOrDefault("q", "").trim().split("\\s+"))
            {
                translated.append(translated.length() > 0 ? " " : "")
                        .append(glossaryMap.getOrDefault(word.toLowerCase(), word));
            }
            reply(exchange, "<meta charset=\"UTF-8\">Translated Text: " + translated);
        });
        server.createContext("/update", exchange -> reply(exchange, String.valueOf(latestVersion)));
        // ad settings: no ad unit of its own (type 0), the app's interstitial counter 3
        server.createContext("/ads", exchange -> reply(exchange, "0##none##3"));
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException
    {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&"))
        {
            String[] pair = field.split("=", 2);
            if (pair.length == 2)
            {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String text) throws IOException
    {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        int latest = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        int minimum = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        Path glossary = Path.of(args.length > 3 ? args[3] : "stubs/server/glossary.tsv");
        new StubServer(port, latest, minimum, glossary);
        System.out.println("Stub server on http://localhost:" + port + "/ (latest version " + latest + ", minimum " + minimum + ")");
    }
}
