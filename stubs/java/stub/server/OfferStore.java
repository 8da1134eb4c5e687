// Stand-in for the loyalty server's offer data: the offers seeded from stubs/data/offers.json,
// the members' offer responses (seeded from stubs/data/history.json, then created by responding)
// and the clipped offers, kept in memory. Dates are relative to today (end_in_days...).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;

final class OfferStore {

    static final class Response {
        int id;
        int memberId;
        int offerId;
        String code;
        Date usageEnd;
        Date created;
    }

    private static final Map<LoyaltyServer, OfferStore> STORES = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<Integer, JsonObject> offers = new LinkedHashMap<>();
    private final List<Response> responses = new ArrayList<>();
    private final Set<String> clipped = new HashSet<>();
    private int nextResponseId = 1000;

    /** The store of this server, made (and seeded) on first use. */
    static synchronized OfferStore of(LoyaltyServer s) throws IOException {
        OfferStore store = STORES.get(s);
        if (store == null) {
            store = new OfferStore(s);
            STORES.put(s, store);
        }
        return store;
    }

    private OfferStore(LoyaltyServer s) throws IOException {
        JsonObject offerSeed = s.readData("offers.json", JsonObject.class);
        for (JsonElement element : offerSeed.getAsJsonArray("offers")) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject offer = seed.deepCopy();
            offer.remove("end_in_days");
            JsonElement endInDays = seed.get("end_in_days");
            offer.addProperty("end_date", endInDays == null || endInDays.isJsonNull()
                    ? null : format(daysFromToday(endInDays.getAsInt())));
            offers.put(offer.get("id").getAsInt(), offer);
        }
        JsonObject historySeed = s.readData("history.json", JsonObject.class);
        for (JsonElement element : historySeed.getAsJsonArray("offer_responses")) {
            JsonObject seed = element.getAsJsonObject();
            Response response = new Response();
            response.id = seed.get("id").getAsInt();
            response.memberId = seed.get("member_id").getAsInt();
            response.offerId = seed.get("offer_id").getAsInt();
            response.code = seed.get("code").getAsString();
            response.usageEnd = daysFromToday(seed.get("usage_end_in_days").getAsInt());
            response.created = daysFromToday(-seed.get("created_days_ago").getAsInt());
            responses.add(response);
        }
    }

    synchronized JsonObject offer(int id) {
        return offers.get(id);
    }

    synchronized void clip(int memberId, int offerId) {
        clipped.add(memberId + "/" + offerId);
    }

    /**
     * A new response of the member to the offer; coupon and certificate offers give a fresh code.
     * It can be used until the offer ends, or for 30 days when the offer does not end.
     */
    synchronized Response respond(int memberId, int offerId) {
        JsonObject offer = offers.get(offerId);
        Response response = new Response();
        response.id = nextResponseId++;
        response.memberId = memberId;
        response.offerId = offerId;
        String category = offer.get("category").getAsString();
        if (category.equals("OFFER_COUPON") || category.equals("OFFER_CERTIFICATE")) {
            response.code = (category.equals("OFFER_COUPON") ? "CPN-" : "CRT-") + randomCode();
        }
        JsonElement end = offer.get("end_date");
        response.usageEnd = end == null || end.isJsonNull() ? daysFromToday(30) : parse(end.getAsString());
        response.created = new Date();
        responses.add(response);
        return response;
    }

    /** The member's responses, newest first. */
    synchronized List<Response> responsesOf(int memberId) {
        List<Response> result = new ArrayList<>();
        for (Response response : responses) {
            if (response.memberId == memberId) {
                result.add(response);
            }
        }
        result.sort((a, b) -> b.created.compareTo(a.created));
        return result;
    }

    synchronized Response response(int memberId, int id) {
        for (Response response : responses) {
            if (response.id == id && response.memberId == memberId) {
                return response;
            }
        }
        return null;
    }

    /** The response as the API shows it, with its offer. */
    synchronized Map<String, Object> toJson(Response response) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", response.id);
        json.put("offer", offers.get(response.offerId));
        json.put("certificate", response.code == null ? null : java.util.Collections.singletonMap("code", response.code));
        json.put("usage_end_date", format(response.usageEnd));
        json.put("created_at", format(response.created));
        return json;
    }

    private static String randomCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return code.toString();
    }

    /** Noon (this machine's time zone) of the day that many days from today. */
    private static Date daysFromToday(int days) {
        return Date.from(LocalDate.now().plusDays(days).atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).toInstant());
    }

    private static SimpleDateFormat utc() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String format(Date date) {
        return utc().format(date);
    }

    private static Date parse(String text) {
        try {
            return utc().parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
