/*
 * Shows a player's name, age and highest break above a tabbed pager of details. After the views
 * are bound it loads the player's statistics, decides whether the player is the app owner, picks
 * the adapter's stats mode from the app mode features, restores the last tab for non-owners and
 * registers on the main bus. updateView pushes the player and statistics into the header and
 * adapter, and runs only once views and player are both set. When the bus reports this player
 * deleted, the fragment removes itself on tablets or goes back on phones.
 */
package com.zenvetec.snooker.gui.players;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.gui.common.ViewStateHelper;
import com.zenvetec.snooker.gui.menu.MenuActivity;
import com.zenvetec.snooker.gui.players.adapters.PlayerDetailsPagerAdapter;
import com.zenvetec.snooker.gui.players.adapters.PlayerDetailsPagerAdapter.StatsMode;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.PlayersService.DataChangedEvent;
import com.zenvetec.snooker.services.util.Feature;
import com.astuetz.PagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.player_overal_fragment)
public class PlayerOveralFragment extends Fragment
{

    public static final String EXTRA_ID_KEY = "playerId";

    @ViewById(R.id.player_name)
    TextView playerName;

    @ViewById(R.id.highest_break)
    TextView highestBreak;

    @ViewById(R.id.age)
    TextView age;

    @Bean
    BusService busService;

    @ViewById
    ViewPager pager;

    @Bean
    ViewStateHelper viewStateHelper;

    @Bean
    PlayersService playersService;

    @ViewById
    PagerSlidingTabStrip tabs;

    PlayerDetailsPagerAdapter playerDetailsPagerAdapter;

    @Bean
    ConfigService configService;

    /**
     * Kept across recreation, but recomputed in initView whenever a player is known.
     */
    @InstanceState
    StatisticsM statistics;

    /**
     * Only ever set to true, never back to false, so ownership persists through recreation.
     */
    @InstanceState
    boolean isAppOwner = false;

    @AfterViews
    public void initView() {
        if (player != null) {
            statistics = playersService.getStatisticsForPlayer(player);
        }
        // The adapter outlives a destroyed view as long as the fragment instance does.
        if (playerDetailsPagerAdapter == null) {
            playerDetailsPagerAdapter = new PlayerDetailsPagerAdapter(getChildFragmentManager(), getContext());
        }
        pager.setAdapter(playerDetailsPagerAdapter);
        // Known before the stats mode and the remembered tab below; no owner or no player is no
        // owner.
        Player appOwner = configService.getAppOwner();
        // A missing owner or missing player leaves the flag as it was.
        isAppOwner |= appOwner != null && player != null && appOwner.getId().equals(player.getId());
        // STATS_FOR_EVERYONE gives FULL to all; otherwise the owner gets FULL with STATS_FOR_OWNER
        // and TAB_ONLY without it, other players get TAB_ONLY with STATS_FOR_OWNER and NONE
        // without.
        if(configService.getAppMode().hasFeature(Feature.STATS_FOR_EVERYONE)) {
            playerDetailsPagerAdapter.setStatsMode(StatsMode.FULL);
        } else if(isAppOwner) {
            if(configService.getAppMode().hasFeature(Feature.STATS_FOR_OWNER)) {
                playerDetailsPagerAdapter.setStatsMode(StatsMode.FULL);
            } else {
                playerDetailsPagerAdapter.setStatsMode(StatsMode.TAB_ONLY);
            }
        } else if(configService.getAppMode().hasFeature(Feature.STATS_FOR_OWNER)) {
            playerDetailsPagerAdapter.setStatsMode(StatsMode.TAB_ONLY);
        } else {
            playerDetailsPagerAdapter.setStatsMode(StatsMode.NONE);
        }
        // Only non-owners reopen on the remembered tab.
        if (!isAppOwner) {
            pager.setCurrentItem(viewStateHelper.getLastPlayerPagerState());
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Tab changes made while viewing the owner do not alter the remembered tab.
                if (!isAppOwner) viewStateHelper.setLastPlayerPagerState(position);
            }

        });
        tabs.setViewPager(pager);
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setTextColorResource(R.color.white);
        tabs.setIndicatorHeight(10);
        // Needs the adapter and tabs set up, so it runs after them.
        updateView();
        busService.getMainBus().register(eventListener);
    }

    @InstanceState
    Player player;

    /**
     * May be called before injection or view binding; statistics are then skipped, updateView
     * returns early, and initView finishes the work.
     */
    public void setPlayer(Player player) {
        this.player = player;
        if (playersService != null) {
            statistics = playersService.getStatisticsForPlayer(player);
        }
        updateView();
    }

    private void updateView() {
        // A null age view means the views are not bound yet.
        if (age == null || player == null) return;
        Player appOwner = configService.getAppOwner();
        if (appOwner != null && appOwner.getId().equals(player.getId())) {
            isAppOwner = true;
        }
        age.setText(""+ getPlayerAge(player.getBirthDate()));
        highestBreak.setText(""+player.getBestBreak());
        playerName.setText(player.getName() + " " + player.getSurname());
        playerDetailsPagerAdapter.setPlayer(player);
        playerDetailsPagerAdapter.setPlayerStatistics(statistics);
        tabs.notifyDataSetChanged();
    }

    /**
     * The year difference drops by one if the birthday hasn't come this year: born month 5 day 15
     * and checked on month 5 day 14, twenty years later, gives 20 - 1 = 19.
     */
    private static int getPlayerAge(Date birthDate) {
        Calendar dateOfBirth = Calendar.getInstance();
        dateOfBirth.setTime(birthDate);

        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);

        if ( today.get(Calendar.MONTH) < dateOfBirth.get(Calendar.MONTH)) {
            age--;
        } else if ( today.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dateOfBirth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }

        return age;
    }

    public Object eventListener = new Object(){

        @Subscribe
        public void onPlayerDataChanged(DataChangedEvent event) {
            // Only a deletion of the shown player acts; player must be set when events arrive.
            if ((event.isDeleted()) && (event.getId() == player.getId().longValue())) {
                // On tablets the fragment sits beside others, so it removes itself; on phones it
                // leaves through back navigation.
                if (MenuActivity.isTablet) {
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .remove(PlayerOveralFragment.this)
                            .commit();
                } else {
                    getActivity().onBackPressed();
                }
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        busService.getMainBus().unregister(eventListener);
    }
}
