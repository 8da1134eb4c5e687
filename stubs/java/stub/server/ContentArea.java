// Stand-in for the loyalty server's content API: api/content_pages (the list) and
// api/content_pages/{name} (one page, by its name or id), from the pages seeded in
// stubs/data/content.json. Content pages are public: no sign-in needed.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

final class ContentArea {

    private ContentArea() {
    }

    static void register(LoyaltyServer s) throws java.io.IOException {
        JsonObject root = s.readData("content.json", JsonObject.class);
        JsonArray pages = root.getAsJsonArray("content_pages");

        s.route("GET", "api/content_pages", exchange ->
                exchange.data(Collections.singletonMap("content_pages", pages)));

        s.route("GET", "api/content_pages/([^/]+)", exchange -> {
            String name = exchange.group(1);
            for (JsonElement page : pages) {
                JsonObject object = page.getAsJsonObject();
                if (name.equals(object.get("name").getAsString()) || name.equals(object.get("id").getAsString())) {
                    exchange.data(object);
                    return;
                }
            }
            exchange.error(404, 404, "The page \"" + name + "\" does not exist.");
        });
    }
}
