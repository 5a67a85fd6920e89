package com.cylarex.snooker;

import com.cylarex.snooker.exceptions.IllegalBallPotted;
import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.FrameEventModel.Type;
import com.cylarex.snooker.model.FrameModel;
import com.cylarex.snooker.model.Player;
import com.cylarex.snooker.util.PotPossibilities;

import java.util.ArrayList;
import java.util.List;

import static com.cylarex.snooker.FrameEventHelper.isBreak;
import static com.cylarex.snooker.FrameEventHelper.isFoul;

/**
 * One frame of a match over its FrameModel. A visit is one BREAK event, open while its player
 * keeps potting; only the frame's last event counts as open, as an event appended after a visit
 * ends it. Every action changes only the last event or appends one: the app saves only that one.
 */
public class Frame {
    private final Match match;
    private final FrameModel frame;
    /**
     * The table is not stored; the constructor rebuilds it from the frame's events.
     */
    private final Table table = new Table();

    Frame(Match match, FrameModel frame) {
        this.match = match;
        this.frame = frame;
        replay();
    }

    public FrameModel getFrame() {
        return frame;
    }

    public Table getTable() {
        return table;
    }

    public FrameEventModel getlastEvent() {
        List<? extends FrameEventModel> events = frame.getFrameEvents();
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /**
     * The points of every event credited to the player, the app's handicap rows included.
     */
    public int getResult(Player player) {
        int result = 0;
        for (FrameEventModel event : frame.getFrameEvents()) {
            if (event.getPlayerScored() == player) {
                result += event.getScore();
            }
        }
        return result;
    }

    public int getBehind() {
        return Math.abs(getResult(Player.ONE) - getResult(Player.TWO));
    }

    /**
     * Points still on the table: 8 a red, 7 for the colour due after a red, then the colours left.
     */
    public int getRemaining() {
        FrameEventModel last = getlastEvent();
        // A red left is worth 8, a red plus the black after it. For example, with 3 reds and a red
        // just potted in an open visit: 3 * 8 + 7 + 27 (yellow to black) = 58.
        int remaining = table.getReds() * 8 + (isOpenBreak(last) && FrameEventHelper.onColor(last) ? 7 : 0);
        // Starts at the lowest colour left. On a cleared table this is null, so the loop adds
        // nothing.
        for (Ball ball = table.getColorRemained(); ball != null; ball = Ball.getNext(ball)) {
            remaining += ball.getValue();
        }
        return remaining;
    }

    public int getCurrentBreak(Player player) {
        FrameEventModel visit = getVisit(player);
        return visit == null ? 0 : visit.getScore();
    }

    public List<Ball> getCurrentBreakBalls(Player player) {
        FrameEventModel visit = getVisit(player);
        return visit == null ? new ArrayList<Ball>() : visit.getBallsPotted();
    }

    /**
     * Ends the open visit, if there is one.
     */
    public void registerMiss() {
        FrameEventModel last = getlastEvent();
        if (isOpenBreak(last)) {
            last.setOpen(false);
        }
    }

    /**
     * The other player concedes the frame.
     */
    public void resign(Player winner) {
        end(Type.RESIGN_FRAME, winner);
    }

    void end(Type type, Player winner) {
        // The concession row goes to the conceding player with no points, so the frame's scores do
        // not change.
        append(type, winner.getOponent(), false);
        complete(winner, type == Type.RESIGN_MATCH);
    }

    /**
     * As Training reasons it: a colour after a red (or a free ball taken as a red), else a red
     * while reds remain, else the lowest colour left.
     */
    PotPossibilities getPotPossibilities(Player player) {
        FrameEventModel visit = getVisit(player);
        if (visit != null && FrameEventHelper.onColor(visit)) {
            return PotPossibilities.COLOR;
        }
        // With no reds this is the lowest colour left, or no ball at all once the table is
        // cleared.
        return table.getReds() == 0 ? new PotPossibilities(table.getColorRemained()) : PotPossibilities.RED;
    }

    void pot(Ball ball, Player player) {
        // The check runs before visit(), so a ball that is not on appends no event.
        if (!getPotPossibilities(player).canBePotted(ball)) {
            throw new IllegalBallPotted(ball);
        }
        FrameEventModel visit = visit(player);
        FrameEventHelper.pot(visit, ball);
        List<Ball> balls = visit.getBallsPotted();
        // Only the ball just added is taken; the earlier balls were taken when they were potted.
        take(visit, balls, balls.size() - 1);
        // The lead is taken after the pot, so a final black's points count.
        int lead = getResult(Player.ONE) - getResult(Player.TWO);
        // A tie on a cleared table re-spots the black. The table is then no longer cleared, and
        // the frame goes on.
        if (table.isCleared() && lead == 0) {
            table.setColorRemained(Ball.BLACK);
        }
        if (table.isCleared()) {
            visit.setOpen(false);
            // The lead cannot be 0 here, because a tie has just re-spotted the black.
            complete(lead > 0 ? Player.ONE : Player.TWO, false);
        } else {
            update();
        }
    }

    void potReds(int reds, Player player) {
        if (!getPotPossibilities(player).canBePotted(Ball.RED)) {
            throw new IllegalBallPotted(Ball.RED);
        }
        FrameEventModel visit = visit(player);
        List<Ball> balls = visit.getBallsPotted();
        for (int i = 0; i < reds; i++) {
            balls.add(Ball.RED);
        }
        visit.setBallsPotted(balls);
        visit.setBallsPottedCount(balls.size());
        // Each red in the stroke scores 1.
        visit.setScore(visit.getScore() + reds);
        table.setReds(table.getReds() - reds);
        update();
    }

    /**
     * A FOUL event credited to the opponent; the reds gone are kept as its balls.
     */
    void foul(int ballValue, Player fouler, int redsGone) {
        FrameEventModel foul = append(Type.FOUL, fouler.getOponent(), false);
        // The penalty is at least 4: fouling a yellow (2) still gives 4, and fouling the black
        // gives 7.
        foul.setScore(Math.max(4, ballValue));
        List<Ball> balls = foul.getBallsPotted();
        // The reds removed are capped at those on the table. For example, redsGone 3 with 2 reds
        // left removes 2.
        for (int i = Math.min(redsGone, table.getReds()); i > 0; i--) {
            balls.add(Ball.RED);
        }
        foul.setBallsPotted(balls);
        foul.setBallsPottedCount(balls.size());
        // The event is new and its list starts empty, so this subtracts exactly the reds just
        // added.
        table.setReds(table.getReds() - balls.size());
        update();
    }

    /**
     * Right after the opponent's foul, the nominated ball counts as the ball on and stays on the
     * table.
     */
    void freeBall(Ball ball, Player player) {
        FrameEventModel last = getlastEvent();
        if (ball == null || last == null || !isFoul(last) || last.getPlayerScored() != player) {
            throw new IllegalBallPotted(ball);
        }
        // The free ball is worth 1 while reds remain, and otherwise the value of the lowest colour
        // left.
        int value = table.getReds() > 0 ? 1 : table.getColorRemained().getValue();
        // The last event is the foul, so this always appends a new visit, and the free ball
        // becomes its first ball.
        FrameEventModel visit = visit(player);
        List<Ball> balls = visit.getBallsPotted();
        balls.add(ball);
        visit.setBallsPotted(balls);
        visit.setBallsPottedCount(1);
        visit.setScore(value);
        visit.setFreeBallScore(value);
        update();
    }

    /**
     * Takes back the last ball of a visit, a miss, a foul, a concession or an app row. False when
     * the frame has no events.
     */
    boolean undo() {
        List<? extends FrameEventModel> events = frame.getFrameEvents();
        if (events.isEmpty()) {
            return false;
        }
        FrameEventModel last = events.get(events.size() - 1);
        List<Ball> balls = last.getBallsPotted();
        int i = balls.size() - 1;
        // A visit closed by a miss is first reopened; no ball comes back until the next undo.
        if (isBreak(last) && !last.isOpen() && !frame.isCompleted()) {
            last.setOpen(true);
        } else if (isBreak(last) && i > 0) {
            putBack(last, balls, i);
            last.setScore(last.getScore() - balls.remove(i).getValue());
            last.setBallsPotted(balls);
            last.setBallsPottedCount(i);
            last.setOpen(true);
        } else {
            // Taking back a visit's only ball, or any other event, removes the whole event.
            if (isBreak(last) && i == 0) {
                putBack(last, balls, 0);
            }
            if (isFoul(last)) {
                // The reds a foul took off go back on the table.
                table.setReds(table.getReds() + balls.size());
            }
            match.modelFactory.removeFrameEvent(last);
            events.remove(events.size() - 1);
        }
        // Any undo reopens the frame and the match, and then recounts the frames won.
        frame.setCompleted(false);
        match.getMatch().setCompleted(false);
        update();
        match.countFrames();
        return true;
    }

    private void complete(Player winner, boolean matchResigned) {
        // The results are stored before the winner is set and the match is told, so the listener
        // sees the final scores.
        update();
        frame.setWinner(winner);
        frame.setCompleted(true);
        match.frameEnded(winner, matchResigned);
    }

    private void update() {
        frame.setResult(Player.ONE, getResult(Player.ONE));
        frame.setResult(Player.TWO, getResult(Player.TWO));
    }

    private static boolean isOpenBreak(FrameEventModel event) {
        return event != null && isBreak(event) && event.isOpen();
    }

    private FrameEventModel getVisit(Player player) {
        FrameEventModel last = getlastEvent();
        // Only the frame's last event can be a player's visit.
        return isOpenBreak(last) && last.getPlayerScored() == player ? last : null;
    }

    /**
     * The player's open visit, or a new one.
     */
    private FrameEventModel visit(Player player) {
        FrameEventModel visit = getVisit(player);
        if (visit == null) {
            visit = append(Type.BREAK, player, true);
        }
        if (table.getReds() == 0) {
            // Once the reds are gone the visit is flagged as in the colours, which lets a colour
            // follow a colour.
            visit.setInColors(true);
        }
        return visit;
    }

    private FrameEventModel append(Type type, Player player, boolean open) {
        FrameEventModel event = match.modelFactory.createFrameEvent();
        event.setType(type);
        event.setPlayerScored(player);
        event.setOpen(open);
        event.setFrame(frame);
        ((List<FrameEventModel>) frame.getFrameEvents()).add(event);
        return event;
    }

    /**
     * Whether ball i of a visit left the table: not a free ball, nor a colour after a red (or after
     * a free ball taken as a red), which is re-spotted.
     */
    private static boolean offTable(FrameEventModel visit, List<Ball> balls, int i) {
        // For example, in [RED, PINK] the pink comes after a red and is re-spotted. A ball after a
        // free ball worth 1 is treated the same way.
        boolean afterRed = i > 0 && (balls.get(i - 1) == Ball.RED || (i == 1 && visit.getFreeBallScore() == 1));
        return !(i == 0 && FrameEventHelper.isFreeBall(visit)) && (balls.get(i) == Ball.RED || !afterRed);
    }

    /**
     * Takes ball i of a visit off the table; a black potted on a cleared table was re-spotted.
     */
    private void take(FrameEventModel visit, List<Ball> balls, int i) {
        if (offTable(visit, balls, i)) {
            // A black potted on a cleared table is the one re-spotted after a tie, so it is put
            // back before it is taken.
            if (table.isCleared() && balls.get(i) == Ball.BLACK) {
                table.setColorRemained(Ball.BLACK);
            }
            // A ball leaving the table must be the ball on; otherwise the events disagree with the
            // table.
            if (balls.get(i) != (table.getReds() > 0 ? Ball.RED : table.getColorRemained())) {
                throw new IllegalStateException("Ball not on: " + balls.get(i));
            }
            table.pot(balls.get(i));
        }
    }

    private void putBack(FrameEventModel visit, List<Ball> balls, int i) {
        // Undoes take(): a re-spotted ball never left the table, so nothing comes back.
        if (!offTable(visit, balls, i)) {
            return;
        }
        if (balls.get(i) == Ball.RED) {
            table.setReds(table.getReds() + 1);
        } else {
            // Colours leave in order, so the colour put back becomes the lowest one left.
            table.setColorRemained(balls.get(i));
        }
    }

    /**
     * Rebuilds the table from the events, in order. The reds the app took off in its own rows are
     * counted back at the end, as the app takes them off the live table itself. A cleared table in
     * a frame still on has its black re-spotted.
     */
    private void replay() {
        // Starts from the match's number of reds, with yellow the lowest colour.
        table.setReds(match.getMatch().getReds());
        table.setColorRemained(Ball.YELLOW);
        int redsTakenOff = 0;
        for (FrameEventModel event : frame.getFrameEvents()) {
            List<Ball> balls = event.getBallsPotted();
            if (isBreak(event)) {
                for (int i = 0; i < balls.size(); i++) {
                    take(event, balls, i);
                }
            } else {
                // Fouls and the app's own rows hold only reds.
                table.setReds(table.getReds() - balls.size());
                redsTakenOff += event.getType() == null ? balls.size() : 0;
            }
        }
        table.setReds(table.getReds() + redsTakenOff);
        // A cleared table in a frame still on means a tie, so the black is back on the table.
        if (table.isCleared() && !frame.isCompleted()) {
            table.setColorRemained(Ball.BLACK);
        }
    }
}
