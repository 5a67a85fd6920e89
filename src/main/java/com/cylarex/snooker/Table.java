package com.cylarex.snooker;

/**
 * The balls still on the table: the reds, and once they are gone the lowest colour left
 * (colours potted while reds remain are re-spotted, so the table does not see them).
 */
public class Table {
    /**
     * Replay overwrites this with the match's number of reds.
     */
    private int reds = 15;
    private Ball colorRemained = Ball.YELLOW;

    public int getReds() {
        return reds;
    }

    public void setReds(int reds) {
        this.reds = reds;
    }

    public Ball getColorRemained() {
        return colorRemained;
    }

    public void setColorRemained(Ball colorRemained) {
        this.colorRemained = colorRemained;
    }

    /**
     * A red leaves the table; a colour only when no reds remain and it is the lowest one left.
     */
    public void pot(Ball ball) {
        if (ball == Ball.RED) {
            reds--;
        } else if (reds == 0 && ball == colorRemained) {
            // After the black, getNext gives null, and the table counts as cleared.
            colorRemained = Ball.getNext(ball);
        }
    }

    /**
     * Cleared means no reds and no colours left.
     */
    public boolean isCleared() {
        return reds == 0 && colorRemained == null;
    }
}
