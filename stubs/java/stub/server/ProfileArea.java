// Stand-in for the loyalty server's member profile API: api/profile (GET the signed-in member,
// POST changed fields), api/profile/describe (field metadata seeded from stubs/data/profile.json),
// api/profile/avatar (multipart upload, kept in memory and served from avatars/<id>).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProfileArea {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private ProfileArea() {
    }

    static void register(LoyaltyServer s) throws IOException {
        JsonObject seed = s.readData("profile.json", JsonObject.class);
        final List<Map<String, Object>> metadata = s.gson().fromJson(seed.get("metadata"),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        JsonObject profiles = seed.getAsJsonObject("profiles");
        for (Map.Entry<String, JsonElement> entry : profiles.entrySet()) {
            Members.Member member = s.members().byEmail(entry.getKey());
            if (member != null) {
                for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                    member.profile.add(field.getKey(), field.getValue());
                }
            }
        }
        final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

        s.route("GET", "api/profile", exchange -> {
            Members.Member member = exchange.requireMember();
            if (member == null) {
                return;
            }
            synchronized (member) {
                JsonObject profile = member.profile.deepCopy();
                if (!profile.has("member_id")) {
                    profile.addProperty("member_id", String.valueOf(10000000 + member.id));
                }
                profile.addProperty("email", member.email);
                exchange.data(profile);
            }
        });

        s.route("GET", "api/profile/describe", exchange -> {
            if (exchange.requireMember() != null) {
                exchange.data(metadata);
            }
        });

        // Changes the sent fields that the metadata knows and allows; answers each change.
        s.route("POST", "api/profile", exchange -> {
            Members.Member member = exchange.requireMember();
            if (member == null) {
                return;
            }
            Map<String, List<String>> form = exchange.form();
            for (Map<String, Object> field : metadata) {
                String name = (String) field.get("name");
                List<String> values = form.get(name);
                if (values == null) {
                    continue;
                }
                String value = values.get(0);
                if (Boolean.TRUE.equals(field.get("read_only"))) {
                    exchange.error(422, 422, field.get("label") + " cannot be changed.");
                    return;
                }
                if (Boolean.TRUE.equals(field.get("required")) && value.trim().isEmpty()) {
                    exchange.error(422, 422, field.get("label") + " is required.");
                    return;
                }
                Object maxLength = field.get("max_length");
                if (maxLength instanceof Number && value.length() > ((Number) maxLength).intValue()) {
                    exchange.error(422, 422, field.get("label") + " is too long.");
                    return;
                }
            }
            List<Map<String, Object>> changes = new ArrayList<>();
            synchronized (member) {
                for (Map<String, Object> field : metadata) {
                    String name = (String) field.get("name");
                    List<String> values = form.get(name);
                    if (values == null) {
                        continue;
                    }
                    JsonElement previous = member.profile.get(name);
                    member.profile.addProperty(name, values.get(0));
                    Map<String, Object> change = new LinkedHashMap<>();
                    change.put("sl_attribute", name);
                    change.put("sl_prev_value", previous == null || previous.isJsonNull() ? null : previous.getAsString());
                    change.put("sl_attribute_value", values.get(0));
                    changes.add(change);
                }
            }
            exchange.data(Collections.singletonMap("member_attributes", changes));
        });

        s.route("PUT", "api/profile/avatar", exchange -> {
            Members.Member member = exchange.requireMember();
            if (member == null) {
                return;
            }
            byte[] image = filePart(exchange, "avatar");
            if (image == null || image.length == 0) {
                exchange.error(422, 422, "No avatar file was sent.");
                return;
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            avatars.put(id, image);
            String url = LoyaltyServer.URL + "avatars/" + id;
            synchronized (member) {
                member.profile.addProperty("avatar_url", url);
            }
            Map<String, Object> avatar = new LinkedHashMap<>();
            avatar.put("avatar_url", url);
            avatar.put("thumb_avatar_url", url);
            exchange.data(avatar);
        });

        s.route("GET", "avatars/(\\w+)", exchange -> {
            byte[] image = avatars.get(exchange.group(1));
            if (image == null) {
                exchange.error(404, 404, "No such avatar.");
                return;
            }
            exchange.sendBytes(200, "image/png", image);
        });
    }

    /** The content of the multipart/form-data part with this name, or null. */
    private static byte[] filePart(LoyaltyServer.Exchange exchange, String name) throws IOException {
        String type = exchange.header("Content-Type");
        Matcher matcher = type == null ? null : BOUNDARY.matcher(type);
        if (matcher == null || !type.startsWith("multipart/form-data") || !matcher.find()) {
            return null;
        }
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        String body = new String(exchange.bodyBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(matcher.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            if (headers.contains("name=\"" + name + "\"")) {
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
