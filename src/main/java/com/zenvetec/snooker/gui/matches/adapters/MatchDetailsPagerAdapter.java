/*
 * Supplies the three pages of a match detail pager: details at position 0, statistics at 1 and the
 * frame track at any other position. setMatch stores the match, computes its statistics once and
 * notifies the pager, and getCount returns 0 until a match is set. getItem builds a new fragment
 * for each page and keeps a reference to the latest one. updateAfterChange uses those references
 * to push a changed match and fresh statistics into pages already built and refresh them.
 */
package com.zenvetec.snooker.gui.matches.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.gui.matches.MatchDetailsFragment;
import com.zenvetec.snooker.gui.matches.MatchDetailsFragment_;
import com.zenvetec.snooker.gui.matches.MatchStatisticsFragment;
import com.zenvetec.snooker.gui.matches.MatchStatisticsFragment_;
import com.zenvetec.snooker.gui.play.FrameTrackFragment;
import com.zenvetec.snooker.gui.play.FrameTrackFragment_;
import com.cylarex.snooker.util.MatchStatistics;
import com.cylarex.snooker.util.MatchStatisticsProcessor;

/**
 * The type Match details pager adapter.
 */
public class MatchDetailsPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Used only to resolve page titles from string resources.
     */
    private final Context context;
    /**
     * The Match.
     */
    MatchModelM match;
    /**
     * The Fragment details.
     */
    MatchDetailsFragment fragmentDetails;
    /**
     * The Fragment statistics.
     */
    MatchStatisticsFragment fragmentStatistics;
    /**
     * The Fragment track.
     */
    FrameTrackFragment fragmentTrack;
    /**
     * The Statistics.
     */
    private MatchStatistics statistics;


    /**
     * Instantiates a new Match details pager adapter.
     *
     * @param fm the fm
     */
    public MatchDetailsPagerAdapter(FragmentManager fm, Context context)
    {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The pager can call this again for a page it destroyed; each call replaces the stored
        // reference with the new instance.
        if (position == 0)
        {
            fragmentDetails = MatchDetailsFragment_.builder().build();
            fragmentDetails.setMatch(match);
            fragmentDetails.setStatistics(statistics);
            return fragmentDetails;
        } else if (position == 1)
        {
            fragmentStatistics = MatchStatisticsFragment_.builder().build();
            fragmentStatistics.setMatch(match);
            fragmentStatistics.setMatchStatistics(statistics);
            // The statistics page is shown read-only in this pager.
            fragmentStatistics.setEditEnabled(false);
            return fragmentStatistics;
        } else
        {
            fragmentTrack = FrameTrackFragment_.builder().build();
            fragmentTrack.setMatch(match);
            return fragmentTrack;
        }
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        if (position == 0)
        {
            return context.getString(R.string.details);
        } else if (position == 1)
        {
            return context.getString(R.string.statistics);
        }
        return context.getString(R.string.track);
    }

    @Override
    public int getCount()
    {
        // With no match the pager is empty, so getItem is not asked for pages that would receive a
        // null match.
        return match == null ? 0 : 3;
    }

    /**
     * Sets match.
     *
     * @param match the match
     */
    public void setMatch(MatchModelM match)
    {
        this.match = match;
        // Statistics are computed once here and shared by the details and statistics pages.
        this.statistics= MatchStatisticsProcessor.calculateStatistics(match);
        notifyDataSetChanged();
    }


    /**
     * Update after change.
     *
     * @param match the match
     */
    public void updateAfterChange(MatchModelM match)
    {
        // setMatch recomputes the statistics first, so the fragments below receive statistics that
        // match the new match.
        setMatch(match);
        // Null checks skip pages not yet created; getItem gives those pages the new match when it
        // builds them.
        if (fragmentDetails != null)
        {
            fragmentDetails.setMatch(match);
            fragmentDetails.setStatistics(statistics);
            fragmentDetails.update();
        }
        if (fragmentStatistics != null)
        {
            fragmentStatistics.setMatch(match);
            fragmentStatistics.setMatchStatistics(statistics);
            fragmentStatistics.update();
        }
        if (fragmentTrack != null)
        {
            fragmentTrack.setMatch(match);
            fragmentTrack.update();
        }
    }



}
