package com.zenvetec.snooker.events;

import com.zenvetec.snooker.domain.MatchModelM;

/**
 * Posted when the match screen stops, carrying the match as it was saved.
 */
public class QuitMatchEvent extends EventBase {

    private static final long serialVersionUID = 1L;
    /**
     * The match as saved when the screen stopped. It is set once and read through getMatch.
     */
    private final MatchModelM match;

    public QuitMatchEvent(MatchModelM match) {
        this.match = match;
    }

    public MatchModelM getMatch() {
        return match;
    }
}
