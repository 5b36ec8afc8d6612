/*
 * Shows a footer tab bar built from the configured layout buttons and swaps one module fragment in
 * the container whenever a ChangeModuleEvent is observed. onCreate builds the bar, sets the
 * default action bar and fires an event for the first button, which arrives in onModuleChanged.
 * That handler hides and removes the current module along with its child fragments, then adds or
 * shows the requested one under its id tag. It then commits and asks the file manager to clean the
 * previous module's cache. mCurrentModuleId carries the shown module's id from one event to the
 * next, and history collects the ids of replaced modules.
 */
package com.elnobex.app.activity.tabbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.elnobex.app.R;
import com.elnobex.app.activity.BaseActionbarActivity;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.generic.ErrorModule;
import com.elnobex.app.services.FilemanagerService;
import com.elnobex.app.services.events.ChangeModuleEvent;
import com.elnobex.app.services.events.actionbar.ChangeActionbarLayout;
import com.elnobex.app.services.system.ApplicationLayoutPojo;
import com.elnobex.app.services.system.LayoutButtonsPojo;
import com.elnobex.app.ui.core.smarttap.events.SmarttapHideEvent;
import com.elnobex.app.ui.core.smarttap.events.SmarttapShowEvent;
import com.elnobex.app.ui.core.smarttap.events.SmarttapUpdateActionsEvent;
import com.elnobex.app.ui.core.tabbar.TabbarView;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.Queue;

import roboguice.event.Observes;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.layout_tabbar)
public class TabbarActivity extends BaseActionbarActivity {

    @Inject
    FilemanagerService mFilemanager;
    @InjectView(R.id.module_container)
    ViewGroup mModuleContainer;
    private TabbarView mTabbar;
    private String mCurrentModuleId;
    /**
     * A PriorityQueue keeps ids in natural String order, not in the order they were added.
     */
    private Queue<String> history = new PriorityQueue<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so that the first event differs from the current id, unless that event's id is
        // itself null.
        mCurrentModuleId = null;

        ApplicationLayoutPojo pojo = mApplicationService.getAppConfiguration().layout;
        setupTabbar(pojo);

        setupActionbar();

        // Requires at least one configured button; an empty list makes get(0) throw.
        LayoutButtonsPojo firstmodule = pojo.buttons.get(0);

        mEvent.fire(new ChangeModuleEvent(firstmodule.id, firstmodule.module));
    }

    private void setupTabbar(ApplicationLayoutPojo pojo) {
        mTabbar = (TabbarView) findViewById(R.id.footer);
        mTabbar.build(pojo.buttons);
    }

    public void onModuleChanged(@Observes ChangeModuleEvent event) {

        // An event for the module already shown is ignored.
        if (!TextUtils.equals(event.id, mCurrentModuleId)) {
            String oldModuleId = mCurrentModuleId;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            Fragment currentModule = getSupportFragmentManager().findFragmentByTag(mCurrentModuleId);
            Fragment newModule = getSupportFragmentManager().findFragmentByTag(event.id);

            // The current module's child fragments are removed in their own committed transaction,
            // and then the module is hidden and removed. Switching back to it later therefore
            // builds a new fragment. A NullPointerException from the child manager is logged and
            // the removal still goes ahead.
            if (null != currentModule) {
                transaction.hide(currentModule);
                try {
                    FragmentManager sub = currentModule.getChildFragmentManager();
                    FragmentTransaction subTransaction = sub.beginTransaction();

                    for (Fragment c : sub.getFragments())
                        subTransaction.remove(c);

                    subTransaction.commitAllowingStateLoss();
                } catch (NullPointerException e) {
                    Ln.e(e);
                }

                transaction.remove(currentModule);
            }

            if (null == newModule) {

                Fragment fragment = mApplicationService.getModule(event.id);

                if (null == fragment) {
                    Ln.e("Invalid module");
                    fragment = new ErrorModule(null);
                }

                transaction.add(R.id.module_container, fragment, event.id);

                // History records the replaced id only when a new fragment is added; the show
                // branch below records nothing.
                if (null != mCurrentModuleId) {
                    history.add(mCurrentModuleId);
                }
                mCurrentModuleId = event.id;

            } else {
                ((BaseFragment) newModule).setDisableAnimation();
                transaction.show(newModule);
                mCurrentModuleId = event.id;
            }

            // Only a fragment that already existed gets these setup calls, and they run before the
            // commit.
            if (null != newModule) {
                BaseFragment fragment = (BaseFragment) newModule;
                fragment.setupActionbar();
                fragment.handleSmarttap();
                fragment.onShowModule();
            }

            // Commit failures are swallowed without logging, which leaves the container unchanged.
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }

            // Runs after the commit for the previous module's id, which is null on the first
            // switch.
            mFilemanager.cleanCache(oldModuleId);
        }
    }

    @Override
    public void onBackPressed() {
        confirmAppExit();
    }

    /**
     * Resets only the title text, leaving the current action bar layout in place.
     */
    public void onCleanActionbarEvent() {

        mTitle.setText(mApplicationService.getAppName());
    }

    /**
     * Unlike the detail screen, the actions map is passed through unchanged and no back button is
     * added. A null layout falls back to actionbar_base with the event's title.
     */
    public void onChangeActionbarLayout(@Observes ChangeActionbarLayout event) {
        if (event.layout != null) {
            updateActionBar(event.title, event.layout, event.actions);
        } else {
            setupActionbar(event.title);
        }

        if (null != event.callback) {
            event.callback.onCreateView(getSupportActionBar().getCustomView());
        }
    }

    public void setupActionbar() {
        setupActionbar(mApplicationService.getAppName());
    }

    public void setupActionbar(String title) {

        updateActionBar(title, R.layout.actionbar_base);
    }

    /**
     * Clears the smarttap actions, then hides the wrapper before wiring the click, next and prev
     * handlers. Any exception is logged and stops the remaining wiring.
     */
    @Override
    public void handleSmarttap() {

        updateActions(new ArrayList<>());

        try {
            mSmarttap = findViewById(R.id.smarttap_wrapper);
            hideSmarttap();

            handleClick();
            handleSmarttapNext();
            handleSmarttapPrev();

        } catch (Exception e) {
            Ln.e(e);
        }
    }

    public void onShowSmarttap(@Observes SmarttapShowEvent evt) {
        showSmarttap();
    }

    public void onHideSmarttap(@Observes SmarttapHideEvent evt) {
        hideSmarttap();
    }

    public void onUpdateSmarttap(@Observes SmarttapUpdateActionsEvent evt) {
        updateActions(evt.actions);
    }

}
