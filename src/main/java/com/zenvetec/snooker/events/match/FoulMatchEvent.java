/*
 * Match event for a foul, carrying a point value and a count of reds gone, on top of the base
 * event's id, player and FOUL action.
 */
package com.zenvetec.snooker.events.match;

public class FoulMatchEvent extends MatchEvent {

    private static final long serialVersionUID = 1L;
    private int points;
    private int redsGone;

    public FoulMatchEvent(long id, int player, int points, int redsGone){
        super(id,player, Action.FOUL);
        this.points = points;
        this.redsGone  = redsGone;
    }

    /**
     * Shorthand constructor that fixes the event id at 0.
     */
    public FoulMatchEvent(int player, int points, int redsGone){
        this(0,player,points, redsGone);
    }

    public int getRedsGone() {
        return redsGone;
    }

    public int getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "FoulMatchEvent [points=" + points + ", redsGone=" + redsGone + "]";
    }
}
