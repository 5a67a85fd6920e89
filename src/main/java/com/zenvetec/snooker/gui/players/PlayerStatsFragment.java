/*
 * Shows one player's shot statistics. init fills each TextView from the StatisticsM held in
 * statistics, computing success percentages, then shows either the statistics scroll view or the
 * more-stats panel depending on locked. Callers supply data through setStatistics and setLocked,
 * and neither setter refreshes the views, so a value set after init appears only on the next init
 * call. Tapping the more button opens the feature-locked dialog. The clear button asks for
 * confirmation, then deletes the player's statistics through PlayersService, reloads them and
 * calls init again.
 */
package com.zenvetec.snooker.gui.players;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.gui.iap.FeatureLockedDialogFragment_;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.PlayersService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.player_stats_fragment)
public class PlayerStatsFragment
    extends Fragment
{

    @ViewById(R.id.shots)
    TextView shots;
    @ViewById(R.id.average_break)
    TextView averageBreak;
    @ViewById(R.id.fouls)
    TextView fouls;

    @ViewById(R.id.pot_played)
    TextView potsPlayed;
    @ViewById(R.id.pot_played_success)
    TextView potsPlayedSuccess;
    @ViewById(R.id.pot_played_percent)
    TextView potsPlayedPercent;

    @ViewById(R.id.long_pot_played)
    TextView longPotsPlayed;
    @ViewById(R.id.long_pot_played_success)
    TextView longPotsPlayedSuccess;
    @ViewById(R.id.long_pot_played_percent)
    TextView longPotsPlayedPercent;

    @ViewById(R.id.snooker_played)
    TextView snookerPlayed;
    @ViewById(R.id.snooker_played_success)
    TextView snookerPlayedSuccess;
    @ViewById(R.id.snooker_played_percent)
    TextView snookerPlayedPercent;

    @ViewById(R.id.from_snooker_played)
    TextView fromSnookerPlayed;
    @ViewById(R.id.from_snooker_played_success)
    TextView fromSnookerPlayedSuccess;
    @ViewById(R.id.from_snooker_played_percent)
    TextView fromSnookerPlayedPercent;

    @ViewById(R.id.stats_more_container)
    LinearLayout statsMoreContainer;

    @ViewById(R.id.stats_container)
    ScrollView statsContainer;

    @Bean
    BusService busService;
    @Bean
    PlayersService playersService;
    @Bean
    ConfigService configService;

    /**
     * Restored from the saved Bundle on recreation, unlike locked, which lives only in memory and
     * starts as false.
     */
    @InstanceState
    StatisticsM statistics;
    private boolean locked;

    @Click(R.id.stats_more)
    public void onStatsMore() {
        DialogFragment lockedDialog = FeatureLockedDialogFragment_.builder().build();
        // Shown on this fragment's FragmentManager under the fixed tag "tag".
        lockedDialog.show(getFragmentManager(), "tag");
    }

    @Click(R.id.clear)
    public void onDeleteStats() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(R.string.player_stats_delete_confirm_text)
            .setTitle(R.string.player_stats_delete_confirm_title)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The player is read before deleteStats so it can be used to fetch fresh
                    // statistics afterwards. The new object replaces the deleted one and init
                    // redraws every value.
                    Player player = statistics.getPlayer();
                    playersService.deleteStats(statistics);

                    setStatistics(playersService.getStatisticsForPlayer(player));
                    init();
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @AfterViews
    public void init() {
        // With no statistics the text views keep whatever they showed, but the visibility switch
        // below is still applied.
        if (statistics != null) {
            Player player = statistics.getPlayer();

            shots.setText(statistics.getShots() + "");
            // String.format uses the default locale, so the decimal separator follows the device
            // settings; an average of 23.456 displays as 23.5.
            averageBreak.setText(String.format("%.1f", statistics.getAverageBreak()));
            fouls.setText(statistics.getFouls() + "");

            potsPlayed.setText(statistics.getPotPlayed() + "");
            potsPlayedSuccess.setText(statistics.getPotPlayedSuccess() + "");
            // The success ratio is guarded against division by zero. With 0 pots played it is 0,
            // and with 7 of 10 successful it is 0.7, shown below as (70.0%) because %% prints a
            // literal percent sign.
            float potSuccessPercent = statistics.getPotPlayed() == 0 ? 0 : ((float) statistics.getPotPlayedSuccess() / statistics.getPotPlayed());
            potsPlayedPercent.setText(String.format("(%.1f%%)", potSuccessPercent*100));

            longPotsPlayed.setText(statistics.getLongPotPlayed() + "");
            longPotsPlayedSuccess.setText(statistics.getLongPotPlayedSuccess() + "");
            // Same ratio-and-percent scheme as for pots; each of the four categories has its own
            // zero guard.
            float longSuccessPercent = statistics.getLongPotPlayed() == 0 ? 0 : ((float) statistics.getLongPotPlayedSuccess() / statistics.getLongPotPlayed());
            longPotsPlayedPercent.setText(String.format("(%.1f%%)", longSuccessPercent*100));

            snookerPlayed.setText(statistics.getSnookerPlayed() + "");
            snookerPlayedSuccess.setText(statistics.getSnookerPlayedSuccess() + "");
            float snookerSuccessPercent = statistics.getSnookerPlayed() == 0 ? 0 : ((float) statistics.getSnookerPlayedSuccess()/ statistics.getSnookerPlayed());
            snookerPlayedPercent.setText(String.format("(%.1f%%)", snookerSuccessPercent*100));

            fromSnookerPlayed.setText(statistics.getFromSnookerPlayed() + "");
            fromSnookerPlayedSuccess.setText(statistics.getFromSnookerSuccess() + "");
            float fromSnookerSuccessPercent = statistics.getFromSnookerPlayed() == 0 ? 0 : ((float) statistics.getFromSnookerSuccess() / statistics.getFromSnookerPlayed());
            fromSnookerPlayedPercent.setText(String.format("(%.1f%%)", fromSnookerSuccessPercent*100));
        }

        // Exactly one of the two containers is visible: locked hides the figures and shows the
        // more-stats panel instead.
        if (locked) {
            statsContainer.setVisibility(View.GONE);
            statsMoreContainer.setVisibility(View.VISIBLE);
        }else {
            statsContainer.setVisibility(View.VISIBLE);
            statsMoreContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Passing null makes init skip the text update on its next run.
     */
    public void setStatistics(StatisticsM statisticsForPlayer) {
        statistics = statisticsForPlayer;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }

}
