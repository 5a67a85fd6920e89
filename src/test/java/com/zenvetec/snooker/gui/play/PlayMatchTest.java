/*
 * Robolectric tests of playing a match. They cover starting from the new-match screen, pots and
 * misses across both players' pages, and the drawer's foul, free ball, several reds, undo and
 * locked actions. They also cover frame and match end, resuming a left match, the activity rebuilt
 * at a frame end, statistics kept apart on a tablet, and matches that cannot be opened. start()
 * prepares Ann and Bob, starts the menu once per test and opens the match screen, keeping the
 * controller, the activity and the PlayFragment in fields the other helpers read. stored(),
 * stats() and db() read through a new session so checks see what was saved, and the assert helpers
 * read one player page's views.
 */
package com.zenvetec.snooker.gui.play;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenvetec.snooker.AppTest;
import com.zenvetec.snooker.R;
import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.domain.DaoSession;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.StatisticsM;
import com.zenvetec.snooker.domain.StatisticsMDao;
import com.zenvetec.snooker.gui.menu.MenuActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayMatchTest extends AppTest {

    /**
     * The seven ball buttons, red first and then the colours from yellow to black; assertOffered
     * checks each one.
     */
    private static final int[] BALLS = {R.id.g_ballRed, R.id.g_ballYellow, R.id.g_ballGreen, R.id.g_ballBrown,
            R.id.g_ballBlue, R.id.g_ballPink, R.id.g_ballBlack};

    /**
     * JUnit makes a new instance for each test, so menu is null until the first start() or
     * prepare() sets it.
     */
    private MenuActivity_ menu;
    private ActivityController<MatchActivity_> controller;
    private MatchActivity_ activity;
    private PlayFragment play;
    private Player ann, bob;

    @Test
    public void startsAMatchFromNewMatch() {
        menu = prepare();
        click(menu.findViewById(R.id.startMatchStartButton));
        // Starting without a second player is refused with a toast, and no activity is started.
        assertEquals(menu.getString(R.string.startMatch_validation_player2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        NumberPicker reds = (NumberPicker) menu.findViewById(R.id.redsPicker);
        drag(reds);                                   // the drag that turns the frames picker: locked in FREE
        // The reds picker keeps its default of 15.
        assertEquals(15, reds.getValue());
        // Index 2 asks for 2 * 2 + 1 = 5 frames, so winning takes 3, the value of getMaxResult.
        start(2);
        MatchModelM match = stored();
        assertEquals("Ann Lee", match.getPlayer1NameM());
        assertEquals("Bob Roe", match.getPlayer2NameM());
        assertEquals(15, match.getReds());
        assertEquals(5, (int) match.getFrameCountM());
        assertEquals(3, match.getMaxResult());
        assertTrue(match.isStarted());
        // Starting already stores the first frame and counts a played frame and match for both
        // players.
        assertEquals(1, match.getFrameModelMList().size());
        assertEquals(1, (int) stored(ann).getFramePlayedCount());
        assertEquals(1, (int) stored(bob).getMatchPlayedCount());
        assertEquals("Ann Lee", text(activity, R.id.buttonPlayer1));
        assertEquals("Bob Roe", text(activity, R.id.buttonPlayer2));
        // Page 0 shows both scores at 0, no break and 15 reds, with only the red offered.
        assertScreen(0, "0", "0", "0", "15");
        assertEquals("5", text(page(activity, 1), R.id.g_matchLength));
        assertOffered(0, R.id.g_ballRed);
    }

    @Test
    public void potsMissesAndPlayersScoreOnBothPages() {
        start(0);
        // Red then black: 1 + 7 = 8, with 14 reds left.
        pot(activity, 0, R.id.g_ballRed);
        pot(activity, 0, R.id.g_ballBlack);
        assertScreen(0, "8", "0", "8", "14");
        assertOffered(0, R.id.g_ballRed);
        assertOffered(1, R.id.g_ballRed);
        pot(activity, 0, R.id.g_ballYellow);        // not on: not offered, nothing scored
        assertScreen(0, "8", "0", "8", "14");

        // A miss hands the table to Bob: the pager turns to page 1 and the drawer names him.
        pot(activity, 0, R.id.g_ballMiss);
        assertEquals(1, play.pager.getCurrentItem());
        assertEquals(activity.getString(R.string.match_drawer_event, "Bob Roe"), text(activity, R.id.eventBy));
        // A long press on the red pots it: Bob scores 1 and 13 reds remain.
        longPress(page(activity, 1).findViewById(R.id.g_ballRed));
        assertScreen(1, "8", "1", "1", "13");
        // After a red, every colour is on and the red is not.
        assertOffered(1, R.id.g_ballYellow, R.id.g_ballGreen, R.id.g_ballBrown, R.id.g_ballBlue, R.id.g_ballPink, R.id.g_ballBlack);
        // Pink adds 6, so Bob has 7 in a break of 7. Page 0 shows a break of 0 because the break
        // belongs to the player at the table.
        pot(activity, 1, R.id.g_ballPink);
        assertScreen(1, "8", "7", "7", "13");
        assertScreen(0, "8", "7", "0", "13");

        // Clicking player 1 gives Ann the table without a foul and turns back to page 0.
        click(activity.findViewById(R.id.buttonPlayer1));
        assertEquals(0, play.pager.getCurrentItem());
        assertEquals(activity.getString(R.string.match_drawer_event, "Ann Lee"), text(activity, R.id.eventBy));
        // Ann's break restarts when she takes over, so the nine red-black pairs form one open
        // break of 72.
        for (int i = 0; i < 9; i++) {
            pot(activity, 0, R.id.g_ballRed);
            pot(activity, 0, R.id.g_ballBlack);
        }
        // 8 + 9 * 8 = 80 to 7 with 4 reds left: 4 * 8 + 27 = 59 remaining, 73 ahead
        assertScreen(0, "80", "7", "72", "4");
        assertAheadRemaining(0, "73", R.string.ahead, "59");
        assertAheadRemaining(1, "59", R.string.behind, "73");

        // Three stored events: Ann's break of 8, Bob's 7, and the open 72 as the last one.
        List<FrameEventModelM> events = stored().getFrameModelMList().get(0).getFrameEventModelMList();
        assertEquals(3, events.size());
        assertEquals(72, events.get(2).getScore());
        assertEquals(1, (long) stats(ann).getBreaks());       // 8; the open 72 is not yet a break
        assertEquals(1, (long) stats(bob).getBreaks());       // 7, closed by Ann's red
        assertEquals(0, (long) stats(ann).getFouls());
    }

    @Test
    public void drawerActionsFoulFreeBallSeveralRedsAndUndo() {
        // In FREE, take-off-reds and handicap only show the lock dialog.
        start(1);
        click(activity.findViewById(R.id.take_off_reds));
        assertLocked();
        click(activity.findViewById(R.id.handicap));
        assertLocked();

        pot(activity, 0, R.id.g_ballRed);
        pot(activity, 0, R.id.g_ballBlack);
        // After her 8, Ann misses and Bob, now at the table, fouls.
        pot(activity, 0, R.id.g_ballMiss);
        click(activity.findViewById(R.id.foul));
        AlertDialog foul = dialog();
        // The foul dialog's title names the fouling player.
        assertEquals(activity.getString(R.string.matchpopupfaul_title, "Bob Roe"), ((TextView) foul.findViewById(R.id.alertTitle)).getText().toString());
        // The value 5 is chosen by a touch down, and 2 reds are set to leave the table with the
        // foul.
        foul.findViewById(R.id.foul_5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ((NumberPicker) foul.findViewById(R.id.faul_reds)).setValue(2);
        click(foul.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.after_foul), ShadowToast.getTextOfLatestToast());
        // Ann gets 8 + 5 = 13 and reds drop from 14 to 12. Page 1 stays in front.
        assertScreen(1, "13", "0", "0", "12");

        // Ann takes the table and claims a free ball, confirmed in a dialog.
        click(activity.findViewById(R.id.buttonPlayer1));
        click(activity.findViewById(R.id.free_ball));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.after_free_ball), ShadowToast.getTextOfLatestToast());
        // The free ball scores 1 like a red, giving 14 and a break of 1. Reds stay at 12, and
        // every colour becomes on.
        assertScreen(0, "14", "0", "1", "12");
        assertOffered(0, R.id.g_ballYellow, R.id.g_ballGreen, R.id.g_ballBrown, R.id.g_ballBlue, R.id.g_ballPink, R.id.g_ballBlack);
        // Pink adds 6, giving 20 and a break of 7.
        pot(activity, 0, R.id.g_ballPink);

        click(activity.findViewById(R.id.multiple_reds));
        NumberPicker reds = (NumberPicker) dialog().findViewById(R.id.reds);
        // The picker's maximum is the 12 reds still on the table.
        assertEquals(12, reds.getMaxValue());
        reds.setValue(12);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // All 12 reds at once: 20 + 12 = 32, a break of 7 + 12 = 19, and no reds left.
        assertScreen(0, "32", "0", "19", "0");
        // Black would make 39 and 26; undo takes it back to 32 and 19.
        pot(activity, 0, R.id.g_ballBlack);
        assertScreen(0, "39", "0", "26", "0");
        click(activity.findViewById(R.id.undo));
        assertEquals(activity.getString(R.string.after_undo), ShadowToast.getTextOfLatestToast());
        assertScreen(0, "32", "0", "19", "0");
        // Ahead 32 - 0 = 32. Remaining is 34 with no reds: 7 for a colour after the last red plus
        // 27 for the colours.
        assertAheadRemaining(0, "32", R.string.ahead, "34");

        settle(activity);
        // 16 pots = red, black, free ball, pink and 12 reds; the undone black does not count.
        assertEquals("16", text(activity, R.id.matchStatisticsPots1));
        assertEquals("32", text(activity, R.id.matchStatisticsPoints1));
        assertEquals("19", text(activity, R.id.matchStatisticsHighestBreak1));
        // Ann's foul-points field holds the 5 from Bob's foul.
        assertEquals("5", text(activity, R.id.matchStatisticsFaulPoints1));
        assertEquals("1", text(activity, R.id.matchStatisticsFauls2));
        RecyclerView track = (RecyclerView) activity.findViewById(R.id.list);
        String[] rows = {"Ann Lee: break 8", "Bob Roe: foul 5", "Ann Lee: break 19"};
        // Child 0 of the track is a header, so event rows start at child 1.
        assertEquals(rows.length + 1, track.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], text(track.getChildAt(i + 1), R.id.text));
        }
        // Pots count no fouls; Bob's foul does not report Ann's closed break of 8 again, as his own
        assertEquals(0, (long) stats(ann).getFouls());
        assertEquals(1, (long) stats(ann).getBreaks());
        assertEquals(1, (long) stats(bob).getFouls());
        assertEquals(0, (long) stats(bob).getBreaks());
    }

    @Test
    public void clearingTheTableAndResigningTheDecidingFrameEndTheMatch() {
        start(1);
        // 15 reds at once, black, the colours and the final black make 49 and clear the table,
        // which ends the frame.
        click(activity.findViewById(R.id.multiple_reds));
        ((NumberPicker) dialog().findViewById(R.id.reds)).setValue(15);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        for (int ball : new int[]{R.id.g_ballBlack, R.id.g_ballYellow, R.id.g_ballGreen, R.id.g_ballBrown, R.id.g_ballBlue, R.id.g_ballPink, R.id.g_ballBlack}) {
            pot(activity, 0, ball);
        }
        // The frame-end dialog shows 1 (3) 0, and confirming it starts frame 2 on a full table.
        AlertDialog frameEnd = dialog();
        assertEquals(activity.getString(R.string.popupendframe_title), ((TextView) frameEnd.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Ann Lee 1 (3) 0 Bob Roe", ((TextView) frameEnd.findViewById(android.R.id.message)).getText().toString());
        click(frameEnd.getButton(AlertDialog.BUTTON_POSITIVE));
        assertScreen(0, "0", "0", "0", "15");
        assertEquals("1", text(page(activity, 0), R.id.g_p1Frames));
        // Frame 2 is stored at once, and the best break of 49 is already on Ann's player row.
        assertEquals(2, stored().getFrameModelMList().size());
        assertEquals(49, (int) stored(ann).getBestBreak());

        // Bob resigns frame 2, which gives Ann 2 of 3 frames and ends the match.
        click(activity.findViewById(R.id.buttonPlayer2));
        click(activity.findViewById(R.id.resign_frame));
        assertEquals(activity.getString(R.string.really_surrender_frame), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AlertDialog matchEnd = dialog();
        assertEquals(activity.getString(R.string.match_completed_title), ((TextView) matchEnd.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Ann Lee 2 (3) 0 Bob Roe", ((TextView) matchEnd.findViewById(android.R.id.message)).getText().toString());
        click(matchEnd.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the match end finishes the match screen.
        assertTrue(activity.isFinishing());

        MatchModelM match = stored();
        assertTrue(match.isCompleted());
        assertEquals(com.cylarex.snooker.model.Player.ONE, match.getWinner());
        assertEquals(2, (int) match.getResult1M());
        assertEquals(2, match.getFrameModelMList().size());
        // Both players are read again from the database: Bob played two frames and won neither,
        // while Ann won both frames and the match.
        Player ann = stored(this.ann), bob = stored(this.bob);
        assertEquals(Integer.valueOf(1), ann.getMatchWonCount());
        assertEquals(Integer.valueOf(2), ann.getFrameWonCount());
        assertEquals(Integer.valueOf(2), bob.getFramePlayedCount());
        assertEquals(Integer.valueOf(0), bob.getMatchWonCount());
        assertEquals(49, (int) ann.getBestBreak());
    }

    @Test
    public void aLeftMatchResumesFromItsDetailsAndIsResigned() {
        start(0);
        pot(activity, 0, R.id.g_ballRed);
        pot(activity, 0, R.id.g_ballBlack);
        leave(controller);
        // Ann's 8 is stored on frame 1 before the screen is left.
        assertEquals(8, stored().getFrameModelMList().get(0).getResult(com.cylarex.snooker.model.Player.ONE));
        DatabaseHelper_.getInstance_(activity).getDaoSession().clear();  // as a new process: rows only

        // Resuming rebuilds the frame from the stored rows, giving the same 8 points and 14 reds.
        resume();
        assertScreen(0, "8", "0", "8", "14");
        pot(activity, 0, R.id.g_ballRed);
        assertScreen(0, "9", "0", "9", "13");
        // The red extends the open break to 9, and the frame still stores a single event.
        assertEquals(1, stored().getFrameModelMList().get(0).getFrameEventModelMList().size());

        click(activity.findViewById(R.id.buttonPlayer2));
        click(activity.findViewById(R.id.resign_match));
        assertEquals(activity.getString(R.string.really_surrender_match), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Resigning the only frame gives Ann 1 (1) 0 and the match.
        assertEquals("Ann Lee 1 (1) 0 Bob Roe", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(stored().isCompleted());
        assertEquals(com.cylarex.snooker.model.Player.ONE, stored().getWinner());
    }

    @Test
    public void theScreenRebuiltByAndroidAtAFrameEndGoesOnWithTheNextFrame() {
        start(1);
        pot(activity, 0, R.id.g_ballRed);
        click(activity.findViewById(R.id.buttonPlayer2));
        click(activity.findViewById(R.id.resign_frame));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));    // the frame's end is asked
        controller.recreate();                                     // as Android rebuilds it from its saved state
        idle();
        // The rebuilt activity is a new object, so the field is refreshed before use.
        activity = controller.get();
        pot(activity, 0, R.id.g_ballRed);
        // Frame 1 went to Ann, and frame 2 holds her single red. The pot count of 2 counts the red
        // from each frame.
        assertEquals("1", text(page(activity, 0), R.id.g_p1Frames));
        assertScreen(0, "1", "0", "1", "14");
        assertEquals("2", text(activity, R.id.matchStatisticsPots1));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void onATabletTheNextMatchLeavesTheLeftOnesStatistics() {
        // The second start reuses the menu. The new match's red must not reach the left match's
        // statistics, whose pot count stays at 1.
        start(0);
        pot(activity, 0, R.id.g_ballRed);
        leave(controller);
        long left = stored().getIdStatistics1();
        start(0);
        pot(activity, 0, R.id.g_ballRed);
        assertEquals(1, (long) db().getStatisticsMDao().load(left).getPotPlayed());
    }

    @Test
    public void aMatchThatCannotBeOpenedClosesCleanly() {
        // No match is stored under id 99 in this test, so the activity finishes during create.
        controller = Robolectric.buildActivity(MatchActivity_.class, new Intent().putExtra(MatchActivity.MATCH_ID_EXTRA, 99L)).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();                        // as Android does after finish() in onCreate

        start(0);
        pot(activity, 0, R.id.g_ballRed);
        leave(controller);
        DaoSession db = db();
        FrameEventModelM event = db.getFrameEventModelMDao().loadAll().get(0);
        event.setBallsPottedM("2");                  // a yellow while reds remain: cannot be replayed
        db.getFrameEventModelMDao().update(event);
        // Clearing the app's session makes the resume load the edited row and not a cached object.
        DatabaseHelper_.getInstance_(activity).getDaoSession().clear();

        resume();
        // The broken match is reported in a dialog, and dismissing it finishes the screen.
        assertEquals(activity.getString(R.string.match_broken), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().dismiss();
        idle();
        assertTrue(activity.isFinishing());
        // The lifecycle is driven to its end before the test finishes.
        controller.pause().stop().destroy();
    }

    /** The feature-locked dialog of FREE is showing. */
    private void assertLocked() {
        assertEquals(activity.getString(R.string.feature_locked_popup_title), ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        // The lock dialog is dismissed and posted work is run, so the test goes on with the match
        // screen.
        dialog().dismiss();
        idle();
    }

    /** Ann (the owner, player 1 in FREE) and Bob; the menu on NEW_MATCH. */
    private MenuActivity_ prepare() {
        // ann and bob are kept for the stored() and stats() lookups.
        ann = owner("Ann", "Lee");
        bob = player("Bob", "Roe");
        return startMenu();
    }

    /** Starts a match of 2i+1 frames against Bob from NEW_MATCH and follows it into the match screen. */
    private void start(int framesIndex) {
        if (menu == null) {
            menu = prepare();
        }
        // Index 1 gives 3 frames, and index 2 gives 5.
        open(startMatch(menu, framesIndex));
    }

    private void open(Intent intent) {
        controller = play(intent);
        activity = controller.get();
        // The PlayFragment is found by its container id; tests read its pager and match from it.
        play = (PlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.playFragment);
    }

    /** Opens the match from the list's first row, then its details' resume button. */
    private void resume() {
        // Row 0 of the newest-first list is the last match played.
        openMatch(menu, 0);
        click(menu.findViewById(R.id.resume_button));
        open(shadowOf(menu).getNextStartedActivity());
    }
    /** A finger drawn up across a picker. */
    private static void drag(View view) {
        // The touch starts 5 px above the bottom and moves up 30 px every 50 ms, ten times: 300 px
        // in all, released at 600 ms.
        int x = view.getWidth() / 2, y = view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, x, y - 300, 0));
        // Two seconds of idle let the picker finish its scroll before its value is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A press held past the long-press timeout, then released, as the touch system delivers it. */
    private static void longPress(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The 700 ms of idle run the posted long-press check before the up arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** Points of both players, break and reds on the table as a page shows them. */
    private void assertScreen(int page, String points1, String points2, String breakPoints, String reds) {
        // Both pages show both scores, while the break is that page's player's.
        View view = page(activity, page);
        assertEquals(points1, text(view, R.id.g_p1Points));
        assertEquals(points2, text(view, R.id.g_p2Points));
        assertEquals(breakPoints, text(view, R.id.breakPoints));
        assertEquals(reds, text(view, R.id.redsOnTable));
    }

    /** The ball buttons a page offers. */
    private void assertOffered(int page, Integer... balls) {
        List<Integer> offered = java.util.Arrays.asList(balls);
        for (int ball : BALLS) {
            // Every ball not listed must be hidden. The message names the page and the ball id
            // that fails.
            assertEquals(page + ":" + ball, offered.contains(ball), page(activity, page).findViewById(ball).isShown());
        }
    }

    /** The ahead/behind panel: page 0 shows the gap left and what remains right, page 1 the other way round. */
    private void assertAheadRemaining(int page, String left, int caption, String right) {
        View view = page(activity, page);
        // With Ann at 80 to 7, page 0 reads 73 ahead against 59 remaining, and page 1 reads 59
        // remaining against 73 behind.
        assertTrue(view.findViewById(R.id.ahead_remaining).isShown());
        assertEquals(left, text(view, R.id.ahead_behind_p1_value));
        assertEquals(right, text(view, R.id.ahead_behind_p2_value));
        assertEquals(activity.getString(page == 0 ? caption : R.string.remaining), text(view, R.id.ahead_behind_p1_caption));
        assertEquals(activity.getString(page == 0 ? R.string.remaining : caption), text(view, R.id.ahead_behind_p2_caption));
    }

    /** A session of its own, so rows are read from the database, not from the app's objects. */
    private static DaoSession db() {
        return DatabaseHelper_.getInstance_(RuntimeEnvironment.getApplication()).getDaoMaster().newSession();
    }

    private MatchModelM stored() {
        // The match id comes from the PlayFragment, so this follows the match of the last open().
        return db().getMatchModelMDao().load(play.getMatch().getId());
    }

    private static Player stored(Player player) {
        return db().getPlayerDao().load(player.getId());
    }

    private static StatisticsM stats(Player player) {
        // unique() expects one statistics row per player, which holds while a test plays only one
        // match against Bob.
        return db().getStatisticsMDao().queryBuilder().where(StatisticsMDao.Properties.IdPlayer.eq(player.getId())).unique();
    }
}
