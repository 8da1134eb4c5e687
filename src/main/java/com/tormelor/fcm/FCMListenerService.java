/*
 * Receives Firebase Cloud Messaging data messages and turns each into a system notification, with
 * an optional big picture and buttons that depend on the category. onMessageReceived reads the
 * payload map. When notifications are enabled, it builds the notification through
 * showMessageNotification and buildNotification, then stores the badge count that
 * NotificationIntent and NotificationReceiver later decrement. buildNotification sets the static
 * notificationManager and the notificationBuilder field, which addActions and showNotification
 * then use, so those two must run only after it. Tapping the notification starts
 * NotificationIntent, and its buttons and inline replies are broadcast to NotificationReceiver,
 * keyed by the message response id, which is also the notification id.
 */
package com.tormelor.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.core.common.data.MessageTracker;
import app.core.common.data.PreferencesEditor;
import app.core.common.notifications.NotificationSettings;
import app.core.features.hooks.NotificationHook;

public class FCMListenerService extends FirebaseMessagingService
{

  private static final String TAG = "FCMListenerService";

  /**
   * Static and reassigned each time a notification is built; showNotification reads it, so it
   * stays null until buildNotification has run once.
   */
  private static NotificationManager notificationManager;
  /**
   * Builder of the notification being assembled. The image callback puts its own builder back here
   * before showing, because a later message may have replaced this field.
   */
  private NotificationCompat.Builder notificationBuilder;
  /**
   * Category of the current message, set by onMessageReceived and read by addActions, which may
   * also rewrite it to POST_LIKE on older releases.
   */
  private String category;

  /**
   * Stores no token itself; it only resets the sentTokenToServer flag so the saved state records
   * that the current token has not been sent.
   */
  @Override
  public void onNewToken(String token)
  {
    super.onNewToken(token);

    Log.i(TAG, "new token received");
    PreferencesEditor prefHelper = new PreferencesEditor(this);

    // Mark the token as not yet sent to the server
    prefHelper.putBoolean("sentTokenToServer", false);
    prefHelper.save();
  }

  /**
   * Decodes the resource again on every call; buildNotification calls it only when the
   * notif_support_large_icon resource flag is true.
   */
  protected Bitmap loadLargeIcon()
  {
    return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.large_app_icon);
  }

  /**
   * Below Lollipop (API 21) the coloured small icon is used, and from Lollipop on the white one,
   * because those releases draw the status bar icon from its alpha channel alone.
   */
  protected int getSmallIcon()
  {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.drawable.small_notif_icon : R.drawable.small_notif_icon_white;
  }

  /**
   * Synchronized on the service, which is the same lock the image callback takes, so two messages
   * cannot change the builder and category fields at once.
   */
  @Override
  public synchronized void onMessageReceived(RemoteMessage remoteMessage)
  {

    Map<String, String> data = remoteMessage.getData();
    String from = remoteMessage.getFrom();
    String message = data.get("message");
    String messageType = data.get("type");
    String badge = data.get("badge");
    category = data.get("category");

    final String image_url = data.get("image_url");
    final String action = data.get("action");
    String extra_json = data.get("extra_json");

    // A missing id becomes 0. The value is parsed without a guard, so a non-numeric id ends the
    // method with NumberFormatException before anything is shown.
    String targetIdString = data.get("id");
    if (targetIdString == null)
    {
      targetIdString = "0";
    }
    final int targetId = Integer.parseInt(targetIdString);
    // This id is used as the notification id and as the button request code; a missing or
    // non-numeric value falls back to 0.
    String messageResponseIdString = data.get("message_response_id");
    if (messageResponseIdString == null)
    {
      messageResponseIdString = "0";
    }
    int messageResponseId = 0;
    try
    {
      messageResponseId = Integer.parseInt(messageResponseIdString);
    }
    catch (Exception e)
    {
      // Keep 0 when the id is not a number
    }

    Log.d(TAG, String.format("From: %s", remoteMessage.getFrom()));
    Log.d(TAG, "Type: " + messageType);
    Log.d(TAG, "Message: " + message);
    Log.d(TAG, "Badge: " + badge);
    Log.d(TAG, "Message Response ID: " + messageResponseId);
    Log.d(TAG, "Category: " + category);
    Log.d(TAG, "Image URL: " + image_url);
    Log.d(TAG, "Action: " + action);
    Log.d(TAG, "Extra Json: " + extra_json);

    // The title falls back to the sender when the type is empty. The sender is also passed as the
    // payload, and buildNotification uses the payload as the title whenever it is non-empty.
    if (NotificationSettings.areNotificationsEnabled(getApplicationContext()))
      showMessageNotification(TextUtils.isEmpty(messageType) ? from : messageType, message, targetId, from, messageResponseId, category, image_url, action);

    // Set new badge count
    PreferencesEditor pref = new PreferencesEditor(getApplicationContext());
    // Stored even when notifications are disabled and even when the badge field is absent; the
    // stored string is what the open and button handlers parse and decrement.
    pref.putString("badge_count", badge);
    pref.save();

  }

  /**
   * Posts under messageResponseId, so a second notification with the same id replaces the first.
   * It needs buildNotification to have set notificationManager and notificationBuilder.
   */
  public void showNotification(int messageResponseId)
  {
    // Seconds since the epoch, which fit in an int.
    MessageTracker.trackReceived(messageResponseId, (int) (System.currentTimeMillis() / 1000), getApplicationContext());
    notificationManager.notify(messageResponseId, notificationBuilder.build());
    NotificationHook.onNotificationShown(getApplicationContext());
  }

  /**
   * Passes -1 as the award id, so NotificationIntent adds no primary_id extra for notifications
   * built here.
   */
  private void showMessageNotification(String type, String messageBody, int target_id,
                                       String payload, int messageResponseId, final String category,
                                       String image_url, final String action)
  {
    buildNotification(type, messageBody, target_id, -1, payload, messageResponseId, category, image_url, action);
  }

  /**
   * The notification id and the button request code both come from messageResponseId, so messages
   * without a numeric response id all share id 0 and replace one another.
   */
  protected void buildNotification(String type, String messageBody, int target_id, int award_id,
                                   String payload, int messageResponseId, final String category, String
                                       image_url, final String action)
  {
    Intent intent_action = new Intent(getApplicationContext(), NotificationIntent.class);
    String messageType = type;
    intent_action.putExtra("notif_type_key", type);
    intent_action.putExtra("notif_message_key", messageBody);
    intent_action.putExtra("notif_id_key", target_id);
    intent_action.putExtra("notif_award_id_key", award_id);
    intent_action.putExtra("notif_message_response_id_key", messageResponseId);

    // The request code is the current time truncated to int, which differs between calls, so each
    // notification's tap intent keeps its own extras. FLAG_ONE_SHOT lets it fire only once.
    final PendingIntent pendingIntent_action = PendingIntent.getService(getApplicationContext(),
        (int) System.currentTimeMillis(),
        intent_action, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

    Intent receiverIntent = new Intent(getApplicationContext(), NotificationReceiver.class);
    // Mutable so that an inline reply can add its text (API 31+ needs one of the two flags).
    // The request code is the notification id, so each notification's buttons keep their own
    // extras. FLAG_UPDATE_CURRENT rewrites them when the same id is shown again.
    final PendingIntent replyActionIntent = PendingIntent.getBroadcast(getApplicationContext(), messageResponseId,
        receiverIntent.putExtra("rich_notif_intent", 1)
            .putExtra("target_id", target_id)
            .putExtra("message_response_id", messageResponseId)
            .putExtra("category", category)
            .putExtra("reply", "reply_key"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

    // A non-empty sender replaces the type as the title. For example, type "promo" from sender
    // "news" gives the title "news".
    if (!TextUtils.isEmpty(payload))
    {
      messageType = payload;
    }

    if (pendingIntent_action != null)
    {
      notificationManager = (NotificationManager) getApplicationContext().
          getSystemService(NOTIFICATION_SERVICE);

      String notifications_channel_id = getApplicationContext().getString(R.string.notifications_channel_id);
      CharSequence notifications_channel_name = getApplicationContext().getString(R.string.notifications_channel_name);

      // Channels exist from Android O on, and creating one whose id already exists does not change
      // its importance. An IMPORTANCE_LOW channel plays no sound, so setSound below only has an
      // effect before O.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
      {
        NotificationChannel channel = new NotificationChannel(notifications_channel_id,
            notifications_channel_name,
            NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);
      }

      Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notifications_channel_id);
      notificationBuilder.setSmallIcon(getSmallIcon());
      notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(),
          R.color.notif_accent_color));
      notificationBuilder.setContentTitle(messageType);
      notificationBuilder.setContentText(messageBody);
      NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
      style.bigText(messageBody);
      notificationBuilder.setStyle(style);
      notificationBuilder.setAutoCancel(true);
      notificationBuilder.setSound(defaultSoundUri);

      if (getApplicationContext().getResources().getBoolean(R.bool.notif_support_large_icon))
      {
        notificationBuilder.setLargeIcon(loadLargeIcon());
      }

      // In this branch no buttons are added before the first show, so the notification without a
      // picture appears without buttons until the callback adds them.
      if (!TextUtils.isEmpty(image_url))
      {
        // When the download callback runs, it sets the big picture on this message's builder and
        // shows the notification again under the same id, which replaces the one shown below.
        final NotificationCompat.Builder builder = notificationBuilder;
        new ImageDownloadTask(image_url
            , new ImageDownloadTask.Callback()
        {
          @Override
          public void onImageLoaded(Bitmap bitmap)
          {
            synchronized (FCMListenerService.this)
            {
              // A later message may have replaced the builder and the category fields meanwhile.
              notificationBuilder = builder;
              FCMListenerService.this.category = category;
              NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
              bigPictureStyle.bigPicture(bitmap);
              // Null hides the large icon in the expanded picture view while the collapsed view
              // keeps it.
              bigPictureStyle.bigLargeIcon((Bitmap) null);

              notificationBuilder.setStyle(bigPictureStyle);
              notificationBuilder.setContentIntent(pendingIntent_action);

              if (!TextUtils.isEmpty(category))
              {
                addActions(action, replyActionIntent);
              }
              showNotification(messageResponseId);
            }
          }
        }).execute();
      }
      else if (!TextUtils.isEmpty(category) && replyActionIntent != null)
      {
        // Without an image, the buttons are added before the first and only show.
        addActions(action, replyActionIntent);
      }

      notificationBuilder.setContentIntent(pendingIntent_action);
      showNotification(messageResponseId);
    }
  }

  /**
   * Chooses buttons from the category field and the optional action label. Every button sends the
   * same replyActionIntent, so NotificationReceiver tells them apart only by category and by
   * whether reply text is present. When action is empty, categories not listed below add no
   * button.
   */
  public void addActions(String action, PendingIntent replyActionIntent)
  {

    // This key matches the reply extra stored in replyActionIntent, which NotificationReceiver
    // uses to read the typed text.
    RemoteInput.Builder remoteInputBuilder = new RemoteInput.Builder("reply_key");


    // Up to Android N (API 24), POST_LIKE_COMMENT is downgraded to POST_LIKE, which drops the
    // comment button. The change is written to the shared category field, so later reads see it.
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N)
    {
      if (category.equals("POST_LIKE_COMMENT"))
      {
        category = "POST_LIKE";
      }
    }

    // A non-empty action supplies the labels. For POST_LIKE_COMMENT it becomes the comment button
    // and its input hint, next to a Like button; for any other category it is the text of the
    // single button.
    if (!TextUtils.isEmpty(action))
    {
      if (category.equals("POST_LIKE_COMMENT"))
      {

        remoteInputBuilder.setLabel(action);

        RemoteInput replyInput = remoteInputBuilder.build();
        NotificationCompat.Action.Builder commentButtonBuilder = new NotificationCompat.Action.Builder(0, action, replyActionIntent);
        commentButtonBuilder.addRemoteInput(replyInput);
        NotificationCompat.Action commentButton = commentButtonBuilder.build();

        notificationBuilder.addAction(0, getString(R.string.like), replyActionIntent);
        notificationBuilder.addAction(commentButton);
      }
      else
      {
        notificationBuilder.addAction(0, action, replyActionIntent);
      }
    }
    else
    {
      // Without an action, each known category gets a fixed label from resources.
      if (category.equals("POST_LIKE"))
      {
        notificationBuilder.addAction(0, getString(R.string.like), replyActionIntent);
      }
      else if (category.equals("POST_LIKE_COMMENT"))
      {

        remoteInputBuilder.setLabel(getString(R.string.add_comment));
        RemoteInput replyInput = remoteInputBuilder.build();

        NotificationCompat.Action.Builder commentButtonBuilder = new NotificationCompat.Action.Builder(0,
            getString(R.string.add_comment), replyActionIntent);
        commentButtonBuilder.addRemoteInput(replyInput);
        NotificationCompat.Action commentButton = commentButtonBuilder.build();

        notificationBuilder.addAction(0, getString(R.string.like), replyActionIntent);
        notificationBuilder.addAction(commentButton);

      }
      else if (category.equals("CHALLENGE"))
      {
        notificationBuilder.addAction(0, getString(R.string.enter), replyActionIntent);
      }
      else if (category.equals("OFFER_LINK") || category.equals("CONTENT_PAGE"))
      {
        notificationBuilder.addAction(0, getString(R.string.tap_to_read_more), replyActionIntent);
      }
      else if (category.equals("OFFER_COUPON") || category.equals("OFFER_CERTIFICATE"))
      {
        notificationBuilder.addAction(0, getString(R.string.respond), replyActionIntent);
      }
      else if (category.equals("OFFER_CLIP"))
      {
        notificationBuilder.addAction(0, getString(R.string.clip), replyActionIntent);
      }
      else if (category.equals("EVENT_FAVORITE"))
      {
        notificationBuilder.addAction(0, getString(R.string.add_to_my_events), replyActionIntent);
      }
    }
  }

}
