// Stand-in for the loyalty server's notifications API (api/notifications/{id}/track): records each
// status the app reports for a push message.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NotificationsArea {

    /** Statuses reported per message id, in the order they came. */
    private static final Map<Integer, List<String>> TRACKED = new ConcurrentHashMap<>();

    private NotificationsArea() {
    }

    static void register(LoyaltyServer s) {
        s.route("POST", "api/notifications/(\\d+)/track", exchange -> {
            String status = exchange.param("status");
            if (status == null || status.isEmpty()) {
                exchange.error(422, 422, "status is required");
                return;
            }
            int id = Integer.parseInt(exchange.group(1));
            TRACKED.computeIfAbsent(id, k -> Collections.synchronizedList(new ArrayList<>())).add(status);
            System.out.println("[notifications] message " + id + " tracked as " + status);
            exchange.success();
        });
    }

    /** The statuses recorded for a message so far (empty when none). */
    public static List<String> tracked(int messageId) {
        List<String> statuses = TRACKED.get(messageId);
        return statuses == null ? Collections.emptyList() : new ArrayList<>(statuses);
    }
}
