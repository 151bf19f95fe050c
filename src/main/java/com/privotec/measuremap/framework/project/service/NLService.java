/*
 * Relays notification events to the rest of the app as broadcasts. Each post or removal sends an
 * Intent whose action is TAG and whose extra under NOTIFICATION_EVENT_KEY is POSTED or REMOVED.
 * The StatusBarNotification itself is not forwarded, so receivers learn only that a change
 * happened and which kind it was.
 */
package com.privotec.measuremap.framework.project.service;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class NLService extends NotificationListenerService {
    public static final String TAG = "com.privotec.measuremap.main.NOTIFICATION_LISTENER";
    public static final String NOTIFICATION_EVENT_KEY = "not_key";
    public static final String NOTIFICATION_POSTED = "POSTED";
    public static final String NOTIFICATION_REMOVED = "REMOVED";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Intent i = new Intent(TAG);
        i.putExtra(NOTIFICATION_EVENT_KEY, NOTIFICATION_POSTED);
        sendBroadcast(i);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent i = new Intent(TAG);
        i.putExtra(NOTIFICATION_EVENT_KEY, NOTIFICATION_REMOVED);
        sendBroadcast(i);
    }
}
