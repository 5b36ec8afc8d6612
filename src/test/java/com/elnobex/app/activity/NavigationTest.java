/*
 * Robolectric tests that write a generated configuration of numbered website modules for a drawer,
 * tabbar or stack layout, start the app on it and drive that layout's navigation controls. Each
 * test calls configure first, so the written JSON decides how many rows, tabs or list entries
 * appear. current then reads the tag of the fragment in the module container, which the assertions
 * compare with the module ids m1..mn. tapRow, settle and exitDialog advance the main looper or
 * read the latest dialog, so each must run after the action whose result it checks.
 */
package com.elnobex.app.activity;

import static com.elnobex.app.TestApp.idle;
import static com.elnobex.app.TestApp.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.TestApp;
import com.elnobex.app.activity.drawer.DrawerActivity;
import com.elnobex.app.activity.stack.StackActivity;
import com.elnobex.app.activity.stack.StackDetailActivity;
import com.elnobex.app.activity.tabbar.TabbarActivity;
import com.elnobex.app.modules.smartphone.generic.ErrorModule;
import com.elnobex.app.services.FilemanagerService;
import com.elnobex.app.ui.core.tabbar.TabbarMoreButton;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/** A configuration of this layout with n website modules m1..mn, and buttons for them and the extra ids. */
	private static void configure(String layout, int n, String... extraIds) throws Exception {
		// Entries after the first get a leading comma, so for n = 2 the arrays hold m1 then m2.
		// The extra ids are added after the n buttons and get no matching module entry, which
		// gives the drawer test a row with no module behind it.
		StringBuilder buttons = new StringBuilder();
		StringBuilder modules = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			buttons.append(i > 1 ? "," : "").append("{\"id\":\"m" + i + "\",\"module\":\"website\",\"label\":\"Tab " + i + "\"}");
			modules.append(i > 1 ? "," : "").append("{\"id\":\"m" + i + "\",\"type\":\"website\",\"name\":\"Modulo " + i
					+ "\",\"url\":\"json/{idapplication}/modules/m.json\"}");
		}
		for (String id : extraIds) {
			buttons.append(",{\"id\":\"" + id + "\",\"module\":\"website\",\"label\":\"" + id + "\"}");
		}
		// Every module points at the same settings file, written next, whose only data is the URL
		// about:blank.
		TestApp.writeContent("json/demo/configuration.json", "{\"name\":\"Nav\",\"styles\":{\"color\":\"#336699\",\"tint\":\"dark\"},"
				+ "\"layout\":{\"type\":\"" + layout + "\",\"tint\":\"dark\",\"buttons\":[" + buttons + "]},\"modules\":[" + modules + "]}");
		TestApp.writeContent("json/demo/modules/m.json", "{\"data\":{\"url\":\"about:blank\"}}");
		// stack.json names a header image, and the copy takes that image from the app's assets
		// into the content root under the same relative path, so the stack list can load it.
		TestApp.writeContent("json/demo/stack/stack.json", "{\"image\":\"images/stack_header.png\"}");
		FileUtils.copyInputStreamToFile(RuntimeEnvironment.getApplication().getAssets().open("images/stack_header.png"),
				new File(FilemanagerService.getContentRoot(RuntimeEnvironment.getApplication()), "images/stack_header.png"));
	}

	private static String current(FragmentActivity activity) {
		// Throws a NullPointerException if nothing fills the container, which makes an empty
		// screen fail the test.
		return activity.getSupportFragmentManager().findFragmentById(R.id.module_container).getTag();
	}

	private static void tapRow(ListView list, int position) throws Exception {
		// The adapter builds a fresh row with no recycled view, and the row is clicked directly,
		// so the click wiring is exercised without laying out the list. idle then lets the posted
		// work run.
		list.getAdapter().getView(position, null, list).performClick();
		idle();
	}

	/** Lets the drawer's slide run to its end. */
	private static void settle(DrawerLayout layout) {
		// Five steps of 300 ms give the slide 1.5 s of looper time. computeScroll after each step
		// moves the drawer's scroller forward, because without layout passes the animation would
		// not advance by itself.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			layout.computeScroll();
		}
	}

	private static AlertDialog exitDialog(Activity activity) {
		// On a top-level screen, back is expected to open the confirmation dialog, and the message
		// check fails at once if it did something else.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Vuoi veramente uscire dall'App?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void drawerSwitchesModulesShowsErrorModuleAndAsksBeforeExit() throws Exception {
		// Three modules plus the extra id ghost give four drawer rows, and m1 opens first.
		configure("drawer", 3, "ghost");
		DrawerActivity drawer = TestApp.start();
		ListView list = (ListView) drawer.findViewById(R.id.left_drawer);
		DrawerLayout layout = (DrawerLayout) drawer.findViewById(R.id.drawer_layout);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("m1", current(drawer));

		drawer.findViewById(R.id.drawer_button).performClick();
		settle(layout);
		assertTrue(layout.isDrawerOpen(Gravity.LEFT));
		// Tapping the row of the module already shown closes the drawer and keeps m1.
		tapRow(list, 0);
		settle(layout);
		assertFalse(layout.isDrawerOpen(Gravity.LEFT));
		assertEquals("m1", current(drawer));

		tapRow(list, 1);
		assertEquals("m2", current(drawer));
		assertTrue(logged("TRACK PAGEVIEW m2"));
		// Switching replaces the previous module instead of stacking it: m1's fragment is gone and
		// a pageview is logged for m2.
		assertNull(drawer.getSupportFragmentManager().findFragmentByTag("m1"));

		// Row 3 is ghost, which has a button but no module, so the error module fills the
		// container with its unavailable message.
		tapRow(list, 3);
		assertTrue(drawer.getSupportFragmentManager().findFragmentByTag("ghost") instanceof ErrorModule);
		assertEquals("Modulo non disponibile", ((TextView) drawer.findViewById(R.id.text)).getText().toString());

		AlertDialog dialog = exitDialog(drawer);
		// The negative button only dismisses the dialog and the activity keeps running. A second
		// dialog is then confirmed, which finishes the activity and logs the END event.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(drawer.isFinishing());
		exitDialog(drawer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(drawer.isFinishing());
		assertTrue(logged("TRACK EVENT END"));
	}

	private static boolean registered(BroadcastReceiver receiver) throws Exception {
		// LocalBroadcastManager has no public query for registration, so its private mReceivers
		// map is read by reflection; this depends on that field name in the support library in
		// use.
		Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
		receivers.setAccessible(true);
		return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).containsKey(receiver);
	}

	@Test
	public void recreatedDrawerShowsOnlyTheFirstModuleAndDestroyedScreensStopListening() throws Exception {
		configure("drawer", 2);
		TestApp.start();
		// The controller builds a drawer activity of its own, so recreate acts on the instance the
		// test holds.
		ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.left_drawer);
		tapRow(list, 1);
		assertEquals("m2", current(controller.get()));
		// The receiver is kept from the first instance. After recreation it must be gone from the
		// map, and the new instance starts again on m1 instead of restoring m2.
		BroadcastReceiver drawerReceiver = controller.get().mUpdateReceiver;
		assertTrue(registered(drawerReceiver));

		controller.recreate();
		idle();
		assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("m2"));
		assertEquals("m1", current(controller.get()));
		assertFalse(registered(drawerReceiver));

		// DownloadActivity is checked the same way: set up, destroyed, then its receiver must no
		// longer be registered.
		ActivityController<DownloadActivity> download = Robolectric.buildActivity(DownloadActivity.class).setup();
		download.destroy();
		assertFalse(registered(download.get().mUpdateReceiver));
	}

	@Test
	public void tabbarKeepsFourTabsInTheRowAndTheRestUnderMore() throws Exception {
		// Seven modules give five footer children: tabs 1 to 4, then the more button, whose dialog
		// lists tabs 5 to 7.
		configure("tabbar", 7);
		TabbarActivity tabbar = TestApp.start();
		ViewGroup footer = (ViewGroup) tabbar.findViewById(R.id.footer);
		assertEquals(5, footer.getChildCount());
		assertEquals("Tab 4", ((TextView) footer.getChildAt(3)).getText().toString());
		assertTrue(footer.getChildAt(4) instanceof TabbarMoreButton);
		assertEquals("m1", current(tabbar));

		footer.getChildAt(1).performClick();
		idle();
		assertEquals("m2", current(tabbar));

		footer.getChildAt(4).performClick();
		ShadowAlertDialog more = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "Tab 5", "Tab 6", "Tab 7" }, more.getItems());
		// Item 0 of the more dialog is Tab 5, so m5 opens.
		more.clickOnItem(0);
		idle();
		assertEquals("m5", current(tabbar));
	}

	@Test
	public void stackOpensModuleInDetailAndBackReturns() throws Exception {
		// Three modules give four rows because position 0 is the header view with the stack image;
		// its width of 64 comes from the copied asset.
		configure("stack", 3);
		StackActivity stack = TestApp.start();
		ListView list = (ListView) stack.findViewById(R.id.stack_modules);
		assertEquals(1, list.getHeaderViewsCount());
		BitmapDrawable header = (BitmapDrawable) ((ImageView) list.getAdapter().getView(0, null, list)).getDrawable();
		assertEquals(64, header.getBitmap().getWidth());
		assertEquals(4, list.getAdapter().getCount());
		// Position 2 is the second module after the header, so the started intent carries id m2
		// and type website.
		tapRow(list, 2);
		Intent detail = shadowOf(stack).peekNextStartedActivity();
		assertEquals("m2", detail.getStringExtra("id"));
		assertEquals("website", detail.getStringExtra("type"));

		// The detail screen shows m2 in its own container, and its drawer button starts
		// StackActivity again instead of opening a drawer.
		StackDetailActivity module = (StackDetailActivity) TestApp.follow(stack);
		idle();
		assertEquals("m2", current(module));
		module.findViewById(R.id.drawer_button).performClick();
		assertEquals(StackActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());

		// A stack screen shows the same exit dialog on back, here dismissed with the negative
		// button.
		exitDialog(TestApp.start()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}
}
