/*
 * Robolectric tests of the trainings feature, driven through the menu activity: the drill list and
 * its locked rows, a drill's details and photo preview, the training screen for clear, static and
 * success/fail drills, undo, and the per-player results page with its chart. Each test seeds
 * players with AppTest helpers, opens the list with trainings(), then taps rows and ball buttons
 * and reads back the texts shown. What a training stores is checked after its activity has been
 * paused, stopped and destroyed, by loading the TrainingM whose id the training screen received in
 * its intent. The expected figures are traced from the balls potted, next to the asserts.
 */
package com.zenvetec.snooker.gui.trainings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.cylarex.snooker.Ball;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.zenvetec.snooker.AppTest;
import com.zenvetec.snooker.R;
import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.zenvetec.snooker.gui.menu.MenuActivity_;
import com.zenvetec.snooker.gui.menu.MenuItem;
import com.zenvetec.snooker.gui.trainings.photos.PhotosPreviewActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TrainingsTest extends AppTest {

    // Rows of the seeded list (trainings.json): Line-up (CLEAR, 15 reds), Colours clearance, Black off the spot
    // (STATIC, balls), Long blue (SUCCESS_FAIL), Pink and black (CLUB only).
    private static final int LINE_UP = 0, BLACK_OFF_SPOT = 2, LONG_BLUE = 3, PINK_AND_BLACK = 4;
    /**
     * View ids of the ball buttons on the training screen; MISS is tapped like a ball but is never
     * checked by assertOn.
     */
    private static final int RED = R.id.g_ballRed, YELLOW = R.id.g_ballYellow, GREEN = R.id.g_ballGreen,
            BROWN = R.id.g_ballBrown, BLUE = R.id.g_ballBlue, PINK = R.id.g_ballPink, BLACK = R.id.g_ballBlack,
            MISS = R.id.g_ballMiss;

    @Test
    public void theListDimsLockedDrillsAndHoldsTheOwner() {
        Player owner = owner("Ann", "Lee");
        player("Bob", "Roe");
        MenuActivity_ menu = trainings();
        ListView list = (ListView) menu.findViewById(R.id.list);
        assertEquals(5, list.getCount());
        assertEquals("Line-up", text(list.getChildAt(LINE_UP), R.id.name));
        // A free drill is drawn fully opaque and the club-only one at half alpha; the delta of 0
        // asks for exact values.
        assertEquals(1f, list.getChildAt(LONG_BLUE).getAlpha(), 0);
        assertEquals(.5f, list.getChildAt(PINK_AND_BLACK).getAlpha(), 0);

        tapRow(menu, PINK_AND_BLACK);
        // Tapping the locked drill shows one dialog and leaves the list in the content area
        // instead of opening its details.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(content(menu) instanceof TrainingsListFragment);

        Spinner spinner = (Spinner) menu.findViewById(R.id.player);
        // The player spinner starts on the owner, not on Bob, who was also added.
        assertEquals(owner.getId(), ((Player) spinner.getSelectedItem()).getId());
        // Only an ACTION_DOWN at (1, 1) is sent, with no up event; ShadowDialog keeps every dialog
        // shown during the test, so the count rises from 1 to 2.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // A row view reused for a free drill is no longer dimmed, nor keeps its photo for a drill without one.
        ((TrainingDefinitionM) list.getAdapter().getItem(LINE_UP)).setThumbnail(null);
        // The dimmed Pink-and-black row is passed as convertView, so the adapter has to reset the
        // alpha and the photo on the recycled view itself.
        View reused = list.getAdapter().getView(LINE_UP, list.getChildAt(PINK_AND_BLACK), list);
        assertEquals(1f, reused.getAlpha(), 0);
        assertNull(((ImageView) reused.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void aDrillShowsItsDescriptionAndPreviewsItsPhotos() {
        owner("Ann", "Lee");
        MenuActivity_ menu = trainings();
        tapRow(menu, LINE_UP);
        View details = content(menu).getView();
        assertTrue(text(details, R.id.description).startsWith("All 15 reds"));
        // photo3 being gone and the pager below holding two pages both show that Line-up has two
        // photos.
        assertEquals(View.GONE, details.findViewById(R.id.photo3).getVisibility());

        click(details.findViewById(R.id.photo2));
        // Robolectric only records a started activity, so the preview is built by hand from the
        // captured intent; because the second photo was tapped, the pager opens on index 1.
        Intent preview = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotosPreviewActivity_.class.getName(), preview.getComponent().getClassName());
        ViewPager pager = (ViewPager) Robolectric.buildActivity(PhotosPreviewActivity_.class, preview).setup().get()
                .findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aClearDrillFollowsTheTableAndIsSavedOnLeaving() {
        owner("Ann", "Lee");
        ActivityController<TrainActivity_> train = startTraining(trainings(), LINE_UP);
        TrainActivity_ screen = train.get();
        // At the start only the red button is shown; after a red, all six colours are on.
        assertOn(screen, RED);
        pot(screen, RED);
        assertOn(screen, YELLOW, GREEN, BROWN, BLUE, PINK, BLACK);
        // Black then red: reds go 15 to 13 and the break is 1 + 7 + 1 = 9, which the illegal red
        // below leaves unchanged.
        pot(screen, BLACK, RED);
        assertEquals("13", text(screen, R.id.redsOnTable));
        pot(screen, RED); // a red after a red: its button is hidden, but a tap still reaches the drill
        assertEquals("Illegal ball potted", ShadowToast.getTextOfLatestToast());
        assertEquals("13", text(screen, R.id.redsOnTable));
        assertEquals("9", text(screen, R.id.breakPoints));
        // A miss ends the attempt and puts all 15 reds back.
        pot(screen, MISS);
        assertEquals("15", text(screen, R.id.redsOnTable));
        // A maximum: 15 × (1 + 7) = 120, colours 2 + 3 + 4 + 5 + 6 = 20, final black 7, total 147.
        for (int i = 0; i < 15; i++) {
            pot(screen, RED, BLACK);
        }
        pot(screen, YELLOW, GREEN, BROWN, BLUE, PINK);
        assertOn(screen, BLACK);
        pot(screen, BLACK);
        // Two attempts, 9 and 147: best 147, average (9 + 147) / 2 = 78. Clearing the table ends
        // the attempt and resets to 15 reds with no miss.
        assertEquals("2", text(screen, R.id.attempts));
        assertEquals("147", text(screen, R.id.points_max));
        assertEquals("78", text(screen, R.id.points_average));
        assertEquals("15", text(screen, R.id.redsOnTable));
        assertOn(screen, RED);

        // Destroying the activity is what stores the training: the first shot keeps only the legal
        // balls (the illegal red is absent) and the second scores 147.
        train.pause().stop().destroy();
        List<FrameEventModelM> shots = stored(screen).getFrameEventModelMList();
        assertEquals(2, shots.size());
        assertEquals(Arrays.asList(Ball.RED, Ball.BLACK, Ball.RED), shots.get(0).getBallsPotted());
        assertEquals(147, shots.get(1).getScore());
    }

    @Test
    public void aStaticDrillKeepsTheTable() {
        owner("Ann", "Lee");
        TrainActivity_ screen = startTraining(trainings(), BLACK_OFF_SPOT).get();
        assertOn(screen, BLACK);
        // The black stays on the spot and each one scores 1 here, so three blacks make a break of
        // 3.
        pot(screen, BLACK, BLACK, BLACK);
        assertEquals("3", text(screen, R.id.breakPoints));
        assertOn(screen, BLACK);
        pot(screen, MISS, BLACK);
        // The open attempt (one black) counts: attempts 2, best 3, average (3 + 1) / 2 = 2.
        assertEquals("2", text(screen, R.id.attempts));
        assertEquals("3", text(screen, R.id.points_max));
        assertEquals("2", text(screen, R.id.points_average));
        assertOn(screen, BLACK);
    }

    @Test
    public void aSuccessFailDrillCountsSuccessesAndStreaks() {
        owner("Ann", "Lee");
        TrainActivity_ screen = startTraining(trainings(), LONG_BLUE).get();
        assertOn(screen, BLUE);
        // 4 taps, 3 pots: longest streak 2 (the first two blues), current streak 1, 3 / 4 = 75 %.
        pot(screen, BLUE, BLUE, MISS, BLUE);
        assertEquals("4", text(screen, R.id.attempts));
        assertEquals("3", text(screen, R.id.successes));
        assertEquals("2", text(screen, R.id.longest_streak));
        assertEquals("1", text(screen, R.id.current_streak));
        assertEquals("75 %", text(screen, R.id.pot_efficiency));
        // The points rows are hidden for this kind of drill; the check is on the parent row, not
        // the text view.
        assertEquals(View.GONE, ((View) screen.findViewById(R.id.points_max).getParent()).getVisibility());
    }

    @Test
    public void undoTakesBackTheLastShot() {
        owner("Ann", "Lee");
        ActivityController<TrainActivity_> train = startTraining(trainings(), LINE_UP);
        TrainActivity_ screen = train.get();
        // Red and black (8), a miss, then a red in the new attempt.
        pot(screen, RED, BLACK, MISS, RED);
        assertEquals("2", text(screen, R.id.longest_streak));
        // The screen goes through stop and restart before undo, so the shots must survive the
        // activity leaving the foreground.
        train.pause().stop().restart().resume();

        // The first undo removes the last red: one attempt left and 15 reds again.
        click(screen.findViewById(R.id.undo));
        assertEquals("1", text(screen, R.id.attempts));
        assertEquals("1", text(screen, R.id.longest_streak));
        assertEquals("15", text(screen, R.id.redsOnTable));
        // The second undo reopens the break the miss ended: 14 reds, 8 points, and red is on
        // because a colour was just potted.
        click(screen.findViewById(R.id.undo));
        assertEquals("14", text(screen, R.id.redsOnTable));
        assertEquals("8", text(screen, R.id.breakPoints));
        assertOn(screen, RED);
        // The third undo removes the black, leaving a 1-point break with the colours on.
        click(screen.findViewById(R.id.undo));
        assertEquals("1", text(screen, R.id.points_max));
        assertOn(screen, YELLOW, GREEN, BROWN, BLUE, PINK, BLACK);

        train.pause().stop().destroy();
        // Only the red remains stored; the shots that were undone are not saved.
        List<FrameEventModelM> shots = stored(screen).getFrameEventModelMList();
        assertEquals(1, shots.size());
        assertEquals(Arrays.asList(Ball.RED), shots.get(0).getBallsPotted());
    }

    @Test
    public void playerResultsCountAverageBestAndChartFollowSavedTrainings() {
        owner("Ann", "Lee");
        MenuActivity_ menu = trainings();
        tapRow(menu, LINE_UP);
        Fragment overall = content(menu);
        // The tab strip is the first child of the tabs view, and its second child is the tab of
        // the player results page.
        click(((ViewGroup) ((ViewGroup) overall.getView().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1));
        View results = null;
        for (Fragment page : overall.getChildFragmentManager().getFragments()) {
            // The results page is found among the child fragments of the details fragment; if more
            // than one matched, the last would win.
            results = page instanceof TrainingPlayerResultsFragment ? page.getView() : results;
        }
        assertEquals("0", text(results, R.id.trainings_count));

        // Attempts 8 (red, black) and 7 (red, pink): average 7.5, best 8. The page read earlier
        // updates in place, with no reopening.
        play(menu, RED, BLACK, MISS, RED, PINK);
        assertEquals("1", text(results, R.id.trainings_count));
        assertEquals("2", text(results, R.id.attempts));
        assertEquals("7.5", text(results, R.id.average_result));
        assertEquals("8", text(results, R.id.best_result));

        // The first training was played this morning: it stays on today's point.
        TrainingM first = DatabaseHelper_.getInstance_(menu).getDaoSession().getTrainingMDao().loadAll().get(0);
        // Today's date at 00:01, so the first training stays on today's point of the chart.
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 0);
        morning.set(Calendar.MINUTE, 1);
        first.setCreateDate(morning.getTime());
        first.update();
        // One attempt of 1 more: (8 + 7 + 1) / 3 = 5.33, shown as 5.3; the best is still 8.
        play(menu, RED, MISS);
        assertEquals("2", text(results, R.id.trainings_count));
        assertEquals("3", text(results, R.id.attempts));
        assertEquals("5.3", text(results, R.id.average_result));
        assertEquals("8", text(results, R.id.best_result));
        List<LineDataSet> sets = ((LineChart) results.findViewById(R.id.chart)).getData().getDataSets();
        assertEquals(2, sets.size());
        // Today is the last of the 14 days; each line is the day's mean of the trainings' averages and bests.
        assertEquals(1, sets.get(0).getYVals().size());
        // Both trainings fall on today, so there is one point, at index 13 of indexes 0..13.
        assertEquals(13, sets.get(0).getYVals().get(0).getXIndex());
        // Averages 7.5 and 1 give (7.5 + 1) / 2 = 4.25; bests 8 and 1 give 4.5.
        assertEquals(4.25f, sets.get(0).getYVals().get(0).getVal(), 1e-4);
        assertEquals(4.5f, sets.get(1).getYVals().get(0).getVal(), 1e-4);
    }

    /**
     * Each test enters the trainings list through this, with the list fragment in R.id.content.
     */
    private static MenuActivity_ trainings() {
        MenuActivity_ menu = startMenu();
        choose(menu, MenuItem.TRAININGS);
        settle(menu);
        return menu;
    }

    private static Fragment content(MenuActivity_ menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void tapRow(MenuActivity_ menu, int position) {
        ListView list = (ListView) menu.findViewById(R.id.list);
        // getChildAt(position) equals the adapter row only while the list is unscrolled, so this
        // works only for rows laid out from the top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** One training of the drill on screen, played and left. */
    private static void play(MenuActivity_ menu, int... balls) {
        // The activity is destroyed at the end, the path on which the clear-drill test sees a
        // training stored, so each call adds one saved training.
        ActivityController<TrainActivity_> train = startTraining(menu, -1);
        pot(train.get(), balls);
        train.pause().stop().destroy();
        idle();
    }

    /** The balls on: only these buttons are shown. */
    private static void assertOn(Activity screen, int... balls) {
        for (int ball : new int[]{RED, YELLOW, GREEN, BROWN, BLUE, PINK, BLACK}) {
            // isShown needs the button and all of its ancestors to be visible; each of the seven
            // colours must be shown exactly when it is listed.
            assertEquals(Arrays.stream(balls).anyMatch(on -> on == ball), screen.findViewById(ball).isShown());
        }
    }

    private static TrainingM stored(TrainActivity_ screen) {
        long id = screen.getIntent().getLongExtra(TrainActivity.TRAINING_ID_EXTRA, -1);
        // A new session is opened so the row is read from the database rather than taken from the
        // entity cache of the session the app used.
        return DatabaseHelper_.getInstance_(screen).getDaoMaster().newSession().getTrainingMDao().load(id);
    }
}
