/*
 * Supplies the pages of a player screen: details, the player's matches and statistics, with titles
 * taken from string resources. getItem builds each page fragment on first request, caches it in a
 * field, and hands it the current player or statistics on every request. The setters store new
 * data, call notifyDataSetChanged so the pager re-reads the count, and push the data into any
 * fragment already built. The count depends on both the player and the stats mode, so no page
 * appears until setPlayer receives a non-null player.
 */
package com.zenvetec.snooker.gui.players.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.gui.matches.MatchesListFragment;
import com.zenvetec.snooker.gui.matches.MatchesListFragment_;
import com.zenvetec.snooker.gui.players.PlayerDetailsFragment;
import com.zenvetec.snooker.gui.players.PlayerDetailsFragment_;
import com.zenvetec.snooker.gui.players.PlayerStatsFragment;
import com.zenvetec.snooker.gui.players.PlayerStatsFragment_;

public class PlayerDetailsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * FULL and TAB_ONLY both show the statistics page, and TAB_ONLY also builds it locked; NONE
     * drops it, leaving two pages.
     */
    public static enum StatsMode {
        FULL, TAB_ONLY, NONE
    }

    Player player;
    /**
     * With a player set, this default gives three pages until setStatsMode changes it.
     */
    StatsMode statsMode = StatsMode.FULL;
    private StatisticsM statistics;
    private final Context context;

    /**
     * The cached pages are reused by getItem, and the setters update them in place.
     */
    private PlayerDetailsFragment playerDetailsFragment;
    private MatchesListFragment matchesListFragment;
    private PlayerStatsFragment playerStatsFragment;

    public PlayerDetailsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (playerDetailsFragment == null) {
                playerDetailsFragment = PlayerDetailsFragment_.builder().build();
            }
            playerDetailsFragment.setPlayer(player);
            return playerDetailsFragment;
        } else if (position == 1) {
            if (matchesListFragment == null) {
                matchesListFragment = MatchesListFragment_.builder().build();
            }
            matchesListFragment.setByPlayerMode(player);
            return matchesListFragment;
        } else if (position == 2) {
            if (playerStatsFragment == null) {
                playerStatsFragment = PlayerStatsFragment_.builder().build();
                // The lock is applied only when the stats fragment is first built, so a later
                // setStatsMode does not re-lock or unlock an existing page.
                playerStatsFragment.setLocked(statsMode == StatsMode.TAB_ONLY);
            }
            playerStatsFragment.setStatistics(statistics);
            return playerStatsFragment;
        }
        // Positions past 2 get null; getCount never returns more than 3.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0 ) {
            return context.getString(R.string.details);
        } else if (position == 1) {
            return context.getString(R.string.player_matches_played);
        } else if (position == 2) {
            return context.getString(R.string.statistics);
        }
        return "";
    }

    @Override
    public int getCount() {
        // Examples: no player gives 0; a player with FULL or TAB_ONLY gives 3; a player with NONE
        // gives 2.
        if (player == null) {
            return 0;
        } else if (statsMode == StatsMode.FULL || statsMode == StatsMode.TAB_ONLY) {
            return 3;
        } else {
            return 2;
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
        notifyDataSetChanged();
        // The notification does not rebuild fragments that already exist, so the new player is
        // passed to them directly.
        if (playerDetailsFragment != null) {
            playerDetailsFragment.setPlayer(player);
        }
        if (matchesListFragment != null) {
            matchesListFragment.setByPlayerMode(player);
        }
    }

    public void setPlayerStatistics(StatisticsM statistics) {
        this.statistics = statistics;
        notifyDataSetChanged();
        // An existing stats page is refreshed in place, just as in setPlayer.
        if (playerStatsFragment != null) {
            playerStatsFragment.setStatistics(statistics);
        }
    }

    public void setStatsMode(StatsMode statsMode) {
        this.statsMode = statsMode;
        // Only the page count changes; an existing stats fragment keeps its lock state.
        notifyDataSetChanged();
    }
}
