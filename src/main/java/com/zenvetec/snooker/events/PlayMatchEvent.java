package com.zenvetec.snooker.events;

/**
 * Asks for the match with this id to be played.
 */
public class PlayMatchEvent extends EventBase {

    /**
     * Events may be serialized, so this stays 1L unless the fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Id of the match to play, fixed when the event is built.
     */
    private final long matchId;

    public PlayMatchEvent(long matchId) {
        this.matchId = matchId;
    }
}
