package com.elnobex.app.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.activity.DownloadActivity;
import com.elnobex.app.activity.StartActivity;
import com.elnobex.app.activity.stack.StackActivity;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ContentServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** Serves a copy of the bundled content, with app id appId, app name name and layout type. */
	private File serve(String appId, String name, String layout) throws Exception {
		File dir = tmp.newFolder();
		FileUtils.copyDirectory(new File("src/main/assets"), dir);
		new File(dir, "json/demo").renameTo(new File(dir, "json/" + appId));
		File config = new File(dir, "json/" + appId + "/configuration.json");
		FileUtils.writeStringToFile(config, FileUtils.readFileToString(config, "UTF-8")
				.replaceFirst("\"name\"\\s*:\\s*\"[^\"]*\"", "\"name\": \"" + name + "\"")
				.replaceFirst("\"type\"\\s*:\\s*\"[^\"]*\"", "\"type\": \"" + layout + "\""), "UTF-8");
		server = new ContentServer(dir, 8765);
		return dir;
	}

	/** Follows the started screens from the given one until none is started. */
	@SuppressWarnings("unchecked")
	private static Activity follow(Activity activity) throws Exception {
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null)
			activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		return activity;
	}

	private static void runUpdate() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateIntentService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(UpdateIntentService.class, intent).create().handleIntent();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	@Test
	@Config(qualifiers = "mcc999")
	public void firstStartDownloadsTheContentAndOpensItsLayout() throws Exception {
		serve("fresh", "Downloaded App", "stack");
		Activity download = follow(Robolectric.buildActivity(StartActivity.class).setup().get());
		assertEquals(DownloadActivity.class, download.getClass());
		runUpdate();
		assertEquals(download.getString(R.string.download_starting_app), ((TextView) download.findViewById(R.id.text)).getText().toString());
		Activity layout = follow(download);
		assertEquals(StackActivity.class, layout.getClass());
		assertEquals("Downloaded App", ((TextView) layout.findViewById(R.id.actionbar_title)).getText().toString());
	}
}
