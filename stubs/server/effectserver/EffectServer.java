// Stand-in for the app's server, which cannot be had here: serves the settings, the effect list
// and the effect files from a data folder. Start: java stubs/server/effectserver/EffectServer.java
package effectserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class EffectServer {

    /**
     * POST /meta with app=PACKAGE answers {"data":[settings]} from data/apps/PACKAGE.json, or
     * {"data":[]}; POST /effects answers {"effects":[address of each file in data/effects]};
     * GET /files/NAME serves that file.
     */
    public static HttpServer start(int port, File data) throws IOException {
        File apps = new File(data, "apps"), effects = new File(data, "effects");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/meta", exchange -> {
            String app = "";
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
                if (pair.startsWith("app="))
                    app = URLDecoder.decode(pair.substring(4), "UTF-8");
            File file = new File(apps, new File(app + ".json").getName());
            String settings = file.isFile() ? Files.readString(file.toPath()).trim() : "";
            send(exchange, 200, ("{\"data\":[" + settings + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/effects", exchange -> {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
            String[] names = effects.list();
            Arrays.sort(names);
            StringBuilder list = new StringBuilder();
            for (String name : names)
                list.append(list.length() == 0 ? "\"" : ",\"").append(base).append(name).append('"');
            send(exchange, 200, ("{\"effects\":[" + list + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(effects, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile())
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            else
                send(exchange, 404, new byte[0]);
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Arguments: the port (8765, as in the app's assets/error_log.json) and the data folder. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, data);
        System.out.println("Effect server on http://127.0.0.1:" + port + "/ serving " + data);
    }
}
