/*
 * Started by the tap intent of a notification from FCMListenerService, it turns the intent extras
 * back into an activity intent and opens it on top of its parent stack. onStartCommand reads the
 * extras, defaulting to empty strings and zeros. buildOpenIntent asks NotificationRouter for a
 * destination and falls back to the messages screen. openNotification then decrements the stored
 * badge count, records the open and sends the intent, and the service stops itself after each
 * start.
 */
package com.tormelor.fcm;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.TaskStackBuilder;

import sdk.loyalty.core.navigation.IntentActions;
import app.core.common.data.MessageTracker;
import app.core.common.data.PreferencesEditor;

public class NotificationIntent extends Service
{
  protected Intent buildOpenIntent(String messageType, String message, int target_id, int award_id,
                                   int messageResponseId)
  {

    // A null result from the router selects the messages fallback below.
    Intent openIntent = NotificationRouter.createIntent(getApplicationContext(), messageType, target_id, messageResponseId, true);

    if (openIntent == null)
    {
      openIntent = new Intent();
      openIntent.setAction(IntentActions.build(getApplicationContext(), "MESSAGES"));
      openIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
    }

    openIntent.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // Zero or negative ids, such as the -1 from showMessageNotification, add no primary_id extra.
    if (award_id > 0)
    {
      openIntent.putExtra("primary_id", Integer.toString(award_id));
    }
    return openIntent;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {

    if (intent != null)
    {
      String type = intent.getStringExtra("notif_type_key");
      type = (type == null ? "" : type);
      String message = intent.getStringExtra("notif_message_key");
      message = (message == null ? "" : message);
      int messageResponseId = intent.getIntExtra("notif_message_response_id_key", 0);
      int target_id = intent.getIntExtra("notif_id_key", 0);
      int award_id = intent.getIntExtra("notif_award_id_key", 0);
      Intent open_intent = buildOpenIntent(type, message, target_id, award_id, messageResponseId);
      openNotification(messageResponseId, open_intent);

    }
    // stopSelf with this startId stops the service only if no later start has arrived in the
    // meantime.
    stopSelf(startId);
    return START_STICKY;
  }

  /**
   * A missing, empty or non-numeric count makes parseInt throw, and the catch leaves the
   * preference unchanged. A count of 3 is stored as "2"; a count of 1 reaches 0 and the key is
   * removed.
   */
  private void decrementBadgeCount()
  {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

    String badge_count = pref.getString("badge_count", "");

    try
    {
      int count = Integer.parseInt(badge_count);
      count -= 1;

      PreferencesEditor preferences = new PreferencesEditor(getApplicationContext());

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

  protected void openNotification(int messageResponseId, Intent open_intent)
  {
    if (open_intent != null)
    {
      TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
      stackBuilder.addNextIntentWithParentStack(open_intent);

      // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent for this stack
      // and creates a new one, so the extras sent are this open's extras.
      PendingIntent openPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      try
      {
        // The badge and the tracking run before send, so they still happen when send throws
        // CanceledException.
        decrementBadgeCount();
        MessageTracker.trackStatus(messageResponseId, getApplicationContext(), "opened");
        openPendingIntent.send();
      }
      catch (PendingIntent.CanceledException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

}
