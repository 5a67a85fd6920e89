package com.cylarex.snooker;

import com.cylarex.snooker.exceptions.IllegalBallPotted;
import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.FrameModel;
import com.cylarex.snooker.model.MatchModel;
import com.cylarex.snooker.model.ModelFactory;
import com.cylarex.snooker.model.Player;
import com.cylarex.snooker.util.PotPossibilities;
import com.zenvetec.snooker.domain.DaoMaster;
import com.zenvetec.snooker.domain.DaoSession;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;

import org.junit.Before;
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
import static org.junit.Assert.*;

/**
 * The engine over the app's stored models, saved after each action the way PlayFragment does.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    private DaoMaster master;
    private DaoSession session;
    private final List<String> heard = new ArrayList<>();

    /** Rows made and deleted as MobileDomainFactory makes them, straight through the session. */
    private final ModelFactory factory = new ModelFactory() {
        @Override
        public FrameModel createFrame() {
            FrameModelM frame = new FrameModelM();
            frame.setResult1M(0);
            frame.setResult2M(0);
            frame.setWinnerM(0);
            frame.setEnded(false);
            session.getFrameModelMDao().insert(frame);
            return frame;
        }

        @Override
        public MatchModel createMatch() {
            MatchModelM match = new MatchModelM();
            match.setResult1M(0);
            match.setResult2M(0);
            match.setWinnerM(0);
            match.setFrameCountM(3);
            match.setCompletedM(false);
            match.setStartedM(true);
            return match;
        }

        @Override
        public FrameEventModel createFrameEvent() {
            FrameEventModelM event = new FrameEventModelM();
            event.setBallsPotted(new ArrayList<Ball>());
            event.setBallsPottedCount(0);
            event.setFreeBallScore(0);
            event.setInColors(false);
            event.setOpen(false);
            event.setPlayerScoredIntM(0);
            event.setScore(0);
            event.setShotTime(0L);
            return event;
        }

        @Override
        public void removeFrame(FrameModel frame) {
            session.getFrameModelMDao().delete((FrameModelM) frame);
        }

        @Override
        public void removeFrameEvent(FrameEventModel event) {
            session.getFrameEventModelMDao().delete((FrameEventModelM) event);
        }
    };

    private final MatchEventListener listener = new MatchEventListener() {
        public void registerPot(Ball ball, Object source) { }
        public void registerMultipleRedPoted(Object source) { }
        public void registerFaul(int points, int redsGone, Object source) { }
        public void frameEnded(Object source) { heard.add("frame"); }
        public void matchEnded(Object source) { heard.add("match"); }
        public void registerResignFrame(Object source) { }
        public void registerResignMatch(Object source) { }
    };

    @Before
    public void openDatabase() {
        master = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null, null).getWritableDatabase());
        session = master.newSession();
    }

    private Match newMatch(int reds, int framesToWin) {
        MatchModel model = factory.createMatch();
        model.setReds(reds);
        model.setMaxResult(framesToWin);
        session.getMatchModelMDao().insert((MatchModelM) model);
        Match match = new MatchBuilder().matchModel(model).modelFactory(factory).build();
        match.setListener(listener);
        match.startNewFrame();
        save(match);
        return match;
    }

    /** What PlayFragment saves after an action: the frame's last event, the frame, the match. */
    private void save(Match match) {
        FrameModelM frame = (FrameModelM) match.getCurrentFrame().getFrame();
        List<FrameEventModelM> events = frame.getFrameEventModelMList();
        if (!events.isEmpty()) {
            session.getFrameEventModelMDao().insertOrReplace(events.get(events.size() - 1));
        }
        session.getFrameModelMDao().insertOrReplace(frame);
        session.getMatchModelMDao().insertOrReplace((MatchModelM) match.getMatch());
    }

    private void pot(Match match, Player player, Ball... balls) {
        for (Ball ball : balls) {
            match.registerPot(ball, player);
            save(match);
        }
    }

    @Test
    public void frameIsScoredShotByShot() {
        Match match = newMatch(4, 2);
        Frame frame = match.getCurrentFrame();
        pot(match, ONE, RED, BLACK);
        assertEquals(Arrays.asList(RED, BLACK), frame.getCurrentBreakBalls(ONE));
        assertEquals(3 * 8 + 27, frame.getRemaining());
        frame.registerMiss();
        assertEquals(0, frame.getCurrentBreak(ONE));
        match.registerFaul(BLUE.getValue(), TWO, 1);
        match.registerFreeBall(RED, ONE);
        assertEquals(2, frame.getTable().getReds());
        assertSame(PotPossibilities.COLOR, match.getCurrentPotPossibilities(ONE));
        pot(match, ONE, PINK);
        assertEquals(7, frame.getCurrentBreak(ONE));
        frame.registerMiss();
        match.registerMultipleRedPot(2, TWO);
        assertEquals(0, frame.getTable().getReds());
        pot(match, TWO, BLACK);
        assertEquals(YELLOW, match.getCurrentPotPossibilities(TWO).getLeastBall());
        assertFalse(match.getCurrentPotPossibilities(TWO).canBePotted(GREEN));
        pot(match, TWO, YELLOW, GREEN, BROWN, BLUE, PINK);
        assertEquals(29, frame.getCurrentBreak(TWO));
        assertEquals(9, frame.getBehind());
        assertEquals(7, frame.getRemaining());
        assertTrue(heard.isEmpty());

        pot(match, TWO, BLACK);
        assertEquals(20, frame.getFrame().getResult(ONE));
        assertEquals(36, frame.getFrame().getResult(TWO));
        assertTrue(frame.getFrame().isCompleted());
        assertEquals(TWO, frame.getFrame().getWinner());
        assertEquals(0, match.getResult(ONE));
        assertEquals(1, match.getResult(TWO));
        assertEquals(Arrays.asList("frame"), heard);
    }

    @Test
    public void bestOfThreeEndsWithTheMatchWinner() {
        Match match = newMatch(1, 2);
        pot(match, ONE, RED, BLACK, YELLOW, GREEN, BROWN, BLUE, PINK, BLACK);
        match.startNewFrame();
        match.getCurrentFrame().resign(TWO);
        match.startNewFrame();
        Frame frame = match.getCurrentFrame();
        pot(match, ONE, RED, PINK);
        frame.registerMiss();
        pot(match, TWO, YELLOW, GREEN, BROWN, BLUE, PINK);
        frame.registerMiss();
        match.registerFaul(6, TWO, 0);
        pot(match, ONE, BLACK);
        // 20 all with the table cleared: the black is re-spotted
        assertFalse(frame.getFrame().isCompleted());
        assertEquals(7, frame.getRemaining());
        frame.registerMiss();
        pot(match, TWO, BLACK);

        assertEquals(Arrays.asList("frame", "frame", "match"), heard);
        assertEquals(TWO, match.getMatch().getWinner());
        assertTrue(match.getMatch().isCompleted());
        assertEquals(1, match.getResult(ONE));
        assertEquals(2, match.getResult(TWO));
    }

    @Test
    public void undoStepsBackIntoThePreviousFrame() {
        Match match = newMatch(2, 2);
        pot(match, ONE, RED, BLACK, RED, BLACK, YELLOW, GREEN, BROWN, BLUE, PINK, BLACK);
        match.startNewFrame();
        Frame frame = match.getCurrentFrame();
        pot(match, TWO, RED);
        frame.registerMiss();
        match.registerFaul(4, ONE, 1);
        save(match);

        match.undo();
        assertEquals(1, frame.getTable().getReds());
        assertEquals(1, frame.getResult(TWO));
        assertEquals(0, frame.getResult(ONE));
        assertEquals(0, frame.getCurrentBreak(TWO));
        match.undo();
        assertEquals(1, frame.getCurrentBreak(TWO));
        match.undo();
        assertEquals(2, frame.getTable().getReds());
        assertNull(frame.getlastEvent());
        assertEquals(1, session.getFrameEventModelMDao().count());

        match.undo();
        Frame previous = match.getCurrentFrame();
        assertEquals(1, session.getFrameModelMDao().count());
        assertFalse(previous.getFrame().isCompleted());
        assertEquals(0, match.getResult(ONE));
        assertEquals(36, previous.getCurrentBreak(ONE));
        assertEquals(7, previous.getRemaining());
        pot(match, ONE, BLACK);
        assertEquals(1, match.getResult(ONE));
    }

    @Test
    public void reopenedMatchContinuesFromTheSameState() {
        Match match = newMatch(4, 2);
        pot(match, ONE, RED, BLACK, RED);
        // the app's own rows: a handicap, and a red taken off the live table
        FrameEventModelM handicap = (FrameEventModelM) factory.createFrameEvent();
        handicap.setTypeM("handicap");
        handicap.setPlayerScoredIntM(1);
        handicap.setScore(5);
        handicap.setFrame(match.getCurrentFrame().getFrame());
        ((List) match.getCurrentFrame().getFrame().getFrameEvents()).add(handicap);
        save(match);
        FrameEventModelM redsOff = (FrameEventModelM) factory.createFrameEvent();
        redsOff.setTypeM("reds_off");
        redsOff.setBallsPotted(Arrays.asList(RED));
        redsOff.setFrame(match.getCurrentFrame().getFrame());
        ((List) match.getCurrentFrame().getFrame().getFrameEvents()).add(redsOff);
        match.getCurrentFrame().getTable().pot(RED);
        save(match);
        pot(match, TWO, RED);

        MatchModelM stored = master.newSession().getMatchModelMDao().load(((MatchModelM) match.getMatch()).getId());
        Match reopened = new MatchBuilder().matchModel(stored).modelFactory(factory).build();
        reopened.setListener(listener);
        Frame frame = reopened.getCurrentFrame();
        // as PlayFragment.updateRedsTakenOff does after reopening
        frame.getTable().pot(RED);
        assertEquals(0, frame.getTable().getReds());
        assertEquals(9, frame.getResult(ONE));
        assertEquals(6, frame.getResult(TWO));
        assertEquals(1, frame.getCurrentBreak(TWO));
        assertSame(PotPossibilities.COLOR, reopened.getCurrentPotPossibilities(TWO));

        FrameEventModel visit = frame.getlastEvent();
        reopened.registerPot(PINK, TWO);
        assertSame(visit, frame.getlastEvent());
        assertEquals(7, frame.getCurrentBreak(TWO));
        assertEquals(YELLOW, frame.getTable().getColorRemained());
        reopened.resignMatch(ONE);
        assertEquals(ONE, stored.getWinner());
        assertTrue(stored.isCompleted());
        assertEquals(Arrays.asList("match"), heard);
    }

    @Test
    public void illegalBallThrowsAndChangesNothing() {
        Match match = newMatch(3, 2);
        pot(match, ONE, RED);
        Frame frame = match.getCurrentFrame();
        try {
            match.registerPot(RED, ONE);
            fail();
        } catch (IllegalBallPotted expected) {
        }
        try {
            match.registerFreeBall(RED, TWO);
            fail();
        } catch (IllegalBallPotted expected) {
        }
        assertEquals(1, frame.getResult(ONE));
        assertEquals(2, frame.getTable().getReds());
        assertEquals(1, frame.getFrame().getFrameEvents().size());
        assertEquals(Arrays.asList(RED), frame.getCurrentBreakBalls(ONE));
    }
}
