/*
 * Shows match statistics for two players and lets the user adjust advanced per-player counters
 * with plus and minus buttons. The counters cover pots, long pots, safeties, snookers and
 * from-snooker shots, each split into successful and failed. Each button applies its change to the
 * match's per-player statistics first; only when that returns true does it apply the same change
 * to the player's overall statistics record, save both through MatchService and redraw the
 * advanced rows. A bus listener adds fouls and break points from match events to the player
 * records while editing is enabled. Callers set the match, the match statistics and the edit mode
 * before the views are bound, because init reads them to load player records, set button
 * visibility and fill the views.
 */
package com.zenvetec.snooker.gui.matches;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.events.match.BreakCompletedMatchEvent;
import com.zenvetec.snooker.events.match.FoulMatchEvent;
import com.zenvetec.snooker.events.match.PotMatchEvent;
import com.zenvetec.snooker.gui.iap.FeatureLockedDialogFragment_;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.util.Feature;
import com.cylarex.snooker.model.Player;
import com.cylarex.snooker.util.MatchStatistics;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings( "ALL" )
@EFragment( R.layout.match_statistics_fragment )
public class MatchStatisticsFragment extends Fragment {

    public static final String EXTRA_ID_KEY = "matchId";

    @Bean
    PlayersService playersService;

    @Bean
    MatchService matchService;

    @Bean
    ConfigService configService;

    @Bean
    BusService busService;

    /**
     * The match being shown, set through setMatch; it supplies the scores, both players and the
     * per-match statistics the buttons edit, and it survives recreation as instance state.
     */
    @InstanceState
    MatchModelM match;

    @InstanceState
    StatisticsM statistics;

    /**
     * Aggregate figures (pots, points, fouls, breaks) shown in the upper block; set through
     * setMatchStatistics, and update draws nothing while it is null.
     */
    @InstanceState
    MatchStatistics matchStatistics;

    /**
     * Upper block of read-only figures: fields ending in 1 belong to player one and those ending
     * in 2 to player two, filled by update from match scores and matchStatistics.
     */
    @ViewById
    TextView matchStatisticsScore1;

    @ViewById
    TextView matchStatisticsPots1;

    @ViewById
    TextView matchStatisticsPoints1;

    @ViewById
    TextView matchStatisticsFauls1;

    @ViewById
    TextView matchStatisticsFaulPoints1;

    @ViewById
    TextView matchStatisticsHighestBreak1;

    @ViewById
    TextView matchStatisticsBreaksMore201;

    @ViewById
    TextView matchStatisticsBreaksMore501;

    @ViewById
    TextView matchStatisticsBreaksMore1001;

    @ViewById
    TextView matchStatisticsScore2;

    @ViewById
    TextView matchStatisticsPots2;

    @ViewById
    TextView matchStatisticsPoints2;

    @ViewById
    TextView matchStatisticsFauls2;

    @ViewById
    TextView matchStatisticsFaulPoints2;

    @ViewById
    TextView matchStatisticsHighestBreak2;

    @ViewById
    TextView matchStatisticsBreaksMore202;

    @ViewById
    TextView matchStatisticsBreaksMore502;

    @ViewById
    TextView matchStatisticsBreaksMore1002;

    @Click
    public void stats_pots_played_failed_plus1() {
        // The match-level counter decides whether the change happens; when it returns false
        // nothing is saved and the player's overall record is left untouched, so the two records
        // move together.
        if (match.getStatistics1().addPotsFailed(1)) {
            matchService.saveStatistics(match.getStatistics1());
            // The player-level call's return value is ignored: once the match record has accepted
            // the change, the overall record gets the same delta and is saved whatever it reports.
            // This relies on player1Stats having been loaded in init.
            getPlayer1Stats().addPotsFailed(1);
            matchService.saveStatistics(getPlayer1Stats());
            // Redraws only the advanced rows, since none of the figures in the upper block depend
            // on these counters.
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_pots_played_failed_minus1() {
        // Same path with -1; whether a decrement below some floor is refused is up to the
        // statistics class, and a refusal here skips both saves.
        if (match.getStatistics1().addPotsFailed(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addPotsFailed(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_pots_played_failed_plus2() {
        // Player two variant: it reads match.getStatistics2() and player2Stats instead of the
        // player-one pair.
        if (match.getStatistics2().addPotsFailed(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addPotsFailed(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_pots_played_failed_minus2() {
        if (match.getStatistics2().addPotsFailed(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addPotsFailed(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_pots_played_success_plus1() {
        // Successful pots: updateAdvancedStats shows this count directly, while the failed figure
        // is shown as played minus successful.
        if (match.getStatistics1().addPotsSuccessful(1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addPotsSuccessful(1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_pots_played_success_minus1() {
        if (match.getStatistics1().addPotsSuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addPotsSuccessful(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_pots_played_success_plus2() {
        if (match.getStatistics2().addPotsSuccessful(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addPotsSuccessful(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_pots_played_success_minus2() {
        if (match.getStatistics2().addPotsSuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addPotsSuccessful(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_long_pots_played_failed_plus1() {
        // Long pots follow the same accept-then-mirror-then-save order as ordinary pots.
        if (match.getStatistics1().addLongPotsFailed(1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addLongPotsFailed(1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_long_pots_played_failed_minus1() {
        if (match.getStatistics1().addLongPotsFailed(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addLongPotsFailed(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_long_pots_played_failed_plus2() {
        if (match.getStatistics2().addLongPotsFailed(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addLongPotsFailed(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_long_pots_played_failed_minus2() {
        if (match.getStatistics2().addLongPotsFailed(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addLongPotsFailed(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_long_pots_played_success_plus1() {
        if (match.getStatistics1().addLongPotsSuccessful(1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addLongPotsSuccessful(1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_long_pots_played_success_minus1() {
        if (match.getStatistics1().addLongPotsSuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addLongPotsSuccessful(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_long_pots_played_success_plus2() {
        if (match.getStatistics2().addLongPotsSuccessful(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addLongPotsSuccessful(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_long_pots_played_success_minus2() {
        if (match.getStatistics2().addLongPotsSuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addLongPotsSuccessful(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_safety_played_failed_plus1() {
        // Safety counters; note that updateAdvancedStats reads them through getSafetyPlayed and
        // getSafetySuccess.
        if (match.getStatistics1().addSafetyFailed(1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addSafetyFailed(1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_safety_played_failed_minus1() {
        if (match.getStatistics1().addSafetyFailed(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addSafetyFailed(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_safety_played_failed_plus2() {
        if (match.getStatistics2().addSafetyFailed(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addSafetyFailed(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_safety_played_failed_minus2() {
        if (match.getStatistics2().addSafetyFailed(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addSafetyFailed(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_safety_played_success_plus1() {
        if (match.getStatistics1().addSafetySuccessful(1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addSafetySuccessful(1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_safety_played_success_minus1() {
        if (match.getStatistics1().addSafetySuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addSafetySuccessful(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_safety_played_success_plus2() {
        if (match.getStatistics2().addSafetySuccessful(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addSafetySuccessful(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_safety_played_success_minus2() {
        if (match.getStatistics2().addSafetySuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addSafetySuccessful(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_snooker_played_failed_plus1() {
        // Snooker counters, shown through getSnookerPlayed and getSnookerPlayedSuccess.
        if (match.getStatistics1().addSnookerPlayedFailed(1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addSnookerPlayedFailed(1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_snooker_played_failed_minus1() {
        if (match.getStatistics1().addSnookerPlayedFailed(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addSnookerPlayedFailed(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_snooker_played_failed_plus2() {
        if (match.getStatistics2().addSnookerPlayedFailed(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addSnookerPlayedFailed(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_snooker_played_failed_minus2() {
        if (match.getStatistics2().addSnookerPlayedFailed(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addSnookerPlayedFailed(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_snooker_played_success_plus1() {
        if (match.getStatistics1().addSnookerPlayedSuccessful(1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addSnookerPlayedSuccessful(1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_snooker_played_success_minus1() {
        if (match.getStatistics1().addSnookerPlayedSuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addSnookerPlayedSuccessful(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_snooker_played_success_plus2() {
        if (match.getStatistics2().addSnookerPlayedSuccessful(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addSnookerPlayedSuccessful(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_snooker_played_success_minus2() {
        if (match.getStatistics2().addSnookerPlayedSuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addSnookerPlayedSuccessful(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_from_snooker_played_failed_plus1() {
        // From-snooker counters, shown through getFromSnookerPlayed and getFromSnookerSuccess.
        if (match.getStatistics1().addFromSnookerPlayedFailed(1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addFromSnookerPlayedFailed(1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_from_snooker_played_failed_minus1() {
        if (match.getStatistics1().addFromSnookerPlayedFailed(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addFromSnookerPlayedFailed(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_from_snooker_played_failed_plus2() {
        if (match.getStatistics2().addFromSnookerPlayedFailed(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addFromSnookerPlayedFailed(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_from_snooker_played_failed_minus2() {
        if (match.getStatistics2().addFromSnookerPlayedFailed(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addFromSnookerPlayedFailed(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_from_snooker_played_success_plus1() {
        if (match.getStatistics1().addFromSnookerPlayedSuccessful(1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addFromSnookerPlayedSuccessful(1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_from_snooker_played_success_minus1() {
        if (match.getStatistics1().addFromSnookerPlayedSuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics1());
            getPlayer1Stats().addFromSnookerPlayedSuccessful(-1);
            matchService.saveStatistics(getPlayer1Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_from_snooker_played_success_plus2() {
        if (match.getStatistics2().addFromSnookerPlayedSuccessful(1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addFromSnookerPlayedSuccessful(1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    @Click
    public void stats_from_snooker_played_success_minus2() {
        if (match.getStatistics2().addFromSnookerPlayedSuccessful(-1)) {
            matchService.saveStatistics(match.getStatistics2());
            getPlayer2Stats().addFromSnookerPlayedSuccessful(-1);
            matchService.saveStatistics(getPlayer2Stats());
            updateAdvancedStats();
        }
    }

    /**
     * Value labels of the advanced panel, one success and one failed label per counter for each
     * player, all written by updateAdvancedStats.
     */
    @ViewById
    TextView stats_pots_played_success1;
    @ViewById
    TextView stats_pots_played_failed1;
    @ViewById
    TextView stats_long_pots_played_success1;
    @ViewById
    TextView stats_long_pots_played_failed1;
    @ViewById
    TextView stats_safety_played_success1;
    @ViewById
    TextView stats_safety_played_failed1;
    @ViewById
    TextView stats_snooker_played_success1;
    @ViewById
    TextView stats_snooker_played_failed1;
    @ViewById
    TextView stats_from_snooker_played_success1;
    @ViewById
    TextView stats_from_snooker_played_failed1;

    @ViewById
    TextView stats_pots_played_success2;
    @ViewById
    TextView stats_pots_played_failed2;
    @ViewById
    TextView stats_long_pots_played_success2;
    @ViewById
    TextView stats_long_pots_played_failed2;
    @ViewById
    TextView stats_safety_played_success2;
    @ViewById
    TextView stats_safety_played_failed2;
    @ViewById
    TextView stats_snooker_played_success2;
    @ViewById
    TextView stats_snooker_played_failed2;
    @ViewById
    TextView stats_from_snooker_played_success2;
    @ViewById
    TextView stats_from_snooker_played_failed2;


    /**
     * Ids of all 40 plus and minus buttons: 10 counters times 2 directions times 2 players. init
     * hides or shows every one of them according to editEnabled, so a new counter button must be
     * listed here too or it stays visible when editing is off.
     */
    int[] buttons = new int[] {
            R.id.stats_pots_played_failed_plus1,
            R.id.stats_pots_played_failed_minus1,
            R.id.stats_pots_played_failed_plus2,
            R.id.stats_pots_played_failed_minus2,

            R.id.stats_pots_played_success_plus1,
            R.id.stats_pots_played_success_minus1,
            R.id.stats_pots_played_success_plus2,
            R.id.stats_pots_played_success_minus2,

            R.id.stats_long_pots_played_failed_plus1,
            R.id.stats_long_pots_played_failed_minus1,
            R.id.stats_long_pots_played_failed_plus2,
            R.id.stats_long_pots_played_failed_minus2,

            R.id.stats_long_pots_played_success_plus1,
            R.id.stats_long_pots_played_success_minus1,
            R.id.stats_long_pots_played_success_plus2,
            R.id.stats_long_pots_played_success_minus2,

            R.id.stats_safety_played_failed_plus1,
            R.id.stats_safety_played_failed_minus1,
            R.id.stats_safety_played_failed_plus2,
            R.id.stats_safety_played_failed_minus2,

            R.id.stats_safety_played_success_plus1,
            R.id.stats_safety_played_success_minus1,
            R.id.stats_safety_played_success_plus2,
            R.id.stats_safety_played_success_minus2,


            R.id.stats_snooker_played_failed_plus1,
            R.id.stats_snooker_played_failed_minus1,
            R.id.stats_snooker_played_failed_plus2,
            R.id.stats_snooker_played_failed_minus2,

            R.id.stats_snooker_played_success_plus1,
            R.id.stats_snooker_played_success_minus1,
            R.id.stats_snooker_played_success_plus2,
            R.id.stats_snooker_played_success_minus2,


            R.id.stats_from_snooker_played_failed_plus1,
            R.id.stats_from_snooker_played_failed_minus1,
            R.id.stats_from_snooker_played_failed_plus2,
            R.id.stats_from_snooker_played_failed_minus2,

            R.id.stats_from_snooker_played_success_plus1,
            R.id.stats_from_snooker_played_success_minus1,
            R.id.stats_from_snooker_played_success_plus2,
            R.id.stats_from_snooker_played_success_minus2
    };

    /**
     * Overall statistics records for each player, loaded by init from PlayersService and kept only
     * in memory; the click handlers and the bus listener both write to them.
     */
    private StatisticsM player1Stats;
    private StatisticsM player2Stats;
    /**
     * Starts as true; it is read by init for button visibility and by each listener method on
     * every event, so setEditEnabled(false) must be called before the views are bound for the
     * buttons to be hidden.
     */
    private boolean editEnabled = true;

    Object listener = new Object() {
        @Subscribe
        @SuppressWarnings( "UnusedDeclaration" )
        public void onFoul(FoulMatchEvent evt) {
            // With editing off, match events leave the player records alone, so they change only
            // while the fragment is in edit mode.
            if (!editEnabled) {
                return;
            }
            // The event's player index is 0 for player one and 1 for player two; any other value
            // matches no case and the event is ignored.
            switch (evt.getPlayer()) {
                case 0:
                    // Events can arrive before init has loaded the records or when no match was
                    // set; in that case the event is dropped instead of being counted later.
                    if (getPlayer1Stats() == null) {
                        break;
                    }
                    // Adds one foul per event, then saves the record straight away, so every foul
                    // is written separately.
                    getPlayer1Stats().addFoul(1);
                    matchService.saveStatistics(getPlayer1Stats());
                    break;
                case 1:
                    if (getPlayer2Stats() == null) {
                        break;
                    }
                    getPlayer2Stats().addFoul(1);
                    matchService.saveStatistics(getPlayer2Stats());
                    break;
            }
        }

        @Subscribe
        @SuppressWarnings( "UnusedDeclaration" )
        public void onPot(PotMatchEvent evt) {
            if (!editEnabled) {
                return;
            }

            // Unlike the foul and break handlers, this one adds nothing to the record and only
            // saves the current player statistics for the player who potted.
            switch (evt.getPlayer()) {
                case 0:
                    if (getPlayer1Stats() == null) {
                        break;
                    }
                    matchService.saveStatistics(getPlayer1Stats());
                    break;
                case 1:
                    if (getPlayer2Stats() == null) {
                        break;
                    }
                    matchService.saveStatistics(getPlayer2Stats());
                    break;
            }
        }

        @Subscribe
        @SuppressWarnings( "UnusedDeclaration" )
        public void onBreakCompleted(BreakCompletedMatchEvent evt) {
            if (!editEnabled) {
                return;
            }

            switch (evt.getPlayer()) {
                case 0:
                    if (getPlayer1Stats() == null) {
                        break;
                    }
                    // The break's point total goes to addBreak as a whole; what the record derives
                    // from it, such as a highest break, is handled inside StatisticsM.
                    getPlayer1Stats().addBreak(evt.getPoints());
                    matchService.saveStatistics(getPlayer1Stats());
                    break;
                case 1:
                    if (getPlayer2Stats() == null) {
                        break;
                    }
                    getPlayer2Stats().addBreak(evt.getPoints());
                    matchService.saveStatistics(getPlayer2Stats());
                    break;
            }
        }
    };

    /**
     * Runs once the views are bound, after the caller's setters when those were called before the
     * fragment was attached.
     */
    @AfterViews
    public void init() {
        // getView() is usable here because @AfterViews runs after the layout is inflated; each id
        // in buttons must exist in the layout or findViewById returns null.
        for (int i : buttons) {
            getView().findViewById(i).setVisibility(editEnabled ? View.VISIBLE : View.GONE);
        }
        // Player statistics are loaded only if not already held and a match is set (none when it
        // could not be opened). They are not saved as instance state, so after the fragment is
        // recreated they are loaded again from the players service.
        if (player1Stats == null && match != null) {
            // The players service looks the record up by the match's player.
            player1Stats = playersService.getStatisticsForPlayer(match.getPlayer1());
        }
        if (player2Stats == null && match != null) {
            player2Stats = playersService.getStatisticsForPlayer(match.getPlayer2());
        }
        // Fills both blocks; update returns early if the match or match statistics were never set.
        update();
        // Shows either the advanced panel or its unlock button; this runs on every view creation,
        // so a change of app mode takes effect the next time the views are built or when a caller
        // invokes it.
        updateAppMode();
    }

    /**
     * Runs once per fragment instance after the beans are injected, before any views exist, so
     * events can arrive while the view fields are still null; the listener does not touch views.
     */
    @AfterInject
    public void afterInject() {
        busService.getMainBus().register(listener);
    }

    /**
     * Only stores the match; the screen changes on the next update call or view creation, and init
     * uses it to load the player records.
     */
    public void setMatch(MatchModelM matchM) {
        this.match = matchM;
    }

    /**
     * Public entry point for callers to refresh the screen after the match or its statistics
     * change.
     */
    public void update() {
        // matchStatisticsScore1 being null means the views are not bound yet, which makes it safe
        // to call before onCreateView; the whole refresh is skipped in that case.
        if (match == null || matchStatistics == null || matchStatisticsScore1 == null) {
            return;
        }
        // Number fields are turned into text by concatenating an empty string, which gives their
        // decimal form, for example 57 shows as "57".
        matchStatisticsScore1.setText(match.getResult1M() + "");
        matchStatisticsPots1.setText(matchStatistics.getPlayer(Player.ONE).getPots() + "");
        matchStatisticsPoints1.setText(matchStatistics.getPlayer(Player.ONE).getPoints() + "");
        matchStatisticsFauls1.setText(matchStatistics.getPlayer(Player.ONE).getFauls() + "");
        matchStatisticsFaulPoints1.setText(matchStatistics.getPlayer(Player.ONE).getFaulPoints() + "");
        matchStatisticsHighestBreak1.setText(matchStatistics.getPlayer(Player.ONE).getHighestBreak() + "");
        matchStatisticsBreaksMore201.setText(matchStatistics.getPlayer(Player.ONE).getBreaksMore20() + "");
        matchStatisticsBreaksMore501.setText(matchStatistics.getPlayer(Player.ONE).getBreaksMore50() + "");
        matchStatisticsBreaksMore1001.setText(matchStatistics.getPlayer(Player.ONE).getBreaksMore100() + "");

        matchStatisticsScore2.setText(match.getResult2M() + "");
        matchStatisticsPots2.setText(matchStatistics.getPlayer(Player.TWO).getPots() + "");
        matchStatisticsPoints2.setText(matchStatistics.getPlayer(Player.TWO).getPoints() + "");
        matchStatisticsFauls2.setText(matchStatistics.getPlayer(Player.TWO).getFauls() + "");
        matchStatisticsFaulPoints2.setText(matchStatistics.getPlayer(Player.TWO).getFaulPoints() + "");
        matchStatisticsHighestBreak2.setText(matchStatistics.getPlayer(Player.TWO).getHighestBreak() + "");
        matchStatisticsBreaksMore202.setText(matchStatistics.getPlayer(Player.TWO).getBreaksMore20() + "");
        matchStatisticsBreaksMore502.setText(matchStatistics.getPlayer(Player.TWO).getBreaksMore50() + "");
        matchStatisticsBreaksMore1002.setText(matchStatistics.getPlayer(Player.TWO).getBreaksMore100() + "");

        // Ends with the advanced rows so that a single update call refreshes both blocks.
        updateAdvancedStats();
    }

    /**
     * Reads the per-match records from the match, not the player-level records, so the panel shows
     * this match's counts only.
     */
    private void updateAdvancedStats() {
        // Uses the same guard as update, so it also does nothing until the views are bound and
        // both the match and matchStatistics are set.
        if (match == null || matchStatistics == null || matchStatisticsScore1 == null) {
            return;
        }

        stats_pots_played_success1.setText(match.getStatistics1().getPotPlayedSuccess() + "");
        stats_pots_played_success2.setText(match.getStatistics2().getPotPlayedSuccess() + "");
        // Failed is derived rather than stored: played minus successful. For example 7 pots played
        // with 5 successful shows 2 in the failed label.
        stats_pots_played_failed1.setText((match.getStatistics1().getPotPlayed() - match.getStatistics1().getPotPlayedSuccess()) + "");
        stats_pots_played_failed2.setText((match.getStatistics2().getPotPlayed() - match.getStatistics2().getPotPlayedSuccess()) + "");

        stats_long_pots_played_success1.setText(match.getStatistics1().getLongPotPlayedSuccess() + "");
        stats_long_pots_played_success2.setText(match.getStatistics2().getLongPotPlayedSuccess() + "");
        stats_long_pots_played_failed1.setText((match.getStatistics1().getLongPotPlayed() - match.getStatistics1().getLongPotPlayedSuccess()) + "");
        stats_long_pots_played_failed2.setText((match.getStatistics2().getLongPotPlayed() - match.getStatistics2().getLongPotPlayedSuccess()) + "");

        stats_snooker_played_success1.setText(match.getStatistics1().getSnookerPlayedSuccess() + "");
        stats_snooker_played_success2.setText(match.getStatistics2().getSnookerPlayedSuccess() + "");
        stats_snooker_played_failed1.setText((match.getStatistics1().getSnookerPlayed() - match.getStatistics1().getSnookerPlayedSuccess()) + "");
        stats_snooker_played_failed2.setText((match.getStatistics2().getSnookerPlayed() - match.getStatistics2().getSnookerPlayedSuccess()) + "");

        stats_from_snooker_played_success1.setText(match.getStatistics1().getFromSnookerSuccess() + "");
        stats_from_snooker_played_success2.setText(match.getStatistics2().getFromSnookerSuccess() + "");
        stats_from_snooker_played_failed1.setText((match.getStatistics1().getFromSnookerPlayed() - match.getStatistics1().getFromSnookerSuccess()) + "");
        stats_from_snooker_played_failed2.setText((match.getStatistics2().getFromSnookerPlayed() - match.getStatistics2().getFromSnookerSuccess()) + "");

        stats_safety_played_success1.setText(match.getStatistics1().getSafetySuccess() + "");
        stats_safety_played_success2.setText(match.getStatistics2().getSafetySuccess() + "");
        stats_safety_played_failed1.setText((match.getStatistics1().getSafetyPlayed() - match.getStatistics1().getSafetySuccess()) + "");
        stats_safety_played_failed2.setText((match.getStatistics2().getSafetyPlayed() - match.getStatistics2().getSafetySuccess()) + "");
    }

    /**
     * Stored only; it is saved as instance state and is drawn on the next update.
     */
    public void setMatchStatistics(MatchStatistics matchStatistics) {
        this.matchStatistics = matchStatistics;
    }

    /**
     * Affects button visibility only when init runs afterwards, but the listener checks it on
     * every event, so it takes effect for events immediately.
     */
    public void setEditEnabled(boolean enabled) {
        this.editEnabled = enabled;
    }

    /**
     * Null until init has loaded the record, and null as well when no match was set.
     */
    public StatisticsM getPlayer1Stats() {
        return player1Stats;
    }

    public StatisticsM getPlayer2Stats() {
        return player2Stats;
    }

    /**
     * Replaces the injected bean; every later save from the click handlers and the listener goes
     * through the given instance.
     */
    public void setMatchService(MatchService matchService) {
        this.matchService = matchService;
    }

    @ViewById( R.id.stats_advanced )
    LinearLayout statsAdvanced;

    @ViewById( R.id.stats_advanced_unlock )
    Button statsAdvancedUnlock;

    /**
     * Swaps between the advanced panel and its unlock button; exactly one of the two is visible
     * after each call.
     */
    public void updateAppMode() {
        // configService decides the mode; only ADVANCED_MATCH_STATS is checked here.
        if (configService.getAppMode().hasFeature(Feature.ADVANCED_MATCH_STATS)) {
            statsAdvanced.setVisibility(View.VISIBLE);
            statsAdvancedUnlock.setVisibility(View.GONE);
        } else {
            statsAdvanced.setVisibility(View.GONE);
            statsAdvancedUnlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the feature-locked dialog through its generated builder, using this fragment's
     * fragment manager.
     */
    @Click( R.id.stats_advanced_unlock )
    public void onAdvancedUnlock() {
        FeatureLockedDialogFragment_.builder().build().show(getFragmentManager(), "");
    }

    /**
     * Undoes the registration from afterInject; without it the bus would keep a reference to the
     * listener and keep saving statistics after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, so events delivered during the parent's teardown can
        // still reach the listener.
        busService.getMainBus().unregister(listener);
    }
}
