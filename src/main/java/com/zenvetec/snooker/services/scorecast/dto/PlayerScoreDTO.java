package com.zenvetec.snooker.services.scorecast.dto;

/**
 * One player's side of the scores; the current break starts non-null.
 */
public class PlayerScoreDTO {
    String name;
    int frames;
    int points;
    /**
     * Created up front, so callers can add to the break counters without a null check.
     */
    BreakDTO currentBreak = new BreakDTO();

    public void setName(String name) {
        this.name = name;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public BreakDTO getCurrentBreak() {
        return currentBreak;
    }
}
