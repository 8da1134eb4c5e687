package com.tormelor.bakers.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormelor.corekit.models.module.Controller;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import sdk.base.core.common.TokenStore;
import stub.server.LoyaltyServer;

/**
 * Test support: starts the stand-in server and the SDK, signs the seeded member in (oauth/token)
 * and stores the token as the app does; reads the member's profile from the server.
 */
final class SignedInMember {

    static final String EMAIL = "jane@example.com";
    static final String PASSWORD = "Password1";

    private SignedInMember() {
    }

    /** Signs in and returns the access token. */
    static String signIn() throws IOException {
        LoyaltyServer.startDefault();
        Application app = RuntimeEnvironment.getApplication();
        Controller.initialize(app, LoyaltyServer.URL, "BakersTest", null, null, false);
        String form = "grant_type=password&client_id=test&client_secret=test&email="
                + URLEncoder.encode(EMAIL, "UTF-8") + "&password=" + PASSWORD;
        JsonObject token = request("POST", "oauth/token", null, form);
        String accessToken = token.get("access_token").getAsString();
        TokenStore.setTokens(app, accessToken, token.get("refresh_token").getAsString());
        return accessToken;
    }

    /** The member's profile as the server holds it. */
    static JsonObject profile(String accessToken) throws IOException {
        return request("GET", "api/profile", accessToken, null).getAsJsonObject("data");
    }

    private static JsonObject request(String method, String path, String accessToken, String form)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(LoyaltyServer.URL + path).openConnection();
        connection.setRequestMethod(method);
        if (accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
