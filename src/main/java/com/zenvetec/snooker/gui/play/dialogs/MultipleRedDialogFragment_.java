/*
 * Adds to the dialog fragment the setup it needs: onCreate fetches the bus service, onCreateView
 * keeps the parent's view so lookups by id work until onDestroyView, and onViewCreated signals
 * this fragment's notifier. The nested ContentView_ inflates the matchpopupreds layout into
 * itself. Its own notifier then calls onViewChanged, which binds the reds number picker and runs
 * the parent's init. A builder makes the fragment with an argument bundle.
 */
package com.zenvetec.snooker.gui.play.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.BusService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultipleRedDialogFragment_ extends MultipleRedDialogFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is the current one while init_ and the parent's onCreate run,
        // so any listener registered during those calls attaches to it; the previous notifier is
        // put back afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView, so callers must handle
        // a missing view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever the parent returns, including null, becomes the root for later lookups; nothing
        // is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        busService = BusService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MultipleRedDialogFragment>
    {


        @Override
        public MultipleRedDialogFragment build() {
            // The builder returns this subclass so the bus service is fetched in onCreate; args is
            // the bundle filled through the builder's methods.
            MultipleRedDialogFragment_ fragment_ = new MultipleRedDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public static final class ContentView_
        extends ContentView
        implements HasViews, OnViewChangedListener
    {

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
        private boolean alreadyInflated_ = false;

        public ContentView_(Context context) {
            super(context);
            init_();
        }

        public static ContentView build(Context context) {
            ContentView_ instance = new ContentView_(context);
            // A view built in code gets no framework onFinishInflate call, so it is made here to
            // inflate the layout and bind the picker.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // The flag keeps inflation to one pass even if onFinishInflate is called both by build
            // and by the framework.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.matchpopupreds, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Swaps in this view's notifier only long enough to register itself, so the
            // notifyViewChanged in onFinishInflate reaches onViewChanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends View> T internalFindViewById(int id) {
            return ((T) findViewById(id));
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            reds = ((NumberPicker) hasViews.internalFindViewById(R.id.reds));
            init();
        }

    }

}
