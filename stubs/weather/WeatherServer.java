// Stand-in for the public weather query service that WeatherFetcher was written against; that
// service no longer exists. It answers the same GET path and query from its own readings
// (readings.csv beside it) in the JSON shape the fetcher reads. Start it from the repository root:
//   java stubs/weather/WeatherServer.java PORT [READINGS_FILE]
// and point the app's WEATHER_SERVICE_URL setting at http://127.0.0.1:PORT.
package weather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {
    private static final Pattern CITY = Pattern.compile("text=\"([^\"]*)\"");
    private static final Pattern UNIT = Pattern.compile("u='([cfCF])'");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/weather/readings.csv"));
        System.out.println("weather stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves /v1/public/yql on 127.0.0.1:port (0 picks a free port) until the process ends. */
    public static HttpServer start(int port, Path readingsFile) throws IOException {
        List<String> readings = Files.readAllLines(readingsFile, StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/public/yql", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = answer(query == null ? "" : query, readings).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Finds the city named in the query's text="..." and gives its reading in the unit of u='c|f'. */
    static String answer(String query, List<String> readings) {
        Matcher city = CITY.matcher(query);
        Matcher unit = UNIT.matcher(query);
        boolean fahrenheit = unit.find() && unit.group(1).equalsIgnoreCase("f");
        if (city.find()) {
            String wanted = city.group(1).split(",")[0].trim();
            for (String line : readings) {
                String[] f = line.split(",");
                if (line.startsWith("#") || f.length < 5 || !f[0].equalsIgnoreCase(wanted)) continue;
                long temp = Math.round(fahrenheit ? Double.parseDouble(f[3]) * 9 / 5 + 32 : Double.parseDouble(f[3]));
                return "{\"query\":{\"count\":1,\"results\":{\"channel\":{"
                        + "\"location\":{\"city\":\"" + f[0] + "\",\"region\":\"" + f[1] + "\",\"country\":\"" + f[2] + "\"},"
                        + "\"item\":{\"condition\":{\"temp\":\"" + temp + "\",\"text\":\"" + f[4] + "\"}}}}}}";
            }
        }
        return "{\"query\":{\"count\":0,\"results\":null}}";
    }
}
