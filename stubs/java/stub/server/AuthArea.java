// Stand-in for the loyalty server's account API: sign-in (oauth/token, password grant) checks the
// member's email and password and issues tokens; sign-up (api/sign_up) stores a member who must
// confirm the email; api/confirmations prints the confirmation mail (its link, GET
// api/confirmations?confirmation_token=..., confirms); api/profile/change_password checks the
// current password, then stores the new one (which ends a forced password change).
package stub.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
            exchange.send(200, tokenResponse(s.members().issueTokens(member), member.forceResetPassword));
        });

        // confirmation token -> member
        Map<String, Members.Member> confirmations = new HashMap<>();

        s.route("POST", "api/sign_up", exchange -> {
            if (isEmpty(exchange.param("client_id")) || isEmpty(exchange.param("client_secret"))) {
                exchange.error(401, 401, "Client authentication failed.");
                return;
            }
            String email = exchange.param("email");
            String password = exchange.param("password");
            for (String field : new String[] {"first_name", "last_name", "email", "password"}) {
                if (isEmpty(exchange.param(field))) {
                    exchange.error(422, 422, field.replace('_', ' ') + " can't be blank");
                    return;
                }
            }
            if (!password.equals(exchange.param("password_confirmation"))) {
                exchange.error(422, 422, "Password confirmation doesn't match Password");
                return;
            }
            Members.Member member;
            synchronized (s.members()) {
                if (s.members().byEmail(email) != null) {
                    exchange.error(422, 422, "Email has already been taken");
                    return;
                }
                member = new Members.Member();
                member.email = email;
                member.password = password;
                member.confirmed = false;
                for (String field : new String[] {"first_name", "last_name", "email", "mobile_phone",
                        "mailing_postal_code", "birthdate", "card_number"}) {
                    if (!isEmpty(exchange.param(field))) {
                        member.profile.addProperty(field, exchange.param(field));
                    }
                }
                for (Map.Entry<String, List<String>> field : exchange.form().entrySet()) {
                    if (field.getKey().startsWith("custom_fields[") && field.getKey().endsWith("]")) {
                        member.profile.addProperty(field.getKey().substring(14, field.getKey().length() - 1),
                                field.getValue().get(0));
                    }
                }
                s.members().add(member);
            }
            sendConfirmationMail(member, confirmations);
            exchange.error(403, EMAIL_NOT_CONFIRMED, "A message with a confirmation link has been sent to "
                    + email + ". Please confirm your email address before continuing.");
        });

        s.route("POST", "api/confirmations", exchange -> {
            if (isEmpty(exchange.param("client_id")) || isEmpty(exchange.param("client_secret"))) {
                exchange.error(401, 401, "Client authentication failed.");
                return;
            }
            String email = exchange.param("email");
            Members.Member member = isEmpty(email) ? null : s.members().byEmail(email);
            if (member == null) {
                exchange.error(404, 404, "Email not found");
                return;
            }
            if (member.confirmed) {
                exchange.error(422, 422, "Email was already confirmed, please try signing in");
                return;
            }
            sendConfirmationMail(member, confirmations);
            exchange.data(Collections.singletonMap("message",
                    "We have sent the confirmation email to " + member.email + " again."));
        });

        s.route("GET", "api/confirmations", exchange -> {
            String token = exchange.param("confirmation_token");
            Members.Member member;
            synchronized (confirmations) {
                member = token == null ? null : confirmations.remove(token);
            }
            if (member == null) {
                exchange.error(404, 404, "Confirmation token is invalid");
                return;
            }
            member.confirmed = true;
            exchange.data(Collections.singletonMap("message",
                    "Your email address " + member.email + " has been confirmed. You can sign in now."));
        });

        s.route("PUT", "api/profile/change_password", exchange -> {
            Members.Member member = exchange.requireMember();
            if (member == null) {
                return;
            }
            String password = exchange.param("password");
            if (!member.password.equals(exchange.param("current_password"))) {
                exchange.error(422, 422, "Current password is invalid");
                return;
            }
            if (isEmpty(password)) {
                exchange.error(422, 422, "Password can't be blank");
                return;
            }
            if (!password.equals(exchange.param("password_confirmation"))) {
                exchange.error(422, 422, "Password confirmation doesn't match Password");
                return;
            }
            member.password = password;
            member.forceResetPassword = false;
            exchange.data(Collections.singletonMap("message", "Your password has been changed."));
        });
    }

    /** "Sends" the confirmation mail: prints it, with its confirming link, to the server's output. */
    private static void sendConfirmationMail(Members.Member member, Map<String, Members.Member> confirmations) {
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (confirmations) {
            confirmations.put(token, member);
        }
        System.out.println("----- mail to " + member.email + " -----\n"
                + "Subject: Confirm your email address\n\n"
                + "Welcome to Bakers! Confirm your email address by opening this link:\n"
                + LoyaltyServer.URL + "api/confirmations?confirmation_token=" + token + "\n"
                + "-----");
    }

    private static Map<String, Object> tokenResponse(String[] tokens, boolean forceResetPassword) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", tokens[0]);
        body.put("refresh_token", tokens[1]);
        body.put("token_type", "bearer");
        body.put("expires_in", 7200);
        body.put("created_at", System.currentTimeMillis() / 1000);
        body.put("force_reset_password", forceResetPassword);
        body.put("visitor", false);
        return body;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
