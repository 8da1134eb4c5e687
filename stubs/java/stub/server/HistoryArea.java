// Stand-in for the loyalty server's member history: api/offers/responses lists the signed-in
// member's offer responses, newest first (seeded from stubs/data/history.json, plus those made by
// responding to offers).
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class HistoryArea {

    private HistoryArea() {
    }

    static void register(LoyaltyServer s) throws java.io.IOException {
        OfferStore store = OfferStore.of(s);

        s.route("GET", "api/offers/responses", exchange -> {
            Members.Member member = exchange.requireMember();
            if (member == null) {
                return;
            }
            List<Map<String, Object>> responses = new ArrayList<>();
            for (OfferStore.Response response : store.responsesOf(member.id)) {
                responses.add(store.toJson(response));
            }
            exchange.data(Collections.singletonMap("offer_responses", responses));
        });
    }
}
