/*
 * Supplies the runtime wiring for ScorecastDialogFragment and its ContentView in the
 * AndroidAnnotations way: it fetches services, looks up views by id, attaches click listeners, and
 * moves annotated methods onto the right thread. The fragment part keeps the view from
 * onCreateView, so lookups return null outside that view's lifetime, and it offers a builder that
 * passes arguments on. ContentView_ inflates score_cast_popup into itself once; its notifier then
 * calls onViewChanged, which binds the fields and listeners and finally calls init. updateLink is
 * posted to the UI thread, and show is posted there too after a 400 ms background wait.
 */
package com.zenvetec.snooker.gui.scorecast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.scorecast.ScoreCastService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScorecastDialogFragment_
        extends ScorecastDialogFragment
        implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in around init_ and super.onCreate, so any
        // listener registered meanwhile attaches to it. The previous notifier is restored
        // afterwards so that nested setups stay separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Nothing needs setting up here: the fragment has no injected fields or arguments.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null while no view exists, that is, before onCreateView or after
        // onDestroyView.
        return (contentView_ == null)?null:contentView_.<T>findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment supplies no layout, so this is typically null and lookups return null;
        // the dialog body is wired by ContentView_ instead.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field makes later lookups return null instead of views from a destroyed
        // layout.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ScorecastDialogFragment_.FragmentBuilder_ builder() {
        return new ScorecastDialogFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ScorecastDialogFragment_.FragmentBuilder_, ScorecastDialogFragment>
    {


        @Override
        public ScorecastDialogFragment build() {
            ScorecastDialogFragment_ fragment_ = new ScorecastDialogFragment_();
            // Whatever arguments the builder collected become the new fragment's arguments bundle.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    public static final class ContentView_
            extends ContentView
            implements HasViews, OnViewChangedListener
    {

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
        /**
         * This guard stops a second inflation, since onFinishInflate is called both by build and
         * by the framework when the view comes from XML.
         */
        private boolean alreadyInflated_ = false;

        public ContentView_(Context context) {
            super(context);
            init_();
        }

        public static ContentView build(Context context) {
            ContentView_ instance = new ContentView_(context);
            // A view created in code gets no onFinishInflate from the framework, so build calls it
            // to inflate the layout and trigger the wiring.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                // The layout is inflated with this LinearLayout as its parent; the notification
                // that follows lets onViewChanged find the new children.
                inflate(getContext(), R.layout.score_cast_popup, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // With this view's notifier swapped in, registerOnViewChangedListener attaches to it
            // rather than to whichever notifier was current; the old one is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            // The services are fetched in the constructor, before inflation, so they are set when
            // init uses them.
            busService = BusService_.getInstance_(getContext());
            scoreCastService = ScoreCastService_.getInstance_(getContext());
            configService = ConfigService_.getInstance_(getContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            // The search covers this view's own children, which the inflated layout has filled in.
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // Each field is looked up by id; an id missing from the layout leaves its field null,
            // and the null checks below then skip its listener.
            link = ((TextView) hasViews.internalFindViewById(R.id.score_cast_link));
            spinner = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
            trialContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.trial_container));
            errorContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.error_container));
            iapContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.iap_container));
            scoreCastContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.score_cast_link_container));
            buyShortButton = ((Button) hasViews.internalFindViewById(R.id.buy_score_casting_short));
            buyLongButton = ((Button) hasViews.internalFindViewById(R.id.buy_score_casting_long));
            aSwitch = ((Switch) hasViews.internalFindViewById(R.id.screen_cast_switch));
            screenCastUnlockedFor = ((TextView) hasViews.internalFindViewById(R.id.screen_cast_unlocked_for));
            View view_start_trial_button = hasViews.internalFindViewById(R.id.start_trial_button);
            View view_retry = hasViews.internalFindViewById(R.id.retry);
            View view_score_cast_link_share = hasViews.internalFindViewById(R.id.score_cast_link_share);

            if (view_start_trial_button!= null) {
                view_start_trial_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentView_.this.startTrial(((Button) view));
                    }
                });
            }
            if (view_retry!= null) {
                view_retry.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentView_.this.retryAfterError(((Button) view));
                    }
                });
            }
            // The switch gets a click listener, not a checked-change listener, so startCasting
            // runs only on user taps and not when updateLink calls setChecked.
            if (aSwitch!= null) {
                aSwitch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentView_.this.startCasting(((Switch) view));
                    }
                });
            }
            if (buyShortButton!= null) {
                buyShortButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentView_.this.buyShort(((Button) view));
                    }
                });
            }
            if (buyLongButton!= null) {
                buyLongButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentView_.this.buyLong(((Button) view));
                    }
                });
            }
            // Tapping the link text and tapping the share view both lead to shareLink.
            if (link!= null) {
                link.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentView_.this.onLink(view);
                    }
                });
            }
            if (view_score_cast_link_share!= null) {
                view_score_cast_link_share.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentView_.this.onLinkShare(view);
                    }
                });
            }
            // init runs last, after every field is bound, because it uses spinner and the
            // containers and registers on the bus.
            init();
        }

        @Override
        void updateLink() {
            // Posting through UiThreadExecutor lets calls made from bus events on any thread
            // update the views on the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ContentView_.super.updateLink();
                }
            }, 0L);
        }

        @Override
        public void show(final View v) {
            // The task waits 400 ms on the background executor, then posts the base show to the UI
            // thread.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 400L, "") {
                @Override
                public void execute() {
                    try {
                        UiThreadExecutor.runTask("", new Runnable() {
                            @Override
                            public void run() {
                                ContentView_.super.show(v);
                            }
                        }, 0L);
                    } catch (Throwable e) {
                        // Any failure while posting is handed to the default uncaught exception
                        // handler rather than being swallowed.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
        }

    }
}
