/*
 * Shows a two-tab pager for the current match, with a frame track page and a statistics page, and
 * keeps both pages current as the match changes. setMatch stores the match, recomputes the
 * statistics and grows the pager from zero pages to two. The adapter creates both child fragments
 * lazily and hands each the match when it is first built. A bus listener reacts to pot, handicap,
 * take-off-reds and undo events by adjusting pot counters and refreshing both pages. initView must
 * have run before setMatch or any event, since those paths use the adapter and the tab strip.
 */
package com.zenvetec.snooker.gui.play;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.events.match.GrantHandicapEvent;
import com.zenvetec.snooker.events.match.MatchEvent;
import com.zenvetec.snooker.events.match.PotMatchEvent;
import com.zenvetec.snooker.events.match.TakeOffRedsEvent;
import com.zenvetec.snooker.events.match.UndoEvent;
import com.zenvetec.snooker.gui.matches.MatchStatisticsFragment;
import com.zenvetec.snooker.gui.matches.MatchStatisticsFragment_;
import com.zenvetec.snooker.services.BusService;
import com.cylarex.snooker.util.MatchStatistics;
import com.cylarex.snooker.util.MatchStatisticsProcessor;
import com.astuetz.PagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.match_right_panel)
public class MatchRightPanelFragment extends Fragment {

	@ViewById(R.id.right_panel_pager)
	ViewPager pager;
	@ViewById(R.id.right_panel_tabs)
	PagerSlidingTabStrip tabs;

	/**
	 * Replaced on every view creation, so the child fragments it caches are rebuilt each time as
	 * well.
	 */
	RightPanelPagerAdapter rightPanelMatchAdapter;

	private MatchModelM match;
	@Bean
	BusService busService;

    /**
     * Recomputed from the whole match on each refresh rather than updated step by step.
     */
    private MatchStatistics matchStatistics;

	/**
	 * Runs each time the view is recreated, so the adapter is replaced and the listener registered
	 * again on every view creation; onDestroy unregisters it.
	 */
	@AfterViews
	public void initView() {
		rightPanelMatchAdapter = new RightPanelPagerAdapter(getChildFragmentManager());
		pager.setAdapter(rightPanelMatchAdapter);
		tabs.setViewPager(pager);

        tabs.setIndicatorColorResource(R.color.white);
        tabs.setTextColorResource(R.color.white);

		busService.getMainBus().register(listener);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        busService.getMainBus().unregister(listener);
    }

    public void setMatch(MatchModelM match) {
        this.match = match;
        updateStatistics();
        // getCount depends on match, so this switches the pager from zero pages to two once a
        // match is set; the tab strip does not watch the adapter, so it is told too.
        rightPanelMatchAdapter.notifyDataSetChanged();
        tabs.notifyDataSetChanged();
    }

    @UiThread
    public void updateStatistics() {
        // Statistics are derived afresh from the full match, then pushed into the statistics page,
        // which getStatsFragment creates first if needed.
        matchStatistics = MatchStatisticsProcessor.calculateStatistics(match);
        rightPanelMatchAdapter.getStatsFragment().setMatchStatistics(matchStatistics);
        rightPanelMatchAdapter.getStatsFragment().update();
    }

    @UiThread
    public void updateTrack() {
        rightPanelMatchAdapter.getFrameTrackFragment().update();
    }

    /**
     * Calls straight through; the timing comes from the UI-thread dispatch of the overridden
     * updateStatistics.
     */
    public void delayedUpdateStatistics() {
        updateStatistics();
    }

    public void delayedUpdateTrack() {
        updateTrack();
    }

    public class RightPanelPagerAdapter extends FragmentPagerAdapter {
        FrameTrackFragment frameTrackFragment;
        MatchStatisticsFragment statsFragment;

        public RightPanelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount caps positions at 0 and 1, so the null return is reached only for positions
            // outside that range.
            switch (position) {
            case 0:
                return getFrameTrackFragment();
            case 1:
                return getStatsFragment();
            }
            return null;
        }

        public FrameTrackFragment getFrameTrackFragment() {
            // The match is passed on only at first creation; later setMatch calls on the panel do
            // not reach an existing child.
            if (frameTrackFragment == null) {
                frameTrackFragment = FrameTrackFragment_.builder().build();
                frameTrackFragment.setMatch(match);
            }
            return frameTrackFragment;
        }

        public MatchStatisticsFragment getStatsFragment() {
            if (statsFragment == null) {
                statsFragment = MatchStatisticsFragment_.builder().build();
                statsFragment.setMatch(match);
            }
            return statsFragment;
        }

        @Override
        public int getCount() {
            // A null match gives an empty pager, so no child fragment is requested until setMatch
            // runs.
            return match == null ? 0 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the statistics title.
            if (position == 0) {
                return getString(R.string.track);
            }
            return getString(R.string.statistics);
        }
    }

	/**
	 * Held in a field so the same instance is registered in initView and unregistered in
	 * onDestroy.
	 */
	Object listener = new Object() {
		@Subscribe
		public void onMatchEvent(final MatchEvent event) {
            if(event.getAction() == MatchEvent.Action.POT)
            {
                // A POT action on another event type returns early, skipping the page refreshes
                // too.
                if(!(event instanceof PotMatchEvent))
                    return;
                // A pot event with no ball counts as a failed attempt; player 0 updates the
                // "plus1" counters and any other player the "plus2" ones.
                if(((PotMatchEvent)event).getBall() != null) {
                    if (event.getPlayer() == 0) {
                        rightPanelMatchAdapter.getStatsFragment().stats_pots_played_success_plus1();
                    } else {
                        rightPanelMatchAdapter.getStatsFragment().stats_pots_played_success_plus2();
                    }
                } else {
                    if (event.getPlayer() == 0) {
                        rightPanelMatchAdapter.getStatsFragment().stats_pots_played_failed_plus1();
                    } else {
                        rightPanelMatchAdapter.getStatsFragment().stats_pots_played_failed_plus2();
                    }
                }
            }
            // Every MatchEvent that reaches here, whatever its action, refreshes both pages.
            delayedUpdateStatistics();
            delayedUpdateTrack();
		}

        @Subscribe
        public void onGrantHandicap(final GrantHandicapEvent event) {
            delayedUpdateStatistics();
            delayedUpdateTrack();
        }

        @Subscribe
        public void onTakeOffReds(final TakeOffRedsEvent event) {
            delayedUpdateStatistics();
            delayedUpdateTrack();
        }

        @Subscribe
        public void onUndoEvent(final UndoEvent event) {
            delayedUpdateStatistics();
            delayedUpdateTrack();
        }
	};

}
