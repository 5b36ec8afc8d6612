package com.elnobex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnobex.app.activity.StartActivity;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.services.FilemanagerService;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: the test's own content in internal storage (a copy of the bundled content first),
 * the start as a user meets it, and waiting for background work.
 */
public class TestApp {

	public static void content(String path, byte[] data) throws IOException {
		File root = FilemanagerService.getContentRoot(RuntimeEnvironment.getApplication());
		if (!root.exists()) {
			FileUtils.copyDirectory(new File("src/main/assets"), root);
		}
		FileUtils.writeByteArrayToFile(new File(root, path), data);
	}

	public static void writeContent(String path, String text) throws IOException {
		content(path, text.getBytes("UTF-8"));
	}

	/** Serves the folder's files over HTTP on 127.0.0.1 with the content server stand-in; returns its base url. */
	public static String serve(File dir) throws IOException {
		return new ContentServer(dir, 0).getUrl();
	}

	/** Opens the app with a drawer of one module of this id (its type has the same name). */
	public static FragmentActivity start(String id) throws Exception {
		writeContent("json/demo/configuration.json", "{\"name\":\"T\",\"styles\":{\"color\":\"#1565C0\",\"tint\":\"light\"},"
				+ "\"layout\":{\"type\":\"drawer\",\"tint\":\"light\",\"buttons\":[{\"id\":\"" + id + "\",\"module\":\"" + id
				+ "\",\"label\":\"M\"}]},\"checkPrivacy\":{\"enabled\":false,\"text\":\"\"},\"modules\":[{\"id\":\"" + id
				+ "\",\"type\":\"" + id + "\",\"name\":\"M\",\"url\":\"json/{idapplication}/modules/" + id + ".json\"}]}");
		return start();
	}

	/** Starts StartActivity and follows the screens it opens; returns the last one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start() throws Exception {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		idle();
		return (T) activity;
	}

	/** Builds and shows the activity that this one started last. */
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	public static void idle() throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Runs the main looper until the call gives a value (background work included), 5 s at most. */
	public static <T> T waitFor(Callable<T> call) throws Exception {
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper();
			T value = call.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** The root view of a page the module shows under this tag, once there. */
	public static View page(final BaseFragment module, final String tag) throws Exception {
		return waitFor(new Callable<View>() {
			@Override
			public View call() {
				return module.getChildFragmentManager().findFragmentByTag(tag) == null ? null
						: module.getChildFragmentManager().findFragmentByTag(tag).getView();
			}
		});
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
