/*
 * Robolectric tests of the smart-tap footer and the actions it starts. start writes a drawer
 * configuration with two website modules, one whose footer lists six actions and one with none,
 * launches the app and waits for the footer to show. run steps right to an action, clicks it,
 * checks the logged tracking event and returns the activity intent started, which is null when a
 * dialog comes first. Other tests answer those dialogs, call SmartTapActions directly, or build
 * MapActivity from a captured intent to check its screen and the intent it starts.
 */
package com.elnobex.app.ui.core.smarttap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnobex.app.R;
import com.elnobex.app.TestApp;
import com.elnobex.app.activity.smarttap.MapActivity;
import com.elnobex.app.activity.smarttap.WeblinkActivity;
import com.elnobex.app.ui.core.library.maps.views.MapWrapper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmartTapTest {

	/**
	 * The order here fixes the indexes that run uses, from 0 for email to 5 for route. The phone
	 * value has a leading space and inner spaces, which the phone test expects to be removed.
	 */
	private static final String ACTIONS = "[{'type':'email','title':'Mail','value':'mailto:info@example.com'},"
			+ "{'type':'phone','title':'Call','value':' tel:+39 06 1234'},{'type':'link','title':'Site','value':'http://example.com/'},"
			+ "{'type':'share','title':'Share'},{'type':'map','title':'Office','latitude':'41.9','longitude':'12.5'},"
			+ "{'type':'route','title':'Route','latitude':'45.4','longitude':'9.2'}]";

	/**
	 * The activity from the last start call. title and run read their views from it.
	 */
	private Activity mActivity;

	private static void write(String path, String text) throws Exception {
		// Every file is written below json/demo, with single quotes turned into double quotes so
		// that JSON fits inside Java strings.
		TestApp.writeContent("json/demo/" + path, text.replace('\'', '"'));
	}

	private static void idleUntil(View view, int visibility) throws Exception {
		// Polls up to 250 times at 20 ms, about five seconds in all, idling the main looper each
		// round so that work posted from other threads can finish.
		for (int i = 0; i < 250 && view.getVisibility() != visibility; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(visibility, view.getVisibility());
	}

	/** Starts the app on a drawer with module "tap" (the given footer) and module "bare" (empty footer). */
	private View start(boolean privacy) throws Exception {
		// The privacy flag decides whether the email action first shows a dialog with the given
		// note.
		write("configuration.json", "{'name':'Demo','styles':{'color':'#1565C0','tint':'light'},"
				+ "'layout':{'type':'drawer','tint':'light','buttons':[{'id':'tap','module':'website','label':'Tap'},{'id':'bare','module':'website','label':'Bare'}]},"
				+ "'checkPrivacy':{'enabled':" + privacy + ",'text':'<b>Privacy</b> note'},'modules':["
				+ "{'id':'tap','type':'website','name':'Tap','url':'json/{idapplication}/modules/tap.json','alias':'tapalias'},"
				+ "{'id':'bare','type':'website','name':'Bare','url':'json/{idapplication}/modules/bare.json','alias':'bare'}]}");
		write("messages.json", "{'alert_cancel':'Annulla'}");
		// The alias tapalias appears at the end of every tracked footer event, as run expects.
		write("modules/tap.json", "{'alias':'tapalias','data':{'url':'about:blank'},'footer':{'configuration':{'actionList':" + ACTIONS + "}}}");
		write("modules/bare.json", "{'data':{'url':'about:blank'},'footer':{'configuration':{'actionList':[]}}}");
		mActivity = TestApp.start();
		View bar = mActivity.findViewById(R.id.smarttap_wrapper);
		idleUntil(bar, View.VISIBLE);
		return bar;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String title() {
		return ((Button) mActivity.findViewById(R.id.smarttap_button)).getText().toString();
	}

	/** Moves to the action at that index and runs it; checks its tracking event and returns the started intent. */
	private Intent run(int index, String event) {
		// Each right click advances one action, so n clicks move from the first title to the one
		// at index n.
		for (int i = 0; i < index; i++) {
			mActivity.findViewById(R.id.smarttap_right).performClick();
		}
		mActivity.findViewById(R.id.smarttap_button).performClick();
		// The event line ends with the module name, the current action title and the alias, for
		// example {MODID}#Tap#Mail|tapalias for the email action.
		assertTrue(event, TestApp.logged("TRACK EVENT " + event + "|{MODID}#Tap#" + title() + "|tapalias"));
		// Null when the action opened a dialog instead of an activity.
		return shadowOf(mActivity).getNextStartedActivity();
	}

	@Test
	public void footerCyclesTitlesBothWaysAndHidesWithoutActions() throws Exception {
		View bar = start(false);
		String[] titles = {"Mail", "Call", "Site", "Share", "Office", "Route"};
		// Moving right wraps around, so the seventh title read is Mail again. The loop makes seven
		// clicks and ends on Call.
		for (int i = 0; i <= titles.length; i++) {
			assertEquals(titles[i % titles.length], title());
			mActivity.findViewById(R.id.smarttap_right).performClick();
		}
		for (int i = 1; i <= titles.length + 1; i++) {
			mActivity.findViewById(R.id.smarttap_left).performClick();
			// Starting from Call, left clicks expect index (12 - i + 1) % 6: i 1 gives 0 (Mail)
			// and i 2 gives 5 (Route), wrapping backwards.
			assertEquals(titles[(2 * titles.length - i + 1) % titles.length], title());
		}
		ListView drawer = (ListView) mActivity.findViewById(R.id.left_drawer);
		// Opening the drawer entry for the bare module, whose action list is empty, is expected to
		// hide the footer.
		drawer.getAdapter().getView(1, null, drawer).performClick();
		idleUntil(bar, View.GONE);
	}

	@Test
	public void emailAsksPrivacyWhenEnabled() throws Exception {
		start(true);
		// With privacy on, the email action starts nothing until its dialog is answered.
		assertNull(run(0, "smart tap invia mail"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Attenzione", shadowOf(dialog).getTitle().toString());
		// The HTML note is shown as plain text, and the negative button takes its label from
		// messages.json.
		assertEquals("Privacy note", shadowOf(dialog).getMessage().toString());
		assertEquals("Annulla", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!dialog.isShowing());
		assertNull(shadowOf(mActivity).getNextStartedActivity());

		// The footer still shows Mail, so a second click reopens the privacy dialog. Accepting it
		// sends the mail.
		mActivity.findViewById(R.id.smarttap_button).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertMail(shadowOf(mActivity).getNextStartedActivity());
	}

	@Test
	public void emailIsSentStraightAwayWithoutPrivacy() throws Exception {
		start(false);
		assertMail(run(0, "smart tap invia mail"));

		// Called directly with one attachment, the email becomes a multiple send whose stream
		// extra holds the parsed URI.
		SmartTapActions.doEmail(mActivity, "info@example.com", "s", "b", null, null, false, "", true, new ArrayList<String>(Arrays.asList("file:///tmp/a.jpg")));
		Intent withImage = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, withImage.getAction());
		assertEquals(Arrays.asList(Uri.parse("file:///tmp/a.jpg")), withImage.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	private static void assertMail(Intent mail) {
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void phoneDialsTheNormalisedNumber() throws Exception {
		start(false);
		Intent chooser = run(1, "smart tap chiama ora");
		// The dial intent is wrapped in a chooser and read back from its EXTRA_INTENT.
		Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The space-padded tel value comes out as digits only, with the leading + turned into 00.
		assertEquals("tel:0039061234", dial.getData().toString());
	}

	@Test
	public void linkOpensWeblinkActivity() throws Exception {
		start(false);
		Intent link = run(2, "smart tap apri link");
		assertEquals(WeblinkActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://example.com/", link.getStringExtra("url"));
	}

	@Test
	public void shareOffersTheStoreUrl() throws Exception {
		start(false);
		Intent chooser = run(3, "smart tap condividi");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the store URL built from this app's package name.
		assertEquals("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mapShowsThePointOnMapActivity() throws Exception {
		start(false);
		Intent map = run(4, "smart tap visualizza su mappa");
		assertEquals("map", map.getStringExtra("mode"));
		// The activity is built from the captured intent and made visible, so the map has a size
		// before the label position is checked.
		Activity activity = Robolectric.buildActivity(MapActivity.class, map).setup().visible().get();
		ShadowLooper.idleMainLooper();
		assertEquals("Office", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
		MapWrapper wrapper = (MapWrapper) activity.findViewById(R.id.smarttap_map);
		TextView label = (TextView) wrapper.getChildAt(0);
		assertEquals("Office", label.getText().toString());
		assertTrue(wrapper.getWidth() > 0);
		// The label's vertical centre is expected to lie within one pixel of the map's centre.
		assertEquals(wrapper.getHeight() / 2, (label.getTop() + label.getBottom()) / 2, 1);
	}

	@Test
	public void routeAsksThenHandsTheDestinationToNavigation() throws Exception {
		start(false);
		// The route action asks first, so run returns null. The positive button then starts
		// MapActivity in route mode.
		assertNull(run(5, "smart tap calcola percorso"));
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent route = shadowOf(mActivity).getNextStartedActivity();
		assertEquals("route", route.getStringExtra("mode"));
		Activity activity = Robolectric.buildActivity(MapActivity.class, route).setup().get();
		// In route mode, MapActivity is expected to start a view intent for directions straight
		// away, with the destination passed as daddr.
		Intent directions = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://maps.google.com/maps?daddr=45.4,9.2", directions.getData().toString());
	}

	@Test
	public void addToContactsSendsFirstEmailPhoneAndCompany() {
		// Of the two emails only the first is expected in the insert intent, together with the
		// single phone and the company.
		ContactPojo contact = new ContactPojo();
		contact.title = "Anna";
		contact.companyName = "Acme";
		for (String value : new String[] {"a@example.com", "b@example.com"}) {
			ContactPojo.Email email = new ContactPojo.Email();
			email.mEmail = value;
			contact.emails.add(email);
		}
		ContactPojo.Phone phone = new ContactPojo.Phone();
		phone.mNumber = "061234";
		contact.phones.add(phone);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SmartTapActions.doAddToContacts(activity, contact);
		Intent insert = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("Anna", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("a@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
		assertEquals("061234", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("Acme", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
	}
}
