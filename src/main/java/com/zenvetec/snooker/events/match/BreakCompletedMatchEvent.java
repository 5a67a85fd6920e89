/*
 * Match event recording a finished break and its point total for one player; the base event always
 * gets id -1 and Action.BREAK, so only player and points vary.
 */
package com.zenvetec.snooker.events.match;

public class BreakCompletedMatchEvent extends MatchEvent{

    private static final long serialVersionUID = 1L;
    private int points;
    
    
    
    public BreakCompletedMatchEvent(int player, int points) {
        super(-1,player,Action.BREAK);
        this.points= points;
    }

    public int getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "BreakCompletedMatchEvent{" +
                "points=" + points +
                '}';
    }
}
