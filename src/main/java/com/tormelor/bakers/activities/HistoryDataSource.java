/*
 * Fetches the member's offer responses and turns each one into an Entry holding a plain-text
 * heading and a formatted date. The whole list goes to the callback in a single call, and request
 * errors go to onFailed unchanged.
 */
package com.tormelor.bakers.activities;

import android.content.Context;

import androidx.core.text.HtmlCompat;

import com.tormelor.bakers.R;
import com.tormelor.bakers.util.DateFormatter;
import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.offers.core.api.OfferApi;
import com.tormelor.offers.core.api.OfferRequest;
import com.tormelor.offers.core.model.OfferResponse;
import com.tormelor.offers.core.model.OfferResponses;

import java.util.ArrayList;
import java.util.List;

import sdk.loyalty.member.history.HistorySource;

/**
 * The member's history: the offers the member responded to (api/offers/responses), each with the
 * offer's heading and the day of the response.
 */
public class HistoryDataSource implements HistorySource {

    @Override
    public void load(final Context context, final Callback callback) {
        new OfferApi().getOfferResponses(new OfferRequest(),
                new ListenerModel<BaseModel<OfferResponses>, OfferResponses>() {
                    @Override
                    public void success(OfferResponses data) {
                        List<Entry> entries = new ArrayList<>();
                        // A null payload still reaches onLoaded, as an empty list rather than a
                        // failure.
                        if (data != null) {
                            for (OfferResponse response : data.getOfferResponses()) {
                                // The heading arrives as HTML; it is rendered to plain text and
                                // trimmed, and a response without an offer gets an empty heading.
                                String heading = response.getOffer() == null ? ""
                                        : HtmlCompat.fromHtml(response.getOffer().getHeading(),
                                        HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
                                // The formatted creation date is inserted into the
                                // history_responded_on string resource.
                                String date = context.getString(R.string.history_responded_on,
                                        DateFormatter.format(response.getCreatedAt()));
                                entries.add(new Entry(heading, date));
                            }
                        }
                        // Called once, after every response has been turned into an entry.
                        callback.onLoaded(entries);
                    }

                    @Override
                    public void failure(String error) {
                        callback.onFailed(error);
                    }
                });
    }
}
