/*
 * Event carrying a ball and a count of reds gone. The one-argument constructor sets the count to
 * zero, and both values are read only through getters.
 */
package com.zenvetec.snooker.gui.play.events;

import com.zenvetec.snooker.events.EventBase;
import com.cylarex.snooker.Ball;

public class MatchMenuFoulEvent extends EventBase{
	
	private static final long serialVersionUID = 1L;
    Ball ball = null;
    int redsGone;

    public MatchMenuFoulEvent(Ball ball, int redsGone) {
        this.ball = ball;
        this.redsGone = redsGone;
    }

    public MatchMenuFoulEvent(Ball ball) {
        this(ball, 0);
    }

    public int getRedsGone() {
        return redsGone;
    }


    public Ball getBall() {
        return ball;
    }

}
