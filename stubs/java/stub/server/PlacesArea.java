// Stand-in for the loyalty server's places API (api/places ...); routes are added by the helper of that area.
package stub.server;

final class PlacesArea {

    private PlacesArea() {
    }

    static void register(LoyaltyServer s) {
    }
}
