package com.cylarex.snooker.util;

import com.cylarex.snooker.Ball;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The balls a player may pot next. Immutable, so the constants can be shared.
 */
public class PotPossibilities {
    public static final PotPossibilities RED = new PotPossibilities(Ball.RED);
    /**
     * All six colours, the choice after a red.
     */
    public static final PotPossibilities COLOR = new PotPossibilities(
            Arrays.asList(Ball.YELLOW, Ball.GREEN, Ball.BROWN, Ball.BLUE, Ball.PINK, Ball.BLACK));

    private final List<Ball> balls;

    /**
     * That ball only; null gives no ball at all.
     */
    public PotPossibilities(Ball ball) {
        this(ball == null ? Collections.<Ball>emptyList() : Collections.singletonList(ball));
    }

    public PotPossibilities(List<Ball> balls) {
        // The list is copied, so later changes to the caller's list do not show here.
        this.balls = Collections.unmodifiableList(new ArrayList<>(balls));
    }

    public boolean canBePotted(Ball ball) {
        // False for null, as the list never holds null.
        return balls.contains(ball);
    }

    /**
     * The lowest valued ball, or null when there is none.
     */
    public Ball getLeastBall() {
        // Null for an empty set, such as on a cleared table.
        Ball least = null;
        for (Ball ball : balls) {
            if (least == null || ball.getValue() < least.getValue()) {
                least = ball;
            }
        }
        return least;
    }
}
