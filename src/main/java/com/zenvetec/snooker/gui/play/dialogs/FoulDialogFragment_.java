/*
 * Subclasses that wire the foul dialog to its views. The fragment subclass keeps the root view it
 * creates and answers view lookups from it, and its builder returns this subclass with the
 * collected arguments. ContentView_ inflates the foul layout into itself once, and its notifier
 * then calls onViewChanged, which fills redsPicker and points and runs initView. ContentView_ has
 * to be created through build, because build is what triggers the inflation.
 */
package com.zenvetec.snooker.gui.play.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zenvetec.snooker.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoulDialogFragment_
        extends FoulDialogFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ runs, so any listener registered
        // there attaches to it, then restores the previous notifier; init_ registers nothing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, when no root view is
        // held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root view so later lookups return null instead of reaching into a destroyed
        // view.
        this.contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the listeners on this fragment's notifier once its view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FoulDialogFragment> {

        @Override
        public FoulDialogFragment build() {
            FoulDialogFragment_ fragment_ = new FoulDialogFragment_();
            // The instance is this subclass, so the lifecycle hooks above run, and args holds
            // whatever the builder collected.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    public final static class ContentView_
            extends ContentView
            implements HasViews, OnViewChangedListener {

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
        private boolean alreadyInflated_ = false;

        public ContentView_(Context context) {
            super(context);
            init_();
        }

        public static ContentView build(Context context) {
            ContentView_ instance = new ContentView_(context);
            // The view is created in code rather than inflated from XML, so onFinishInflate is
            // called by hand to inflate the layout and bind the views.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // Guard so that a second onFinishInflate call does not inflate the layout again and
            // add duplicate children.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.matchpopupfaul, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Briefly makes this view's notifier current so that registerOnViewChangedListener
            // attaches this view to it, then restores the previous notifier.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
            redsPicker = ((NumberPicker) hasViews.internalFindViewById(R.id.faul_reds));
            {
                // Missing option views are skipped, so points can hold fewer than four entries;
                // the order foul_4 to foul_7 is what the counting in onPointsClicked relies on.
                List<LinearLayout> _points = new ArrayList<LinearLayout>();
                LinearLayout view4 = ((LinearLayout) hasViews.internalFindViewById(R.id.foul_4));
                LinearLayout view5 = ((LinearLayout) hasViews.internalFindViewById(R.id.foul_5));
                LinearLayout view6 = ((LinearLayout) hasViews.internalFindViewById(R.id.foul_6));
                LinearLayout view7 = ((LinearLayout) hasViews.internalFindViewById(R.id.foul_7));
                if (view4 != null) {
                    _points.add(view4);
                }
                if (view5 != null) {
                    _points.add(view5);
                }
                if (view6 != null) {
                    _points.add(view6);
                }
                if (view7 != null) {
                    _points.add(view7);
                }
                points = _points;
            }
            // Runs after the fields are set, because initView sets up redsPicker and adds touch
            // listeners to points.
            initView();
        }

    }

}
