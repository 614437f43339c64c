/*
 * Handles incoming Firebase data messages by turning the payload into a BassamNotification and
 * then either passing it to the visible screen or posting a tray notification. The in-app path
 * applies when the source is not "generic" and the current activity, read from MyApp, is
 * HomeActivity or TermsActivity; that activity's showNotification then shows it. Every other case
 * builds a custom-layout notification whose tap opens HomeActivity or SplashActivity with the
 * notification attached. The bassamNotification field carries data between the two steps, so
 * loadNotificationData must run before generateNotification.
 */
package com.dalsalix.albassam.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.BaseActivity;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.activities.SplashActivity;
import com.dalsalix.albassam.activities.TermsActivity;
import com.dalsalix.albassam.model.BassamNotification;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set by each loadNotificationData call and read by generateNotification for the intent extra,
     * so it holds the most recent message's data.
     */
    BassamNotification bassamNotification;
    private int mNotificatioType;
    private Bundle mBundle;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, remoteMessage.getData() + "");

        // A message with an empty data map produces nothing.
        if (remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage.getData());
        }
    }

    private void sendNotification(Map<String, String> data) {
        // The application object must be a MyApp; its current activity decides whether the message
        // is shown inside the app.
        Activity activity = ((MyApp) getApplicationContext()).getCurrentActivity();
        Log.d("source", "source :" + data.get("source"));
        // The "generic" check ignores case, so "Generic" also goes straight to the tray.
        if (!data.get("source").equalsIgnoreCase("generic")) {
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).showNotification(loadNotificationData(data));
            } else if (activity instanceof TermsActivity) {
                ((BaseActivity) activity).showNotification(loadNotificationData(data));
            } else {
                // Called to fill bassamNotification, which generateNotification attaches to the
                // tap intent.
                loadNotificationData(data);
                generateNotification("شجرة العائلة", (String) data.get("body"));
            }
        } else {
            loadNotificationData(data);
            generateNotification("شجرة العائلة", (String) data.get("body"));
        }
    }

    /**
     * Each payload key that is missing leaves its setter uncalled, so that property keeps the new
     * object's default.
     */
    private BassamNotification loadNotificationData(final Map data) {
        String source = (String) data.get("source");
        String resourceTitle = (String) data.get("resource_title");
        String delete_body = (String) data.get("body");
        String send_to = (String) data.get("send_to");
        String id = (String) data.get("id");
        String child_one_name = (String) data.get("child_one_name");
        String child_one_gender = (String) data.get("child_one_gender");
        String child_two_name = (String) data.get("child_two_name");
        String child_two_gender = (String) data.get("child_two_gender");
        String birth_type = (String) data.get("birth_type");
        String person_id = (String) data.get("person_id");
        bassamNotification = new BassamNotification();
        if (source != null) {
            bassamNotification.setSource(source);
        }
        if (resourceTitle != null) {
            bassamNotification.setResourceTitle(resourceTitle);
        }
        if (send_to != null) {
            bassamNotification.setSendTo(send_to);
        }

        if (id != null) {
            bassamNotification.setId(id);
        }
        if (person_id != null) {
            bassamNotification.setPersonId(person_id);
        }
        if (child_one_name != null) {
            bassamNotification.setChildOneName(child_one_name);
        }
        if (child_one_gender != null) {
            bassamNotification.setChildOneGender(child_one_gender);
        }
        if (child_two_name != null) {
            bassamNotification.setChildTwoName(child_two_name);
        }
        if (child_two_gender != null) {
            bassamNotification.setChildTwoGender(child_two_gender);
        }
        if (birth_type != null) {
            bassamNotification.setBirthType(birth_type);
        }
        return bassamNotification;
    }

    public void generateNotification(String title, String body) {

        // These static flags change as soon as the notification is built, before any tap.
        ApiConfig.isFromCropActivity = false;

        ApiConfig.isFromNotification = true;

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.text, body);
        Intent intent;
        // When the app is running, the tap opens HomeActivity directly; otherwise it starts at
        // SplashActivity.
        if (HomeActivity.isMyAppRunning) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        // With CLEAR_TOP, if an instance of the target activity is already in the task, the
        // activities above it are closed and that instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Putting the object in as an extra requires BassamNotification to be Serializable or
        // Parcelable.
        intent.putExtra("is_notification_call", bassamNotification);
        // With FLAG_ONE_SHOT the pending intent can be sent only once; FLAG_UPDATE_CURRENT gives one
        // that is still waiting the extras of this notification, which replaces its own in the tray.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        int color = getResources().getColor(R.color.black);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(remoteViews)
                .setContentTitle(title)
                .setContentText(body)
                .setColor(color)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because of setAutoCancel, this notification leaves the tray once it is tapped.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
