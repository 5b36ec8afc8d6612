/*
 * Base class for module fragments. The constructor takes a module map and reads its url, id, type,
 * name and alias. loadSettings starts a background task that reads and parses the JSON found at
 * that url. When the task succeeds, its callback stores the settings, resolves the alias, calls
 * the subclass hook, fires action bar and smarttap events and records a page view. Child pages are
 * kept in the child fragment manager under tags, and currentPage holds the tag of the visible
 * page. One-shot animation flags shape the next page change, and activity results are forwarded to
 * one registered page.
 */
package com.elnobex.app.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.elnobex.app.R;
import com.elnobex.app.services.ApplicationService;
import com.elnobex.app.services.FilemanagerService;
import com.elnobex.app.services.MessagesService;
import com.elnobex.app.services.SettingsService;
import com.elnobex.app.services.TrackingService;
import com.elnobex.app.services.events.actionbar.ChangeActionbarLayout;
import com.elnobex.app.services.system.ApplicationPojo;
import com.elnobex.app.ui.core.library.BasePage;
import com.elnobex.app.ui.core.library.maps.MapPoi;
import com.elnobex.app.ui.core.library.maps.pojo.PlacesPojo;
import com.elnobex.app.ui.core.smarttap.actions.BaseAction;
import com.elnobex.app.ui.core.smarttap.actions.CallAction;
import com.elnobex.app.ui.core.smarttap.actions.EmailAction;
import com.elnobex.app.ui.core.smarttap.actions.GetDirectionAction;
import com.elnobex.app.ui.core.smarttap.actions.ShareAction;
import com.elnobex.app.ui.core.smarttap.actions.ShowOnMapAction;
import com.elnobex.app.ui.core.smarttap.actions.WeblinkAction;
import com.elnobex.app.ui.core.smarttap.events.SmarttapHideEvent;
import com.elnobex.app.ui.core.smarttap.events.SmarttapShowEvent;
import com.elnobex.app.ui.core.smarttap.events.SmarttapUpdateActionsEvent;
import com.elnobex.app.utils.JsonUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

import roboguice.event.EventManager;
import roboguice.fragment.RoboFragment;
import roboguice.util.Ln;
import roboguice.util.RoboAsyncTask;

/**
 * Questa classe è piuttosto "corposa" ed espone diversi servizi ai "moduli" ordinari
 */

public abstract class BaseFragment extends RoboFragment {

	/**
	 * Starting value of mCurrentPage, set by the module-map constructor.
	 */
	private static final int MAIN_MODULE_PAGE = 0;

	@Inject public ApplicationService mApplicationService;

	@Inject public EventManager mEventManager;

	@Inject public FilemanagerService mFilemanager;

	@Inject public TrackingService mTracking;

	/**
	 * Null until the parse task delivers its result. It can stay null, because call returns null
	 * when reading or parsing throws and that null is still handed to the listener.
	 */
	public HashMap<String, Object> mSettings;
	public HashMap<String, Object> mModule;
	@Inject public SettingsService mSettingsService;
	/**
	 * Taken from the module's "url" entry; macros in it are expanded just before the file is read.
	 */
	private String mJsonUrl;
	/**
	 * Tag of the page currently shown. It is null until pushPage or cachedPage assigns a tag, and
	 * it is updated before the transaction commits.
	 */
	public String currentPage;

	public String mId;
	public String mType;
	public String mTitle;
	public String mAlias;
	/**
	 * One-shot flags read by the next pushPage or cachedPage and then reset to false, so each
	 * setter affects only one page change.
	 */
	private boolean mReverseAnimation;
	private boolean mDisableAnimation;
	private int mCurrentPage;
	/**
	 * Changes only through setCurrentPage, which copies the old current value here first.
	 */
	private int mPrevPage;
	protected FragmentManager mFragmentmanager;
	@Inject public MessagesService mMessagesService;

	/**
	 * Cleared by pushPage, and by cachedPage when the tag is not found, so a page must register
	 * after it is shown.
	 */
	private BasePage mActivityResultPage;

	public List<MapPoi> mCachedPoints;
	public String mCachedRouteJson;
	public List<PlacesPojo> mCachedPlaces;

	public String mAppTint;
	public int mAppColor;

	public BaseFragment() {
	}

	/**
	 * Values from the module map are cast to String, so a non-string value under any of these keys
	 * throws ClassCastException. A null map leaves the id, type, title and alias null.
	 */
	public BaseFragment(HashMap<String, Object> module) {
		this.mModule = module;
		mReverseAnimation = false;
		mDisableAnimation = false;
		mCurrentPage = MAIN_MODULE_PAGE;
		if (mModule != null) {
			mJsonUrl = (String) module.get("url");
			mId = (String) module.get("id");
			mType = (String) module.get("type");
			mTitle = (String) module.get("name");
			mAlias = (String) module.get("alias");
		}
	}

	private interface ISettingsListener {
		void onLoaded(HashMap<String, Object> settings);
	}

	/**
	 * The returned inflater is cloned into a Theme_Black_NoTitleBar wrapper, so views inflated
	 * through it use that theme. Settings arrive later through the callback, while
	 * locadCommonValue runs right after the task is started, not after it finishes.
	 */
	protected LayoutInflater loadSettings(LayoutInflater inflater, Context context) {
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Black_NoTitleBar);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

		ModuleParseAsynch parser = new ModuleParseAsynch(context, new ISettingsListener() {

			public void onLoaded(HashMap<String, Object> settings) {
				mSettings = settings;
				// The alias is resolved before onSettingsLoaded so the subclass and the later
				// smarttap and tracking calls all see the final value.
				setupAlias();
				onSettingsLoaded(settings);
				setupActionbar();
				handleSmarttap();
				onShowModule();
			}
		});

		parser.execute();
		locadCommonValue();
		return localInflater;
	}

	private void setupAlias() {

		// Falls back to mType when settings are null, the key is missing or the value is an empty
		// string. For example, alias "" with type "news" gives mAlias "news". This overrides any
		// alias taken from the module map.
		if ((mSettings != null) && (mSettings.get("alias") != null) && !"".equals(mSettings.get("alias"))) {
			mAlias = (String) mSettings.get("alias");
		} else {
			mAlias = mType;
		}
	}

	protected abstract void onSettingsLoaded(HashMap<String, Object> settings);

	public void onShowModule() {
		mTracking.onPageView(mId, mAlias, mTitle);
	}

	protected void locadCommonValue() {
		ApplicationPojo appConfiguration = mApplicationService.getAppConfiguration();
		mAppTint = appConfiguration.styles.tint;
		// Color.parseColor throws IllegalArgumentException for an unknown color string; for
		// example, "#FF0000" gives 0xFFFF0000.
		mAppColor = Color.parseColor(appConfiguration.styles.color);
	}

	/**
	 * For example, setCurrentPage(2) from page 0 leaves prev 0 and current 2. Calling it twice
	 * with the same value makes prev equal current.
	 */
	public void setCurrentPage(int page) {
		mPrevPage = mCurrentPage;
		mCurrentPage = page;
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public int getPrevPage() {
		return mPrevPage;
	}

	public void pushPage(BasePage page, String tag) {
		pushPage(page, tag, false);
	}

	/**
	 * With force false and a fragment already under tag, that fragment is shown and the page
	 * argument is not added. Otherwise page is added to pageContainer under tag, even if that tag
	 * already exists.
	 */
	public void pushPage(BasePage page, String tag, boolean force) {
		mFragmentmanager = getChildFragmentManager();
		FragmentTransaction transaction = mFragmentmanager.beginTransaction();

		Ln.d("[CHANGEPAGE] DISABLE: " + mDisableAnimation + " REVERSE: " + mReverseAnimation);
		// Forward changes slide in from the right; reversed changes slide in from the left.
		if (!mDisableAnimation) {
			if (!mReverseAnimation) {
				transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}

		mReverseAnimation = false;
		mDisableAnimation = false;

		// Looked up with the tag from before this change, so it finds the page that is being left.
		Fragment oldPage = mFragmentmanager.findFragmentByTag(currentPage);
		Fragment fragmentFound = mFragmentmanager.findFragmentByTag(tag);

		// hide
		if (oldPage != null) {
			Ln.d("@@ hide page tag " + oldPage.getTag());
			// The hide is committed together with the show or add below.
			transaction.hide(oldPage);
		}

		if ((force == false) && (fragmentFound != null)) {
			transaction.show(fragmentFound).commitAllowingStateLoss();
			currentPage = tag;
		} else {
			transaction.add(R.id.pageContainer, page, tag);
			currentPage = tag;
			try {
				transaction.commitAllowingStateLoss();
			} catch (Exception ex) {
			}
		}

		// Uses the page argument's parent even when an existing fragment was shown instead.
		if (page.mParent != null) {
			page.mParent.setupActionbar();

		}

		mActivityResultPage = null;
		// Each page change resets the activity to full-sensor orientation.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	protected Fragment getCachedPage(String tag) {
		return getChildFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Returns true only when a fragment with tag exists and is shown. Otherwise the old page is
	 * still hidden, currentPage keeps the old tag and false is returned.
	 */
	public boolean cachedPage(String tag) {
		mFragmentmanager = getChildFragmentManager();
		FragmentTransaction transaction = mFragmentmanager.beginTransaction();

		Ln.d("[CHANGEPAGE] DISABLE: " + mDisableAnimation + " REVERSE: " + mReverseAnimation);
		if (!mDisableAnimation) {
			if (!mReverseAnimation) {
				transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}

		mReverseAnimation = false;
		mDisableAnimation = false;

		Fragment oldPage = mFragmentmanager.findFragmentByTag(currentPage);
		Fragment fragmentFound = mFragmentmanager.findFragmentByTag(tag);

		// hide
		if (oldPage != null) {
			transaction.hide(oldPage);
		}

		if (fragmentFound != null) {
			transaction.show(fragmentFound).commitAllowingStateLoss();
			currentPage = tag;

			// Throws ClassCastException if a fragment that is not a BasePage is stored under this
			// tag.
			BasePage foundPage = (BasePage) fragmentFound;

			if (foundPage.mParent != null) {
				foundPage.mParent.setupActionbar();
			}
			return true;
		} else {
			transaction.commitAllowingStateLoss();
			mActivityResultPage = null;
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}

		return false;
	}

	/**
	 * Serializes the object to JSON with Jackson for the debug log; serialization errors are
	 * caught and nothing is logged.
	 */
	protected void dumpSettings(Object configmap) {

		String value;
		try {
			ObjectMapper mapper = new ObjectMapper();
			value = mapper.writeValueAsString(configmap);

			Ln.d(value);
		} catch (Exception ex) {
		}
	}

	/**
	 * call runs off the main thread, and onSuccess passes its result, which may be null, to the
	 * listener.
	 */
	private class ModuleParseAsynch extends RoboAsyncTask<HashMap<String, Object>> {

		private ISettingsListener mListener;

		ModuleParseAsynch(Context context, ISettingsListener listener) {
			super(context);
			mListener = listener;
		}

		public HashMap<String, Object> call() throws Exception {

			HashMap<String, Object> data = null;
			try {
				String url = mApplicationService.expandMacro(mJsonUrl);
				String jsonToParse = mFilemanager.readFileAsString(url);
				data = JsonUtils.parseJsonMap(jsonToParse);
			} catch (Exception e) {
				Ln.e(e);
			}

			return data;
		}

		@Override
		protected void onSuccess(HashMap<String, Object> settings) throws Exception {
			mListener.onLoaded(settings);
		}
	}

	public void setupActionbar() {
		setupActionbar(mTitle);
	}

	public void setupActionbar(String title) {
		mEventManager.fire(new ChangeActionbarLayout(title));
	}

	public interface IBackListener {
		void onBack();
	}

	@SuppressLint("UseSparseArrays")
	protected void addBackActionbar(final IBackListener listener) {
		addBackActionbar(listener, null);
	}

	/**
	 * The back_button view id is mapped to a click handler. A null listener makes the click do
	 * nothing, and title may be null, as it is from the one-argument overload.
	 */
	@SuppressLint("UseSparseArrays")
	protected void addBackActionbar(final IBackListener listener, String title) {

		Map<Integer, View.OnClickListener> actions = new HashMap<Integer, View.OnClickListener>();
		actions.put(R.id.back_button, new View.OnClickListener() {

			public void onClick(View v) {
				if (listener != null) {
					listener.onBack();
				}
			}
		});
		mEventManager.fire(new ChangeActionbarLayout(title, R.layout.actionbar_back, actions));
	}

	public void setReverseAnimation() {
		setReverseAnimation(true);
	}

	public void setReverseAnimation(boolean animation) {
		mReverseAnimation = animation;
	}

	public void setDisableAnimation() {
		setDisableAnimation(true);
	}

	public void setDisableAnimation(boolean animation) {
		mDisableAnimation = animation;
	}

	/**
	 * Walks settings footer, then configuration, then actionList. A missing level throws a
	 * NullPointerException or ClassCastException, which is caught and hides the bar. A null or
	 * empty list also hides it. For example, entries "email" and "video" yield only the email
	 * action, then update and show events; if every entry is unknown, an empty list is still sent
	 * and shown.
	 */
	public void handleSmarttap() {
		BaseAction baction;
		try {
			Map<String, Object> footer = (Map<String, Object>) mSettings.get("footer");
			Map<String, Object> footerConf = (Map<String, Object>) footer.get("configuration");
			List<Map<String, Object>> actionsList = (List<Map<String, Object>>) footerConf.get("actionList");
			List<BaseAction> actions = new ArrayList<BaseAction>();

			if ((actionsList != null) && (actionsList.size() > 0)) {
				for (Map<String, Object> action : actionsList) {
					baction = handleSmarttapAction(action);
					if (baction != null) {
						actions.add(baction);
					}
				}
				mEventManager.fire(new SmarttapUpdateActionsEvent(actions));
				mEventManager.fire(new SmarttapShowEvent());
			} else {
				mEventManager.fire(new SmarttapHideEvent());
			}
		} catch (Exception e) {
			Ln.e(e);
			mEventManager.fire(new SmarttapHideEvent());
		}
	}

	/**
	 * Returns null for an unknown or missing type. For "map" and "route", the coordinate strings
	 * go through Double.valueOf, so "45.46" becomes 45.46. A malformed value throws
	 * NumberFormatException, which handleSmarttap catches by hiding the whole bar.
	 */
	private BaseAction handleSmarttapAction(Map<String, Object> action) {
		String type = (String) action.get("type");
		if ("email".equals(type)) {
			return new EmailAction(getActivity(), (String) action.get("title"), (String) action.get("value"), mAlias, mTitle);
		}
		if ("map".equals(type)) {
			return new ShowOnMapAction(getActivity(), (String) action.get("title"), mAppColor, Double.valueOf((String) action.get("latitude")),
					Double.valueOf((String) action.get("longitude")), mId, mAlias, mTitle);
		}
		if ("link".equals(type)) {
			return new WeblinkAction(getActivity(), (String) action.get("title"), (String) action.get("value"), mAlias, mTitle);
		}
		if ("share".equals(type)) {
			return new ShareAction(getActivity(), (String) action.get("title"), mApplicationService.mAppName, mAlias, mTitle);
		}
		if ("phone".equals(type)) {
			return new CallAction(getActivity(), (String) action.get("title"), (String) action.get("value"), mAlias, mTitle);
		}
		if ("route".equals(type)) {
			return new GetDirectionAction(getActivity(), (String) action.get("title"), mAppTint, mAppColor, Double.valueOf((String) action.get("latitude")),
					Double.valueOf((String) action.get("longitude")), mId, mAlias, mTitle);
		}

		return null;
	}

	// ///////////////////////////////
	// tracciamo le performance
	// ///////////////////////////////

	public void logEvent(String category, String action, String label) {
		mTracking.onEvent(category, action, label);
	}

	protected void logTrackView() {
		// With title "News" this gives "{MODID}#News". The overload below then uses that string as
		// the page name, the category and the label.
		String trackInfo = "{MODID}#" + mTitle;
		logTrackView(trackInfo);
	}

	protected void logTrackView(String pag) {
		String trackInfo = "{MODID}#" + mTitle;
		mTracking.onTrackView(mId, mAlias, pag, trackInfo, trackInfo);
	}

	protected void logTrackView(String pag, String cat) {
		String trackInfo = "{MODID}#" + mTitle;
		mTracking.onTrackView(mId, mAlias, pag, cat, trackInfo);
	}

	public void goBack() {
	}

	public void registerPageForResult(BasePage page) {
		mActivityResultPage = page;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The registered page sees the result first, then the superclass handles it.
		if (mActivityResultPage != null) {
			mActivityResultPage.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void logMethod() {

		try {
			// Stack frame 1 is the lifecycle method that called this, so onPause in a subclass
			// logs that subclass's runtime class name and "onPause".
			String methodName = new Throwable().getStackTrace()[1].getMethodName();
			String className = getClass().getName();

			Ln.d("onActivity " + className + " " + methodName);
		} catch (Exception e) {
			Ln.e(e.getLocalizedMessage(), e);
		}

	}

	/**
	 * Each lifecycle override below logs through logMethod before delegating to the superclass.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logMethod();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		logMethod();
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		logMethod();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		logMethod();
		super.onDetach();
	}

	@Override
	public void onLowMemory() {
		logMethod();
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		logMethod();
		super.onPause();
	}

	@Override
	public void onResume() {
		logMethod();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		logMethod();

		// valore fittizio perché il Bundle salvato non sia vuoto
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		
		// The extra entry is added before the superclass saves its own state into the same bundle.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		logMethod();
		super.onStart();
	}

	@Override
	public void onStop() {
		logMethod();
		super.onStop();
	}
}
