// Stand-in for the loyalty server's content API (content pages, static files); routes are added by the helper of that area.
package stub.server;

final class ContentArea {

    private ContentArea() {
    }

    static void register(LoyaltyServer s) {
    }
}
