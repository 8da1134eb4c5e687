/*
 * Handles the buttons and inline replies of notifications from FCMListenerService. onReceive reads
 * the target id, message response id, category and any typed reply, picks a job service class for
 * the category, and schedules a JobScheduler job carrying those values that runs once a network is
 * available. It then decrements the stored badge count, records the message as opened, cancels the
 * notification by its id and, for some categories, closes the system dialogs. The helpers read the
 * context and class fields, so onReceive sets them before calling them.
 */
package com.tormelor.fcm;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.RemoteInput;

import java.util.Calendar;

import app.core.common.data.MessageTracker;
import app.core.common.data.PreferencesEditor;

/**
 * JobScheduler and PersistableBundle, used in onReceive, exist only from Lollipop (API 21) on.
 */
@TargetApi(
    value = Build.VERSION_CODES.LOLLIPOP
)
public class NotificationReceiver extends BroadcastReceiver
{
  private static final String TAG = NotificationReceiver.class.getSimpleName();


  protected Context context;
  /**
   * Set by chooseJobService; a category it does not match leaves the earlier value, which is null
   * on a new receiver.
   */
  protected String jobServiceClassName;

  /**
   * Same rule as in NotificationIntent: an unparsable count is left as is, a count of 2 becomes
   * "1", and a count of 1 removes the key.
   */
  private void decrementBadgeCount()
  {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);

    String badge_count = pref.getString("badge_count", "");

    try
    {
      int count = Integer.parseInt(badge_count);
      count -= 1;

      PreferencesEditor preferences = new PreferencesEditor(this.context);

      if (count > 0)
      {
        preferences.putString("badge_count", String.valueOf(count));
        preferences.save();
      }
      else
      {
        preferences.remove("badge_count");
      }
    }
    catch (Exception e)
    {

    }
  }

  public void chooseJobService(String category)
  {

    if (category.equals("POST_LIKE") || category.equals("POST_LIKE_COMMENT"))
    {
      jobServiceClassName = "com.tormelor.newsfeed.ui.NewsfeedNotificationJobService";
    }
    else if (category.equals("OFFER_LINK") || category.equals("OFFER_COUPON") || category.equals("OFFER_CERTIFICATE") || category.equals("OFFER_CLIP"))
    {
      jobServiceClassName = "com.tormelor.offers.ui.OfferNotificationJobService";
    }
    else if (category.equals("CHALLENGE"))
    {
      jobServiceClassName = "com.tormelor.challenge.ui.ChallengeNotificationJobService";
    }
    else if (category.equals("EVENT_FAVORITE"))
    {
      jobServiceClassName = "com.tormelor.event.ui.EventNotificationJobService";
    }
    else if (category.equals("CONTENT_PAGE"))
    {
      jobServiceClassName = "com.tormelor.content.ui.ContentNotificationJobService";
    }
  }

  /**
   * The category extra must be present, because chooseJobService and the dialog check both call
   * equals on it.
   */
  public void onReceive(Context context, Intent intent)
  {
    this.context = context;

    String replyString = getReplyText(intent);

    int targetId = intent.getIntExtra("target_id", 0);
    int messageResponseId = intent.getIntExtra("message_response_id", 0);

    final String category = intent.getStringExtra("category");

    chooseJobService(category);

    PersistableBundle bundle = new PersistableBundle();
    bundle.putInt("target_id", targetId);
    bundle.putInt("message_response_id", messageResponseId);
    bundle.putString("category", category);
    // comment_string is null when the button carried no typed reply.
    bundle.putString("comment_string", replyString);

    try
    {
      // Minutes run from 0 to 59, so the longest id text is "5959999", which fits an int.
      final Calendar rightNow = Calendar.getInstance();
      int minutes = rightNow.get(Calendar.MINUTE);
      int seconds = rightNow.get(Calendar.SECOND);
      int milli = rightNow.get(Calendar.MILLISECOND);

      // Concatenates the minute, second (two digits) and millisecond (three digits) text: 5 min,
      // 7 s and 42 ms give "507042". Scheduling an id that already exists replaces that job.
      int id = Integer.parseInt(String.valueOf(minutes) + String.format("%02d", seconds)
          + String.format("%03d", milli));

      JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      // The job runs the class chosen by chooseJobService, with the bundle as its extras.
      JobInfo jobInfo = new JobInfo.Builder(id, new ComponentName(context, jobServiceClassName))
          .setExtras(bundle)
          // Wait until connected to any type of network
          .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
          .build();
      jobScheduler.schedule(jobInfo);
    }
    catch (NumberFormatException e)
    {
      Log.e(TAG, "Error parsing time");
    }

    decrementBadgeCount();
    MessageTracker.trackStatus(messageResponseId, this.context, "opened");

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Notifications are posted with messageResponseId as their id, so this removes the one whose
    // button was pressed.
    notificationManager.cancel(messageResponseId);
    //Close the dialog
    if (category.equals("CHALLENGE") || category.equals("OFFER_LINK") || category.equals("CONTENT_PAGE"))
    {
      closeSystemDialogs();
    }
  }


  /**
   * Returns null when the intent has no RemoteInput results, as for plain buttons. The reply extra
   * names the key, reply_key, that addActions gave the inline input.
   */
  private String getReplyText(Intent intent)
  {
    String replyText = null;

    String replyKey = intent.getStringExtra("reply");
    Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);

    if (remoteInput != null)
    {
      replyText = remoteInput.getCharSequence(replyKey).toString();
    }
    return replyText;
  }

  /**
   * ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the screen the job opens is
   * not hidden behind it.
   */
  private void closeSystemDialogs()
  {
    Intent closeNotificationIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    context.sendBroadcast(closeNotificationIntent);
  }

}
