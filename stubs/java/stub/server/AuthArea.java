// Stand-in for the loyalty server's sign-in API (oauth/token, password grant): checks the
// member's email and password against the member store and issues tokens.
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class AuthArea {

    static final int EMAIL_NOT_CONFIRMED = 4029;

    private AuthArea() {
    }

    static void register(LoyaltyServer s) {
        s.route("POST", "oauth/token", exchange -> {
            if (isEmpty(exchange.param("client_id")) || isEmpty(exchange.param("client_secret"))) {
                exchange.error(401, 401, "Client authentication failed.");
                return;
            }
            if (!"password".equals(exchange.param("grant_type"))) {
                exchange.error(400, 400, "The grant type is not supported.");
                return;
            }
            String email = exchange.param("email") != null ? exchange.param("email") : exchange.param("username");
            Members.Member member = isEmpty(email) ? null : s.members().byEmail(email);
            if (member == null || !member.password.equals(exchange.param("password"))) {
                exchange.error(401, 401, "Invalid email or password.");
                return;
            }
            if (!member.confirmed) {
                exchange.error(403, EMAIL_NOT_CONFIRMED, "You have to confirm your email address before continuing.");
                return;
            }
            exchange.send(200, tokenResponse(s.members().issueTokens(member)));
        });
    }

    private static Map<String, Object> tokenResponse(String[] tokens) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", tokens[0]);
        body.put("refresh_token", tokens[1]);
        body.put("token_type", "bearer");
        body.put("expires_in", 7200);
        body.put("created_at", System.currentTimeMillis() / 1000);
        body.put("force_reset_password", false);
        body.put("visitor", false);
        return body;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
