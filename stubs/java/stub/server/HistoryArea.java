// Stand-in for the loyalty server's member history API; routes are added by the helper of that area.
package stub.server;

final class HistoryArea {

    private HistoryArea() {
    }

    static void register(LoyaltyServer s) {
    }
}
