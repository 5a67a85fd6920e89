/*
 * Stored frame: points per player, the winner, whether it is completed, and its events in play
 * order.
 */
package com.cylarex.snooker.model;

import java.util.List;

public interface FrameModel {

    int getResult(Player player);

    void setResult(Player player, int result);

    Player getWinner();

    void setWinner(Player player);

    boolean isCompleted();

    void setCompleted(boolean completed);

    List<? extends FrameEventModel> getFrameEvents();

    void setMatch(MatchModel match);
}
