// Stand-in for the loyalty server's challenges API (api/challenges ...); routes are added by the helper of that area.
package stub.server;

final class ChallengesArea {

    private ChallengesArea() {
    }

    static void register(LoyaltyServer s) {
    }
}
