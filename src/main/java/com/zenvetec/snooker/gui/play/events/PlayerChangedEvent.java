/*
 * Immutable bus event whose fields are set once in the constructor; only the index has a getter,
 * for subscribers that switch on 0 or 1.
 */
package com.zenvetec.snooker.gui.play.events;

import com.zenvetec.snooker.events.EventBase;

/**
 * The player now at the table: name and index (0 or 1).
 */
public class PlayerChangedEvent extends EventBase {

    private static final long serialVersionUID = 1L;
    private final String playerName;
    private final int playerIndex;

    public PlayerChangedEvent(String playerName, int playerIndex) {
        this.playerName = playerName;
        this.playerIndex = playerIndex;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }
}
