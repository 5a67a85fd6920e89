/*
 * Event giving a player a number of points; it extends EventBase directly, not MatchEvent, so it
 * has no action or id and keeps its own player field.
 */
package com.zenvetec.snooker.events.match;

import com.zenvetec.snooker.events.EventBase;

public class GrantHandicapEvent extends EventBase {

    private static final long serialVersionUID = 1L;
    private int points;
    private int player;
    
    public GrantHandicapEvent(int player, int points) {
        this.points = points;
        this.player = player;
    }

    public int getPoints() {
        return points;
    }

    public int getPlayer() {
        return player;
    }

    @Override
    public String toString() {
        return "GrantHandicapEvent{" +
                "points=" + points +
                ", player=" + player +
                '}';
    }
}
