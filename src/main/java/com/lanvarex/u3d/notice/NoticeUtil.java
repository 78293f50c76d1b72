package com.lanvarex.u3d.notice;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

/**
 * Process-wide singleton that schedules local notifications through AlarmManager. init must run
 * first, because every Intent and system service here is taken from curAct: the game's activity,
 * or the application when an alarm fires with the game not running.
 */
public class NoticeUtil {
    private static NoticeUtil sInstance = null;
    /**
     * Quiet window defaults to 00:00 to 08:00 until SaveNotDisturbTime replaces it.
     */
    int startHour = 0;
    int startMin = 0;
    int endHour = 8;
    int endMin = 0;
    private Context curAct = null;

    public static NoticeUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeUtil();
        }
        return sInstance;
    }

    private NoticeUtil() {
    }

    public void init(Context context) {
        this.curAct = context;
    }

    /**
     * Whether time falls outside the quiet window, whose ends are both quiet. start and end are set
     * on time's day; a start after the end makes the window run past midnight, e.g. 22:00 to 8:00.
     */
    private static boolean outsideNotDisturb(Calendar time, Calendar start, Calendar end) {
        long t = time.getTimeInMillis();
        if (start.getTimeInMillis() <= end.getTimeInMillis()) {
            return t < start.getTimeInMillis() || t > end.getTimeInMillis();
        }
        return t < start.getTimeInMillis() && t > end.getTimeInMillis();
    }

    /** The title as the game gave it, from one that ParseStringSetNotice gave the opening time. */
    static String plainTitle(String title) {
        int at = title.lastIndexOf("将在");
        return at < 0 ? title : title.substring(0, at);
    }

    /**
     * trigTime is a delay in ms from now. The alarm is armed only when the fire time falls outside
     * the quiet window; otherwise nothing is scheduled.
     */
    public void SendNormalNotice(String tit, String content, long trigTime, int code) {
        Log.e("SendNormalNotice", String.valueOf(trigTime));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + trigTime);
        Calendar nodisturbStart = Calendar.getInstance();
        nodisturbStart.set(calendar.get(1), calendar.get(2), calendar.get(5), this.startHour, this.startMin, 0);
        Calendar nodisturbEnd = Calendar.getInstance();
        nodisturbEnd.set(calendar.get(1), calendar.get(2), calendar.get(5), this.endHour, this.endMin, 0);
        if (outsideNotDisturb(calendar, nodisturbStart, nodisturbEnd)) {
            Log.e("没有下一次的信息", "SendNormalNotice");
            Intent intent = new Intent(this.curAct, AlarmReceiver.class);
            intent.putExtra("title", tit);
            intent.putExtra("content", content);
            intent.putExtra("noticeCode", code);
            intent.putExtra("nextInfo", "");
            // FLAG_UPDATE_CURRENT with request code code: a later alarm for the same code replaces
            // this one and its extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.curAct, code, intent, 268435456);
            AlarmManager alarmManager = (AlarmManager) this.curAct.getSystemService("alarm");
            if (Build.VERSION.SDK_INT >= 23) {
                // RTC_WAKEUP; the allow-while-idle variant can fire during Doze.
                alarmManager.setExactAndAllowWhileIdle(0, System.currentTimeMillis() + trigTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(0, System.currentTimeMillis() + trigTime, pendingIntent);
            } else {
                alarmManager.set(0, System.currentTimeMillis() + trigTime, pendingIntent);
            }
        }
    }

    /**
     * Rebuilds a PendingIntent equal to the armed one (same component and request code; extras
     * don't count), so cancel matches it, then removes any shown notification with that ID.
     */
    public void ClearNotice(int Code) {
        Log.e("NoticeUtil== ", "取消啦" + String.valueOf(Code));
        Intent intent = new Intent(this.curAct, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.curAct, Code, intent, 268435456);
        AlarmManager alarmManager = (AlarmManager) this.curAct.getSystemService("alarm");
        alarmManager.cancel(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) this.curAct.getSystemService("notification");
        notificationManager.cancel(Code);
    }

    /**
     * Expects "H:mm", e.g. "22:30". A non-numeric part throws NumberFormatException, possibly
     * after some fields were already set.
     */
    public void SaveNotDisturbTime(String stime, String etime) {
        String[] ssplist = stime.split(":");
        String[] esplist = etime.split(":");
        this.startHour = Integer.valueOf(ssplist[0]).intValue();
        this.startMin = Integer.valueOf(ssplist[1]).intValue();
        this.endHour = Integer.valueOf(esplist[0]).intValue();
        this.endMin = Integer.valueOf(esplist[1]).intValue();
        System.out.println("免打扰时间： " + String.valueOf(this.startHour) + ":" + String.valueOf(this.startMin) + "-" + String.valueOf(this.endHour) + ":" + String.valueOf(this.endMin));
    }

    // str holds "week,HH:mm" entries separated by "|"; the first upcoming entry is scheduled
    // three minutes early and the entries after it are passed on as the next info.
    public void ParseStringSetNotice(String str, String tit, String content, int Code) {
        String[] noticelist = str.split("\\|");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Sunday is 0 through Saturday 6; entry weekdays are compared against this directly.
        int nowtweek = calendar.get(7) - 1;
        int nowhour = calendar.get(11);
        int nowmin = calendar.get(12);
        Log.e("今天周几阿 ", String.valueOf(nowtweek));
        Log.e("几点阿 ", String.valueOf(nowhour));
        Log.e("几分阿 ", String.valueOf(nowmin));
        int index = 0;
        String surplusStr = "";
        for (String item : noticelist) {
            index++;
            Log.e("index==", item);
            Log.e("序号==", String.valueOf(index));
            String[] weekinfo = item.split(",");
            int tweek = Integer.valueOf(weekinfo[0]).intValue();
            Log.e("targetweek====", String.valueOf(tweek));
            String[] timesp = weekinfo[1].split(":");
            int thour = Integer.valueOf(timesp[0]).intValue();
            int tmin = Integer.valueOf(timesp[1]).intValue();
            Calendar sendcal = Calendar.getInstance();
            // Uses today's date, so the quiet-window test checks only time of day, before any day
            // offset. Example: "3,20:00" gives 19:57 today.
            sendcal.set(calendar.get(1), calendar.get(2), calendar.get(5), thour, tmin, 0);
            sendcal.add(12, -3);
            Calendar nodisturbStart = Calendar.getInstance();
            nodisturbStart.set(calendar.get(1), calendar.get(2), calendar.get(5), this.startHour, this.startMin, 0);
            Calendar nodisturbEnd = Calendar.getInstance();
            nodisturbEnd.set(calendar.get(1), calendar.get(2), calendar.get(5), this.endHour, this.endMin, 0);
            if (outsideNotDisturb(sendcal, nodisturbStart, nodisturbEnd)) {
                long sendTime = 0;
                String conStr = "";
                if (nowtweek == tweek) {
                    conStr = tit + "将在" + thour + ":" + String.format("%02d", tmin) + "（3分钟后）开启";
                    sendTime = sendcal.getTimeInMillis();
                    Log.e("开始的时间=== ", String.valueOf(calendar.getTimeInMillis()));
                    Log.e("目标的时间=== ", String.valueOf(sendTime));
                    System.out.println(calendar.getTimeInMillis());
                    System.out.println(sendTime);
                    System.out.println(calendar.getTimeInMillis() < sendTime);
                    System.out.println(noticelist.length);
                    // An entry already passed today is skipped and the next one is tried.
                    if (calendar.getTimeInMillis() >= sendTime) {
                        continue;
                    } else if (index < noticelist.length) {
                        // Every entry after the chosen one becomes nextInfo, e.g. choosing the
                        // first of "3,20:00|5,20:00" leaves "5,20:00".
                        while (index < noticelist.length) {
                            String tstr = noticelist[index];
                            index++;
                            Log.e("要拼接的===", tstr);
                            if (surplusStr != "") {
                                surplusStr = surplusStr + "|";
                            }
                            surplusStr = surplusStr + tstr;
                        }
                    }
                    System.out.println(surplusStr);
                } else if (nowtweek < tweek) {
                    sendcal.add(5, tweek - nowtweek);
                    System.out.println(sendcal.getTime());
                    if (index < noticelist.length) {
                        while (index < noticelist.length) {
                            String tstr2 = noticelist[index];
                            index++;
                            Log.e("要拼接的2222===", tstr2);
                            if (surplusStr != "") {
                                surplusStr = surplusStr + "|";
                            }
                            surplusStr = surplusStr + tstr2;
                        }
                    }
                    conStr = tit + "将在" + thour + ":" + String.format("%02d", tmin) + "（3分钟后）开启";
                    sendTime = sendcal.getTimeInMillis();
                } else {
                    continue;
                }
                // Only one alarm is armed per call; the rest travel in nextInfo. If no entry
                // qualifies, nothing is scheduled.
                SendNotice(conStr, content, sendTime, Code, surplusStr);
                return;
            }
        }
    }

    /**
     * trigTime is absolute epoch ms here. A time inside the quiet window re-parses nextInfo to try
     * the next entry.
     */
    public void SendNotice(String tit, String content, long trigTime, int code, String nextInfo) {
        Log.e("发送通知啦===", nextInfo);
        Calendar sendcal = Calendar.getInstance();
        sendcal.setTimeInMillis(trigTime);
        Calendar nodisturbStart = Calendar.getInstance();
        nodisturbStart.set(sendcal.get(1), sendcal.get(2), sendcal.get(5), this.startHour, this.startMin, 0);
        Calendar nodisturbEnd = Calendar.getInstance();
        nodisturbEnd.set(sendcal.get(1), sendcal.get(2), sendcal.get(5), this.endHour, this.endMin, 0);
        if (!outsideNotDisturb(sendcal, nodisturbStart, nodisturbEnd)) {
            Log.e("1111222", "在免打扰时间内");
            if (nextInfo != "") {
                ParseStringSetNotice(nextInfo, plainTitle(tit), content, code);
                return;
            }
            return;
        }
        Log.e("没有下一次的信息", "SendNotice");
        Intent intent = new Intent(this.curAct, AlarmReceiver.class);
        intent.putExtra("title", tit);
        intent.putExtra("content", content);
        intent.putExtra("noticeCode", code);
        intent.putExtra("nextInfo", nextInfo);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.curAct, code, intent, 268435456);
        AlarmManager alarmManager = (AlarmManager) this.curAct.getSystemService("alarm");
        // The exact call below uses the same PendingIntent and replaces this alarm.
        alarmManager.set(0, trigTime, pendingIntent);
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(0, trigTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(0, trigTime, pendingIntent);
        } else {
            alarmManager.set(0, trigTime, pendingIntent);
        }
    }
}
