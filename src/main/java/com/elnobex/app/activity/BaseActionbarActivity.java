/*
 * Base screen for action-bar activities: it builds a custom action bar from the app
 * configuration's colour and tint, reports update broadcasts while the screen is started, and runs
 * a "smarttap" button that cycles through a list of actions. onCreate sets up the action bar,
 * which also picks the theme, records mAppTint and registers the update receiver, and then calls
 * the subclass's handleSmarttap. onStart and onStop switch the flag the receiver checks, and
 * onDestroy unregisters it. mSmarttapActions and the 1-based mSmarttapIndex are shared by the
 * button title, the run-action click and the previous and next arrows. The exit prompt, the
 * pending-notification dialogs and the arrow and button borders all read mAppTint.
 */
package com.elnobex.app.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnobex.app.GcmIntentService;
import com.elnobex.app.R;
import com.elnobex.app.activity.drawer.DrawerActivity;
import com.elnobex.app.activity.stack.StackDetailActivity;
import com.elnobex.app.application.ElnobexApplication;
import com.elnobex.app.services.ApplicationService;
import com.elnobex.app.services.IConstants;
import com.elnobex.app.services.MessagesService;
import com.elnobex.app.services.SettingsService;
import com.elnobex.app.services.TrackingService;
import com.elnobex.app.services.events.SystemBackPressedEvent;
import com.elnobex.app.services.events.actionbar.HideActionbarLayout;
import com.elnobex.app.services.events.actionbar.ShowActionbarLayout;
import com.elnobex.app.services.system.ApplicationStylesPojo;
import com.elnobex.app.services.theme.TintTheme;
import com.elnobex.app.services.theme.TintThemeParam;
import com.elnobex.app.ui.core.activity.RoboActionBarActivity;
import com.elnobex.app.ui.core.library.calendar.CalendarUtility;
import com.elnobex.app.ui.core.library.utils.ConvertDimesion;
import com.elnobex.app.ui.core.smarttap.actions.BaseAction;
import com.elnobex.app.utils.CreateBorder;
import com.elnobex.app.utils.DialogUtils;
import com.elnobex.app.utils.GenericListener;
import com.elnobex.app.utils.compatibility.ViewUtils;
import com.elnobex.app.views.InfoDialogView;
import com.google.inject.Inject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import roboguice.event.EventManager;
import roboguice.event.Observes;
import roboguice.inject.InjectResource;
import roboguice.util.Ln;

public abstract class BaseActionbarActivity extends RoboActionBarActivity implements IConstants {

	/**
	 * Fetched once in setupActionBar; every updateActionBar call and the show/hide event handlers
	 * dereference it, so it must be set before any of them runs.
	 */
	private ActionBar actionBar;

	public interface OnActionBarSetupEnds {
		void call();
	}

	@Inject
	protected SettingsService mSettingsService;

	@InjectResource(value = R.string.configAppId)
	public String mAppId;

	@InjectResource(value = R.string.configUrl)
	public String mUrl;

	@InjectResource(value = R.string.configAppName)
	public String mAppName;

	@InjectResource(value = R.string.configUpdateUrl)
	public String mUpdateUrl;

	@InjectResource(value = R.string.configCacheDir)
	public String mCacheDir;

	@InjectResource(value = R.bool.configClearWebViewCacheOnExit)
	public boolean mClearWebViewCacheOnExit;

	@InjectResource(value = R.bool.configHistoryEnabled)
	public boolean mHistoryEnabled;

	@InjectResource(value = R.string.configGcmSenderid)
	public String mGcmSenderid;

	@InjectResource(value = R.string.configGcmServer)
	public String mGcmServer;

	/**
	 * These four views are looked up again on every updateActionBar call, so they always point
	 * into the most recently set custom layout.
	 */
	protected LinearLayout mButtonsLeft;
	protected LinearLayout mButtonsRight;
	protected ProgressBar mUpdateBar;
	protected TextView mTitle;
	protected View mSmarttap;

	@Inject
	protected ApplicationService mApplicationService;

	@Inject
	protected MessagesService mMessageService;

	@Inject
	protected EventManager mEvent;

	@Inject
	protected EventManager mEventManager;
	
	@Inject
	protected TrackingService mTrackingService;

	/**
	 * Replaced by updateActions; read by the smarttap click handlers through mSmarttapIndex.
	 */
	private List<BaseAction> mSmarttapActions;

	/**
	 * Kept 1-based: it runs from 1 to the list size, and the element shown is at index minus one.
	 */
	private int mSmarttapIndex;

	/**
	 * Stays null until the first onStart; the receiver treats null the same as false.
	 */
	private AtomicBoolean isActivityActive;

	private Button mSmarttapButton;

	/**
	 * Set only by setStyle, for the LIGHT and DARK tints; for any other tint value it stays null.
	 */
	private String mAppTint;

	/**
	 * Broadcasts that arrive before the first onStart or after onStop are only logged, so the
	 * progress bar and the restart dialog are never touched while the screen is stopped.
	 */
	protected BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (isActivityActive != null && isActivityActive.get()) {
				String status = intent.getStringExtra("com.elnobex.app.update.STATUS");

				if ("COMPLETED".equals(status)) {
					onUpdateCompleted();
				}

				if ("PROGRESS".equals(status)) {
					// A missing CURRENT or TOTAL extra is read as 0.
					int current = intent.getIntExtra("com.elnobex.app.update.CURRENT", 0);
					int total = intent.getIntExtra("com.elnobex.app.update.TOTAL", 0);
					onUpdateProgress(current, total);
				}
			} else {
				Ln.w("Activity not active, return");
			}
		}
	};

	@Override
	protected void onStop() {
		// Later broadcasts are dropped until the next onStart.
		isActivityActive.set(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerUpdateReceiver, which setupActionBar calls in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// The flag is created lazily on the first start and reused after that.
		if (isActivityActive == null) {
			isActivityActive = new AtomicBoolean(true);
		} else {
			isActivityActive.set(true);
		}
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Modules are built from the configuration and cannot be rebuilt from saved state, so the
		// fragment manager is given none to restore; each screen opens its module again.
		super.onCreate(null);
		// The action bar is set up first, so mAppTint is already set when the subclass's
		// handleSmarttap runs and any of the border helpers below read it.
		setupActionBar();

		handleSmarttap();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setupActionBar() {
		// Must come before updateActionBar, which dereferences actionBar.
		actionBar = getSupportActionBar();
		updateActionBar(mApplicationService.getAppName(), R.layout.actionbar_base);
		// This runs after updateActionBar, so the theme chosen here is applied after the one
		// updateActionBar sets.
		setStyle();
		registerUpdateReceiver();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * The three short overloads all pass null for the actions, the callback or both, and delegate
	 * to the four-argument form.
	 */
	public void updateActionBar(String title, Integer layout) {
		updateActionBar(title, layout, null, null);
	}

	public void updateActionBar(String title, Integer layout, OnActionBarSetupEnds onActionBarSetupEnds) {
		updateActionBar(title, layout, null, onActionBarSetupEnds);
	}

	public void updateActionBar(String title, Integer layout, final Map<Integer, View.OnClickListener> actions) {
		updateActionBar(title, layout, actions, null);
	}


	/**
	 * Replaces the custom action bar view with the given layout and then rebinds the title, button
	 * lists and update bar from it. Entries in actions map a view id to a listener; a null
	 * listener hides that view. The drawer button is hidden everywhere except in the drawer and
	 * stack detail screens. Ids that are not in the layout are skipped.
	 */
	public void updateActionBar(String title, Integer layout, final Map<Integer, View.OnClickListener> actions,
			OnActionBarSetupEnds onActionBarSetupEnds) {
		// A null title keeps whatever title the action bar already shows.
		if (title == null)
			title = (String) actionBar.getTitle();

		actionBar.setTitle(title);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(layout);

		// Color.parseColor throws IllegalArgumentException if the configured colour string cannot
		// be parsed.
		ColorDrawable color = new ColorDrawable(Color.parseColor(mApplicationService.getAppConfiguration().styles.color));
		actionBar.setBackgroundDrawable(color);

		// These lookups come after setCustomView so they find the views of the layout just set.
		mTitle = (TextView) findViewById(R.id.actionbar_title);
		mButtonsLeft = (LinearLayout) findViewById(R.id.actionbar_list_left);
		mButtonsRight = (LinearLayout) findViewById(R.id.actionbar_list_right);
		mUpdateBar = (ProgressBar) findViewById(R.id.updateBar);

		mTitle.setText(title);
		mTitle.setTextColor(Color.parseColor("#FFFFFF"));

		// Only the exact value "dark" selects the dark theme and background; any other value,
		// including null, falls to the light branch.
		if ("dark".equals(mApplicationService.getAppConfiguration().styles.tint)) {
			setTheme(R.style.ThemeDark);
			getWindow().getDecorView().setBackgroundColor(Color.parseColor("#2d292d"));
		} else {
			setTheme(R.style.ThemeLight);
			getWindow().getDecorView().setBackgroundColor(Color.parseColor("#fbf9f9"));
		}

		// The callback runs after the views are bound but before the action listeners are
		// attached.
		if (onActionBarSetupEnds != null)
			onActionBarSetupEnds.call();

		if (actions != null) {
			for (final Map.Entry<Integer, View.OnClickListener> action : actions.entrySet()) {
				View view = findViewById(action.getKey());

				if (view != null) {
					final View.OnClickListener listener = action.getValue();

					if (listener == null) {
						// INVISIBLE keeps the view's space in the layout, unlike GONE.
						view.setVisibility(View.INVISIBLE);
					} else {

						// The drawer button is only shown in drawer and stack detail screens
						if (!(this instanceof DrawerActivity) && !(this instanceof StackDetailActivity) && action.getKey() == R.id.drawer_button) {
							// The hidden drawer button still receives the click listener below.
							view.setVisibility(View.INVISIBLE);
						} else {
							view.setVisibility(View.VISIBLE);
						}
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Ln.d(action.getKey() + " " + R.id.drawer_button + " " + (R.id.drawer_button != action.getKey()));
								// Clicks on the drawer button always reach its listener; every
								// other button's click reaches its listener only while
								// actionBarEnabled returns true.
								if (R.id.drawer_button == action.getKey() || actionBarEnabled()) {
									listener.onClick(v);
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Subclasses can override this to block every action bar button except the drawer button; the
	 * default allows them all.
	 */
	protected boolean actionBarEnabled() {
		return true;
	};

	/**
	 * Does nothing if no view has the given id.
	 */
	public void setActionBarButtonVisibility(int id, int visibility) {
		View view = findViewById(id);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Calling super.onBackPressed skips any onBackPressed override in subclasses of this class.
	 */
	public void onSystemBackEvent(@Observes SystemBackPressedEvent event) {
		super.onBackPressed();
	}
	
	private void registerUpdateReceiver() {
		// Only broadcasts with this action sent through LocalBroadcastManager in the same process
		// reach mUpdateReceiver.
		IntentFilter updateIntentFilter = new IntentFilter("com.elnobex.app.update.BROADCAST");
		LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver, updateIntentFilter);
	}

	private void setStyle() {
		ApplicationStylesPojo styles = mApplicationService.getAppConfiguration().styles;
		// LIGHT selects the light system theme. DARK records the tint and then falls through to
		// default, so it gets the black theme. Any other value gets the black theme and leaves
		// mAppTint unset.
		switch (TintTheme.fromString(styles.tint)) {
		case LIGHT:
			setTheme(android.R.style.Theme_Light_NoTitleBar);
			mAppTint = styles.tint;
			break;
		case DARK:
			mAppTint = styles.tint;
		default:
			setTheme(android.R.style.Theme_Black_NoTitleBar);
			break;
		}
	}

	public void onUpdateProgress(int current, int total) {
		// Max is set before progress, so a current value above the old max is not clamped.
		mUpdateBar.setMax(total);
		mUpdateBar.setProgress(current);
		// The bar only becomes visible once the first progress report arrives.
		mUpdateBar.setVisibility(View.VISIBLE);

		Ln.i("Update PROGRESS " + current + " TOTAL " + total);
	}

	public void onUpdateCompleted() {
		// The bar is hidden before the dialog asks whether to restart now or later.
		mUpdateBar.setVisibility(View.GONE);
		restartAppDialog();
	}

	private void restartAppDialog() {
		InfoDialogView dialog = InfoDialogView.getInstance(this, mApplicationService.getAppConfiguration().layout.tint);

		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doRestartApp();
			}
		});

		dialog.setNegativeButton("Non adesso", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.createAlert();
		dialog.setTitle("Aggiornamento");
		dialog.setMessage("E' disponibile un nuovo aggiornamento gratuito. Vuoi riavviare l'App con i nuovi contenuti?");

		dialog.show();
	}

	protected void doRestartApp() {
		// Restarts the app by scheduling StartActivity 100 ms ahead with AlarmManager and then
		// ending the process with System.exit. FLAG_CANCEL_CURRENT cancels any earlier pending
		// intent with the same request code before the new one is created.
		Intent mStartActivity = new Intent(this, StartActivity.class);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	public ElnobexApplication getApplicationInstance() {
		return (ElnobexApplication) getApplicationContext();
	}

	/**
	 * Installs a new smarttap action list and resets the selection to the first action. For a null
	 * or empty list, the views are left alone, so the button keeps its old title and the arrows
	 * keep their old visibility. The arrows are shown only when there are at least two actions.
	 */
	protected void updateActions(List<BaseAction> actions) {
		if (mSmarttapActions != null) {
			mSmarttapActions.clear();
		}

		mSmarttapActions = actions;
		mSmarttapIndex = 1;

		if (actions != null && actions.size() != 0) {
			setStarttapButtonTitle();

			View rightButton = findViewById(R.id.smarttap_right);
			View leftButton = findViewById(R.id.smarttap_left);

			if (mSmarttapActions == null || mSmarttapActions.size() == 1) {
				rightButton.setVisibility(View.GONE);
				leftButton.setVisibility(View.GONE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
				leftButton.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void showSmarttap() {
		mSmarttap.setVisibility(View.VISIBLE);
	}

	protected void hideSmarttap() {
		mSmarttap.setVisibility(View.GONE);
	}

	/**
	 * Shows the title of the selected action. For example, with 3 actions and mSmarttapIndex 2,
	 * this reads element 1. The button is looked up once and then cached.
	 */
	protected void setStarttapButtonTitle() {
		if (mSmarttapActions.size() != 0) {
			if (mSmarttapButton == null) {
				mSmarttapButton = (Button) findViewById(R.id.smarttap_button);
			}

			BaseAction action = mSmarttapActions.get(mSmarttapIndex - 1);
			mSmarttapButton.setText(action.actionTitle);
		}
	}

	@SuppressWarnings("deprecation")
	protected void handleClick() {
		Button v = (Button) findViewById(R.id.smarttap_button);
		v.setTextColor(Color.parseColor("#FFFFFF"));
		int borderSize = ConvertDimesion.dpToPx(1, getResources());
		int background = Color.parseColor(mApplicationService.getAppConfiguration().getStyles().color);
		int border = mSettingsService.getTintValue(mAppTint, TintThemeParam.BORDERS_COLOR);
		ViewUtils.setBackgroundCompat(v, CreateBorder.addBorder(background, border, borderSize));

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSmarttapActions.size() != 0) {
					BaseAction action = mSmarttapActions.get(mSmarttapIndex - 1);
					action.handle();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void handleSmarttapNext() {
		View v = findViewById(R.id.smarttap_right);
		int borderSize = ConvertDimesion.dpToPx(1, getResources());
		int background = Color.parseColor(mApplicationService.getAppConfiguration().getStyles().color);
		int border = mSettingsService.getTintValue(mAppTint, TintThemeParam.BORDERS_COLOR);
		ViewUtils.setBackgroundCompat(v, CreateBorder.addBorder(background, border, borderSize));

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSmarttapActions.size() != 0) {
					mSmarttapIndex++;

					if (mSmarttapActions.size() + 1 == mSmarttapIndex) {
						mSmarttapIndex = 1;
					}

					setStarttapButtonTitle();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void handleSmarttapPrev() {
		View v = findViewById(R.id.smarttap_left);
		int borderSize = ConvertDimesion.dpToPx(1, getResources());
		int background = Color.parseColor(mApplicationService.getAppConfiguration().getStyles().color);
		int border = mSettingsService.getTintValue(mAppTint, TintThemeParam.BORDERS_COLOR);
		ViewUtils.setBackgroundCompat(v, CreateBorder.addBorder(background, border, borderSize));

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSmarttapActions.size() != 0) {
					mSmarttapIndex--;

					if (mSmarttapIndex == 0) {
						mSmarttapIndex = mSmarttapActions.size();
					}

					setStarttapButtonTitle();
				}
			}
		});
	}

	/**
	 * Called at the end of onCreate, after the action bar and theme are set.
	 */
	abstract public void handleSmarttap();

	/**
	 * OK sends an END tracking event and kills the process in that event's callback. finish() is
	 * called right away, without waiting for the callback. Cancel only closes the dialog.
	 */
	protected void confirmAppExit() {
		Ln.d("APP_TINT: " + mAppTint);
		DialogUtils
				.getAlertDialogBuilder(this, mAppTint)
				.setTitle("Attenzione")
				.setMessage("Vuoi veramente uscire dall'App?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						mTrackingService.onEvent("END", "", "", "", new GenericListener() {
							@Override
							public void onCallback() {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});

						finish();
					}
				}).setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Subclass hook; the default ignores its argument and always allows the change.
	 */
	public boolean canChangeModule(boolean isCurrentModule) {
		return true;
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so notifications that are still stored are offered each time the
		// screen returns to the foreground.
		handlePendingNotifications();
	}
	
	protected void handlePendingNotifications() {
		// The prompt appears only when at least one stored notification exists. Answering No
		// leaves them stored, so they are offered again on the next resume.
		final Map<String, String> notifications = GcmIntentService.readNotifications(this);
		
		if(notifications != null && notifications.size() > 0){
			DialogUtils
					.getAlertDialogBuilder(this, mAppTint)
					.setTitle(mAppName)
					.setMessage("Hai ricevuto delle notifiche.\nVuoi visualizzarle?")
					.setPositiveButton("Si", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							showNotification(notifications.entrySet().iterator());
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).show();
		}
	}
	
	/**
	 * Shows one notification per dialog, with the entry key formatted as the received date and the
	 * value as the message. Each OK opens the next entry from the same iterator. Stored
	 * notifications are cleared only when the iterator runs out in this chain.
	 */
	protected void showNotification(final Iterator<Map.Entry<String,String>> iterator) {
		if(iterator != null && iterator.hasNext()){
			Map.Entry<String,String> entry = iterator.next(); 
			DialogUtils
					.getAlertDialogBuilder(this, mAppTint)
					.setTitle("Notifica ricevuta il " + CalendarUtility.getDateAndHourString(entry.getKey()))
					.setMessage(entry.getValue())
					.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							showNotification(iterator);
						}
					}).show();
		} else {
			GcmIntentService.clearNotifications(this);
		}
	}
	
	/**
	 * These two handlers react to events posted through RoboGuice to show or hide the whole action
	 * bar.
	 */
	public void onShowActionbar(@Observes ShowActionbarLayout event) {
		actionBar.show();
	}

	public void onHideActionbar(@Observes HideActionbarLayout event) {
		actionBar.hide();
	}
}
