// Stand-in for the loyalty server's notifications API (api/notifications ...); routes are added by the helper of that area.
package stub.server;

final class NotificationsArea {

    private NotificationsArea() {
    }

    static void register(LoyaltyServer s) {
    }
}
