/*
 * Event holding a Ball, raised with Action.POT and id -1, so code must check its type to tell it
 * from an ordinary pot.
 */
package com.zenvetec.snooker.events.match;

import com.cylarex.snooker.Ball;

public class FreeBallEvent extends MatchEvent {

    private static final long serialVersionUID = 1L;
    Ball ball = null;
    public FreeBallEvent(int player, Ball ball) {
        super(-1,player,Action.POT);
        this.ball = ball;
    }

    public Ball getBall(){
        return this.ball;
    }
}
