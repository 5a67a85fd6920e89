/*
 * Final subclass of MenuActivity that fills its inherited service fields, binds its views and
 * keeps its state across recreation. During onCreate it installs its own OnViewChangedNotifier, so
 * both this activity and the MenuAdapter_ created in init_ register on it. setContentView then
 * notifies every registered listener, which looks up the toolbar, list and text views and runs
 * init(). currentMenuItem is kept through the instance-state bundle, and delayedPopulateContent
 * waits 300 ms before running the superclass method on the UI thread. IntentBuilder_ starts this
 * activity from a context or from either kind of fragment.
 */
package com.zenvetec.snooker.gui.menu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication_;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.PlayersService_;
import com.zenvetec.snooker.services.ReportingService_;
import com.zenvetec.snooker.services.TrainingDefinitionService_;
import com.zenvetec.snooker.services.util.MigrationService_;
import com.zenvetec.snooker.util.SnookerHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuActivity_
    extends MenuActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this activity; listeners registered while it is the current notifier are told
     * whenever any setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters: this notifier must be current before init_, so
        // registrations made there land on it, and the previous notifier is restored afterwards so
        // later registrations elsewhere do not attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged here and in the
        // adapter; only at this point do the view fields and the adapter's menuItems get values.
        setContentView(R.layout.menu_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast where the caller's target type decides T, so an id of the wrong view type
        // fails with ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        snookerApplication = SnookerApplication_.getInstance();
        // Each getInstance_ call builds a new adapter with this activity as its Context.
        mAdapter = MenuAdapter_.getInstance_(this);
        migrationService = MigrationService_.getInstance_(this);
        busService = BusService_.getInstance_(this);
        configService = ConfigService_.getInstance_(this);
        playersService = PlayersService_.getInstance_(this);
        trainingDefinitionService = TrainingDefinitionService_.getInstance_(this);
        matchService = MatchService_.getInstance_(this);
        reportingService = ReportingService_.getInstance_(this);
        snookerHelper = SnookerHelper_.getInstance_(this);
        // State is restored before afterInject, so that method already sees the saved
        // currentMenuItem; on a first launch the bundle is null and the field keeps its default.
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the content view runs the view lookups and init()
        // again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MenuActivity_.IntentBuilder_ intent(Context context) {
        return new MenuActivity_.IntentBuilder_(context);
    }

    public static MenuActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MenuActivity_.IntentBuilder_(fragment);
    }

    public static MenuActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MenuActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout yields null here rather than an exception.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.tool_bar));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.RecyclerView));
        menuName = ((TextView) hasViews.internalFindViewById(R.id.name));
        menuPackage = ((TextView) hasViews.internalFindViewById(R.id.package_name));
        // Runs after all four view fields are assigned, so init() can use them.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Uses the same key that restoreSavedInstanceState_ reads; MenuItem is an enum and
        // therefore serializable.
        savedInstanceState.putSerializable("currentMenuItem", currentMenuItem);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // A bundle without this key gives null, which then overwrites the field.
        currentMenuItem = ((MenuItem) savedInstanceState.getSerializable("currentMenuItem"));
    }

    @Override
    public void delayedPopulateContent(final MenuItem menuItem) {
        // Task with an empty id and serial, delayed 300 ms on the background executor; its only
        // work is to hand the call back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300L, "") {


            public void execute() {
                try {
                    UiThreadExecutor.runTask("", new Runnable() {


                        public void run() {
                            // Calls MenuActivity's implementation rather than this override, so
                            // the delay is applied once instead of rescheduling forever.
                            MenuActivity_.super.delayedPopulateContent(menuItem);
                        }

                    }, 0L);
                } catch (Throwable e) {
                    // Any throwable from scheduling goes to the default uncaught handler instead
                    // of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder whose intent targets MenuActivity_; the constructor used decides which object
     * startForResult launches from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MenuActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MenuActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), MenuActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MenuActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then the context; a fragment
            // launch delivers the result to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Start options are passed only on API 16 and above, where the three-argument
                    // overload exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context has no result channel, so requestCode is dropped
                        // and a plain start is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the builder's context, whichever launch path was taken.
            return new PostActivityStarter(context);
        }

    }

}
