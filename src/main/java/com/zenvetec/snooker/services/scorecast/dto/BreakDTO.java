package com.zenvetec.snooker.services.scorecast.dto;

/**
 * Points of a player's current break and how many balls of each colour it holds; the counters
 * start at 0 and are added to directly.
 */
public class BreakDTO {
    /**
     * Package-private but still written out, because Gson reads fields directly.
     */
    int points;
    public int red;
    public int yellow;
    public int green;
    public int brown;
    public int blue;
    public int pink;
    public int black;

    public void setPoints(int points) {
        this.points = points;
    }
}
