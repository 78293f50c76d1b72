/*
 * Drives the local notification scheduler at a fixed Wednesday 10:00 with a 0:00–8:00 quiet
 * window. Each send is checked through the single alarm it arms, or through the absence of one.
 * Normal notices fire after a delay. Activity notices fire three minutes before the next entry of
 * a weekly "day,HH:mm|..." schedule and carry the rest of the schedule on in their intent. Alarm
 * receipt is replayed with the scheduler's singleton cleared, to see the notification it shows and
 * the next link of the chain.
 */
package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanvarex.u3d.notice.AlarmReceiver;
import com.lanvarex.u3d.notice.NoticeUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Calendar;

/** NoticeUtil is instrumented so that its clock is the one the test sets. */
@Config(instrumentedPackages = "com.lanvarex.u3d.notice")
public class NoticeTest extends GameTestBase {
    /**
     * Shadow of the alarm service, taken after the activity exists.
     */
    private ShadowAlarmManager alarms;

    /** Wednesday, 16 December 2026, at the given time of day. */
    private static long wednesday(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Uses the default time zone, as the scheduler's Calendar does, so both sides agree on
        // wall-clock times.
        calendar.set(2026, Calendar.DECEMBER, 16, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Before
    public void atTenOnWednesday() {
        SystemClock.setCurrentTimeMillis(wednesday(10, 0));
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Every test starts with a quiet window that 10:00 and the rest of the day fall outside.
        api.saveNotDisturbTime("0:00", "8:00");
    }

    private Intent onlyAlarm(long at) {
        // Exactly one alarm; a second one would mean an earlier notice was not cleared or an entry
        // was armed twice.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The schedule's times keep the milliseconds of the wall clock that java.util.Calendar reads.
        assertEquals(at, alarm.getTriggerAtMs() - alarm.getTriggerAtMs() % 1000);
        // The intent wrapped in the PendingIntent is how the notice's extras reach the receiver.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void normalNoticeIsArmedOutsideTheQuietWindowOnly() {
        api.sendNormalNotice("体力", "满了", 60_000, 3);
        // 60 000 ms after 10:00 is 10:01, outside the quiet window.
        Intent intent = onlyAlarm(wednesday(10, 1));
        assertEquals("体力", intent.getStringExtra("title"));
        assertEquals("满了", intent.getStringExtra("content"));
        assertEquals(3, intent.getIntExtra("noticeCode", 0));
        // A normal notice has no schedule to continue, which shows as an empty nextInfo rather
        // than null.
        assertEquals("", intent.getStringExtra("nextInfo"));

        // Cleared first, so the next check sees only what the second send arms.
        api.clearNotice(3);
        // The window 9:30–10:30 contains 10:01, so the same notice is now dropped instead of
        // delayed.
        api.saveNotDisturbTime("9:30", "10:30");
        api.sendNormalNotice("体力", "满了", 60_000, 4);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void quietWindowAcrossMidnightLetsTheDaytimeThrough() {
        // The start is later than the end, so the window wraps midnight and covers 22:00–24:00 and
        // 0:00–8:00.
        api.saveNotDisturbTime("22:00", "8:00");
        api.sendNormalNotice("体力", "满了", 60_000, 3);
        onlyAlarm(wednesday(10, 1));
        api.clearNotice(3);
        // 13 hours after 10:00 is 23:00, inside the wrapped window, so nothing is armed.
        api.sendNormalNotice("体力", "满了", 13 * 3600_000L, 3);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Day 3 is this Wednesday. 23:00 less three minutes is 22:57, inside the window, so it is
        // skipped; 14:00 gives 13:57 even though it is listed second.
        api.sendActNotice("活动", "内容", "3,23:00|3,14:00", 8);
        onlyAlarm(wednesday(13, 57));
    }

    @Test
    public void activityScheduleArmsTheNextEntryThreeMinutesEarlyAndChainsTheRest() throws Exception {
        // The first entry still ahead, 12:00, fires at 11:57, and the remaining entries are passed
        // on as nextInfo.
        api.sendActNotice("活动", "内容", "3,12:00|5,20:00", 7);
        Intent intent = onlyAlarm(wednesday(11, 57));
        assertEquals("活动将在12:00（3分钟后）开启", intent.getStringExtra("title"));
        assertEquals("5,20:00", intent.getStringExtra("nextInfo"));

        // The alarm fires in a new process, the game not running: the notification shows on its
        // channel and Friday's entry is armed under the game's own title.
        Field instance = NoticeUtil.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing the singleton makes the receiver work without the instance the game built, so
        // it must rebuild the scheduler from the context alone.
        instance.set(null, null);
        new AlarmReceiver().onReceive(activity.getApplicationContext(), intent);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the notice code, 7.
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("活动将在12:00（3分钟后）开启", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("内容", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default", shown.getChannelId());
        // Day 5 is Friday, two days on, and 20:00 less three minutes is 19:57; it is the last
        // entry, so nothing is passed on.
        Intent next = onlyAlarm(wednesday(19, 57) + 2 * 24 * 3600_000L);
        assertEquals("活动将在20:00（3分钟后）开启", next.getStringExtra("title"));
        assertEquals("", next.getStringExtra("nextInfo"));

        // Clearing a code removes both its pending alarm and its shown notification.
        api.clearNotice(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(notifications).getNotification(7));
    }

    @Test
    public void scheduleSkipsPassedAndQuietEntries() {
        // 11:00–12:30 covers 11:57, so the 12:00 entry is skipped, along with the 9:00 entry whose
        // 8:57 has already passed.
        api.saveNotDisturbTime("11:00", "12:30");
        api.sendActNotice("活动", "内容", "3,9:00|3,12:00|3,14:00", 8);
        // 14:00 is the only usable entry and also the last, so nothing follows it.
        assertEquals("", onlyAlarm(wednesday(13, 57)).getStringExtra("nextInfo"));
        api.clearNotice(8);

        // Monday and Tuesday are both behind Wednesday; the test expects no alarm, so entries are
        // not carried over into the next week.
        api.sendActNotice("活动", "内容", "1,12:00|2,23:00", 9);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
