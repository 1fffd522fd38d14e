/*
 * Shows, updates and clears one download notification. The constructor takes the title and claims
 * a new id from a static counter. createNotification must run first, because it sets the
 * NotificationManager, builder and content intent that progressUpdate, completed and remove use.
 * progressUpdate rebuilds from the same builder with new text, while completed cancels the ongoing
 * notification and posts a fresh, dismissible one under the same id.
 */
package com.calronex.hisnulmuslim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {
    private Context context;
    private int icon;
    private long when;
    private PendingIntent contentIntent;
    private CharSequence contentTitle;
    private NotificationManager notificationManager;
    private Notification notification;
    private Notification.Builder builder;
    /**
     * Shared by every instance and raised once per constructor call; it is not reset.
     */
    private static int NOTIFICATION_ID = 0;
    // This download's own id, so that two downloads keep two notifications.
    private final int notificationId;
	private String filename = null;

	
    public NotificationHelper(final Context context,String notificationTitle) {
        this.context = context;
        filename = notificationTitle;
        // Pre-increment, so the first helper gets id 1 and the second gets 2.
        notificationId = ++NOTIFICATION_ID;
    }

    public void createNotification() {
        String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager) context.getSystemService(ns);

        icon = android.R.drawable.stat_sys_download;
        CharSequence tickerText = "Downloading...";
        when = System.currentTimeMillis();

        builder = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText).setWhen(when).setOngoing(true);

        contentTitle = filename;
        CharSequence contentText = "0% complete";

        Intent notificationIntent = new Intent();
        // Kept in a field so that completed() attaches the same intent to its final notification.
        contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification = builder.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
        // Setting flags after build replaces the builder's flags, leaving only the ongoing flag,
        // so the user can't swipe the notification away during the download.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        
        notificationManager.notify(notificationId, notification);
    }

    public void progressUpdate(int percentageComplete) {
        CharSequence contentText = percentageComplete + "% complete";
        // Reusing the builder keeps icon, title, timestamp and the ongoing setting; only the
        // percentage text changes.
        notification = builder.setContentText(contentText).build();
        notificationManager.notify(notificationId, notification);
    }

    public void completed() {
        // The ongoing notification is cancelled first; a new builder is used so the ongoing
        // setting is not carried over.
        remove();
        CharSequence contentText = "100% complete";

        icon = android.R.drawable.stat_sys_download_done;
        CharSequence tickerText = context.getString(R.string.downloadComplete);
        when = System.currentTimeMillis();

        notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText).setWhen(when)
                .setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
        // Auto-cancel makes the finished notification disappear when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Needs createNotification to have run, since notificationManager is null until then.
     */
    public void remove() {
        notificationManager.cancel(notificationId);
    }
}
