// Stand-in for the loyalty server's challenges API: api/challenges (the signed-in member's
// challenges, paged by page/per_page, filtered by category) and api/challenges/{id}, answered
// from the challenges seeded in stubs/data/challenges.json.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChallengesArea {

    private static final int DEFAULT_PER_PAGE = 15;

    private ChallengesArea() {
    }

    static void register(LoyaltyServer s) throws IOException {
        JsonObject data = s.readData("challenges.json", JsonObject.class);
        JsonArray seeded = data.getAsJsonArray("challenges");
        List<JsonObject> challenges = new ArrayList<>();
        for (JsonElement challenge : seeded) {
            challenges.add(challenge.getAsJsonObject());
        }

        s.route("GET", "api/challenges", exchange -> {
            if (exchange.requireMember() == null) {
                return;
            }
            String category = exchange.param("category");
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject challenge : challenges) {
                if (category == null || category.isEmpty()
                        || category.equalsIgnoreCase(challenge.get("category").getAsString())) {
                    matching.add(challenge);
                }
            }
            int perPage = positive(exchange.param("per_page"), DEFAULT_PER_PAGE);
            int page = positive(exchange.param("page"), 1);
            int from = (int) Math.min((long) (page - 1) * perPage, matching.size());
            int to = Math.min(from + perPage, matching.size());
            exchange.data(Collections.singletonMap("challenges", matching.subList(from, to)));
        });

        s.route("GET", "api/challenges/(\\d+)", exchange -> {
            if (exchange.requireMember() == null) {
                return;
            }
            int id = Integer.parseInt(exchange.group(1));
            for (JsonObject challenge : challenges) {
                if (challenge.get("id").getAsInt() == id) {
                    exchange.data(challenge);
                    return;
                }
            }
            exchange.error(404, 404, "Challenge not found.");
        });
    }

    private static int positive(String value, int fallback) {
        try {
            int number = Integer.parseInt(value);
            return number > 0 ? number : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
