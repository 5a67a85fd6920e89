/*
 * Keeps a match's figures for each player: points, pots, average pot time, the breaksMore
 * counters, the highest break, a list of breaks, fouls and foul points. A fixed two-slot array
 * indexed by Player.getIndex backs getPlayer, and getHighestBreak compares the two slots to name
 * the leader. Every class here implements Serializable.
 */
package com.cylarex.snooker.util;

import com.cylarex.snooker.model.Player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-player totals of a match, filled by MatchStatisticsProcessor.
 */
public class MatchStatistics implements Serializable {

    /**
     * Slot 0 is Player.ONE and slot 1 is Player.TWO, following Player.getIndex; both exist from
     * the start, so getPlayer never returns null.
     */
    private final PlayerMatchStatistics[] players = {new PlayerMatchStatistics(), new PlayerMatchStatistics()};

    public PlayerMatchStatistics getPlayer(Player player) {
        return players[player.getIndex()];
    }

    /**
     * The higher of the two players' highest breaks; player one on a tie.
     */
    public HighestBreakPlayer getHighestBreak() {
        // With ONE at 30 and TWO at 55 the test picks TWO, and the result carries 55.
        Player player = getPlayer(Player.TWO).getHighestBreak() > getPlayer(Player.ONE).getHighestBreak() ? Player.TWO : Player.ONE;
        return new HighestBreakPlayer(getPlayer(player).getHighestBreak(), player);
    }

    /**
     * Mutable totals for one player; every number starts at zero and the list starts empty.
     */
    public static class PlayerMatchStatistics implements Serializable {
        private int points;
        private int pots;
        /**
         * Stored as given; nothing here computes the average.
         */
        private float avaragePotTime;
        private int breaksMore10;
        private int breaksMore20;
        private int breaksMore50;
        private int breaksMore70;
        private int breaksMore100;
        /**
         * Separate from highestBreaks; nothing here keeps the two in step.
         */
        private int highestBreak;
        /**
         * getHighestBreaks returns this very list, so callers fill it in place; the field is never
         * replaced.
         */
        private final List<Integer> highestBreaks = new ArrayList<>();
        private int fauls;
        private int faulPoints;

        /**
         * Accumulates: calls with 7 and then 4 leave points at 11, while the other counters are
         * only set.
         */
        public void addPoints(int points) {
            this.points += points;
        }

        public int getPoints() {
            return points;
        }

        public int getPots() {
            return pots;
        }

        public void setPots(int pots) {
            this.pots = pots;
        }

        public float getAvaragePotTime() {
            return avaragePotTime;
        }

        public void setAvaragePotTime(float avaragePotTime) {
            this.avaragePotTime = avaragePotTime;
        }

        public int getBreaksMore10() {
            return breaksMore10;
        }

        public void setBreaksMore10(int breaksMore10) {
            this.breaksMore10 = breaksMore10;
        }

        public int getBreaksMore20() {
            return breaksMore20;
        }

        public void setBreaksMore20(int breaksMore20) {
            this.breaksMore20 = breaksMore20;
        }

        public int getBreaksMore50() {
            return breaksMore50;
        }

        public void setBreaksMore50(int breaksMore50) {
            this.breaksMore50 = breaksMore50;
        }

        public int getBreaksMore70() {
            return breaksMore70;
        }

        public void setBreaksMore70(int breaksMore70) {
            this.breaksMore70 = breaksMore70;
        }

        public int getBreaksMore100() {
            return breaksMore100;
        }

        public void setBreaksMore100(int breaksMore100) {
            this.breaksMore100 = breaksMore100;
        }

        public int getHighestBreak() {
            return highestBreak;
        }

        public void setHighestBreak(int highestBreak) {
            this.highestBreak = highestBreak;
        }

        public List<Integer> getHighestBreaks() {
            return highestBreaks;
        }

        public int getFauls() {
            return fauls;
        }

        public void setFauls(int fauls) {
            this.fauls = fauls;
        }

        public int getFaulPoints() {
            return faulPoints;
        }

        public void setFaulPoints(int faulPoints) {
            this.faulPoints = faulPoints;
        }
    }

    /**
     * Immutable pair of a break value and its player; only code in this package can create one.
     */
    public static class HighestBreakPlayer implements Serializable {
        private final int highestBreak;
        private final Player player;

        HighestBreakPlayer(int highestBreak, Player player) {
            this.highestBreak = highestBreak;
            this.player = player;
        }

        public int getHighestBreak() {
            return highestBreak;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
