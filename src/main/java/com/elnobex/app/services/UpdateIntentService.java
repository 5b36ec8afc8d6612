package com.elnobex.app.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elnobex.app.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import roboguice.util.Ln;

/**
 * Downloads the content package from configUpdateUrl into getFilesDir()/content when the server
 * has a version newer than the installed one (kept in content/.version; none for the bundled
 * content). The package lists the version, then the files to fetch relative to the update url.
 */
public class UpdateIntentService extends IntentService {

	public UpdateIntentService() {
		super("UpdateIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		File content = new File(getFilesDir(), "content");
		File versionFile = new File(content, ".version");
		File download = new File(getFilesDir(), "content.download");
		try {
			String installed = versionFile.exists() ? FileUtils.readFileToString(versionFile, "UTF-8").trim() : "0";
			URL update = new URL(getString(R.string.configUpdateUrl) + "?version=" + installed);
			HttpURLConnection connection = (HttpURLConnection) update.openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Ln.i("Update: nothing newer than " + installed + " (" + connection.getResponseCode() + ")");
				return;
			}
			List<String> lines = IOUtils.readLines(connection.getInputStream(), "UTF-8");
			FileUtils.deleteDirectory(download);
			int total = lines.size() - 1;
			for (int i = 1; i <= total; i++) {
				// The listed path is encoded for the url (a space, say) and kept as listed for the file
				URL file = new URL(update, new URI(null, null, lines.get(i), null).toASCIIString());
				FileUtils.copyInputStreamToFile(file.openStream(), new File(download, lines.get(i)));
				broadcast("PROGRESS", i, total);
			}
			FileUtils.writeStringToFile(new File(download, ".version"), lines.get(0), "UTF-8");
			FileUtils.deleteDirectory(content);
			if (!download.renameTo(content))
				throw new IOException("Cannot move " + download + " to " + content);
			broadcast("COMPLETED", total, total);
		} catch (IOException | URISyntaxException e) {
			Ln.e(e, "Update download failed");
		}
	}

	private void broadcast(String status, int current, int total) {
		Intent intent = new Intent("com.elnobex.app.update.BROADCAST");
		intent.putExtra("com.elnobex.app.update.STATUS", status);
		intent.putExtra("com.elnobex.app.update.CURRENT", current);
		intent.putExtra("com.elnobex.app.update.TOTAL", total);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
