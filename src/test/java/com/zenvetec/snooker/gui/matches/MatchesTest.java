/*
 * Robolectric tests of the matches list and a match's details. They cover newest-first order, the
 * details, statistics and track tabs of a completed match, resuming a left match with its details
 * and row following the save, deleting with confirmation together with the dependent rows, and a
 * player's matches tab. Before each test Ann is made owner, Bob is added and the menu is started.
 * leftMatch and completedMatch play real matches through the match screen, so every row comes from
 * the app's own saving. Helpers read each row as the text its views show, and db() opens a new
 * session so that checks read the stored rows.
 */
package com.zenvetec.snooker.gui.matches;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.zenvetec.snooker.AppTest;
import com.zenvetec.snooker.R;
import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.domain.DaoSession;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.gui.menu.MenuActivity_;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.gui.play.MatchActivity_;
import com.zenvetec.snooker.gui.menu.StartMatchFragment;
import com.zenvetec.snooker.services.MatchService_;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MatchesTest extends AppTest {

    /**
     * Both matches are played during the test, so each row's date is today in the default locale's
     * long format.
     */
    private static final String TODAY = DateFormat.getDateInstance(DateFormat.LONG).format(new Date());
    /**
     * Rows read player 1, score, player 2 and date. The bracketed number is the frame count:
     * startMatch index 0 gives 1 frame and index 1 gives 3.
     */
    private static final String LEFT = "Ann Lee 0 (1) 0 Bob Roe " + TODAY, COMPLETED = "Ann Lee 2 (3) 0 Bob Roe " + TODAY;

    private MenuActivity_ menu;

    @Before
    public void annAndBob() {
        owner("Ann", "Lee");
        player("Bob", "Roe");
        menu = startMenu();
    }

    @Test
    public void theListShowsEveryMatchNewestFirstAndPlusOpensNewMatch() {
        leftMatch();
        completedMatch();
        choose(menu, MenuItem.MATCHES);
        // The completed match was played after the left one, so newest first puts it on top.
        assertEquals(Arrays.asList(COMPLETED, LEFT), rows((ListView) menu.findViewById(R.id.list)));
        click(menu.findViewById(R.id.add_button));
        assertTrue(content() instanceof StartMatchFragment);
    }

    @Test
    public void detailsStatisticsAndTrackOfACompletedMatch() {
        completedMatch();
        openMatch(menu, 0);
        assertEquals("Ann Lee 2 (3) 0 Bob Roe", text(menu, R.id.player1) + " " + text(menu, R.id.score) + " " + text(menu, R.id.player2));
        assertEquals(TODAY, text(menu, R.id.date));
        assertEquals(menu.getString(R.string.match_status_completed), text(menu, R.id.status));
        // The highest break of 49 is the first frame's clearance: 15 reds at once plus black is
        // 22, then yellow to black is 2+3+4+5+6+7 = 27.
        assertEquals("15", text(menu, R.id.reds));
        assertEquals("49 (Ann Lee)", text(menu, R.id.highest_break));
        // A completed match offers none of resume, start or set result.
        for (int button : new int[]{R.id.resume_button, R.id.start_button, R.id.set_result_button}) {
            assertFalse(menu.findViewById(button).isShown());
        }

        tab(1);
        int[] ann = {R.id.matchStatisticsPoints1, R.id.matchStatisticsPots1, R.id.matchStatisticsFauls1, R.id.matchStatisticsFaulPoints1,
                R.id.matchStatisticsBreaksMore201, R.id.matchStatisticsBreaksMore501, R.id.matchStatisticsHighestBreak1};
        int[] bob = {R.id.matchStatisticsPoints2, R.id.matchStatisticsPots2, R.id.matchStatisticsFauls2, R.id.matchStatisticsHighestBreak2};
        // 54 = 49 + 1 + 4. The 23 pots are the 15 reds and 7 colours of frame 1 plus 1 red in
        // frame 2.
        assertEquals(Arrays.asList("54", "23", "0", "4", "1", "0", "49"), texts(ann));  // points take the foul's 4
        // Bob's own foul-points field stays 0, while Ann's shows the 4 he gave away.
        assertEquals(Arrays.asList("0", "0", "1", "0"), texts(bob));
        assertFalse(menu.findViewById(R.id.stats_advanced).isShown());
        // Without an upgrade, the advanced statistics stay hidden behind the unlock link.
        assertTrue(menu.findViewById(R.id.stats_advanced_unlock).isShown());

        tab(2);
        RecyclerView track = (RecyclerView) menu.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // The track mixes three row layouts: event rows with text, frame headers with frame_no,
        // and frame summaries. The order of the null checks tells them apart.
        for (int i = 0; i < track.getChildCount(); i++) {
            View row = track.getChildAt(i);
            rows.add(row.findViewById(R.id.text) != null ? text(row, R.id.text)
                    : row.findViewById(R.id.frame_no) != null ? text(row, R.id.frame_no) : text(row, R.id.frame_score) + " / " + text(row, R.id.match_score));
        }
        // Each summary reads frames won, then that frame's points: 49 : 0 after frame 1, and 1 + 4
        // = 5 : 0 after frame 2.
        assertEquals(Arrays.asList("Frame 1", "Ann Lee: break 49", "1 : 0 / 49 : 0",
                "Frame 2", "Ann Lee: break 1", "Bob Roe: foul 4", "Bob Roe resigned the frame", "2 : 0 / 5 : 0"), rows);
    }

    @Test
    public void anUnfinishedMatchResumesAndItsDetailsAndRowFollowTheSave() {
        leftMatch();
        openMatch(menu, 0);
        assertEquals(menu.getString(R.string.match_status_not_completed), text(menu, R.id.status));
        assertTrue(menu.findViewById(R.id.resume_button).isShown());
        assertFalse(menu.findViewById(R.id.start_button).isShown());
        click(menu.findViewById(R.id.resume_button));

        // The resume button starts the match activity. play() takes that intent into a running
        // match screen.
        ActivityController<MatchActivity_> controller = play(shadowOf(menu).getNextStartedActivity());
        MatchActivity_ match = controller.get();
        // Bob takes the table and resigns the match. The first positive button confirms the
        // resignation and the second closes the match-end dialog.
        click(match.findViewById(R.id.buttonPlayer2));
        click(match.findViewById(R.id.resign_match));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        leave(controller);

        // Resigning the only frame gives it to Ann, so the details still open in the menu must now
        // show 1 (1) 0 and completed.
        assertEquals("1 (1) 0", text(menu, R.id.score));
        assertEquals(menu.getString(R.string.match_status_completed), text(menu, R.id.status));
        assertFalse(menu.findViewById(R.id.resume_button).isShown());
        // Back returns from the details to the list, whose row must follow the save too.
        menu.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Ann Lee 1 (1) 0 Bob Roe " + TODAY), rows((ListView) menu.findViewById(R.id.list)));
    }

    @Test
    public void deleteAsksThenRemovesTheMatchWithItsFramesEventsAndStatistics() {
        leftMatch();
        completedMatch();
        // The first match from getAllMatches() is taken as the completed one, matching row 0 of
        // the newest-first list opened next.
        MatchModelM completed = MatchService_.getInstance_(menu).getAllMatches().get(0);
        openMatch(menu, 0);
        click(menu.findViewById(R.id.delete));
        assertEquals(menu.getString(R.string.match_delete_confirm_text), text(dialog().getWindow().getDecorView(), android.R.id.message));
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        // Cancelling the confirmation keeps both stored matches.
        assertEquals(2, db().getMatchModelMDao().count());
        click(menu.findViewById(R.id.delete));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));

        assertTrue(content() instanceof MatchesListFragment);
        assertEquals(Arrays.asList(LEFT), rows((ListView) menu.findViewById(R.id.list)));
        DaoSession db = db();
        // The deleted match's row and both players' statistics rows are gone.
        assertNull(db.getMatchModelMDao().load(completed.getId()));
        assertNull(db.getStatisticsMDao().load(completed.getIdStatistics1()));
        assertNull(db.getStatisticsMDao().load(completed.getIdStatistics2()));
        // Only the left match's single frame remains, and every event left belongs to it, so the
        // completed match's frames took their events with them.
        FrameModelM left = db.getFrameModelMDao().loadAll().get(0);
        assertEquals(1, db.getFrameModelMDao().count());
        assertEquals(left.getFrameEventModelMList().size(), db.getFrameEventModelMDao().count());
    }

    @Test
    public void aPlayersMatchesTabShowsHisMatchesWhichOpenTheirDetails() {
        leftMatch();
        completedMatch();
        // Cid played no match. The test expects him as the players list's second row, which is
        // opened at the end.
        player("Cid", "Day");
        choose(menu, MenuItem.OPPONENTS);
        // Row 0 is expected to be Bob; tab 1 of his page lists his matches.
        playerRow(0);
        tab(1);
        assertEquals(Arrays.asList(COMPLETED, LEFT), rows(playersMatches()));
        // A player's matches tab offers no add button.
        assertFalse(menu.findViewById(R.id.add_button).isShown());
        ListView list = playersMatches();
        // Row 1 of the newest-first list is the left match, whose details show 0 (1) 0.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle();
        assertEquals("0 (1) 0", text(menu, R.id.score));

        // The first back leaves the details for Bob's page, and the second leaves that page for
        // the players list.
        menu.onBackPressed();
        idle();
        menu.onBackPressed();
        idle();
        playerRow(1);
        assertEquals(0, playersMatches().getCount());
    }

    /** A match of one frame, left after Ann's red and black. */
    private void leftMatch() {
        // Index 0 gives a match of one frame. Ann's red and black make 1 + 7 = 8 before the screen
        // is left.
        ActivityController<MatchActivity_> controller = play(startMatch(menu, 0));
        pot(controller.get(), 0, R.id.g_ballRed);
        pot(controller.get(), 0, R.id.g_ballBlack);
        leave(controller);
    }

    /** Three frames, Ann 2-0: she clears the first with 49 (15 reds at once), then pots a red and misses; Bob fouls 4 and resigns. */
    private void completedMatch() {
        ActivityController<MatchActivity_> controller = play(startMatch(menu, 1));
        MatchActivity_ match = controller.get();
        // All 15 reds potted at once score 15. Black, the six colours and the final black then add
        // 7 + 27, which makes 49 and ends the frame.
        click(match.findViewById(R.id.multiple_reds));
        ((NumberPicker) dialog().findViewById(R.id.reds)).setValue(15);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        for (int ball : new int[]{R.id.g_ballBlack, R.id.g_ballYellow, R.id.g_ballGreen, R.id.g_ballBrown, R.id.g_ballBlue, R.id.g_ballPink, R.id.g_ballBlack}) {
            pot(match, 0, ball);
        }
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));     // next frame
        pot(match, 0, R.id.g_ballRed);
        pot(match, 0, R.id.g_ballMiss);
        click(match.findViewById(R.id.foul));
        // The foul value is chosen by a touch down dispatched to the button, not by a click.
        dialog().findViewById(R.id.foul_4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Bob is put at the table before resigning, so the second frame goes to Ann and with it
        // the match.
        click(match.findViewById(R.id.buttonPlayer2));
        click(match.findViewById(R.id.resign_frame));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));     // match completed
        leave(controller);
    }

    private Fragment content() {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private void tab(int tab) {
        ((ViewPager) content().getView().findViewById(R.id.pager)).setCurrentItem(tab);
        settle(menu);
    }

    private void playerRow(int position) {
        // Settling first lets the list lay out its rows, so getChildAt finds a row to click.
        settle(menu);
        ListView list = (ListView) content().getView().findViewById(R.id.list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The list of the player's matches tab. */
    private ListView playersMatches() {
        // The matches tab is a child fragment of the player's page, found by its type among the
        // page's fragments. Its list field is read directly.
        for (Fragment page : content().getChildFragmentManager().getFragments()) {
            if (page instanceof MatchesListFragment) {
                return ((MatchesListFragment) page).listViewMatches;
            }
        }
        throw new AssertionError("no matches tab");
    }

    /** Players, score and date as each row shows them. */
    private List<String> rows(ListView list) {
        settle(menu);
        List<String> rows = new ArrayList<>();
        // Only children the ListView has laid out are read, so rows past its visible area would
        // not appear here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.player1) + " " + text(row, R.id.score) + " " + text(row, R.id.player2) + " " + text(row, R.id.date));
        }
        return rows;
    }

    private List<String> texts(int[] ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(menu, id));
        }
        return texts;
    }

    private static DaoSession db() {
        // greenDAO's newSession gives a session with its own entity cache, so reads come from the
        // stored rows.
        return DatabaseHelper_.getInstance_(RuntimeEnvironment.getApplication()).getDaoMaster().newSession();
    }
}
