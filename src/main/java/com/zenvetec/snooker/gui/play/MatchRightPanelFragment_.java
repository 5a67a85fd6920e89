/*
 * Wires the fragment's views and bus service, and queues both page refreshes onto the UI thread.
 * In onCreate it swaps in its own view-change notifier while init_ registers with it, then
 * restores the previous one. onViewCreated fires that notifier, which calls onViewChanged to look
 * up the pager and tab strip and then run initView. onDestroyView drops the view references, and
 * the nested builder creates instances carrying the builder's arguments.
 */
package com.zenvetec.snooker.gui.play;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.BusService_;
import com.astuetz.PagerSlidingTabStrip;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchRightPanelFragment_
    extends MatchRightPanelFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ land on this fragment's own
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked" ,
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups return null outside that
        // window.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates with attachToRoot false because the fragment manager attaches the returned
            // view itself.
            contentView_ = inflater.inflate(R.layout.match_right_panel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding a destroyed view hierarchy until the next
        // onCreateView.
        contentView_ = null;
        pager = null;
        tabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the bus field before super.onCreate runs, so it is set by the time initView
        // registers the listener.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.right_panel_pager));
        tabs = ((PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.right_panel_tabs));
        // Runs on each view creation, after the pager and tabs are bound.
        initView();
    }

    @Override
    public void updateStatistics() {
        // Posts the base refresh to the UI thread with zero delay, whichever thread the bus event
        // arrived on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MatchRightPanelFragment_.super.updateStatistics();
            }

        }
        , 0L);
    }

    @Override
    public void updateTrack() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MatchRightPanelFragment_.super.updateTrack();
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MatchRightPanelFragment>
    {


        @Override
        public MatchRightPanelFragment build() {
            MatchRightPanelFragment_ fragment_ = new MatchRightPanelFragment_();
            // Carries over any arguments put on the builder.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
