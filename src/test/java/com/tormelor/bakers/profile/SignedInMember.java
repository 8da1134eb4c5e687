package com.tormelor.bakers.profile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormelor.bakers.SignedIn;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sdk.base.core.common.TokenStore;
import stub.server.LoyaltyServer;

/**
 * Test support: the seeded member signed in, and the member's profile as the server holds it.
 */
final class SignedInMember {

    private SignedInMember() {
    }

    /** Signs the seeded member in through the sign-in API and returns the access token. */
    static String signIn() throws Exception {
        SignedIn.member();
        return TokenStore.getAccessToken(RuntimeEnvironment.getApplication());
    }

    /** The member's profile as the server holds it. */
    static JsonObject profile(String accessToken) throws IOException {
        return request("api/profile", accessToken).getAsJsonObject("data");
    }

    private static JsonObject request(String path, String accessToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(LoyaltyServer.URL + path).openConnection();
        if (accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
