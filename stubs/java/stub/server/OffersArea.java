// Stand-in for the loyalty server's offers API (api/offers ...); routes are added by the helper of that area.
package stub.server;

final class OffersArea {

    private OffersArea() {
    }

    static void register(LoyaltyServer s) {
    }
}
