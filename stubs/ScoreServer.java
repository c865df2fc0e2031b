/*
 * Stand-in for the game's score server, which is not to be had. A small HTTP server on this
 * machine that keeps each mode's scores in memory:
 *   GET /score?mode=M                      the mode's best six
 *   GET /score?mode=M&name=N&score=S       adds the score, then the best six
 * It answers n0@s0/n1*s1~n2^s2(n3)s3!n4#s4%n5&s5$message and a closing newline.
 * Start: java -cp target/classes ScoreServer 8085
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler {

    static final String SEPARATORS = "@/*~^()!#%&$"; // after each name and each score

    Map<String, List<String[]>> tables = new HashMap<>(); // mode: name and score, high to low

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Score server on port " + args[0]);
    }

    static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/score", new ScoreServer());
        server.start();
        return server;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
            }
        }
        List<String[]> table = tables.computeIfAbsent(query.get("mode"), mode -> new ArrayList<>());
        String message = table.size() + " scores on the server.";
        if (query.containsKey("score")) {
            String name = String.valueOf(query.get("name")).replaceAll("[@/*~^()!#%&$]", "");
            int score = Integer.parseInt(query.get("score"));
            int rank = 0;
            while (rank < table.size() && Integer.parseInt(table.get(rank)[1]) >= score) {
                rank++;
            }
            table.add(rank, new String[] {name, "" + score});
            message = name + ", your score " + score + " is number " + (rank + 1) + " of " + table.size() + ".";
        }
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            String[] entry = i < table.size() ? table.get(i) : new String[] {"", "0"};
            answer.append(entry[0]).append(SEPARATORS.charAt(2 * i)).append(entry[1]).append(SEPARATORS.charAt(2 * i + 1));
        }
        byte[] body = answer.append(message).append('\n').toString().getBytes("ISO-8859-1");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
