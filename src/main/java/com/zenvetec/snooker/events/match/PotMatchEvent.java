/*
 * Pot event recording the ball and how many reds the pot counts as gone.
 */
package com.zenvetec.snooker.events.match;

import com.cylarex.snooker.Ball;

public class PotMatchEvent extends MatchEvent{

    private static final long serialVersionUID = 1L;

    private Ball ball;
    private int redsGone;

    public PotMatchEvent(long id, int player, Ball ball) {
        super(id,player, Action.POT);
        this.ball = ball;
        // The count comes from the ball alone: RED gives 1, any other ball gives 0.
        if (ball == Ball.RED){
            this.redsGone = 1;
        }else {
            this.redsGone = 0;
        }
    }

    /**
     * Uses the caller's red count as given, with no check against the ball.
     */
    public PotMatchEvent(long id, int player, Ball ball, int redsGone) {
        super(id,player, Action.POT);
        this.ball = ball;
        this.redsGone = redsGone;
    }

    public Ball getBall() {
        return ball;
    }

    public int getRedsGone(){
        return redsGone;
    }

    @Override
    public String toString() {
        return "PotMatchEvent [ball=" + ball + ", redsGone=" + redsGone + "]";
    }
}
