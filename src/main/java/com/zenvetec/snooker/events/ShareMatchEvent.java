package com.zenvetec.snooker.events;

/**
 * Asks for the match with this id to be shared.
 */
public class ShareMatchEvent extends EventBase {

    private static final long serialVersionUID = 1L;
    /**
     * Id of the match to share, fixed when the event is built.
     */
    private final long matchId;

    public ShareMatchEvent(long matchId) {
        this.matchId = matchId;
    }
}
