package com.elnobex.app.modules.smartphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnobex.app.activity.StartActivity;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.services.FilemanagerService;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app from StartActivity on the test's own content, with one module in the drawer. */
public class TestApp {

	public static void content(String path, byte[] data) throws IOException {
		File root = FilemanagerService.getContentRoot(RuntimeEnvironment.getApplication());
		if (!root.exists()) {
			FileUtils.copyDirectory(new File("src/main/assets"), root);
		}
		FileUtils.writeByteArrayToFile(new File(root, path), data);
	}

	/** Serves the folder's files over HTTP on 127.0.0.1; returns its base url. */
	public static String serve(final File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = FileUtils.readFileToByteArray(new File(dir, ex.getRequestURI().getPath()));
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Opens the app on the module of this id (its type has the same name); returns the activity. */
	public static FragmentActivity start(String id) throws Exception {
		content("json/demo/configuration.json", ("{\"name\":\"T\",\"styles\":{\"color\":\"#1565C0\",\"tint\":\"light\"},"
				+ "\"layout\":{\"type\":\"drawer\",\"tint\":\"light\",\"buttons\":[{\"id\":\"" + id + "\",\"module\":\"" + id
				+ "\",\"label\":\"M\"}]},\"checkPrivacy\":{\"enabled\":false,\"text\":\"\"},\"modules\":[{\"id\":\"" + id
				+ "\",\"type\":\"" + id + "\",\"name\":\"M\",\"url\":\"json/{idapplication}/modules/" + id + ".json\"}]}").getBytes("UTF-8"));
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		return (FragmentActivity) activity;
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
}
