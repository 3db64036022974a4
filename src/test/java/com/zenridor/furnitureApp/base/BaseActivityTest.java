/*
 * Each test runs on a WelcomeActivity that is freshly set up and resumed, standing in for any
 * BaseActivity, and checks the five-minute AlarmManager alarm that starts TimeoutService. The
 * alarm is set when the screen goes off or when the activity stops with another package on top,
 * and it is dropped on screen-on or resume. Broadcasts are sent and then delivered by idling the
 * main looper. The alarm's own intent is then run through TimeoutService. The helper swaps
 * PaipaiApplication's static self for a subclass that records onTerminate, so a test can tell
 * whether the service ended the app as well as whether the process was killed.
 */
package com.zenridor.furnitureApp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.zenridor.furnitureApp.app.PaipaiApplication;
import com.zenridor.furnitureApp.service.TimeoutService;
import com.zenridor.furnitureApp.welcome.WelcomeActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The timeout alarm of every BaseActivity (here the launcher's WelcomeActivity) and TimeoutService. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow's peekNextScheduledAlarm returns null when nothing is set, which is how the
	 * cancel tests see that an alarm was dropped.
	 */
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
	/**
	 * Built at field initialisation, so every test starts with the activity resumed and its screen
	 * receivers already registered.
	 */
	private final ActivityController<WelcomeActivity> controller =
			Robolectric.buildActivity(WelcomeActivity.class).setup();

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Robolectric holds broadcasts on the paused main looper, so idling is what runs the
		// activity's receivers before the test looks at alarms.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts a task whose top activity belongs to the given package on top. */
	private void topTask(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		// The shadow ActivityManager then reports this single task, so whatever the activity reads
		// as the top activity belongs to the given package.
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	/** Starts TimeoutService with the intent and tells whether it called PaipaiApplication.Exit(). */
	private boolean startTimeoutService(Intent intent) {
		// A one-element array so the anonymous subclass can set the flag from inside onTerminate.
		final boolean[] terminated = {false};
		// Replacing the static instance routes the service's call on the application into this
		// subclass, where onTerminate is the observable effect.
		ReflectionHelpers.setStaticField(PaipaiApplication.class, "self", new PaipaiApplication() {
			@Override
			public void onTerminate() {
				terminated[0] = true;
			}
		});
		ServiceController<TimeoutService> service = Robolectric.buildService(TimeoutService.class, intent).create();
		// Flags 0 and start id 1 run onStartCommand once; whatever the intent holds, the service
		// must then stop itself.
		service.startCommand(0, 1);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		return terminated[0];
	}

	@Test
	public void screenOffSchedulesTimeoutServiceWhichExits() {
		broadcast(Intent.ACTION_SCREEN_OFF);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The trigger time must lie 5 × 60 × 1000 = 300000 ms ahead, with 2000 ms of slack for the
		// time the test itself takes.
		assertEquals(5 * 60 * 1000, alarm.triggerAtTime - System.currentTimeMillis(), 2000);
		alarms.fireAlarm(alarm);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(TimeoutService.class.getName(), started.getComponent().getClassName());
		// The intent the alarm fired carries the timeout action, so the service must both call
		// onTerminate and kill the process.
		assertTrue(startTimeoutService(started));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void timeoutEndsTheProcessAlsoWhereInitWasSkipped() {
		// A null self stands for an application whose init did not run; the timeout action must
		// still kill the process.
		ReflectionHelpers.setStaticField(PaipaiApplication.class, "self", null);
		Intent timeout = new Intent(app, TimeoutService.class).putExtra("action", "timeout");
		Robolectric.buildService(TimeoutService.class, timeout).create().startCommand(0, 1);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void applicationsServiceWithoutTimeoutActionOnlyStops() {
		((PaipaiApplication) app).startService();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(TimeoutService.class.getName(), started.getComponent().getClassName());
		assertFalse(startTimeoutService(started));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void screenOnAndResumeCancelTheAlarm() {
		broadcast(Intent.ACTION_SCREEN_OFF);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertNull(alarms.peekNextScheduledAlarm());
		broadcast(Intent.ACTION_SCREEN_OFF);
		// Pause followed by resume must cancel the alarm that the second screen-off set.
		controller.pause().resume();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void stopSchedulesOnlyWhenAnotherAppIsOnTop() {
		// With the app's own task on top, a stop is only a move inside the app, so no alarm may be
		// set.
		topTask(app.getPackageName());
		controller.pause().stop();
		assertNull(alarms.peekNextScheduledAlarm());
		controller.restart().resume();
		topTask("com.example.other");
		// With another package on top, this screen-off is expected to leave no alarm, unlike the
		// screen-off in the first test.
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(alarms.peekNextScheduledAlarm());
		controller.pause().stop();
		// Only the stop schedules, and exactly one alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
