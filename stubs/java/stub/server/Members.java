// Stand-in for the loyalty server's member accounts and sessions: members seeded from
// stubs/data/members.json, kept in memory with the tokens issued to them.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Members {

    /** A member account; profile holds the member's profile fields by their JSON names. */
    public static class Member {
        public int id;
        public String email;
        public String password;
        public boolean confirmed;
        /** Sign-in answers force_reset_password: true until the member changes the password. */
        @SerializedName("force_reset_password")
        public boolean forceResetPassword;
        public JsonObject profile = new JsonObject();
    }

    private final List<Member> members = new ArrayList<>();
    private final Map<String, Member> accessTokens = new HashMap<>();
    private final Map<String, Member> refreshTokens = new HashMap<>();

    Members(JsonObject seed) {
        Gson gson = new Gson();
        for (JsonElement element : seed.getAsJsonArray("members")) {
            members.add(gson.fromJson(element, Member.class));
        }
    }

    /** The member with this email (ignoring case), or null. */
    public synchronized Member byEmail(String email) {
        for (Member member : members) {
            if (member.email.equalsIgnoreCase(email)) {
                return member;
            }
        }
        return null;
    }

    public synchronized Member byAccessToken(String accessToken) {
        return accessTokens.get(accessToken);
    }

    public synchronized Member byRefreshToken(String refreshToken) {
        return refreshTokens.get(refreshToken);
    }

    /** Adds a member with the next id. */
    public synchronized Member add(Member member) {
        int id = 0;
        for (Member existing : members) {
            id = Math.max(id, existing.id);
        }
        member.id = id + 1;
        members.add(member);
        return member;
    }

    /** Issues a new access and refresh token pair to the member: {access, refresh}. */
    public synchronized String[] issueTokens(Member member) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, member);
        refreshTokens.put(refresh, member);
        return new String[] {access, refresh};
    }

    /** Ends the session of this access token. */
    public synchronized void revoke(String accessToken) {
        accessTokens.remove(accessToken);
    }
}
