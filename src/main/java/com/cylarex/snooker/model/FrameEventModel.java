/*
 * Stored record of one frame event: its type, the player credited, the balls potted with their
 * count and score, whether the visit is still open, and the free-ball and in-colours markers.
 */
package com.cylarex.snooker.model;

import com.cylarex.snooker.Ball;

import java.util.Date;
import java.util.List;

public interface FrameEventModel {

    enum Type {
        BREAK, FOUL, RESIGN_FRAME, RESIGN_MATCH
    }

    Date getDate();

    void setDate(Date date);

    long getShotTime();

    void setShotTime(long time);

    Type getType();

    void setType(Type type);

    List<Ball> getBallsPotted();

    void setBallsPotted(List<Ball> balls);

    Player getPlayerScored();

    void setPlayerScored(Player player);

    int getScore();

    void setScore(int score);

    /**
     * Held apart from the ball list; Frame writes it alongside each change to that list.
     */
    int getBallsPottedCount();

    void setBallsPottedCount(int ballsPottedCount);

    boolean isOpen();

    void setOpen(boolean open);

    int getFreeBallScore();

    void setFreeBallScore(int score);

    void setFrame(FrameModel frame);

    boolean isInColors();

    void setInColors(boolean inColors);
}
