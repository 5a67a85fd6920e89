/*
 * Builds localized descriptions of frame events, resolving string resources through the
 * application context that the injected config service supplies, and offers small helpers for
 * player names and frame counts. getDescription tests event kinds in a fixed order and formats the
 * first match, taking names from the frame via getPlayerName; unrecognised types and any exception
 * both give an empty string.
 */
package com.zenvetec.snooker.util;

import android.content.Context;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.services.ConfigService;
import com.cylarex.snooker.FrameEventHelper;
import com.cylarex.snooker.model.Player;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SnookerHelper {
    @Bean
    ConfigService configService;

    public String getDescription(FrameEventModelM frameEvent, FrameModelM frame) {
        try {
            Context context = configService.getApplication();

            if (FrameEventHelper.isBreak(frameEvent)) {
                return context.getString(R.string.event_break, getPlayerName(frame, frameEvent.getPlayerScored()), frameEvent.getScore());
            } else if (FrameEventHelper.isFoul(frameEvent)) {
                // A foul is described with the name of the opponent of the player credited with
                // the score, not the credited player.
                return context.getString(R.string.event_foul, getPlayerName(frame, frameEvent.getPlayerScored().getOponent()), frameEvent.getScore());
            } else if (FrameEventHelper.isResignFrame(frameEvent)) {
                return context.getString(R.string.event_resign_frame, getPlayerName(frame, frameEvent.getPlayerScored()));
            } else if (FrameEventHelper.isResignMatch(frameEvent)) {
                return context.getString(R.string.event_resign_match, getPlayerName(frame, frameEvent.getPlayerScored()));
            } else if ("handicap".equals(frameEvent.getTypeM())) {
                return context.getString(R.string.event_handicap, getPlayerName(frame, frameEvent.getPlayerScored()), frameEvent.getScore());
            } else if ("reds_off".equals(frameEvent.getTypeM())) {
                // Red-off events report how many balls were potted rather than a score.
                return context.getString(R.string.event_reds_off, frameEvent.getBallsPotted().size());
            } else {
                return "";
            }
        } catch (Exception exc) {
            // Any failure, such as a null event, frame or service, is swallowed and gives the same
            // empty string as an unknown type.
            return "";
        }
    }

    public Object getPlayerName(FrameModelM frame, Player player) {
        // Anything other than Player.ONE, null included, selects player 2.
        return player == Player.ONE ? frame.getPlayer1() : frame.getPlayer2();
    }

    public String getNameAndSurname(com.zenvetec.snooker.domain.Player player) {
        return player.getName() + " " + player.getSurname();
    }

    // An even frame count is lowered by one so the match has an odd number of frames.
    public int validFrameCount(int maxFrameCount) {
        // Only the remainder is checked, so 8 becomes 7, 7 stays 7, and 0 becomes -1.
        if (maxFrameCount % 2 == 0) {
            return maxFrameCount - 1;
        }
        return maxFrameCount;
    }
}
