/*
 * Runs a background job that acts on one offer, choosing the action from the job's "category"
 * extra. OFFER_CLIP marks the offer as clipped. Every other category first fetches the offer and
 * then sends a response for it, and OFFER_LINK also opens the offer's URL. Coupon and certificate
 * codes from the response are copied to the clipboard and announced by a notification that is
 * removed five seconds later. The job's parameters are kept in a field so the asynchronous API
 * callbacks can end the job through finishJob.
 */
package com.tormelor.offers.ui;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Listener;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.corekit.models.responses.SuccessResponse;
import com.tormelor.offers.core.api.OfferApi;
import com.tormelor.offers.core.api.OfferRequest;
import com.tormelor.offers.core.model.Offer;
import com.tormelor.offers.core.model.OfferResponse;

import java.util.List;

import com.tormelor.bakers.R;
import sdk.loyalty.core.navigation.IntentActions;
import shared.core.common.dialog.AlertDialogHelper;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class OfferNotificationJobService extends JobService {
    private static final String TAG = OfferNotificationJobService.class.getSimpleName();
    /**
     * Created on first use by getOfferApi and reused for every request this service makes.
     */
    private OfferApi offerApi;
    /**
     * Replaced on each onStartJob call; finishJob reports completion for whatever parameters the
     * field holds at that moment.
     */
    private JobParameters jobParameters;

    /**
     * Passing false tells the scheduler not to reschedule, so failed requests are not retried
     * either.
     */
    private void finishJob() {
        jobFinished(jobParameters, false);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // getInt yields 0 when the extra is absent, so a missing id is sent as "0".
        final int offerId = params.getExtras().getInt("target_id");
        final String category = params.getExtras().getString("category");
        jobParameters = params;

        // Clipping needs only the id, so it skips the fetch that the other categories do first.
        if (category.equals("OFFER_CLIP")) {
            clipOffer(offerId);
        } else {
            fetchOffer(offerId, category);
        }

        return true;
    }

    /**
     * Only OFFER_COUPON and OFFER_CERTIFICATE act on the result; for any other category the
     * success callback just ends the job.
     */
    private void respondToOffer(int offerId, final String category) {
        Log.i(TAG, "responding to offer");
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        OfferRequest request = new OfferRequest();
        request.setOfferId(Integer.toString(offerId));
        getOfferApi().respondToOffer(request, new ListenerModel<BaseModel<OfferResponse>, OfferResponse>() {
            @Override
            public void success(OfferResponse model) {
                Log.i(TAG, "Offer response success");

                if (category.equals("OFFER_COUPON")) {
                    // With no certificate nothing is copied or shown, but a coupon response still
                    // opens the details screen.
                    if (model.getCertificate() != null) {
                        ClipData clip = ClipData.newPlainText("offer coupon code", model.getCertificate().getCode());
                        clipboard.setPrimaryClip(clip);
                        showNotification(getString(R.string.coupon_code_is_copied_to_clipboard));
                    }

                    Intent activityIntent = new Intent();
                    activityIntent.setAction(IntentActions.build(getApplicationContext(), "OFFER_RESPONSE_DETAILS"));
                    activityIntent.putExtra("primary_id", model.getId());
                    // Needed because the activity is started from a service rather than from an
                    // activity.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                } else if (category.equals("OFFER_CERTIFICATE")) {
                    if (model.getCertificate() != null) {
                        ClipData clip = ClipData.newPlainText("offer certificate code", model.getCertificate().getCode());
                        clipboard.setPrimaryClip(clip);
                        showNotification(getString(R.string.certificate_code_is_copied_to_clipboard));
                    }
                }
                finishJob();
            }

            @Override
            public void failure(String error) {
                Log.i(TAG, "Offer response failed");
                finishJob();
            }
        });
    }

    protected OfferApi getOfferApi() {
        if (offerApi == null) {
            offerApi = new OfferApi();
        }
        return offerApi;
    }

    /**
     * On success the response is sent with the id from the fetched offer, not the one from the job
     * extras.
     */
    private void fetchOffer(int offerId, final String category) {
        OfferRequest request = new OfferRequest();
        request.setOfferId(Integer.toString(offerId));
        getOfferApi().getOffer(request, true, new ListenerModel<BaseModel<Offer>, Offer>() {
            @Override
            public void success(Offer model) {
                Log.i(TAG, "Successful get offer");
                respondToOffer(model.getId(), category);
                if (category.equals("OFFER_LINK")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Checks that some installed activity can handle the view intent; without this
                    // check startActivity would throw ActivityNotFoundException when no browser
                    // exists.
                    List<ResolveInfo> activities = getApplicationContext().getPackageManager().
                            queryIntentActivities(browserIntent, 0);
                    if (activities.size() > 0) {
                        startActivity(browserIntent);
                    } else {
                        AlertDialogHelper.showMessage(getApplicationContext(), R.string.error_browser_install);
                    }
                }
                // respondToOffer's callbacks finish the job once the response request returns.
            }

            @Override
            public void failure(String error) {
                Log.i(TAG, "Failed to get offer");
                finishJob();
            }
        });
    }

    private void clipOffer(int offerId) {
        OfferRequest request = new OfferRequest();
        request.setOfferId(Integer.toString(offerId));
        getOfferApi().clipOffer(request, new Listener<SuccessResponse>() {

            @Override
            public void failure(String error) {
                Log.i(TAG, "Failed to set offer as clipped");
                finishJob();
            }

            @Override
            public void success(SuccessResponse model) {
                Log.i(TAG, "Set offer as clipped success");

                showNotification(getString(R.string.offer_is_clipped));
                finishJob();
            }
        });
    }

    /**
     * Every notification uses id 1, so a new one replaces the one currently shown.
     */
    private void showNotification(String title) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "stellar_notifications");
        mBuilder.setSmallIcon(R.drawable.ic_notif_confirmation);
        mBuilder.setContentText(title);
        notificationManager.notify(1, mBuilder.build());

        cancelNotificationLater(1, notificationManager);
    }

    /**
     * The no-argument Handler posts to the Looper of the calling thread, and the notification is
     * cancelled 5000 ms later.
     */
    private void cancelNotificationLater(final int notificationId, final NotificationManager notificationManager) {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(notificationId);
            }
        };

        int delay = 5000; //milliseconds

        handler.postDelayed(runnable, delay);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means the job is not rescheduled when the system stops it early.
        return false;
    }
}
