/*
 * Stand-in for the maker's game server, which cannot be had: a small HTTP server on this machine.
 * GET /game/list/PAGE (with or without ?langCode=zh_CN) answers page PAGE of the games listed in
 * DATA/games.tsv (name, Chinese name, game address and icon file, tab separated), 9 a page, the
 * Chinese names where langCode=zh_CN is asked for, as
 * {"pageSize":9,"pageCount":N,"items":[{"appName":..,"iconUrl":..,"appUrl":..}]}; a page past the
 * end has no items. GET /game/icons/FILE serves DATA/icons/FILE. Anything else is 404.
 * Run alone: java stubs/gameserver/GameServer.java [port] [data folder]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class GameServer implements HttpHandler {

    public static final int PAGE_SIZE = 9;

    private final File data;

    private GameServer(File data) {
        this.data = data;
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/game/", new GameServer(data));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "stubs/gameserver/data");
        start(port, data);
        System.out.println("Game server on http://127.0.0.1:" + port + "/game/list/ serving " + data);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/game/list/")) {
                int page = Integer.parseInt(path.substring("/game/list/".length()));
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                boolean zh = "langCode=zh_CN".equals(exchange.getRequestURI().getQuery());
                reply(exchange, 200, "application/json", page(page, zh, host).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File icon = new File(new File(data, "icons"), path.substring(path.lastIndexOf('/') + 1));
            if (path.startsWith("/game/icons/") && icon.isFile()) {
                reply(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
                return;
            }
        } catch (NumberFormatException e) {
            // not a page number: 404 below
        }
        reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private String page(int page, boolean zh, String host) throws IOException {
        List<String> games = Files.readAllLines(new File(data, "games.tsv").toPath(), StandardCharsets.UTF_8);
        int pageCount = (games.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        StringBuilder json = new StringBuilder("{\"pageSize\":" + PAGE_SIZE + ",\"pageCount\":" + pageCount + ",\"items\":[");
        for (int i = (page - 1) * PAGE_SIZE; page > 0 && i < Math.min(page * PAGE_SIZE, games.size()); i++) {
            String[] game = games.get(i).split("\t");
            json.append(i % PAGE_SIZE == 0 ? "" : ",")
                    .append("{\"appName\":").append(quote(game[zh ? 1 : 0]))
                    .append(",\"appUrl\":").append(quote(game[2]))
                    .append(",\"iconUrl\":").append(quote(host + "/game/icons/" + game[3])).append('}');
        }
        return json.append("]}").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
