// Stand-in for the loyalty server's member profile API (api/profile ...); routes are added by the helper of that area.
package stub.server;

final class ProfileArea {

    private ProfileArea() {
    }

    static void register(LoyaltyServer s) {
    }
}
