// Stand-in for the loyalty server's offers API: api/offers/{id}, api/offers/{id}/respond
// (creates a response with a fresh code), api/offers/{id}/clip and api/offers/responses/{id},
// for the signed-in member, on the offers of OfferStore (stubs/data/offers.json).
package stub.server;

import com.google.gson.JsonObject;

final class OffersArea {

    private OffersArea() {
    }

    static void register(LoyaltyServer s) throws java.io.IOException {
        OfferStore store = OfferStore.of(s);

        s.route("GET", "api/offers/(\\d+)", exchange -> {
            Members.Member member = exchange.requireMember();
            if (member == null) {
                return;
            }
            JsonObject offer = store.offer(Integer.parseInt(exchange.group(1)));
            if (offer == null) {
                exchange.error(404, 404, "This offer is no longer available.");
            } else {
                exchange.data(offer);
            }
        });

        s.route("POST", "api/offers/(\\d+)/respond", exchange -> {
            Members.Member member = exchange.requireMember();
            if (member == null) {
                return;
            }
            int offerId = Integer.parseInt(exchange.group(1));
            if (store.offer(offerId) == null) {
                exchange.error(404, 404, "This offer is no longer available.");
            } else {
                exchange.data(store.toJson(store.respond(member.id, offerId)));
            }
        });

        s.route("POST", "api/offers/(\\d+)/clip", exchange -> {
            Members.Member member = exchange.requireMember();
            if (member == null) {
                return;
            }
            int offerId = Integer.parseInt(exchange.group(1));
            if (store.offer(offerId) == null) {
                exchange.error(404, 404, "This offer is no longer available.");
            } else {
                store.clip(member.id, offerId);
                exchange.success();
            }
        });

        s.route("GET", "api/offers/responses/(\\d+)", exchange -> {
            Members.Member member = exchange.requireMember();
            if (member == null) {
                return;
            }
            OfferStore.Response response = store.response(member.id, Integer.parseInt(exchange.group(1)));
            if (response == null) {
                exchange.error(404, 404, "This offer response does not exist.");
            } else {
                exchange.data(store.toJson(response));
            }
        });
    }
}
