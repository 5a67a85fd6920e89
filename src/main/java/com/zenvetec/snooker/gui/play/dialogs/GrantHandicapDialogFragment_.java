/*
 * Holds two subclasses: the fragment subclass, created through builder, and ContentView_, the
 * concrete dialog body. The fragment part swaps in its own notifier around onCreate, keeps the
 * view from onCreateView for lookups and clears it in onDestroyView. ContentView_ registers itself
 * on its own notifier while it is constructed; build then calls onFinishInflate, which inflates
 * matchpopuphandicap once and notifies. onViewChanged then binds both radio buttons and the picker
 * and calls initView.
 */
package com.zenvetec.snooker.gui.play.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.zenvetec.snooker.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrantHandicapDialogFragment_
        extends GrantHandicapDialogFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ is empty because the fragment has no injected beans; the notifier stays current
        // while super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of failing when there is no view yet or it has already been
        // destroyed.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's UI comes from onCreateDialog, so this keeps whatever the inherited
        // onCreateView returns.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners registered while this notifier was current during onCreate are told here that
        // the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GrantHandicapDialogFragment> {

        @Override
        public GrantHandicapDialogFragment build() {
            GrantHandicapDialogFragment_ fragment_ = new GrantHandicapDialogFragment_();
            // Only builder arguments go into the Bundle; the names, the preselected player and the
            // callback must still be set on the returned instance.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    public final static class ContentView_
            extends ContentView
            implements HasViews, OnViewChangedListener {

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
        /**
         * Keeps onFinishInflate from running twice: build calls it, and a later call must not add
         * the layout's children again.
         */
        private boolean alreadyInflated_ = false;

        public ContentView_(Context context) {
            super(context);
            init_();
        }

        public static ContentView build(Context context) {
            ContentView_ instance = new ContentView_(context);
            // Without this call the three fields would stay null, because inflation and binding
            // happen only in onFinishInflate.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                // Inflates with this LinearLayout as parent, so the layout's children become its
                // children and findViewById can find them.
                inflate(getContext(), R.layout.matchpopuphandicap, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            // The registration goes to the current notifier, which at this moment is this view's
            // own.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends View> T internalFindViewById(int id) {
            return (T) findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            player1 = ((RadioButton) hasViews.internalFindViewById(R.id.handicap_player1));
            player2 = ((RadioButton) hasViews.internalFindViewById(R.id.handicap_player2));
            points = ((NumberPicker) hasViews.internalFindViewById(R.id.handicap_points));
            // initView runs only after all three fields are bound, since it configures points.
            initView();
        }

    }

}
