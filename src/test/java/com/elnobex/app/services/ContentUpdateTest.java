/*
 * Robolectric tests of content download and update, and of stored push messages. serve copies the
 * bundled assets into a temporary folder, renames and edits the app configuration, and serves that
 * folder from a local ContentServer. The test then starts the app, and runUpdate runs the
 * UpdateIntentService the app queued and drains the UI thread. Dialogs are read from ShadowDialog
 * and answered through press, and the After hook stops any server a test started. The push test
 * feeds GcmIntentService directly and checks that the saved messages survive a No, stay stored
 * while shown, and are gone once both are dismissed.
 */
package com.elnobex.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnobex.app.GcmIntentService;
import com.elnobex.app.R;
import com.elnobex.app.TestApp;
import com.elnobex.app.activity.DownloadActivity;
import com.elnobex.app.activity.stack.StackActivity;
import com.elnobex.app.ui.core.library.calendar.CalendarUtility;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

	/**
	 * Each test gets a fresh folder that is removed afterwards, so served copies do not carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by serve. It stays null in tests that serve nothing, which is why stopServer checks it.
	 */
	private ContentServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** Serves a copy of the bundled content with app id appId, app name name and a stack layout. */
	private File serve(String appId, String name) throws Exception {
		File dir = tmp.newFolder();
		FileUtils.copyDirectory(new File("src/main/assets"), dir);
		// Moves the bundled json/demo tree to json/<appId>, so serve("fresh", ...) serves
		// json/fresh/configuration.json.
		new File(dir, "json/demo").renameTo(new File(dir, "json/" + appId));
		File config = new File(dir, "json/" + appId + "/configuration.json");
		// Only the first "name" key and the first "type" key are rewritten, with whitespace
		// allowed around the colon. If a key is absent, replaceFirst leaves the text unchanged.
		FileUtils.writeStringToFile(config, FileUtils.readFileToString(config, "UTF-8")
				.replaceFirst("\"name\"\\s*:\\s*\"[^\"]*\"", "\"name\": \"" + name + "\"")
				.replaceFirst("\"type\"\\s*:\\s*\"[^\"]*\"", "\"type\": \"stack\""), "UTF-8");
		// Every test uses the same fixed port, and stopServer stops this server after each one.
		server = new ContentServer(dir, 8765);
		return dir;
	}

	private static void runUpdate() {
		// The app must already have queued the update service. The next started service is checked
		// to be UpdateIntentService and is then run synchronously with handleIntent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateIntentService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(UpdateIntentService.class, intent).create().handleIntent();
		// Runs everything the service posted to the main looper, delayed tasks included, so the
		// screens show the finished update.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	private static AlertDialog latestDialog(String title) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Fails unless the newest dialog is still showing and carries the given title.
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	@Config(qualifiers = "mcc999")
	public void firstStartDownloadsTheContentAndOpensItsLayout() throws Exception {
		serve("fresh", "Downloaded App");
		// The first screen must be DownloadActivity before the update runs.
		Activity download = TestApp.start();
		assertEquals(DownloadActivity.class, download.getClass());
		runUpdate();
		assertEquals(download.getString(R.string.download_starting_app), ((TextView) download.findViewById(R.id.text)).getText().toString());
		// Two follow steps lead from the download screen to the stack layout, whose title comes
		// from the rewritten configuration name.
		Activity layout = TestApp.follow(TestApp.follow(download));
		assertEquals(StackActivity.class, layout.getClass());
		assertEquals("Downloaded App", ((TextView) layout.findViewById(R.id.actionbar_title)).getText().toString());
	}

	@Test
	@Config(qualifiers = "mcc999")
	public void downloadedContentThatCannotStartTheAppIsReported() throws Exception {
		File dir = serve("fresh", "Broken App");
		// Cutting the served configuration down to a lone brace leaves content that cannot be
		// parsed. The download screen is expected to show the failed message.
		FileUtils.writeStringToFile(new File(dir, "json/fresh/configuration.json"), "{", "UTF-8");
		Activity download = TestApp.start();
		runUpdate();
		assertEquals(download.getString(R.string.download_failed), ((TextView) download.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void newerContentShowsProgressAndRestartDialogUnchangedShowsNeither() throws Exception {
		File dir = serve("demo", "Version 1");
		// A file name with a space checks that such paths are downloaded and stored under
		// files/content.
		FileUtils.writeStringToFile(new File(dir, "pdf/listino prezzi.pdf"), "%PDF", "UTF-8");
		Activity screen = TestApp.start();
		runUpdate();
		assertTrue(new File(screen.getFilesDir(), "content/pdf/listino prezzi.pdf").isFile());
		ProgressBar bar = (ProgressBar) screen.findViewById(R.id.updateBar);
		// tmp holds only the served folder, so the bar's maximum is the number of served files.
		// The bar ends full and hidden.
		assertEquals(FileUtils.listFiles(tmp.getRoot(), null, true).size(), bar.getMax());
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals(View.GONE, bar.getVisibility());
		// The negative button answers the restart dialog. The second start below then shows the
		// name already downloaded.
		press(latestDialog("Aggiornamento"), DialogInterface.BUTTON_NEGATIVE);

		// Clears the recorded dialogs so that the null check below sees only dialogs from the
		// second update.
		ShadowDialog.reset();
		screen = TestApp.start();
		assertEquals("Version 1", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
		runUpdate();
		bar = (ProgressBar) screen.findViewById(R.id.updateBar);
		// The same content is served again, so the bar stays at zero and no dialog appears.
		assertEquals(0, bar.getProgress());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedDownloadIsLoggedAndKeepsTheContent() throws Exception {
		File dir = serve("demo", "Broken");
		// A link pointing at a path that does not exist sits in the served folder but cannot be
		// read. The test expects a FileNotFoundException in the log, no dialog and no content
		// directory.
		Files.createSymbolicLink(new File(dir, "missing.png").toPath(), new File(dir, "nowhere").toPath());
		Activity screen = TestApp.start();
		// Drops the dialogs recorded during start, so that only dialogs from the update are seen.
		ShadowDialog.reset();
		runUpdate();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(new File(screen.getFilesDir(), "content").exists());
		assertTrue(TestApp.logged(FileNotFoundException.class.getName()));
	}

	@Test
	public void twoPushMessagesAreShownInTurnThenClearedAndNoKeepsThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Each message goes straight through the service's handleIntent. The stored keys are the
		// times that later appear, formatted, in the dialog titles.
		for (String text : new String[] { "Prima", "Seconda" })
			Robolectric.buildIntentService(GcmIntentService.class, new Intent().putExtra("message", text)).create().handleIntent();
		List<String> times = new ArrayList<String>(GcmIntentService.readNotifications(context).keySet());
		assertEquals(2, times.size());

		String appName = context.getString(R.string.configAppName);
		TestApp.start();
		// The first dialog, titled with the app name, asks whether to show the messages. Answering
		// No leaves both stored.
		press(latestDialog(appName), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, GcmIntentService.readNotifications(context).size());

		TestApp.start();
		press(latestDialog(appName), DialogInterface.BUTTON_POSITIVE);
		// The loop pairs the i-th stored time with the i-th sent text, so it relies on
		// readNotifications returning keys in the order the messages were sent.
		String[] texts = { "Prima", "Seconda" };
		for (int i = 0; i < 2; i++) {
			AlertDialog dialog = latestDialog("Notifica ricevuta il " + CalendarUtility.getDateAndHourString(times.get(i)));
			assertEquals(texts[i], shadowOf(dialog).getMessage().toString());
			// A message being shown is still stored until its neutral button is pressed.
			assertEquals(2, GcmIntentService.readNotifications(context).size());
			press(dialog, DialogInterface.BUTTON_NEUTRAL);
		}
		assertTrue(GcmIntentService.readNotifications(context).isEmpty());
	}
}
