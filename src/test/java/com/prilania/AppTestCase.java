package com.prilania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prilania.backend.FruitBackend;
import com.prilania.util.PublicUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps: the backend replacement, the app's start, waiting for its AsyncTasks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private static FruitBackend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = FruitBackend.start();
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** Idles the main looper (AsyncTasks run on real threads) until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Lets pending AsyncTasks finish when there is nothing visible to wait for. */
	public static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the app as a user does and follows the splash screen to the main screen. */
	public static MainActivity startApp() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		return follow(splash, MainActivity.class);
	}

	/** Builds the screen that the given one asked to start. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Registers a user with the backend and stores it locally as a finished registration does. */
	public static void login(String name, String phone, String school) throws Exception {
		assertEquals("1", post("smregister", "uname", name, "smid", "sm_" + name, "upwd", "pw",
				"uphone", phone, "uschool", school, "uaddress", "1号楼"));
		ContentValues values = new ContentValues();
		values.put("smid", "sm_" + name);
		values.put("account", name);
		values.put("pwd", "pw");
		values.put("phone", phone);
		values.put("address", "1号楼");
		values.put("integral", "0");
		values.put("school", school);
		PublicUtil.update(RuntimeEnvironment.getApplication(), values, "user", "id= ?", "user");
	}

	/** Posts form fields to the backend replacement, as the app does, and returns its answer. */
	public static String post(String endpoint, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/" + endpoint + ".php").openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String answer = scanner.hasNext() ? scanner.next() : "";
		in.close();
		return answer;
	}

	/** The text of a TextView below the given view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The content text of the dialog shown last (SweetAlertDialog). */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.content_text);
		return text == null ? null : text.getText().toString();
	}
}
