/*
 * Hosts the single module chosen on the stack list, identified by the injected "id" and "type"
 * extras. onCreate installs a back-button action bar and calls loadModule. loadModule adds the
 * module fragment under its id as tag, or shows the one already there, and falls back to
 * ErrorModule when the service returns none. Back, from the device key or from either action bar
 * button, starts a fresh StackActivity and finishes this one. Roboguice @Observes methods let the
 * hosted module replace the action bar and show, hide or update the smarttap.
 */
package com.elnobex.app.activity.stack;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnobex.app.R;
import com.elnobex.app.activity.BaseActionbarActivity;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.generic.ErrorModule;
import com.elnobex.app.services.events.ChangeModuleEvent;
import com.elnobex.app.services.events.actionbar.ChangeActionbarLayout;
import com.elnobex.app.ui.core.smarttap.events.SmarttapHideEvent;
import com.elnobex.app.ui.core.smarttap.events.SmarttapShowEvent;
import com.elnobex.app.ui.core.smarttap.events.SmarttapUpdateActionsEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import roboguice.event.Observes;
import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.layout_stack_detail)
public class StackDetailActivity extends BaseActionbarActivity {

    /**
     * Required extras set by StackActivity's listener; injection fails if one is absent, because
     * the annotation is not marked optional.
     */
    @InjectExtra("id")
    String id;

    @InjectExtra("type")
    String type;

    @InjectView(R.id.module_container)
    ViewGroup mModuleContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionbar();

        loadModule(new ChangeModuleEvent(id, type));

    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, StackActivity.class);
        startActivity(intent);
        // The reverse slide mirrors the forward transition StackActivity uses when opening this
        // screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        finish();

    }

    public void loadModule(ChangeModuleEvent event) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Looking up by tag keeps a second instance of a module out of the container.
        BaseFragment newModule =(BaseFragment)  getSupportFragmentManager().findFragmentByTag(event.id);

        if (null == newModule) {
            BaseFragment fragment = mApplicationService.getModule(event.id);

            if (null == fragment) {
                Ln.e("Invalid module");
                fragment = new ErrorModule(null);
            }

            // Tagging with event.id is what lets the findFragmentByTag lookup above find this
            // fragment on a later call with the same id.
            transaction.add(R.id.module_container, fragment, event.id);
        } else {
            transaction.show(newModule);
        }

        // These calls run only for a fragment that already existed, and they run before the
        // commit. A freshly added fragment gets none of them here.
        if (null != newModule) {

            newModule.setupActionbar();
            newModule.handleSmarttap();
            newModule.onShowModule();
        }

        try {
            // The one commit for both branches; state loss is allowed, and any exception is
            // swallowed, so a failed commit leaves the screen empty with nothing logged.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * For a custom layout, the drawer button slot is turned into a back button. Its click listener
     * is put into the event's actions map before updateActionBar runs. Once the bar is built, the
     * slot's first ImageView child gets the back icon and the slot is made visible.
     */
    public void onChangeActionbarLayout(@Observes ChangeActionbarLayout event) {
        if (event.layout != null) {

            if (null!=event.actions) {
                event.actions.put(R.id.drawer_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }

            updateActionBar(event.title, event.layout, event.actions,
                    new OnActionBarSetupEnds() {
                        @Override
                        public void call() {
                            // This lookup sits in the callback because the custom view exists only
                            // after updateActionBar finishes. A layout without drawer_button
                            // yields null and is left unchanged.
                            ViewGroup imageWrapper = ((ViewGroup) getSupportActionBar().getCustomView().findViewById(R.id.drawer_button));
                            if(imageWrapper!=null){
                                for(int i =0; i< imageWrapper.getChildCount();i++){
                                    View v = imageWrapper.getChildAt(i);
                                    if(v instanceof ImageView){
                                        ((ImageView)v).setImageResource(R.drawable.icon_back);
                                        break;
                                    }
                                }
                                imageWrapper.setVisibility(View.VISIBLE);
                            }

                        }
                    });
        } else {
            // A null layout falls back to the default back-button bar, using the event's title.
            setupActionbar(event.title);
        }

        // The callback runs after either branch, so it receives the custom view that was just
        // installed.
        if (null != event.callback) {
            event.callback.onCreateView(getSupportActionBar().getCustomView());
        }
    }

    public void setupActionbar() {
        setupActionbar(mApplicationService.getAppName());
    }

    /**
     * Lint's SparseArray suggestion is suppressed because the actions are keyed by Integer view
     * ids in a Map, which is the type updateActionBar receives here.
     */
    @SuppressLint("UseSparseArrays")
    public void setupActionbar(String title) {

        Map<Integer, View.OnClickListener> actions = new HashMap<Integer, View.OnClickListener>();
        actions.put(R.id.back_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        updateActionBar(title, R.layout.actionbar_back, actions);
    }

    /**
     * Clears the smarttap actions, then finds the wrapper in this layout and hides it before
     * wiring the click, next and prev handlers. Any exception is logged and stops the remaining
     * wiring.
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

    /**
     * Modules drive the smarttap by firing these events; each observer forwards to the matching
     * base-class method.
     */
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
