/*
 * Subclass that wires MatchDrawerFragment's annotations. During onCreate it swaps in its own view
 * notifier and injects three service beans from the host activity. It inflates match_drawer when
 * the parent returns no view. Once the view exists, onViewChanged binds the pager and tabs,
 * attaches the undo and cast click handlers, and calls initView. updateStatistics and updateTrack
 * are re-routed through the UI-thread executor before the parent's logic runs. The builder makes a
 * fresh instance carrying its argument bundle.
 */
package com.zenvetec.snooker.gui.play;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.scorecast.ScoreCastService_;
import com.astuetz.PagerSlidingTabStrip;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchDrawerFragment_
    extends com.zenvetec.snooker.gui.play.MatchDrawerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Null before onCreateView and after onDestroyView; internalFindViewById then returns null for
     * every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView comes first, and the layout is inflated only if it returned
        // null. attachToRoot is false because the fragment manager adds the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.match_drawer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed view and the bound pager and tabs; they are bound again on the next
        // onViewCreated.
        contentView_ = null;
        pager = null;
        tabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // onCreate runs after the fragment is attached, so getActivity supplies the context for
        // the beans.
        busService = BusService_.getInstance_(getActivity());
        scoreCastService = ScoreCastService_.getInstance_(getActivity());
        matchService = MatchService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, so initView runs each time a new view is created for this
        // fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MatchDrawerFragment_.FragmentBuilder_ builder() {
        return new MatchDrawerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.drawer_pager));
        tabs = ((PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.drawer_tabs));
        {
            View view = hasViews.internalFindViewById(R.id.undo);
            // The buttons are optional; if the layout lacks an id, no handler is attached and no
            // error occurs.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MatchDrawerFragment_.this.onUndoButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cast);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MatchDrawerFragment_.this.onCastButton();
                    }

                }
                );
            }
        }
        initView();
    }

    @Override
    public void updateStatistics() {
        // The parent's method is wrapped in a task with an empty id and zero delay and handed to
        // the UI-thread executor, so its pager and fragment updates run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MatchDrawerFragment_.super.updateStatistics();
            }

        }
        , 0);
    }

    @Override
    public void updateTrack() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MatchDrawerFragment_.super.updateTrack();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MatchDrawerFragment_.FragmentBuilder_, MatchDrawerFragment>
    {


        @Override
        public MatchDrawerFragment build() {
            // Each call makes a new instance carrying the builder's argument bundle.
            MatchDrawerFragment_ fragment_ = new MatchDrawerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
