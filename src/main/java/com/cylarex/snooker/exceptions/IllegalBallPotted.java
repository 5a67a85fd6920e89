package com.cylarex.snooker.exceptions;

import com.cylarex.snooker.Ball;

/**
 * Thrown for a ball that is not on; the frame is left as it was.
 */
public class IllegalBallPotted extends RuntimeException {

    /**
     * The ball named may be null when no ball was nominated.
     */
    public IllegalBallPotted(Ball ball) {
        super("Illegal ball potted: " + ball);
    }
}
