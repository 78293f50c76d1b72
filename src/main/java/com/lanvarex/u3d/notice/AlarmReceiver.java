/*
 * Posts a local notification when an alarm armed by NoticeUtil fires, then keeps a weekly schedule
 * going. The alarm's extras carry the notification code, title and text, plus nextInfo with the
 * schedule entries still to come. After the notification is shown, a non-empty nextInfo goes back
 * to NoticeUtil, which arms at most one further alarm, so the schedule advances one fire at a
 * time.
 */
package com.lanvarex.u3d.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanvarex.u3d.utils.LogUtil;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Shared group key, so the system bundles every notification posted by this receiver together.
     */
    public static String noticeGroup = "com.guangyv.jz3d";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays null when the package lookup fails, and then no small icon is set on the builder
        // below.
        ApplicationInfo app = null;
        LogUtil.LOGD("有收到广播吗 action:" + intent.getAction());
        LogUtil.LOGD("有收到广播吗 时间:" + System.currentTimeMillis());
        try {
            app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.LOGE("Bleach: onReceive failed, reason: get appInfo failed.");
        }
        // The same code serves as notification id and PendingIntent request code, so a later
        // notice with this code replaces the one already shown.
        int noticeCode = intent.getIntExtra("noticeCode", 0);
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        LogUtil.LOGD("收到的数据:" + noticeCode + " " + title + " " + content);
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A tap brings back the running launcher activity instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, noticeCode, notificationIntent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder below names this same "default" channel id, which is what ties the
            // notification to this channel.
            NotificationChannel channel = new NotificationChannel("default", "jz3d", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        if (app != null) {
            builder.setSmallIcon(app.icon);
        }
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        builder.setGroup(noticeGroup);
        Notification notification = builder.build();
        // Posting with an existing id updates that notification rather than adding a second one.
        notificationManager.notify(noticeCode, notification);
        // Remaining schedule entries, re-armed after this notification fires
        String nextInfo = intent.getStringExtra("nextInfo");
        LogUtil.LOGD("下一次的数据:" + nextInfo);
        // An empty nextInfo ends the chain; otherwise the remaining entries arm the next alarm,
        // through this context when the game is not running, with the title as the game gave it.
        if (!nextInfo.isEmpty()) {
            NoticeUtil.getInstance().init(context.getApplicationContext());
            NoticeUtil.getInstance().ParseStringSetNotice(nextInfo, NoticeUtil.plainTitle(title), content, noticeCode);
        }
    }
}
