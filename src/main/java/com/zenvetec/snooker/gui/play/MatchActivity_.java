/*
 * Subclass that supplies the wiring MatchActivity's annotations call for. onCreate installs its
 * own view notifier, injects the four service beans, runs the parent's creation and then sets the
 * match_activity layout. Every setContentView overload fires the notifier, whose onViewChanged
 * callback binds the toolbar and PlayFragment and then calls afterViews. As a result, afterViews
 * runs inside onCreate, after the beans are set. The static intent factories return a builder that
 * launches this class from a context, a framework fragment or a support fragment.
 */
package com.zenvetec.snooker.gui.play;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchActivity_
    extends com.zenvetec.snooker.gui.play.MatchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so that init_ registers this activity on it.
        // The previous notifier is restored after the parent's onCreate, so the swap lasts only
        // for creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans are assigned before the parent's onCreate and before the layout is set, so
        // afterViews can use matchService and busService.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and therefore afterViews.
        setContentView(R.layout.match_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of the wrong type fails with ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        busService = BusService_.getInstance_(this);
        configService = ConfigService_.getInstance_(this);
        matchService = MatchService_.getInstance_(this);
        domainFactory = MobileDomainFactory_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content changes, so any later setContentView call also
        // rebinds the views and runs afterViews again.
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

    public static MatchActivity_.IntentBuilder_ intent(Context context) {
        return new MatchActivity_.IntentBuilder_(context);
    }

    public static MatchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MatchActivity_.IntentBuilder_(fragment);
    }

    public static MatchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MatchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.tool_bar));
        // The fragment is looked up only through the support fragment manager, by its layout id.
        playFragment = ((PlayFragment) findSupportFragmentById(R.id.playFragment));
        afterViews();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Keeps whichever fragment the builder was created from, so startForResult can launch through
     * that fragment and the result returns to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MatchActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MatchActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), MatchActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MatchActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Precedence is support fragment, then framework fragment, then an Activity context, then
         * any other context. The last case uses startActivity, so the request code is dropped and
         * no result comes back. Launch options are passed only from API level 16 (JELLY_BEAN) up,
         * except on the ActivityCompat path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returns a starter bound to the builder's context, whichever path launched the
            // screen.
            return new PostActivityStarter(context);
        }

    }

}
