/*
 * Stored match: player names, frames won per player, the target getMaxResult, reds per frame, the
 * winner and completion, and its frames in order.
 */
package com.cylarex.snooker.model;

import java.util.Date;
import java.util.List;

public interface MatchModel {

    Date getDate();

    void setDate(Date date);

    int getResult(Player player);

    void setResult(Player player, int result);

    /**
     * Match completes the match once a frame winner's frames won reach this.
     */
    int getMaxResult();

    void setMaxResult(int maxResult);

    int getFrameCount();

    void setFrameCount(int frameCount);

    Player getWinner();

    void setWinner(Player player);

    boolean isCompleted();

    void setCompleted(boolean completed);

    String getPlayer(Player player);

    void setPlayer(Player player, String name);

    List<? extends FrameModel> getFrames();

    boolean isStarted();

    void setStarted(boolean started);

    void setReds(int reds);

    int getReds();
}
