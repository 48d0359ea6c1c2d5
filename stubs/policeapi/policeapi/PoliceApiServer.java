/*
 * Stand-in for the police web API, which these machines cannot reach: a small HTTP server on
 * 127.0.0.1:80 that computes its answers from police-data.json beside this folder. stubs/hosts
 * points the API's host name here. Run it alone with the main method, or start() it in a test.
 */
package policeapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

public class PoliceApiServer {
    static final String DATA_FILE = "stubs/policeapi/police-data.json";
    private static final String STARTED = "policeapi.started";

    private final JsonArray forces;

    PoliceApiServer(JsonArray forces) {
        this.forces = forces;
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    /**
     * Starts the server once in this JVM; later calls find it running.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        JsonArray forces;
        try (Reader reader = new FileReader(DATA_FILE, StandardCharsets.UTF_8)) {
            forces = new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("forces");
        }
        PoliceApiServer api = new PoliceApiServer(forces);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/api/", api::handle);
        server.start();
        System.setProperty(STARTED, "true");
    }

    /**
     * How many requests have been answered, for tests that check whether the app asked. Kept in
     * a system property, as each Robolectric sandbox loads this class anew.
     */
    public static synchronized int requests() {
        return Integer.getInteger(STARTED + ".requests", 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement answer = answer(exchange.getRequestURI().getPath().substring("/api/".length()).split("/"));
        byte[] body = (answer == null ? "Not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        synchronized (PoliceApiServer.class) {
            System.setProperty(STARTED + ".requests", Integer.toString(requests() + 1));
        }
    }

    /**
     * The answer to the path below /api/, split at its slashes, or null for 404.
     */
    JsonElement answer(String[] path) {
        // Only the forces list, a force's neighbourhoods and a neighbourhood's crime are answered.
        // Every other path gets 404 here, whereas the public police API serves more endpoints.
        if (path.length == 1 && path[0].equals("forces")) {
            return idsAndNames(forces);
        }
        JsonObject force = find(forces, path[0]);
        if (force == null) {
            return null;
        }
        JsonArray neighbourhoods = force.getAsJsonArray("neighbourhoods");
        if (path.length == 2 && path[1].equals("neighbourhoods")) {
            return idsAndNames(neighbourhoods);
        }
        JsonObject neighbourhood = path.length == 3 && path[2].equals("crime") ? find(neighbourhoods, path[1]) : null;
        return neighbourhood == null ? null : crimes(neighbourhood, neighbourhoods);
    }

    private static JsonArray idsAndNames(JsonArray items) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            JsonObject entry = new JsonObject();
            entry.add("id", item.getAsJsonObject().get("id"));
            entry.add("name", item.getAsJsonObject().get("name"));
            result.add(entry);
        }
        return result;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * {"crimes": {month: {category: {crime_rate, crime_level, total_crimes}}}}, the rate per 1000
     * people and the level against the force's rate for the same month and category.
     */
    private static JsonObject crimes(JsonObject neighbourhood, JsonArray forceNeighbourhoods) {
        JsonObject months = new JsonObject();
        double population = neighbourhood.get("population").getAsDouble();
        for (Map.Entry<String, JsonElement> month : neighbourhood.getAsJsonObject("crimes").entrySet()) {
            JsonObject categories = new JsonObject();
            for (Map.Entry<String, JsonElement> category : month.getValue().getAsJsonObject().entrySet()) {
                int total = category.getValue().getAsInt();
                double rate = total * 1000 / population;
                JsonObject summary = new JsonObject();
                summary.addProperty("crime_rate", String.format(Locale.ROOT, "%.2f", rate));
                summary.addProperty("crime_level", level(rate, forceRate(forceNeighbourhoods, month.getKey(), category.getKey())));
                summary.addProperty("total_crimes", total);
                categories.add(category.getKey(), summary);
            }
            months.add(month.getKey(), categories);
        }
        JsonObject result = new JsonObject();
        result.add("crimes", months);
        return result;
    }

    /** Crimes per 1000 people over all the force's neighbourhoods. */
    private static double forceRate(JsonArray neighbourhoods, String month, String category) {
        double total = 0;
        double population = 0;
        for (JsonElement item : neighbourhoods) {
            JsonObject neighbourhood = item.getAsJsonObject();
            population += neighbourhood.get("population").getAsDouble();
            JsonObject counts = neighbourhood.getAsJsonObject("crimes").getAsJsonObject(month);
            if (counts != null && counts.has(category)) {
                total += counts.get(category).getAsInt();
            }
        }
        return total * 1000 / population;
    }

    static String level(double rate, double forceRate) {
        if (rate < 0.5 * forceRate) {
            return "low";
        } else if (rate < 0.9 * forceRate) {
            return "below_average";
        } else if (rate <= 1.1 * forceRate) {
            return "average";
        } else if (rate <= 1.5 * forceRate) {
            return "above_average";
        }
        return "high";
    }
}
