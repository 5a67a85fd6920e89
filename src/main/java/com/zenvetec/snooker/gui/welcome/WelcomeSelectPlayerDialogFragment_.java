/*
 * Subclasses that wire WelcomeSelectPlayerDialogFragment and its ContentView into the annotation
 * framework. The fragment part injects the BusService in onCreate and tracks the content view
 * between onCreateView and onDestroyView. Its nested builder creates the fragment with any
 * collected arguments. ContentView_ inflates its layout into itself, binds the views and click
 * handlers, finds the PlayerEditFragment and then runs init. It also replaces show with a version
 * that waits 400 ms on a background thread before expanding on the UI thread.
 */
package com.zenvetec.snooker.gui.welcome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.gui.players.PlayerEditFragment;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.PlayersService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeSelectPlayerDialogFragment_
    extends WelcomeSelectPlayerDialogFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier around init_ and super.onCreate. Here init_ only
        // injects the bus service and registers no listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The content view is null outside the span between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps whatever view the base class returns. The dialog content itself is built in
        // onCreateDialog.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Uses the hosting activity as the context, so the injection depends on the fragment being
        // attached when onCreate runs.
        busService = BusService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WelcomeSelectPlayerDialogFragment_.FragmentBuilder_ builder() {
        return new WelcomeSelectPlayerDialogFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WelcomeSelectPlayerDialogFragment_.FragmentBuilder_, WelcomeSelectPlayerDialogFragment>
    {


        @Override
        public WelcomeSelectPlayerDialogFragment build() {
            WelcomeSelectPlayerDialogFragment_ fragment_ = new WelcomeSelectPlayerDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public final static class ContentView_
        extends ContentView
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        /**
         * Registers for view changes and injects PlayersService at construction, before any
         * inflation, so that init can query the players.
         */
        public ContentView_(Context context) {
            super(context);
            init_();
        }

        /**
         * The view is built in code, not from XML, so onFinishInflate is called by hand to inflate
         * the layout and run the wiring.
         */
        public static WelcomeSelectPlayerDialogFragment.ContentView build(Context context) {
            WelcomeSelectPlayerDialogFragment_.ContentView_ instance = new WelcomeSelectPlayerDialogFragment_.ContentView_(context);
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // Guards against inflating twice, for example if the framework also calls
            // onFinishInflate because this view was itself inflated from XML.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                // Inflates welcome_select_player with this view as the root, so the layout's
                // children become children of this LinearLayout and findViewById can reach them.
                inflate(getContext(), R.layout.welcome_select_player, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // The swap makes registerOnViewChangedListener attach this view to its own notifier,
            // not to a notifier some other component has installed.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            playersService = PlayersService_.getInstance_(getContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            // Searches only this view and its children.
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            selectPlayerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.selectPlayerContainer));
            newPlayerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.newPlayerContainer));
            player = ((Spinner) hasViews.internalFindViewById(R.id.player));
            toggleSelectPlayer = ((Button) hasViews.internalFindViewById(R.id.toggle_select_player));
            {
                // The add toggle has no field, so its view is looked up only to attach the click
                // handler. If the view is missing, no handler is set.
                View view = hasViews.internalFindViewById(R.id.toggle_add_player);
                if (view!= null) {
                    view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            ContentView_.this.onToggleAddPlayer();
                        }

                    }
                    );
                }
            }
            if (toggleSelectPlayer!= null) {
                toggleSelectPlayer.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ContentView_.this.onToggleSelectPlayer();
                    }

                }
                );
            }
            // The edit form is a fragment declared in the layout, found through the activity's
            // support fragment manager. A context that is not a FragmentActivity yields null.
            playerEditFragment = ((PlayerEditFragment) findSupportFragmentById(R.id.edit_player));
            // init runs last, after every field it uses has been bound.
            init();
        }

        private Fragment findSupportFragmentById(int id) {
            if (!(getContext() instanceof FragmentActivity)) {
                return null;
            }
            return ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(id);
        }

        @Override
        public void show(final View v) {
            // Waits 400 ms on the background executor, then posts the base show to the UI thread,
            // since the animation is started on the UI thread.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 400, "") {


                @Override
                public void execute() {
                    try {
                        UiThreadExecutor.runTask("", new Runnable() {


                            @Override
                            public void run() {
                                ContentView_.super.show(v);
                            }

                        }
                        , 0);
                    } catch (Throwable e) {
                        // Errors from posting the task go to the default uncaught exception
                        // handler, so they are not lost on the background thread.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
            );
        }

    }

}
