package com.elnobex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elnobex.app.activity.SplashscreenActivity;
import com.elnobex.app.activity.StartActivity;
import com.elnobex.app.services.FilemanagerService;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: content of the test's own in internal storage, the start as a user meets it, and
 * waiting for background work.
 */
public class TestApp {

	public static void writeContent(String path, String text) throws Exception {
		FileUtils.writeStringToFile(new File(FilemanagerService.getContentRoot(RuntimeEnvironment.getApplication()), path), text, "UTF-8");
	}

	/**
	 * Starts StartActivity and follows it through the splash screen to the activity it opens.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start() throws Exception {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		T layout = (T) follow(splash);
		idle();
		return layout;
	}

	/**
	 * Builds and shows the activity that this one started last.
	 */
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
	}

	public static void idle() throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
		}
	}

	public static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
