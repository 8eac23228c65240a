/*
 * Checks the daily reminder through Robolectric's alarm and notification shadows. A started game
 * schedules one RTC_WAKEUP alarm at the configured hour and minute, the first such moment still to
 * come. Firing the alarm posts notification 1000 on channel "dailyReminder" with the localised
 * title and text, and tapping it opens AndroidLauncher. Whether the alarm exists depends on the
 * served dailyRewardConfig and on the notificationsEnabled flag in the "hexio" shared preferences.
 * The settings toggle schedules the alarm and cancels it again.
 */
package com.miriro.hexio;

import static com.miriro.hexio.GameHost.put;
import static com.miriro.hexio.GameHost.serveGeneralSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.miriro.hexio.library.SettingsWindow;
import com.miriro.hexio.screens.AnimatedSplashScreen;
import com.miriro.hexio.screens.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Daily reward notification: scheduled at start and from settings as an alarm whose NotificationReceiver posts
 * notification 1000.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {
    /**
     * Reassigned by start; a test that restarts the game closes the old host first.
     */
    private GameHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
        // Tests that serve their own config change this property, so it is reset for the tests
        // that follow.
        System.setProperty(GameHost.REMOTE_CONFIG, GameHost.DEFAULT_REMOTE_CONFIG);
    }

    @Test
    public void alarmScheduledAtStartPostsTheReminder() {
        // Taken before the game starts, so the alarm must lie after this moment.
        long before = System.currentTimeMillis();
        start();
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        // the configured 9:00, the first one to come
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The default config asks for 9:00, at zero seconds.
        assertTime(alarm.triggerAtTime, 9, 0);
        Calendar dayLater = Calendar.getInstance();
        dayLater.add(Calendar.DATE, 1);
        // Being the next occurrence means it falls after now and no later than the same time
        // tomorrow.
        assertTrue(alarm.triggerAtTime > before && alarm.triggerAtTime <= dayLater.getTimeInMillis());

        // Fires the alarm as if its time had come; the frames give the receiver time to post.
        alarms().fireAlarm(alarm);
        host.frames(0.1f);
        Notification notification = notifications().getNotification(1000);
        assertNotNull(notification);
        assertEquals("dailyReminder", notification.getChannelId());
        assertEquals(host.game().localizationManager.myBundle.get("notificationTitle"), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(host.game().localizationManager.myBundle.get("notificationMessage"), notification.extras.getString(Notification.EXTRA_TEXT));
        // Auto-cancel removes the notification when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // tapping it opens the game
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent saved in the PendingIntent targets the launcher activity.
        assertEquals(AndroidLauncher.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void reminderTimeComesFromConfigTodayOrTomorrow() throws Exception {
        // five minutes from now: that minute, still today (or just after midnight)
        Calendar soon = Calendar.getInstance();
        // Near midnight, for example at 23:57, this gives 00:02. That is the next day's date, but
        // still the first such minute to come.
        soon.add(Calendar.MINUTE, 5);
        useDailyRewardConfig(true, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        start();
        // The alarm falls inside that minute.
        assertAtMinute(soon, onlyAlarm().triggerAtTime);

        // two minutes ago: already past, so that minute tomorrow
        Calendar past = Calendar.getInstance();
        // For example, at 10:30 this gives 10:28. That minute has passed, so the alarm must be at
        // 10:28 tomorrow.
        past.add(Calendar.MINUTE, -2);
        useDailyRewardConfig(true, past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
        // The config is read when the game starts, so a new host is needed to pick up the newly
        // served one.
        host.close();
        start();
        past.add(Calendar.DATE, 1);
        assertAtMinute(past, onlyAlarm().triggerAtTime);

        // reminders switched off by the config: the alarm is cancelled
        useDailyRewardConfig(false, 9, 0);
        host.close();
        start();
        // A disabled config cancels the alarm set by the previous host, and none is left.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void turnedOnInSettingsAfterStartingOffPostsTheFullReminder() throws Exception {
        // the player turned reminders off in an earlier session
        RuntimeEnvironment.getApplication().getSharedPreferences("hexio", Context.MODE_PRIVATE).edit()
                .putBoolean("notificationsEnabled", false).commit();
        // With the player's flag off, nothing is scheduled at start even though the config is
        // enabled.
        start();
        assertEquals(0, alarms().getScheduledAlarms().size());

        host.untilSettled(host.game().gameScreen.settingsButton);
        host.tap(host.game().gameScreen.settingsButton);
        // The toggle is a private field of SettingsWindow, read by reflection.
        host.tap(settingsButton("notificationToggle"));
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        assertTime(alarm.triggerAtTime, 9, 0);
        alarms().fireAlarm(alarm);
        host.frames(0.1f);
        Notification notification = notifications().getNotification(1000);
        assertEquals(host.game().localizationManager.myBundle.get("notificationTitle"), notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // off again: the alarm goes and the posted reminder is cleared
        host.tap(settingsButton("notificationToggle"));
        assertEquals(0, alarms().getScheduledAlarms().size());
        // Turning reminders off also clears the reminder already posted.
        assertNull(notifications().getNotification(1000));
    }

    private void start() {
        host = new GameHost();
        // Either screen counts as started, depending on which one the game shows first.
        host.until(20, () -> host.screen() instanceof GameScreen || host.screen() instanceof AnimatedSplashScreen);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) host.launcher.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) host.launcher.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        // Exactly one alarm is required, so a duplicate alarm fails the test.
        assertEquals(1, alarms().getScheduledAlarms().size());
        return alarms().getScheduledAlarms().get(0);
    }

    /**
     * Compared in the default time zone, as local wall-clock hour, minute and second.
     */
    private static void assertTime(long time, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        assertEquals(hour, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, calendar.get(Calendar.MINUTE));
        assertEquals(0, calendar.get(Calendar.SECOND));
    }

    /** The time is the start of the given calendar's minute; the game keeps the milliseconds of the moment it scheduled. */
    private static void assertAtMinute(Calendar minute, long time) {
        minute.set(Calendar.SECOND, 0);
        minute.set(Calendar.MILLISECOND, 0);
        // Only whole seconds are compared. For example, a minute start of 10:28:00.000 and an
        // alarm at 10:28:00.437 both divide to the same second.
        assertEquals(minute.getTimeInMillis() / 1000, time / 1000);
    }

    /** Serves the game's default remote config with the given dailyRewardConfig. */
    private static void useDailyRewardConfig(boolean enabled, int hour, int minute) throws Exception {
        // Everything but these three dailyRewardConfig keys keeps the default server values.
        serveGeneralSettings(settings -> {
            put(settings, "dailyRewardConfig", "enabled", enabled);
            put(settings, "dailyRewardConfig", "notificationTimeHour", hour);
            put(settings, "dailyRewardConfig", "notificationTimeMinute", minute);
        });
    }

    private Actor settingsButton(String name) {
        try {
            // getDeclaredField finds only fields declared on SettingsWindow itself; setAccessible
            // opens private ones.
            Field field = SettingsWindow.class.getDeclaredField(name);
            field.setAccessible(true);
            return (Actor) field.get(host.game().windowsManager.settingsWindow);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
