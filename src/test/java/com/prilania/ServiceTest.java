/*
 * Checks the background service that follows the car state for the user's school. Launching the
 * app must start the service; its intent is captured and the service created from it, which must
 * schedule an alarm every 20000 ms that starts this same service again. Each startCommand then
 * makes the service poll the backend: after the car is set started, the stored state becomes 1 and
 * one notification is posted; after it is set stopped, the state becomes 0 and no new notification
 * appears.
 */
package com.prilania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prilania.service.MyService;
import com.prilania.util.PublicUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The car service. */
public class ServiceTest extends AppTestCase {

	@Test
	public void serviceFollowsTheCarBothWays() throws Exception {
		startApp();
		Application app = RuntimeEnvironment.getApplication();
		// The service intent is taken right after launch, before login, as the one the app
		// started.
		Intent intent = shadowOf(app).getNextStartedService();
		login("张三", "13800000001", "山东大学");
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, intent).create();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(20000, alarm.getIntervalMs());
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		assertEquals(MyService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		assertEquals("1", post("smsetstart", "school", "山东大学", "start", "1"));
		// startCommand stands for the alarm firing; the start ids 1 and 2 differ for each
		// delivery.
		service.startCommand(0, 1);
		waitUntil(() -> "1".equals(PublicUtil.querystart(app)));
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, notes.size());
		assertEquals("果车已经出发，童鞋，赶紧拦车吧～～", shadowOf(notes.getAllNotifications().get(0)).getContentText());

		assertEquals("1", post("smsetstart", "school", "山东大学", "start", "0"));
		service.startCommand(0, 2);
		waitUntil(() -> "0".equals(PublicUtil.querystart(app)));
		// Still one notification: setting the car stopped posts none.
		assertEquals(1, notes.size());
	}
}
