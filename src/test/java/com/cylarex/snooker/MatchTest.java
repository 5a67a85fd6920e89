/*
 * Plays whole frames through the engine the way the app's screens do. start() builds a fresh
 * match, saves it and subscribes to the bus. After that, every pot, miss, foul or undo is saved at
 * once, and each completion event heard on the bus is saved again through the service. The tests
 * then check scores, table state, stored rows, bus events and statistics.
 */
package com.cylarex.snooker;

import android.content.Context;

import com.cylarex.snooker.exceptions.IllegalBallPotted;
import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.Player;
import com.cylarex.snooker.util.MatchStatistics.PlayerMatchStatistics;
import com.cylarex.snooker.util.MatchStatisticsProcessor;
import com.squareup.otto.Subscribe;
import com.zenvetec.snooker.TestSingletons;
import com.zenvetec.snooker.db.DatabaseHelper_;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.events.match.MatchEvent;
import com.zenvetec.snooker.services.BusService_;
import com.zenvetec.snooker.services.MatchService;
import com.zenvetec.snooker.services.MatchService_;
import com.zenvetec.snooker.services.util.BusMatchEventListener_;
import com.zenvetec.snooker.services.util.MobileDomainFactory_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cylarex.snooker.Ball.*;
import static com.cylarex.snooker.model.Player.ONE;
import static com.cylarex.snooker.model.Player.TWO;
import static com.zenvetec.snooker.events.match.MatchEvent.Action.MATCH_COMPLETED;
import static org.junit.Assert.*;

/**
 * The engine joined to the app's classes as StartMatchFragment, MatchActivity and PlayFragment join them, heard
 * through BusMatchEventListener_ on the app's bus and saved through MatchService_ after every action.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the actions in the order the subscriber heard them, so a test can check which
     * completion events were posted.
     */
    private final List<MatchEvent.Action> heard = new ArrayList<>();
    private MatchService service;
    private Match match;

    /** PlayFragment.frameCompleted and matchCompleted. */
    private final Object subscriber = new Object() {
        @Subscribe
        public void on(MatchEvent event) {
            heard.add(event.getAction());
            // The model is read before save(), so that saving the current frame and the match acts
            // on the same objects the engine holds.
            MatchModelM model = (MatchModelM) match.getMatch();
            save();
            // MATCH_COMPLETED gets the match-level handling, and any other action is treated as a
            // completed frame.
            if (event.getAction() == MATCH_COMPLETED) {
                service.onMatchCompleted(model);
            } else {
                service.onFrameCompleted((FrameModelM) match.getCurrentFrame().getFrame());
            }
            service.saveMatch(model);
        }
    };

    /** StartMatchFragment saves a new match, then MatchActivity opens it. */
    private void start(int reds, int framesToWin) throws Exception {
        // This runs before any getInstance_ call below, so every service this test uses is fetched
        // after the reset.
        TestSingletons.reset();
        MatchModelM model = (MatchModelM) MobileDomainFactory_.getInstance_(context).createMatch();
        model.setRedsM(reds);
        model.setMaxResult(framesToWin);
        service = MatchService_.getInstance_(context);
        // The match is saved first to get an id, and the engine is then built from the model
        // reloaded under that id.
        long id = service.saveMatch(model).getId();
        // MatchActivity loads the match and PlayFragment.setMatch builds and starts it.
        BusService_.getInstance_(context).getMainBus().register(subscriber);
        match = new MatchBuilder().matchModel(service.getById(id)).modelFactory(MobileDomainFactory_.getInstance_(context)).build();
        match.setListener(BusMatchEventListener_.getInstance_(context));
        match.getMatch().setStarted(true);
        service.saveMatch((MatchModelM) match.getMatch());
        // A reloaded match may already have a current frame, and only a match without one starts a
        // new frame.
        if (match.getCurrentFrame() == null) {
            newFrame();
        }
    }

    /** PlayFragment.startNewFrame. */
    private void newFrame() {
        match.startNewFrame();
        service.saveFrame((FrameModelM) match.getCurrentFrame().getFrame());
        service.saveMatch((MatchModelM) match.getMatch());
    }

    /** PlayFragment.saveAfterEvent: the frame's last event, then the frame. */
    private void save() {
        FrameModelM frame = (FrameModelM) match.getCurrentFrame().getFrame();
        List<FrameEventModelM> events = frame.getFrameEventModelMList();
        // A frame that has just been started has no events yet, so there is nothing to store
        // before the frame itself.
        if (!events.isEmpty()) {
            service.saveFrameEvent(events.get(events.size() - 1));
        }
        service.saveFrame(frame);
    }

    /** PlayFragment.onPot: a null ball is a miss. */
    private static final Ball MISS = null;

    private void pot(Player player, Ball... balls) {
        for (Ball ball : balls) {
            // MISS is null, so it is matched by identity before any ball is sent to the match.
            if (ball == MISS) {
                match.getCurrentFrame().registerMiss();
            } else {
                match.registerPot(ball, player);
            }
            save();
        }
    }

    /** An action as PlayFragment's handlers take it: then saveAfterEvent. */
    private void play(Runnable action) {
        action.run();
        save();
    }

    /** PlayFragment.onUndo. */
    private void undo() {
        match.undo();
        save();
        // An undo can move back into an earlier frame, so the match is saved as well as the frame.
        service.saveMatch((MatchModelM) match.getMatch());
    }

    @Test
    public void bestOfThreeEndsWithTheMatchWinner() throws Exception {
        start(1, 1);
        Frame frame = match.getCurrentFrame();
        // ONE has 1+6 = 7 and TWO has 2+3+4+5+6 = 20. The 6-point foul lifts ONE to 13, and the
        // black brings ONE to 20.
        pot(ONE, RED, PINK, MISS);
        pot(TWO, YELLOW, GREEN, BROWN, BLUE, PINK, MISS);
        play(() -> match.registerFaul(6, TWO, 0));
        pot(ONE, BLACK);
        // 20 all with the table cleared: the black is re-spotted
        assertFalse(frame.getFrame().isCompleted());
        assertEquals(7, frame.getRemaining());
        pot(ONE, MISS);
        pot(TWO, BLACK);

        // The frame that decides the match posts only MATCH_COMPLETED, with no separate frame
        // event.
        assertEquals(Arrays.asList(MATCH_COMPLETED), heard);
        assertEquals(TWO, match.getMatch().getWinner());
    }

    @Test
    public void undoStepsBackIntoThePreviousFrame() throws Exception {
        start(2, 2);
        // ONE scores 1+7+1+7+2+3+4+5+6 = 36 and then the black for 43, which clears the two-red
        // table.
        pot(ONE, RED, BLACK, RED, BLACK, YELLOW, GREEN, BROWN, BLUE, PINK, BLACK);
        newFrame();
        Frame frame = match.getCurrentFrame();
        pot(TWO, RED, MISS);
        play(() -> match.registerFaul(4, ONE, 1));

        // Undoing the foul puts back TWO's single point and a red still off the table. TWO's break
        // stays at 0 because the miss had ended it.
        undo();
        assertEquals(1, frame.getTable().getReds());
        assertEquals(1, frame.getResult(TWO));
        assertEquals(0, frame.getResult(ONE));
        assertEquals(0, frame.getCurrentBreak(TWO));
        undo();
        assertEquals(1, frame.getCurrentBreak(TWO));
        undo();
        assertEquals(2, frame.getTable().getReds());
        assertNull(frame.getlastEvent());
        assertEquals(1, DatabaseHelper_.getInstance_(context).getDaoSession().getFrameEventModelMDao().count());

        // With the new frame empty, this undo removes that frame and takes back the black that won
        // the first frame. ONE's break falls back to 36, and the 7-point black is the only ball
        // left.
        undo();
        Frame previous = match.getCurrentFrame();
        assertEquals(1, service.getFrames().size());
        assertFalse(previous.getFrame().isCompleted());
        assertEquals(0, match.getResult(ONE));
        assertEquals(36, previous.getCurrentBreak(ONE));
        assertEquals(7, previous.getRemaining());
        pot(ONE, BLACK);
        assertEquals(1, match.getResult(ONE));
    }

    @Test
    public void statisticsKeepTheFiveHighestBreaksAndTheAveragePotTime() throws Exception {
        start(15, 1);
        pot(ONE, RED, MISS);
        pot(TWO, MISS);
        pot(ONE, RED, BLACK, MISS);
        // ONE's breaks come to 1, 8, 1, 1, 1 and 1+7+1+7 = 16. The five highest keep one of the
        // four single-red breaks out.
        for (int visit = 0; visit < 3; visit++) {
            pot(TWO, MISS);
            pot(ONE, RED, MISS);
        }
        pot(TWO, MISS);
        pot(ONE, RED, BLACK, RED, BLACK, MISS);
        for (FrameEventModel event : match.getCurrentFrame().getFrame().getFrameEvents()) {
            // Each event takes 10 time units for every ball it potted, so the average time for
            // each potted ball comes to 10.
            event.setShotTime(10 * event.getBallsPottedCount());
        }

        PlayerMatchStatistics one = MatchStatisticsProcessor.calculateStatistics(match.getMatch()).getPlayer(ONE);
        assertEquals(Arrays.asList(16, 8, 1, 1, 1), one.getHighestBreaks());
        assertEquals(10, one.getAvaragePotTime(), 0.001);
    }

    @Test
    public void illegalBallThrowsAndChangesNothing() throws Exception {
        start(3, 2);
        pot(ONE, RED);
        Frame frame = match.getCurrentFrame();
        // After ONE's red a colour is due, so a second red is refused, and so is TWO's free-ball
        // red. The checks that follow show that neither attempt changed the score, the reds, the
        // events or the break.
        assertThrows(IllegalBallPotted.class, () -> match.registerPot(RED, ONE));
        assertThrows(IllegalBallPotted.class, () -> match.registerFreeBall(RED, TWO));
        assertEquals(1, frame.getResult(ONE));
        assertEquals(2, frame.getTable().getReds());
        assertEquals(1, frame.getFrame().getFrameEvents().size());
        assertEquals(Arrays.asList(RED), frame.getCurrentBreakBalls(ONE));
    }
}
