/*
 * Updates the career counters on the domain Player records attached to a frame or match as play
 * starts and ends. New frames and matches add one played game for each player present; a completed
 * frame runs MatchStatisticsProcessor over that frame alone, folds its breaks into each player,
 * then credits the winner; a completed match credits the match winner. Every method skips a
 * missing player, and the changes stay on the objects for the caller to save.
 */
package com.zenvetec.snooker.services.util;

import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.cylarex.snooker.model.Player;
import com.cylarex.snooker.util.MatchStatistics;
import com.cylarex.snooker.util.MatchStatisticsProcessor;

public class PlayerStatisticsProcessor {

    public static void calculateStatisticsForPlayersOnNewFrame(FrameModelM frameModelM) {
        if (frameModelM.getPlayer1() != null) {
            frameModelM.getPlayer1().setFramePlayedCount(frameModelM.getPlayer1().getFramePlayedCount() + 1);
        }
        if (frameModelM.getPlayer2() != null) {
            frameModelM.getPlayer2().setFramePlayedCount(frameModelM.getPlayer2().getFramePlayedCount() + 1);
        }
    }

    public static void calculateStatisticsForPlayersOnFrameCompleted(FrameModelM frameModelM) {
        // Statistics start from a fresh MatchStatistics holding only this frame, so the break
        // counts added below are per-frame increments.
        MatchStatistics matchStatistics = MatchStatisticsProcessor.calculateStatistics(frameModelM, new MatchStatistics());
        MatchStatistics.PlayerMatchStatistics statistics1 = matchStatistics.getPlayer(Player.ONE);
        MatchStatistics.PlayerMatchStatistics statistics2 = matchStatistics.getPlayer(Player.TWO);

        copyStatsToPlayer(frameModelM.getPlayer1(), statistics1);
        copyStatsToPlayer(frameModelM.getPlayer2(), statistics2);

        // Any winner other than Player.ONE, null included, credits player 2; e.g. a Player.TWO win
        // with a null count sets player 2's frameWonCount to 1.
        if(frameModelM.getWinner() == Player.ONE){
            if (frameModelM.getPlayer1() != null) {
                frameModelM.getPlayer1().setFrameWonCount(frameModelM.getPlayer1().getFrameWonCount() == null ? 1 : frameModelM.getPlayer1().getFrameWonCount() + 1);
            }
        }else{
            if (frameModelM.getPlayer2() != null) {
                frameModelM.getPlayer2().setFrameWonCount(frameModelM.getPlayer2().getFrameWonCount() == null ? 1 : frameModelM.getPlayer2().getFrameWonCount() + 1);
            }
        }
    }

    private static void copyStatsToPlayer(com.zenvetec.snooker.domain.Player player, MatchStatistics.PlayerMatchStatistics statistics) {
        if(player != null) {
            // Best break only rises: a frame high of 45 replaces a best of 30 but not a best of
            // 60, while the four threshold counters are always added to.
            if(statistics.getHighestBreak() > player.getBestBreak())
                player.setBestBreak(statistics.getHighestBreak());
            player.setBreaksMore20(player.getBreaksMore20() + statistics.getBreaksMore20());
            player.setBreaksMore50(player.getBreaksMore50() + statistics.getBreaksMore50());
            player.setBreaksMore70(player.getBreaksMore70() + statistics.getBreaksMore70());
            player.setBreaksMore100(player.getBreaksMore100() + statistics.getBreaksMore100());
        }
    }

    public static void calculateStatisticsForPlayersOnNewMatch(MatchModelM match) {
        if (match.getPlayer1() != null) {
            // A null count starts at 1, so the first recorded match reads 1.
            match.getPlayer1().setMatchPlayedCount(match.getPlayer1().getMatchPlayedCount() == null ? 1 : match.getPlayer1().getMatchPlayedCount() + 1);
        }
        if (match.getPlayer2() != null) {
            match.getPlayer2().setMatchPlayedCount(match.getPlayer2().getMatchPlayedCount() == null ? 1 : match.getPlayer2().getMatchPlayedCount() + 1);
        }
    }

    public static void calculateStatisticsForPlayersOnMatchCompleted(MatchModelM match) {
        // As with frames, any winner other than Player.ONE, null included, credits player 2's
        // matchWonCount.
        if(match.getWinner() == Player.ONE){
            if (match.getPlayer1() != null) {
                match.getPlayer1().setMatchWonCount(match.getPlayer1().getMatchWonCount() == null ? 1 : match.getPlayer1().getMatchWonCount() + 1);
            }
        }else{
            if (match.getPlayer2() != null) {
                match.getPlayer2().setMatchWonCount(match.getPlayer2().getMatchWonCount() == null ? 1 : match.getPlayer2().getMatchWonCount() + 1);
            }
        }
    }
}
