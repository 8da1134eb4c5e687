// Stand-in for the loyalty server's places API: GET api/places (paged by "page", 1-based, and "limit") and
// GET api/places/{id}, answered from the stores seeded from stubs/data/places.json.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlacesArea {

    static final int DEFAULT_LIMIT = 15;
    static final int MAX_LIMIT = 100;

    private final List<JsonObject> places = new ArrayList<>();

    private PlacesArea(JsonArray seeded) {
        for (JsonElement place : seeded) {
            places.add(place.getAsJsonObject());
        }
    }

    static void register(LoyaltyServer s) {
        PlacesArea area;
        try {
            area = new PlacesArea(s.<JsonObject>readData("places.json", JsonObject.class).getAsJsonArray("places"));
        } catch (IOException e) {
            throw new IllegalStateException("stubs/data/places.json: " + e, e);
        }
        s.route("GET", "api/places", area::list);
        s.route("GET", "api/places/([^/]+)", area::get);
    }

    private void list(LoyaltyServer.Exchange exchange) throws IOException {
        Integer limit = positive(exchange.param("limit"), DEFAULT_LIMIT);
        Integer page = positive(exchange.param("page"), 1);
        if (limit == null || page == null) {
            exchange.error(422, 422, "limit and page must be positive whole numbers.");
            return;
        }
        limit = Math.min(limit, MAX_LIMIT);
        int from = (int) Math.min((long) (page - 1) * limit, places.size());
        int to = Math.min(from + limit, places.size());

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("places", new ArrayList<>(places.subList(from, to)));
        data.put("page", page);
        data.put("limit", limit);
        data.put("total", places.size());
        exchange.data(data);
    }

    private void get(LoyaltyServer.Exchange exchange) throws IOException {
        String id = exchange.group(1);
        for (JsonObject place : places) {
            if (place.has("id") && id.equals(place.get("id").getAsString())) {
                exchange.data(place);
                return;
            }
        }
        exchange.error(404, 404, "Store not found.");
    }

    /** The value as a positive int, the fallback when absent, null when not a positive int. */
    private static Integer positive(String value, int fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            int number = Integer.parseInt(value.trim());
            return number > 0 ? number : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
