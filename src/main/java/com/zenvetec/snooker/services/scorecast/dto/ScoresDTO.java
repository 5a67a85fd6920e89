/*
 * Holds a two-player score snapshot: one PlayerScoreDTO per player, a red count and a
 * points-remaining figure, all exposed through plain getters and setters.
 */
package com.zenvetec.snooker.services.scorecast.dto;

public class ScoresDTO {
    /**
     * Both player slots start as fresh objects, so the getters return non-null values unless a
     * setter stores null.
     */
    PlayerScoreDTO player1 = new PlayerScoreDTO();
    PlayerScoreDTO player2 = new PlayerScoreDTO();
    int reds;
    int pointsRemaining;

    public PlayerScoreDTO getPlayer1() {
        return player1;
    }

    public void setPlayer1(PlayerScoreDTO player1) {
        this.player1 = player1;
    }

    public PlayerScoreDTO getPlayer2() {
        return player2;
    }

    public void setPlayer2(PlayerScoreDTO player2) {
        this.player2 = player2;
    }

    public int getReds() {
        return reds;
    }

    public void setReds(int reds) {
        this.reds = reds;
    }

    public int getPointsRemaining() {
        return pointsRemaining;
    }

    public void setPointsRemaining(int pointsRemaining) {
        this.pointsRemaining = pointsRemaining;
    }
}
