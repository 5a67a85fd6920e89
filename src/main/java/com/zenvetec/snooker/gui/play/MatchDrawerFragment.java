/*
 * Side panel of a match screen. When the layout has no embedded actions fragment, it builds a
 * three-page pager (actions, frame track, statistics) with white tabs; otherwise it runs in
 * multi-pane mode with no pager. It listens on the main bus for match, handicap, take-off-reds and
 * undo events. Each of these refreshes the statistics and track pages. Pot events in single-pane
 * mode also bump a success or failure counter for the player first. The undo button posts an
 * UndoEvent, which this fragment's own listener also receives. setMatch stores the match and
 * recomputes the statistics.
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
import com.zenvetec.snooker.gui.scorecast.ScorecastDialogFragment_;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.scorecast.ScoreCastService;
import com.cylarex.snooker.util.MatchStatistics;
import com.cylarex.snooker.util.MatchStatisticsProcessor;
import com.astuetz.PagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.match_drawer)
public class MatchDrawerFragment extends Fragment
{
    @ViewById(R.id.drawer_tabs) PagerSlidingTabStrip tabs;
    @ViewById(R.id.drawer_pager) ViewPager pager;

    @Bean MatchService matchService;
    @Bean BusService busService;
    @Bean ScoreCastService scoreCastService;

    /**
     * Last result of MatchStatisticsProcessor; it is replaced on every updateStatistics call that
     * gets past the guard.
     */
    private MatchStatistics matchStatistics;
    private MatchModelM match;

    /**
     * Non-null only when the layout embeds actions_fragment; isTablet uses this as its single-pane
     * versus multi-pane test.
     */
    MatchActionsFragment matchActionsFragment;

    MatchDrawerPagerAdapter matchDetailsPagerAdapter;
    /**
     * Creates each page fragment on first request and caches it, so repeated getItem calls and the
     * drawer's own update calls reach the same instance.
     */
    public class MatchDrawerPagerAdapter extends FragmentPagerAdapter
    {
        MatchActionsFragment matchActionsFragment;
        MatchStatisticsFragment statsFragment;
        FrameTrackFragment frameTrackFragment;

        public MatchDrawerPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Positions 0 to 2 match getCount; any other position yields null.
         */
        @Override public Fragment getItem(int i)
        {
            switch (i)
            {
                case 0:
                    return getMatchActionsFragment();
                case 1:
                    return getFrameTrackFragment();
                case 2:
                    return getStatsFragment();
                default:
                    return null;
            }
        }
        public MatchActionsFragment getMatchActionsFragment()
        {
            if (matchActionsFragment == null)
                matchActionsFragment = MatchActionsFragment_.builder().build();
            return matchActionsFragment;
        }
        /**
         * The drawer's match at the moment of first creation is passed in once; this method does
         * not pass on a match set later.
         */
        public FrameTrackFragment getFrameTrackFragment()
        {
            if (frameTrackFragment == null)
            {
                frameTrackFragment = FrameTrackFragment_.builder().build();
                frameTrackFragment.setMatch(match);
            }
            return frameTrackFragment;
        }
        public MatchStatisticsFragment getStatsFragment()
        {
            if (statsFragment == null)
            {
                statsFragment = MatchStatisticsFragment_.builder().build();
                statsFragment.setMatch(match);
            }
            return statsFragment;
        }


        /**
         * Any position other than 0 or 1 gets the statistics title.
         */
        @Override public CharSequence getPageTitle(int position)
        {
            if (position == 0)
                return getString(R.string.drawer_actions);
            else if (position == 1)
                return getString(R.string.track);
            else
                return getString(R.string.statistics);
        }

        @Override public int getCount()
        {
            return 3;
        }

    }

    @Click(R.id.undo) void onUndoButton()
    {
        busService.getMainBus().post(new UndoEvent());
    }

    @Click(R.id.cast) void onCastButton()
    {
        // Shown on the fragment manager under the fixed tag "tag".
        ScorecastDialogFragment_.builder().build().show(getFragmentManager(), "tag");
    }


    @AfterViews
    public void initView()
    {
        // The lookup is among child fragments only; a null result means single-pane mode.
        matchActionsFragment = (MatchActionsFragment)getChildFragmentManager().findFragmentById(R.id.actions_fragment);

        if (!isTablet())
        {
            matchDetailsPagerAdapter = new MatchDrawerPagerAdapter(getChildFragmentManager());
            pager.setAdapter(matchDetailsPagerAdapter);
            // A limit of 3 keeps all pages alive, so updates reach the track and statistics pages
            // even when they are off screen.
            pager.setOffscreenPageLimit(3);
            tabs.setViewPager(pager);
            tabs.setIndicatorColorResource(R.color.white);
            tabs.setTextColorResource(R.color.white);
        }

        // Registered once the views are bound and unregistered in onDestroy.
        busService.getMainBus().register(listener);
    }

    public void setMatch(MatchModelM match)
    {
        this.match = match;

        updateStatistics();

        // The adapter exists only in single-pane mode.
        if (matchDetailsPagerAdapter != null) matchDetailsPagerAdapter.notifyDataSetChanged();
    }

    @UiThread
    public void updateStatistics()
    {
        // Nothing is computed until a match is set, nor in multi-pane mode, where no adapter exists.
        if (this.match == null || matchDetailsPagerAdapter == null) return;
        // Statistics are recomputed from the whole match each time, not patched incrementally.
        this.matchStatistics = MatchStatisticsProcessor.calculateStatistics(this.match);
        // getStatsFragment creates the page if the pager has not requested it yet, so the
        // statistics land on the cached instance either way.
        matchDetailsPagerAdapter.getStatsFragment().setMatchStatistics(this.matchStatistics);
        matchDetailsPagerAdapter.getStatsFragment().update();
    }

    @UiThread
    public void updateTrack()
    {
        // In multi-pane mode no track page exists here, so nothing is refreshed.
        if (matchDetailsPagerAdapter == null) return;
        matchDetailsPagerAdapter.getFrameTrackFragment().update();
    }

    /**
     * Calls straight through; any move to the UI thread comes from how updateStatistics is run,
     * not from this method.
     */
    public void delayedUpdateStatistics()
    {
        updateStatistics();
    }
    public void delayedUpdateTrack()
    {
        updateTrack();
    }



    Object listener = new Object()
    {
        @Subscribe public void onMatchEvent(MatchEvent me)
        {
            // In multi-pane mode a pot event returns here, which also skips the refreshes below.
            // Otherwise a non-null ball counts as a success and a null ball as a failure; player 0
            // updates the first player's counters and any other value updates the second's. A full
            // recompute follows.
            if (me instanceof PotMatchEvent)
            {
                PotMatchEvent potEvent = (PotMatchEvent)me;
                if (isTablet()) return;
                if (potEvent.getBall() != null)
                {
                    if (me.getPlayer() == 0)
                        matchDetailsPagerAdapter.getStatsFragment().stats_pots_played_success_plus1();
                    else
                        matchDetailsPagerAdapter.getStatsFragment().stats_pots_played_success_plus2();
                }
                else
                {
                    if (me.getPlayer() == 0)
                        matchDetailsPagerAdapter.getStatsFragment().stats_pots_played_failed_plus1();
                    else
                        matchDetailsPagerAdapter.getStatsFragment().stats_pots_played_failed_plus2();
                }
            }
            delayedUpdateStatistics();
            delayedUpdateTrack();
        }

        @Subscribe public void onGrantHandicap(GrantHandicapEvent event)
        {
            delayedUpdateStatistics();
            delayedUpdateTrack();
        }
        @Subscribe public void onTakeOffReds(TakeOffRedsEvent event)
        {
            delayedUpdateStatistics();
            delayedUpdateTrack();
        }
        @Subscribe public void onUndoEvent(UndoEvent event)
        {
            delayedUpdateStatistics();
            delayedUpdateTrack();
        }

    };

    /**
     * Returns true if the actions fragment is part of this layout (multi-pane mode).
     */
    private boolean isTablet()
    {
        return matchActionsFragment != null;
    }
    public MatchActionsFragment getMatchActionsFragment()
    {
        if (isTablet())
            return matchActionsFragment;
        // In single-pane mode this creates the page on demand, so it returns a fragment even
        // before the pager shows it.
        return matchDetailsPagerAdapter.getMatchActionsFragment();
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, so the listener stays live while
        // the view is torn down.
        busService.getMainBus().unregister(listener);
    }

}
