/*
 * Static helpers that turn a smart-tap action into an Android intent: dialing, email, adding a
 * contact, opening a web link, showing a map, getting directions and sharing. Several entry points
 * first record a tracking event through logSmartEvent, then build and start the intent. The
 * shorter overloads fill in default arguments and delegate to the longest variant. Email can pass
 * through a privacy confirmation dialog before handleEmail starts the send for a result. The map
 * and directions actions serialize a one-point list to JSON for MapActivity.
 */
package com.elnobex.app.ui.core.smarttap;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Html;

import com.elnobex.app.R;
import com.elnobex.app.activity.smarttap.MapActivity;
import com.elnobex.app.activity.smarttap.WeblinkActivity;
import com.elnobex.app.application.ElnobexApplication;
import com.elnobex.app.services.MessagesService;
import com.elnobex.app.services.TrackingService;
import com.elnobex.app.ui.core.library.maps.MapPoi;
import com.elnobex.app.ui.core.library.maps.views.MapWrapper;
import com.elnobex.app.utils.DialogUtils;
import com.elnobex.app.utils.GenericListener;
import com.elnobex.app.utils.SpannedTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;
import org.codehaus.jackson.map.ObjectMapper;

import roboguice.util.Ln;

public class SmartTapActions {
	/**
	 * Request code that handleEmail passes to startActivityForResult, so the calling Activity can
	 * match the result of the email screen in onActivityResult.
	 */
	public static final int REQCODE_EMAIL = 100;
	
	/**
	 * Starts intent to call number
	 * @param number
	 */
	public static void doCall(Context context, String number) {
		// A null moduleType makes the full overload skip tracking.
		doCall(context, number, null, null, "");
	}
	
	/**
	 * Starts intent to call number
	 * @param number
	 */
	public static void doCall(Context context, String number, String moduleTitle, String moduleType, String actionTitle) {
		// Tracking is gated on moduleType alone, so a non-null type with a null title still logs a
		// label such as "{MODID}#null#Call".
		if (moduleType != null) {
			logSmartEvent(context, "smart tap chiama ora", moduleTitle, moduleType, actionTitle);
		}
		
		// A null number throws here. All spaces are removed, not only the outer ones, so " 06 123
		// " becomes "06123".
		number = number.trim().replace(" ", "");
		if (number.startsWith("tel:")) number = number.replace("tel:", "");
		
		// replace acts on every "+", not only the leading one: "+3906123" becomes "003906123".
		if (number.startsWith("+")) number = number.replace("+", "00");
		
		Uri uri = Uri.fromParts("tel", number, null);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A missing dialer is only logged, so the caller gets no sign that nothing opened.
		try {
			context.startActivity(Intent.createChooser(intent, "Make Call"));
		} catch (ActivityNotFoundException e) {
			Ln.e(e);
		}
	}
	
	/**
	 * Starts intent to send email
	 * @param email
	 */
	public static void doEmail(Context context, String email, String subject, String body, String moduleTitle, String moduleType, String actionTitle, boolean hideTracelog) {
		doEmail(context, email, subject, body, moduleTitle, moduleType, true, actionTitle, hideTracelog, null);
	}
	
	/**
	 * Starts intent to send email
	 * @param email
	 */
	public static void doEmail(Context context, String email, String subject, String body) {
		doEmail(context, email, subject, body, null, null, true, "", false, null);
	}
	
	public static void doEmail(Context context, String email) {
		doEmail(context, email, null, null, null, null, true, "", false, null);
	}
		
	public static void doEmail(final Context context, final String emailFinal, final String subjectFinal, final String bodyFinal, String moduleTitle, String moduleType, boolean checkPrivacy, String actionTitle,  boolean hideTracelog, final ArrayList<String> images) {
		// The gate differs from doCall: here hideTracelog must be false and moduleTitle non-null
		// for the event to be logged.
		if (!hideTracelog && moduleTitle != null) {
			logSmartEvent(context, "smart tap invia mail", moduleTitle, moduleType, actionTitle);
		}

		final ElnobexApplication app = ((ElnobexApplication)context.getApplicationContext());
		
		// The privacy config comes from the application pojo, so context must belong to an
		// ElnobexApplication or the cast above throws.
		if (checkPrivacy && app.getApplicationPojo().checkPrivacy.enabled) {
			String title =  "Attenzione";
			String ok = "OK";
			// The cancel label comes from MessagesService, while the title and OK label are fixed
			// strings.
			String cancel =  new MessagesService(context).getMessage("alert_cancel");

			DialogUtils.getAlertDialogBuilder(context, app.getApplicationPojo().styles.tint)
										    .setTitle(title)
										    .setMessage(SpannedTextUtils.trim(Html.fromHtml(app.getApplicationPojo().checkPrivacy.text)))
										    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
										        // Only the positive button goes on to send, so
										        // cancelling drops the email entirely.
										        public void onClick(DialogInterface dialog, int whichButton) {
						        					handleEmail(context, emailFinal, subjectFinal, bodyFinal, images);										        
										        }
										    }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
										        public void onClick(DialogInterface dialog, int whichButton) {
										            dialog.dismiss();
										        }
										    }).create().show();
		} else {
			// With privacy checking disabled or off in config, the send starts at once, with no
			// dialog.
			handleEmail(context, emailFinal, subjectFinal, bodyFinal, images);
		}
	}
	
	private static void handleEmail(Context context, String email, String subject, String body, ArrayList<String> images){
		if (email != null && email.startsWith("mailto:"))
			email = email.substring(7);
		
		new MessagesService(context);
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
		// A null subject or body is sent as an empty string rather than left out.
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject != null ? subject : "");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, body != null ? body : "");
		
		ArrayList<Uri> imuris = new ArrayList<Uri>();
		// Null entries are skipped; an empty or null list still attaches an empty EXTRA_STREAM
		// list, and any image makes it a multiple send, whose stream extra is a list.
		if (images != null && images.size() > 0) {
			for (String img : images) {
				if (img != null) {
					Ln.d("ADD IMAGE TO EMAIL: " + img);
					Uri imageUri = Uri.parse(img);
					imuris.add(imageUri);
				}
			}
		}		
		if (!imuris.isEmpty()) intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		// context must be an Activity, since the cast below throws otherwise.
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imuris);
		 
		((Activity)context).startActivityForResult(intent, REQCODE_EMAIL);
	}
	
	/**
	 * Starts intent to add contact to address book
	 * 
	 * @param context
	 * @param contact
	 */
	public static void doAddToContacts(Context context, ContactPojo contact) {
		// Only the first email and first phone are copied. contact.emails and contact.phones must
		// be non-null, or size() throws.
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

		intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.title);

		if (contact.emails.size() > 0)
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.emails.get(0).mEmail);

		if (contact.phones.size() > 0)
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.phones.get(0).mNumber);

		if (contact.companyName != null)
			intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contact.companyName);

		// Not wrapped in a try, so a missing contacts app throws ActivityNotFoundException to the
		// caller.
		context.startActivity(intent);
	}
		
	/**
	 * Show weblink
	 * @param context
	 * @param weblink
	 */
	public static void doShowWeblink(Context context, String weblink) {
		doShowWeblink(context, weblink, null, null, "");
	}
	
	/**
	 * Show weblink
	 * @param weblink
	 */
	public static void doShowWeblink(Context context, String weblink, String moduleTitle, String moduleType, String actionTitle) {
		if (moduleType != null) {
			logSmartEvent(context, "smart tap apri link", moduleTitle, moduleType, actionTitle);
		}
		
		try {
			// Any failure while starting WeblinkActivity is logged and swallowed.
			Intent i = new Intent(context, WeblinkActivity.class);
			i.putExtra("url", weblink);
			i.putExtra("mode", "map");
			i.putExtra("title", actionTitle);
			i.putExtra("moduleTitle", moduleTitle);
			i.putExtra("moduleType", moduleType);
			context.startActivity(i);
		} catch (Exception e) {
			Ln.e(e);
		}
	}
	
	/**
	 * Show map
	 * @param placeLabel
	 * @param latitude
	 * @param longitude
	 */
	public static void doShowMap(Context context,  String placeLabel, int placeIcon, double latitude, double longitude, String moduleTitle, String moduleType, String moduleId) {
		// The place label is logged as the action title, and the event is logged with no null
		// check on module fields.
		logSmartEvent(context, "smart tap visualizza su mappa", moduleTitle, moduleType, placeLabel);

		List<MapPoi> placesPdis = new ArrayList<MapPoi>();
		// The point gets a random 5-character alphanumeric id, so each call produces a new id even
		// for the same place.
		MapPoi pdi = new MapPoi(RandomStringUtils.randomAlphanumeric (5), latitude, longitude, placeLabel, null);
		placesPdis.add(pdi);
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Jackson serialization errors land in the catch below and are only logged.
			String pointsAsJson = mapper.writeValueAsString(placesPdis);
			Intent i = new Intent(context, MapActivity.class);
			i.putExtra("pointsAsJson", pointsAsJson);
			i.putExtra("mode", "map");
			i.putExtra("color", placeIcon);
			i.putExtra("title", placeLabel);
			i.putExtra("moduleId", moduleId);
			i.putExtra("moduleTitle", moduleTitle);
			i.putExtra("moduleType", moduleType);			
			context.startActivity(i);
		} catch (Exception e) {
			Ln.e(e);
		}
	}
	
	/**
	 * Unlike doShowMap, this only logs at once; MapActivity starts in route mode only when the
	 * dialog calls the listener's onCallback.
	 */
	public static void doGetDirections(final Context context, String placeLabel, String tint, int placeIcon, double latitude, double longitude, String moduleTitle, String moduleType, String moduleId) {
		logSmartEvent(context, "smart tap calcola percorso", moduleTitle, moduleType, placeLabel);
		
		// Final copies let the anonymous listener capture the parameters.
		final double latitudeFinal = latitude;
		final double longitudeFinal = longitude;
		final String placeLabelFinal = placeLabel;
		final String moduleTitleFinal = moduleTitle;
		final String moduleTypeFinal = moduleType;
		final int placeIconfinal = placeIcon;
		final String moduleIdFinal = moduleId;
		
		MapWrapper.showGetDirectionDialog(context, tint, new GenericListener() {
			@Override
			public void onCallback() {
				List<MapPoi> placesPdis = new ArrayList<MapPoi>();
				MapPoi pdi = new MapPoi(RandomStringUtils.randomAlphanumeric (5), latitudeFinal, longitudeFinal, placeLabelFinal, null);
				placesPdis.add(pdi);
				
				try {
					ObjectMapper mapper = new ObjectMapper();
					String pointsAsJson = mapper.writeValueAsString(placesPdis);
					Intent i = new Intent(context, MapActivity.class);
					i.putExtra("pointsAsJson", pointsAsJson);
					i.putExtra("mode", "route");
					i.putExtra("title", placeLabelFinal);
					i.putExtra("color", placeIconfinal);
					i.putExtra("moduleId", moduleIdFinal);
					i.putExtra("moduleTitle", moduleTitleFinal);
					i.putExtra("moduleType", moduleTypeFinal);					
					context.startActivity(i);
				} catch (Exception e) {
					Ln.e(e);
				}
			}
		}); 
	}
	
	public static void doShare(Context context, String title, String appSubject, String message) {
		// A null or empty message falls back to sharing the app's store link, with null module
		// fields, so the log label reads "{MODID}#null#<title>".
		if (message != null && message.length() > 0) {
			Intent sharingIntent = new Intent();		    
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
			sharingIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, R.drawable.ic_launcher);
			context.startActivity(Intent.createChooser(sharingIntent, title));
		} else {
			doShare(context, title, appSubject, null, null);
		}
	}
	
	/**
	 * Show popup of default sharing application
	 * @param context
	 */
	public static void doShare(Context context, String title, String appSubject, String moduleTitle, String moduleType) {
		logSmartEvent(context, "smart tap condividi", moduleTitle, moduleType, title);

	    Intent sharingIntent = new Intent();		    
	    sharingIntent.setAction(Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");		    
	    sharingIntent.putExtra(Intent.EXTRA_TEXT, appSubject + " " + appSubject);
	    sharingIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, R.drawable.ic_launcher);
	    
	    // The store link is built from this app's package name, so it always points at the running
	    // app.
	    String urlShare = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	    
	    Ln.d("Share URL: " + urlShare);
	    
	    // putExtra replaces any earlier value under the same key, so the text handed to the
	    // chooser is this store link.
	    sharingIntent.putExtra(Intent.EXTRA_TEXT, urlShare);
	    context.startActivity(Intent.createChooser(sharingIntent, title));
	}
	
	/**
	 * Log smart tap operation
	 * 
	 * @param context
	 * @param moduleTitle
	 * @param smartTitle
	 */
	private static void logSmartEvent(Context context, String action, String moduleTitle, String moduleType, String smartTitle) {
		// The label joins a literal "{MODID}" prefix, the module title and the action title with
		// "#": "News" and "Call" give "{MODID}#News#Call". Nulls appear as "null".
		String label = "{MODID}#" + moduleTitle + "#" + smartTitle;
		new TrackingService(context).onEvent(action, label, moduleType);
	}	
}
