package com.cylarex.snooker;

import com.cylarex.snooker.exceptions.IllegalBallPotted;
import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.FrameEventModel.Type;

import java.util.List;

/**
 * Reads and grows frame events. The type tests are false for the app's own rows (handicap, reds
 * off), whose type reads as null.
 */
public class FrameEventHelper {

    /**
     * Adds the ball and its value to the event. A red may not follow a red, nor a colour a colour
     * unless the event is in the colours.
     */
    public static void pot(FrameEventModel event, Ball ball) {
        Ball lastPot = getLastPot(event);
        // A red may not follow a red. A colour may not follow a colour unless a red or a free ball
        // taken as a red came before it, or the visit is in the colours.
        if (lastPot != null && (ball == Ball.RED ? lastPot == Ball.RED : !onColor(event) && !event.isInColors())) {
            throw new IllegalBallPotted(ball);
        }
        List<Ball> balls = event.getBallsPotted();
        balls.add(ball);
        event.setBallsPotted(balls);
        event.setBallsPottedCount(balls.size());
        event.setScore(event.getScore() + ball.getValue());
    }

    /**
     * Whether a colour comes next in this visit: after a red, or after a free ball taken as a red.
     */
    static boolean onColor(FrameEventModel event) {
        // A score of 1 with a free ball means the free ball, taken as a red, is still the only
        // ball in the visit.
        return getLastPot(event) == Ball.RED || (event.getScore() == 1 && isFreeBall(event));
    }

    public static void setOpen(FrameEventModel event, boolean open) {
        event.setOpen(open);
    }

    public static boolean isOpen(FrameEventModel event) {
        return event.isOpen();
    }

    public static Ball getLastPot(FrameEventModel event) {
        List<Ball> balls = event.getBallsPotted();
        return balls.isEmpty() ? null : balls.get(balls.size() - 1);
    }

    public static boolean isFreeBall(FrameEventModel event) {
        // A free ball is marked by a non-zero freeBallScore, which holds the value it counted as.
        return event.getFreeBallScore() > 0;
    }

    public static boolean isBreak(FrameEventModel event) {
        // The app's rows, whose type is null, are never breaks.
        return event.getType() == Type.BREAK;
    }

    public static boolean isFoul(FrameEventModel event) {
        return event.getType() == Type.FOUL;
    }

    public static boolean isResignFrame(FrameEventModel event) {
        return event.getType() == Type.RESIGN_FRAME;
    }

    public static boolean isResignMatch(FrameEventModel event) {
        return event.getType() == Type.RESIGN_MATCH;
    }
}
