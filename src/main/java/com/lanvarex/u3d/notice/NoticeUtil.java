/*
 * Schedules game notifications as exact alarms delivered to AlarmReceiver, skipping times that
 * fall inside a daily quiet window. SendNormalNotice arms a one-off alarm a delay from now, while
 * ParseStringSetNotice walks a weekly schedule, picks the first entry still ahead this week and
 * passes it to SendNotice together with the entries after it. SendNotice either arms the alarm,
 * storing those entries in the Intent so the receiver can continue from them, or, when the time is
 * quiet, parses them again to move on. Each method reads the quiet-window fields set by
 * SaveNotDisturbTime and the context given to init.
 */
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
 * first, because every Intent and system service here is taken from context: the game's activity,
 * or the application when an alarm fires with the game not running.
 */
public class NoticeUtil {
    /**
     * Created lazily by getInstance and not tied to any Context until init runs.
     */
    private static NoticeUtil sInstance = null;
    /**
     * Quiet window as hour and minute of day, 0:00 to 8:00 until SaveNotDisturbTime changes it;
     * the values live only in this object.
     */
    int startHour = 0;
    int startMin = 0;
    int endHour = 8;
    int endMin = 0;
    private Context context = null;

    public static NoticeUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeUtil();
        }
        return sInstance;
    }

    private NoticeUtil() {
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Whether time falls outside the quiet window, whose ends are both quiet. start and end are set
     * on time's day; a start after the end makes the window run past midnight, e.g. 22:00 to 8:00.
     */
    private static boolean outsideNotDisturb(Calendar time, Calendar start, Calendar end) {
        long t = time.getTimeInMillis();
        // Worked case for the default 0:00 to 8:00 window: 7:59 is quiet, 8:00:00 equals the end
        // and is still quiet, 8:01 is outside.
        if (start.getTimeInMillis() <= end.getTimeInMillis()) {
            return t < start.getTimeInMillis() || t > end.getTimeInMillis();
        }
        // Worked case for 22:00 to 8:00: 23:00 is after the start and so quiet, while 12:00 is
        // before the start and after the end and so outside.
        return t < start.getTimeInMillis() && t > end.getTimeInMillis();
    }

    /** The title as the game gave it, from one that ParseStringSetNotice gave the opening time. */
    static String plainTitle(String title) {
        // Finds the suffix that ParseStringSetNotice appends and cuts it off, returning titles
        // without it whole; chaining through the receiver therefore never stacks a second suffix
        // onto the title.
        int at = title.lastIndexOf("将在");
        return at < 0 ? title : title.substring(0, at);
    }

    /**
     * trigTime is a delay in ms from now. The alarm is armed only when the fire time falls outside
     * the quiet window; otherwise nothing is scheduled.
     */
    public void SendNormalNotice(String title, String content, long trigTime, int code) {
        Log.e("SendNormalNotice", String.valueOf(trigTime));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + trigTime);
        Calendar nodisturbStart = Calendar.getInstance();
        // The window is built on the fire date, so a delay that crosses midnight is checked
        // against the next day's window.
        nodisturbStart.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this.startHour, this.startMin, 0);
        Calendar nodisturbEnd = Calendar.getInstance();
        nodisturbEnd.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this.endHour, this.endMin, 0);
        if (outsideNotDisturb(calendar, nodisturbStart, nodisturbEnd)) {
            Log.e("没有下一次的信息", "SendNormalNotice");
            Intent intent = new Intent(this.context, AlarmReceiver.class);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("noticeCode", code);
            // An empty nextInfo tells AlarmReceiver not to schedule anything after this notice.
            intent.putExtra("nextInfo", "");
            // The code is the request code, and FLAG_CANCEL_CURRENT lets a later alarm for the same
            // code cancel this one and take its place.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The allow-while-idle variant can fire during Doze.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + trigTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + trigTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + trigTime, pendingIntent);
            }
        }
    }

    public void ClearNotice(int code) {
        Log.e("NoticeUtil== ", "取消啦" + code);
        // Matches the scheduled alarm because extras are ignored when PendingIntents are compared,
        // so the same component and request code find it.
        Intent intent = new Intent(this.context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shown notification uses the same code as its id, so this removes it as well.
        notificationManager.cancel(code);
    }

    public void SaveNotDisturbTime(String startTime, String endTime) {
        // Both strings are "HH:mm", e.g. "22:30" gives 22 and 30; bad input throws, and any fields
        // assigned before the failure keep their new values.
        String[] startParts = startTime.split(":");
        String[] endParts = endTime.split(":");
        this.startHour = Integer.parseInt(startParts[0]);
        this.startMin = Integer.parseInt(startParts[1]);
        this.endHour = Integer.parseInt(endParts[0]);
        this.endMin = Integer.parseInt(endParts[1]);
        System.out.println("免打扰时间： " + this.startHour + ":" + this.startMin + "-" + this.endHour + ":" + this.endMin);
    }

    // schedule holds "week,HH:mm" entries separated by "|"; the first upcoming entry is scheduled
    // three minutes early and the entries after it are passed on as the next info.
    public void ParseStringSetNotice(String schedule, String title, String content, int code) {
        String[] entries = schedule.split("\\|");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so nowWeek and each entry's week use 0 for
        // Sunday up to 6; Wednesday gives 3.
        int nowWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMin = calendar.get(Calendar.MINUTE);
        Log.e("今天周几阿 ", String.valueOf(nowWeek));
        Log.e("几点阿 ", String.valueOf(nowHour));
        Log.e("几分阿 ", String.valueOf(nowMin));
        // Incremented at the top of each pass, so inside the body entries[index] is the entry
        // after the current one.
        int index = 0;
        String nextInfo = "";
        for (String item : entries) {
            index++;
            Log.e("index==", item);
            Log.e("序号==", String.valueOf(index));
            String[] entryParts = item.split(",");
            int targetWeek = Integer.parseInt(entryParts[0]);
            Log.e("targetweek====", String.valueOf(targetWeek));
            String[] timeParts = entryParts[1].split(":");
            int targetHour = Integer.parseInt(timeParts[0]);
            int targetMin = Integer.parseInt(timeParts[1]);
            Calendar sendCal = Calendar.getInstance();
            // The target time on today's date, moved three minutes earlier, e.g. "20:00" gives
            // 19:57; because the window is also built on today's date, the check below compares
            // times of day only.
            sendCal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), targetHour, targetMin, 0);
            sendCal.add(Calendar.MINUTE, -3);
            Calendar nodisturbStart = Calendar.getInstance();
            nodisturbStart.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this.startHour, this.startMin, 0);
            Calendar nodisturbEnd = Calendar.getInstance();
            nodisturbEnd.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this.endHour, this.endMin, 0);
            // An entry whose early time falls inside the quiet window is passed over.
            if (outsideNotDisturb(sendCal, nodisturbStart, nodisturbEnd)) {
                long sendTime = 0;
                String noticeTitle = "";
                if (nowWeek == targetWeek) {
                    // %02d pads the minute, so 20 and 5 read "20:05"; the hour is not padded.
                    noticeTitle = title + "将在" + targetHour + ":" + String.format("%02d", targetMin) + "（3分钟后）开启";
                    sendTime = sendCal.getTimeInMillis();
                    Log.e("开始的时间=== ", String.valueOf(calendar.getTimeInMillis()));
                    Log.e("目标的时间=== ", String.valueOf(sendTime));
                    System.out.println(calendar.getTimeInMillis());
                    System.out.println(sendTime);
                    System.out.println(calendar.getTimeInMillis() < sendTime);
                    System.out.println(entries.length);
                    // Today's entry has already passed, so the loop tries the next entry.
                    if (calendar.getTimeInMillis() >= sendTime) {
                        continue;
                    } else if (index < entries.length) {
                        // Joins the entries after the current one with "|"; for "3,20:00|5,12:30"
                        // on Wednesday at 19:00, the first entry is chosen for 19:57 and nextInfo
                        // becomes "5,12:30".
                        while (index < entries.length) {
                            String entry = entries[index];
                            index++;
                            Log.e("要拼接的===", entry);
                            if (nextInfo != "") {
                                nextInfo = nextInfo + "|";
                            }
                            nextInfo = nextInfo + entry;
                        }
                    }
                    System.out.println(nextInfo);
                } else if (nowWeek < targetWeek) {
                    // Moves ahead to the target weekday later this week; on Wednesday at 20:10
                    // with the same schedule, the second entry becomes 12:27 plus two days, which
                    // is Friday, and nextInfo stays empty because no entries follow.
                    sendCal.add(Calendar.DAY_OF_MONTH, targetWeek - nowWeek);
                    System.out.println(sendCal.getTime());
                    if (index < entries.length) {
                        while (index < entries.length) {
                            String entry = entries[index];
                            index++;
                            Log.e("要拼接的2222===", entry);
                            if (nextInfo != "") {
                                nextInfo = nextInfo + "|";
                            }
                            nextInfo = nextInfo + entry;
                        }
                    }
                    noticeTitle = title + "将在" + targetHour + ":" + String.format("%02d", targetMin) + "（3分钟后）开启";
                    sendTime = sendCal.getTimeInMillis();
                } else {
                    // An entry for a weekday earlier than today is skipped.
                    continue;
                }
                // Only the first entry that qualifies is scheduled; if none qualifies, no alarm is
                // armed.
                SendNotice(noticeTitle, content, sendTime, code, nextInfo);
                return;
            }
        }
    }

    /**
     * trigTime is absolute epoch ms here. A time inside the quiet window re-parses nextInfo to try
     * the next entry.
     */
    public void SendNotice(String title, String content, long trigTime, int code, String nextInfo) {
        Log.e("发送通知啦===", nextInfo);
        Calendar sendCal = Calendar.getInstance();
        sendCal.setTimeInMillis(trigTime);
        Calendar nodisturbStart = Calendar.getInstance();
        // The window is rebuilt on the actual send date, since ParseStringSetNotice may have moved
        // the time days ahead.
        nodisturbStart.set(sendCal.get(Calendar.YEAR), sendCal.get(Calendar.MONTH), sendCal.get(Calendar.DAY_OF_MONTH), this.startHour, this.startMin, 0);
        Calendar nodisturbEnd = Calendar.getInstance();
        nodisturbEnd.set(sendCal.get(Calendar.YEAR), sendCal.get(Calendar.MONTH), sendCal.get(Calendar.DAY_OF_MONTH), this.endHour, this.endMin, 0);
        if (!outsideNotDisturb(sendCal, nodisturbStart, nodisturbEnd)) {
            Log.e("1111222", "在免打扰时间内");
            if (nextInfo != "") {
                // The suffix is stripped so that the next entry's pass adds a fresh one for its
                // own time.
                ParseStringSetNotice(nextInfo, plainTitle(title), content, code);
                return;
            }
            return;
        }
        Log.e("没有下一次的信息", "SendNotice");
        Intent intent = new Intent(this.context, AlarmReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("noticeCode", code);
        // The remaining entries travel with the alarm to AlarmReceiver, which resumes parsing from
        // them.
        intent.putExtra("nextInfo", nextInfo);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // An alarm set with an equal PendingIntent replaces the earlier one, so the
        // version-specific call below sets the final timing.
        alarmManager.set(AlarmManager.RTC_WAKEUP, trigTime, pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, trigTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, trigTime, pendingIntent);
        }
    }
}
